/*
 * Asks the system media scanner to index the given paths, without MIME types or a completion
 * callback.
 */
package com.ralnevex.rar;

import android.media.MediaScannerConnection;

public class ScanMedia {
  public static void scanMedia(String[] paths) {
    MediaScannerConnection.scanFile(App.ctx(), paths, null, null);
  }
}
