/*
 * Repairs archives. askRepair collects the open archive or the selected files and shows this
 * confirmation activity with request code 16. doRepair builds the same list into a repair command
 * for BackgroundCommand with cmdoptype 6 and request code 17. getRepairedName looks for the
 * repaired output beside an archive.
 */
package com.ralnevex.rar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ac;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.penfour.fileziprar.R;

import java.io.File;

public class CmdRepair extends ac {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    SystemF.setTheme(this, 3);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cmd_repair);
    String selnames[] = getIntent().getStringArrayExtra("selnames");
    String repairStr;

    if (selnames.length == 1) {
      String arcname = selnames[0];
      // For a ".rev" name the message shows the matching ".rar" name, e.g. "data.rev" as
      // "data.rar". Only the lowercase suffix is checked here.
      if (arcname.endsWith(".rev"))
        arcname = PathF.setExt(arcname, "rar");
      repairStr = String.format(StrF.st(R.string.ask_repair_single), arcname);
    } else
      repairStr = String.format(StrF.st(R.string.ask_repair_multiple), selnames.length);
    TextView titleView = findViewById(R.id.cmdrepair_title);
    titleView.setText(repairStr);
  }

  public void btnok_clicked(View v) {
    setResult(RESULT_OK);
    finish();
  }

  public void btncancel_clicked(View v) {
    setResult(RESULT_CANCELED);
    finish();
  }

  /**
   * Help opens the "repair.html" topic without closing this screen.
   */
  public void btnhelp_clicked(View v) {
    Intent helpIntent = new Intent(this, Help.class);
    helpIntent.putExtra("helptopic", "repair.html");
    startActivity(helpIntent);
  }

  public static void askRepair(Activity activity, FileListViewer fileListViewer) {
    String selnames[];
    if (fileListViewer.arcMode)
      selnames = new String[] { fileListViewer.getArcName() };
    else
      selnames = fileListViewer.getSelected(false);

    if (selnames.length == 0)
      Toast.makeText(activity, R.string.no_files_selected, Toast.LENGTH_SHORT).show();
    else {
      Intent intent = new Intent(activity, CmdRepair.class);
      intent.putExtra("selnames", selnames);
      activity.startActivityForResult(intent, 16);
    }
  }

  public static void doRepair(Activity activity, FileListViewer fileListViewer) {
    RarJni.LibCmdData repairdata = new RarJni.LibCmdData();
    if (fileListViewer.arcMode) {
      repairdata.fileNames = new String[1];
      repairdata.fileNames[0] = fileListViewer.getArcName();
    } else
      repairdata.fileNames = fileListViewer.getSelected(false);

    // An empty selection sends nothing.
    if (repairdata.fileNames.length != 0) {
      // Output goes to the folder of the first name. Names ending in .rev or .REV keep that
      // folder; others fall back to ExternalCard.getPath(true) when it is not writable, and the
      // user is told.
      repairdata.destPath = PathF.removeNameFromPath(repairdata.fileNames[0]);
      boolean fixRev = repairdata.fileNames[0].endsWith(".rev") || repairdata.fileNames[0].endsWith(".REV");
      if (!fixRev && !ExternalCard.isPathWritable(repairdata.destPath)) {
        repairdata.destPath = ExternalCard.getPath(true);
        ExternalCard.homeUsedInfo(activity);
      }

      Intent execIntent = new Intent(activity, BackgroundCommand.class);
      execIntent.putExtra("cmdoptype", 6);
      execIntent.putExtra("cmddata", repairdata);
      activity.startActivityForResult(execIntent, 17);
    }
  }

  /**
   * Looks for "fixed." and then "rebuilt." in front of the name in the same folder, e.g.
   * "/x/a.rar" gives "/x/fixed.a.rar" or "/x/rebuilt.a.rar", and returns null when neither exists.
   */
  public static String getRepairedName(String arcname) {
    String title = PathF.pointToName(arcname);
    String path = PathF.addEndSlash(PathF.removeNameFromPath(arcname));
    String repairedName = path + "fixed." + title;
    if (!new File(repairedName).exists()) {
      repairedName = path + "rebuilt." + title;
      if (!new File(repairedName).exists())
        repairedName = null;
    }
    return repairedName;
  }
}
