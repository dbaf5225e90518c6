/*
 * Locates the removable card through the app's external files folders and reports whether its root
 * can be written, either directly or through a persisted folder tree grant.
 */
package com.ralnevex.rar;

import android.app.Activity;
import android.widget.Toast;

import com.penfour.fileziprar.R;

import java.io.File;

public class ExternalCard {
  /** The app's writable home folder on the card, or the card's root; null without a card. */
  public static String getPath(boolean home) {
    // Index 0 is the primary storage; a second, non-null entry is taken as the card.
    File[] dirs = App.ctx().getExternalFilesDirs(null);
    if (dirs.length < 2 || dirs[1] == null)
      return null;
    String path = dirs[1].getAbsolutePath();
    // Cuts at "/Android/": "/storage/card/Android/data/app/files" gives root "/storage/card".
    return home ? path : path.substring(0, path.indexOf("/Android/"));
  }

  public static boolean isPathWritable(String path) {
    return new File(path).canWrite();
  }

  public static boolean isEntireCardWritable() {
    String root = getPath(false);
    return root != null && isPathWritable(root);
  }

  public static boolean isExtCardRootWritable() {
    // Any persisted URI permission counts, whichever tree it covers.
    return isEntireCardWritable() || !App.ctx().getContentResolver().getPersistedUriPermissions().isEmpty();
  }

  public static void homeUsedInfo(Activity activity) {
    Toast.makeText(activity, R.string.extcard_home_used, Toast.LENGTH_LONG).show();
  }
}
