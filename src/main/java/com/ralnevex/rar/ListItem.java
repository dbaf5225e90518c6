package com.ralnevex.rar;

public class ListItem {
  /** A full path, or in an archive the item's full name inside it. */
  public String name;
  public boolean isDir;

  public ListItem(String name, boolean isDir) {
    this.name = name;
    this.isDir = isDir;
  }
}
