/*
 * Decides whether a path on the removable card needs extra write permission, and starts ExFileInfo
 * for result so that MainActivity can go on to ask for a folder tree grant.
 */
package com.ralnevex.rar;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

public class ExFile extends File {
  /** ExFileInfo's request code; its OK echoes "resint" back. */
  public static final int ELEVATE_REQ = 31;

  public ExFile(String path) {
    super(path);
  }

  public static boolean requireElevation(String path) {
    // Example: with root "/storage/card" and home "/storage/card/Android/data/app/files",
    // "/storage/card/Music" needs elevation unless the root is writable or some folder tree grant
    // is persisted; paths inside home never do.
    String root = ExternalCard.getPath(false);
    return root != null && path.startsWith(root) && !path.startsWith(ExternalCard.getPath(true))
        && !ExternalCard.isExtCardRootWritable();
  }

  public static void elevate(Activity activity, int resint) {
    Intent intent = new Intent(activity, ExFileInfo.class);
    intent.putExtra("resint", resint);
    // MainActivity later reuses resint as the folder picker's request code, which selects the case
    // that handles the granted tree.
    activity.startActivityForResult(intent, ELEVATE_REQ);
  }
}
