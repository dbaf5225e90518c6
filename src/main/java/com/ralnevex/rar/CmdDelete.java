/*
 * Asks for and performs deletions. askDelete builds a confirmation message and shows it through
 * DlgFragment with request code 2. deleteItem removes files on disk recursively, and doDelete
 * sends a delete command for archive entries to BackgroundCommand with cmdoptype 4 and request
 * code 7.
 */
package com.ralnevex.rar;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.penfour.fileziprar.R;

import java.io.File;

public class CmdDelete {
  public static void askDelete(Activity activity, String selnames[]) {
    if (selnames.length == 0) {
      Toast.makeText(activity, R.string.no_files_selected, Toast.LENGTH_SHORT).show();
    } else {
      String msgStr;
      if (selnames.length == 1) {
        if (selnames[0].equals("*"))
          msgStr = StrF.st(R.string.ask_del_entire_arc);
        else if (selnames[0].endsWith("/*"))
          msgStr = String.format(StrF.st(R.string.ask_del_entire_folder), selnames[0].substring(0, selnames[0].length() - 2));
        else
          msgStr = String.format(StrF.st(R.string.ask_del_single), selnames[0]);
      } else
        msgStr = String.format(StrF.st(R.string.ask_del_multiple), selnames.length);

      Bundle args = new Bundle();
      args.putInt("dfbtntype", 1);
      args.putInt("dftitleid", R.string.maincmd_delete);
      args.putString("dfmsgstr", msgStr);
      DlgFragment.newInstance(args, activity, 2);
    }
  }

  /**
   * Works depth-first, so children are deleted before their parent and a directory is empty when
   * its own delete runs. Items that SystemF.isSymlink reports as links are not descended into, and
   * children whose absolute paths are 2048 characters or more are skipped.
   */
  public static void deleteItem(File item, AsyncTask task, BackgroundAPI bapi) {
    if (item.isDirectory() && !SystemF.isSymlink(item)) {
      File[] subitems = item.listFiles();
      if (subitems != null)
        for (File subitem : subitems) {
          if (subitem.getAbsolutePath().length() < 2048) {
            deleteItem(subitem, task, bapi);
          }
        }
    }
    // Once the task is cancelled the walk goes on but deletes nothing more. Progress is reported
    // after each delete call, whether or not it succeeded.
    if (task == null || !task.isCancelled()) {
      item.delete();
      if (bapi != null)
        bapi.startFileProcess(item.getName(), R.string.deleting);
    }
  }

  public static void doDelete(MainActivity activity, String arcname, String selnames[]) {
    RarJni.LibCmdData deletedata = new RarJni.LibCmdData();
    deletedata.fileNames = selnames;
    deletedata.arcName = arcname;
    Intent deleteIntent = new Intent(activity, BackgroundCommand.class);
    deleteIntent.putExtra("cmdoptype", 4);
    deleteIntent.putExtra("cmddata", deletedata);
    activity.startActivityForResult(deleteIntent, 7);
  }
}
