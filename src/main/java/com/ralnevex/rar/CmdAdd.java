/*
 * Turns a file selection into an archiving job for BackgroundCommand. getArcName opens
 * GetArcNameActivity with the selection and destination folder. doOptAdd reads the options that
 * come back in that activity's result Intent, while doContextAdd takes them from the default
 * profile instead. Both fill a RarJni.LibCmdData and launch BackgroundCommand with cmdoptype 1 and
 * request code 4, so the calling activity's result handler must match these codes.
 */
package com.ralnevex.rar;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.penfour.fileziprar.R;

public class CmdAdd {
  /**
   * An empty selection only shows a toast; otherwise request code 1 tags the name dialog's result
   * for the caller.
   */
  public static void getArcName(Activity activity, String selnames[], String destpath) {
    if (selnames.length == 0) {
      Toast.makeText(activity, R.string.no_files_selected, Toast.LENGTH_SHORT).show();
    }
    else {
      Intent intent = new Intent(activity, GetArcNameActivity.class);
      intent.putExtra("selnames", selnames);
      intent.putExtra("destpath", destpath);
      activity.startActivityForResult(intent, 1);
    }
  }

  public static void doOptAdd(Activity activity, FileListViewer fileListViewer, Intent data) {
    RarJni.LibCmdData adddata = new RarJni.LibCmdData();
    adddata.separateArc = data.getBooleanExtra("separc", false);
    // The selection is fetched with the inverse of separateArc, so the two option states read it
    // differently.
    adddata.fileNames = fileListViewer.getSelected(!adddata.separateArc);
    adddata.arcName = data.getStringExtra("arcname");

    adddata.arcFormat = data.getIntExtra("arcfmt", 0); // 0 - RAR, 1 - ZIP
    adddata.rar4 = data.getBooleanExtra("rar4", false);

    // A name with no extension gets one from the format, e.g. "backup" with arcfmt 1 becomes
    // "backup.zip".
    if (PathF.getExt(adddata.arcName).isEmpty())
      adddata.arcName += (adddata.arcFormat == 0 ? ".rar" : ".zip");

    // A relative name is placed in the folder the viewer shows, so "backup.rar" entered while
    // viewing /sdcard/Docs resolves inside that folder.
    if (!PathF.isFullPath(adddata.arcName))
      adddata.arcName = PathF.addEndSlash(fileListViewer.getDir()) + adddata.arcName;

    adddata.password = data.getCharArrayExtra("respsw");
    String resstr = data.getStringExtra("resstr");
    // encryptHeaders is set only when both a password and the resstr flags came back; an "H" in
    // resstr turns it on, and otherwise the LibCmdData default stays.
    if (adddata.password != null && resstr != null)
      adddata.encryptHeaders = resstr.contains("H");

    adddata.deleteFiles = data.getBooleanExtra("delfiles", false);
    adddata.solid = data.getBooleanExtra("solid", false);
    adddata.compMethod = data.getIntExtra("compmethod", 3);
    adddata.dictSize = data.getIntExtra("dictsize", 1024 * 1024);
    adddata.recoverySize = data.getIntExtra("rrsize", 0);
    adddata.volSize = data.getLongExtra("volsize", 0);
    adddata.volPause = data.getBooleanExtra("volpause", false);
    adddata.recVolNumber = data.getIntExtra("recvolnum", 0);
    adddata.testArchived = data.getBooleanExtra("testarchived", false);
    adddata.blake2 = data.getBooleanExtra("useblake2", false);
    adddata.showTime = data.getBooleanExtra("showtime", false);
    adddata.genArcName = data.getBooleanExtra("genaname", false);
    // The mask is an empty string unless name generation is on.
    adddata.generateMask = adddata.genArcName ? data.getStringExtra("anamemask") : "";

    Intent addintent = new Intent(activity, BackgroundCommand.class);
    addintent.putExtra("cmdoptype", 1);
    addintent.putExtra("cmddata", adddata);
    activity.startActivityForResult(addintent, 4);
  }

  public static void doContextAdd(Activity activity, String arcname, String selnames[]) {
    RarJni.LibCmdData adddata = new RarJni.LibCmdData();
    adddata.fileNames = selnames;
    adddata.arcName = arcname;
    GetArcNameActivity.ArchivingOptions ao = new GetArcNameActivity.ArchivingOptions();
    ProfilesAdd.loadDefaultProfile(ao);
    adddata.arcFormat = ao.arcFormat;
    adddata.rar4 = ao.rar4;
    adddata.deleteFiles = ao.delFiles;
    adddata.solid = ao.solid;
    adddata.compMethod = ao.compMethod;
    adddata.dictSize = ao.dictSize;
    // A profile dictionary size of 0 is replaced by the default from getDictRange, which is in
    // megabytes and is multiplied by 1024*1024, e.g. 32 gives 33554432 bytes.
    if (adddata.dictSize == 0) {
      GetArcAdvancedFragment.DictRange dr = new GetArcAdvancedFragment.DictRange();
      GetArcAdvancedFragment.getDictRange(dr);
      adddata.dictSize = dr.defaultDictSizeMB * 1024 * 1024;
    }
    adddata.recoverySize = ao.recoverySize;
    adddata.volSize = ao.volSize;
    adddata.volPause = ao.volPause;
    adddata.recVolNumber = ao.recVolNum;
    adddata.testArchived = ao.testArchived;
    adddata.blake2 = ao.blake2;
    adddata.showTime = ao.showTime;
    adddata.genArcName = ao.genArcName;
    adddata.generateMask = adddata.genArcName ? ao.arcNameMask : "";

    Intent addintent = new Intent(activity, BackgroundCommand.class);
    addintent.putExtra("cmdoptype", 1);
    addintent.putExtra("cmddata", adddata);
    activity.startActivityForResult(addintent, 4);
  }
}
