/*
 * Splits slash-separated paths into folder, name and extension with plain string searches, without
 * touching the file system.
 */
package com.ralnevex.rar;

public class PathF {
  public static String getExt(String name) {
    String title = pointToName(name);
    int dot = title.lastIndexOf('.');
    // Only the last name counts: "/a.d/file" has no extension and "b.tar.gz" gives "gz".
    return dot == -1 ? "" : title.substring(dot + 1);
  }

  public static String removeExt(String name) {
    String ext = getExt(name);
    // "b.tar.gz" becomes "b.tar"; "x." stays as it is since its extension is empty; ".bashrc"
    // becomes "".
    return ext.isEmpty() ? name : name.substring(0, name.length() - ext.length() - 1);
  }

  public static String setExt(String name, String ext) {
    return removeExt(name) + "." + ext;
  }

  public static boolean isFullPath(String path) {
    return path.startsWith("/");
  }

  public static String addEndSlash(String path) {
    // An empty path stays empty instead of becoming "/".
    return path.isEmpty() || path.endsWith("/") ? path : path + "/";
  }

  public static String pointToName(String path) {
    // "/a/b" gives "b", a name with no slash comes back whole, and "/a/" gives "".
    return path.substring(path.lastIndexOf('/') + 1);
  }

  public static String removeNameFromPath(String path) {
    int slash = path.lastIndexOf('/');
    // "/a/b" gives "/a", while "/b" and "b" both give "".
    return slash == -1 ? "" : path.substring(0, slash);
  }
}
