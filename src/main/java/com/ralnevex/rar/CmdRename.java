/*
 * Renames one file on disk or one entry inside an archive. askRename checks the selection and
 * launches this activity with request code 22, and onCreate prefills the editor with the current
 * name. btnok_clicked passes the typed name to acceptable, which renames directly on disk or
 * starts BackgroundCommand with cmdoptype 9 for archives. A replace prompt on the disk path goes
 * through DlgFragment and comes back in onDlgClick, which sets allowReplace and repeats the OK
 * step.
 */
package com.ralnevex.rar;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ac;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.penfour.fileziprar.R;

import java.io.File;

public class CmdRename extends ac implements DlgFragment.DlgCallback {
  public static void askRename(Activity activity, FileListViewer fileListViewer) {
    String selnames[] = fileListViewer.getSelected(false);
    // Nothing happens unless exactly one item is selected. In archive mode only archive formats 0
    // and 1 may be renamed.
    if (selnames.length == 1) {
      if (fileListViewer.arcMode && fileListViewer.arcInfo.arcFormat != 0 && fileListViewer.arcInfo.arcFormat != 1) {
        DlgFragment.infoMsg(activity, R.string.warning, StrF.st(R.string.error_rar_zip_only), 4);
      } else
      // Renaming in some locations requires elevated access.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ExFile.requireElevation(fileListViewer.arcMode ? fileListViewer.getArcName() : selnames[0])) {
        // When elevation is needed, the method requests it with code 32 instead of renaming. The
        // archive is checked in archive mode and the selected file otherwise.
        ExFile.elevate(activity, 32);
      } else {
        Intent intent = new Intent(activity, CmdRename.class);
        intent.putExtra("arcname", fileListViewer.getArcName());
        intent.putExtra("fname", selnames[0]);
        activity.startActivityForResult(intent, 22);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    SystemF.setTheme(this, 3);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_get_string);
    setTitle(R.string.rename_title);
    String srcName = getIntent().getStringExtra("fname");
    // Only the name part of the full source path is shown and prefilled.
    String srcTitle = PathF.pointToName(srcName);
    String info = String.format(StrF.st(R.string.rename_info), srcTitle);
    ((TextView) findViewById(R.id.getstring_info)).setText(info);
    ((EditText) findViewById(R.id.getstring_string)).append(srcTitle);
  }

  /**
   * Set once the user confirms replacing an existing target, and kept for the rest of this
   * activity instance's life.
   */
  boolean allowReplace;

  public void btnok_clicked(View v) {
    EditText stringEdit = findViewById(R.id.getstring_string);
    String srcName = getIntent().getStringExtra("fname");
    String trgName = stringEdit.getText().toString();
    if (acceptable(srcName, trgName)) {
      Intent resultData = new Intent();
      resultData.putExtra("fname", trgName);
      setResult(RESULT_OK, resultData);
      finish();
    }
  }

  public void btncancel_clicked(View v) {
    finish();
    setResult(RESULT_CANCELED);
  }

  private boolean acceptable(String srcName, String trgName) {
    // Name as typed by the user, checked for invalid characters in archive mode.
    String newName = trgName;
    // A relative target is joined to the source's folder, e.g. "/sdcard/a/old.txt" and "new.txt"
    // give "/sdcard/a/new.txt".
    if (!PathF.isFullPath(trgName))
      trgName = PathF.addEndSlash(PathF.removeNameFromPath(srcName)) + trgName;
    String arcName = getIntent().getStringExtra("arcname");
    // A null or empty arcname means a rename on disk, and an unchanged name succeeds with no work.
    if (arcName == null || arcName.isEmpty()) {
      if (srcName.equals(trgName))
        return true;
      File trgFile = new ExFile(trgName);
      // The case-insensitive check lets a change of case only, such as "a.txt" to "A.txt", skip
      // the replace prompt even where the target reports as existing.
      if (trgFile.exists() && !srcName.equalsIgnoreCase(trgName)) {
        if (!allowReplace) {
          Bundle args = new Bundle();
          args.putInt("dfbtntype", 1);
          args.putInt("dftitleid", R.string.ask_replace_title);
          args.putString("dfmsgstr", String.format(StrF.st(R.string.rename_replace_existing), trgName));
          DlgFragment.newInstance(args, this, 5);
          return false;
        } else {
          trgFile.delete();
        }
      }
      // If the source no longer exists, the method still returns true without renaming. After a
      // successful rename, both the old and new paths go to the media scanner.
      File srcFile = new ExFile(srcName);
      if (srcFile.exists()) {
        if (!srcFile.renameTo(trgFile)) {
          DlgFragment.infoMsg(this, R.string.error_title, String.format(StrF.st(R.string.error_file_rename), srcName, trgName), 4);
          return false;
        } else
          ScanMedia.scanMedia(new String[] { srcName, trgName });
      }
      return true;
    } else {
      App app = App.ctx();
      // The raw typed name, not the joined path, is checked for backslash, slash, asterisk,
      // question mark and double quote.
      for (int i = 0; i < newName.length(); i++)
        if ("\\/*?\"".indexOf(newName.charAt(i)) != -1) {
          Toast.makeText(CmdRename.this, String.format(StrF.st(R.string.error_invalid_name), newName),
              Toast.LENGTH_SHORT).show();
          return false;
        }
      // The joined name must not match any entry name in the loaded archive list.
      if (app.arcList != null)
        for (ListItem listItem : app.arcList) {
          if (listItem.name.equals(trgName)) {
            Toast.makeText(CmdRename.this, String.format(StrF.st(R.string.error_item_exists), trgName),
                Toast.LENGTH_SHORT).show();
            return false;
          }
        }
      String[] fileNames = new String[2];
      fileNames[0] = srcName;
      fileNames[1] = trgName;
      RarJni.LibCmdData rendata = new RarJni.LibCmdData();
      rendata.fileNames = fileNames;
      rendata.arcName = arcName;
      Intent execIntent = new Intent(this, BackgroundCommand.class);
      execIntent.putExtra("cmdoptype", 9);
      execIntent.putExtra("cmddata", rendata);
      startActivityForResult(execIntent, 23);
      // Returning true right after starting the command lets btnok_clicked return the new name and
      // finish.
      return true;
    }
  }

  @Override
  public void onDlgClick(int reqCode, int btnId) {
    // Only the positive button of the replace dialog, request 5, continues.
    if (reqCode == 5 && btnId == DialogInterface.BUTTON_POSITIVE) {
      allowReplace = true;
      btnok_clicked(findViewById(R.id.btnok));
    }
  }
}
