/*
 * Fills a multi-choice ListView either from a folder on disk or from an archive listed through
 * RarJni, and turns the checked rows back into names or masks for commands. setDir and openArc
 * switch between the two modes and reset the checks. They also keep App's shared archive list in
 * step: null for a folder, the listing for an archive. reload and up re-enter whichever mode
 * applies.
 */
package com.ralnevex.rar;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.penfour.fileziprar.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/** A folder's items, folders first, or the open archive's items. A tap checks, a long tap opens. */
public class FileListViewer {
  public boolean arcMode;
  public RarJni.ArcInfo arcInfo;
  private final Activity activity;
  private final ListView listView;
  private ArrayList<ListItem> items;
  private String dir;
  private String arcName;

  public FileListViewer(Activity activity, ListView listView) {
    this.activity = activity;
    this.listView = listView;
    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    listView.setOnItemLongClickListener((parent, view, pos, id) -> {
      ListItem item = items.get(pos);
      // In archive mode a long tap does nothing but is still consumed.
      if (!arcMode && item.isDir)
        setDir(item.name);
      else if (!arcMode)
        openArc(item.name);
      return true;
    });
  }

  public void setDir(String dir) {
    this.dir = dir;
    arcMode = false;
    arcName = null;
    App.ctx().arcList = null;
    ArrayList<ListItem> list = new ArrayList<>();
    File[] files = new File(dir).listFiles();
    // A missing or unreadable folder gives null here and shows as an empty list.
    if (files != null)
      for (File file : files)
        list.add(new ListItem(file.getAbsolutePath(), file.isDirectory()));
    // Folders sort before files, then names compare ignoring case, so "docs", "b.txt", "C.zip"
    // come in that order.
    list.sort((a, b) -> a.isDir != b.isDir ? (a.isDir ? -1 : 1) : a.name.compareToIgnoreCase(b.name));
    show(list);
  }

  public void openArc(String arcname) {
    RarJni.ArcInfo info = new RarJni.ArcInfo();
    try {
      App.ctx().arcList = RarJni.listArchive(arcname, info);
    } catch (IOException e) {
      DlgFragment.infoMsg(activity, R.string.error_title, e.getMessage(), 4);
      return;
    }
    arcMode = true;
    arcInfo = info;
    arcName = arcname;
    // From inside an archive, up and reload work from this folder that contains it.
    dir = PathF.removeNameFromPath(arcname);
    show(App.ctx().arcList);
  }

  private void show(ArrayList<ListItem> list) {
    items = list;
    ArrayList<String> titles = new ArrayList<>();
    for (ListItem item : list)
      titles.add((arcMode ? item.name : PathF.pointToName(item.name)) + (item.isDir ? "/" : ""));
    // Clearing the choices stops old check positions from applying to the new rows.
    listView.clearChoices();
    listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_multiple_choice, titles));
  }

  public void reload() {
    if (arcMode)
      openArc(arcName);
    else
      setDir(dir);
  }

  public void up() {
    // From an archive, up returns to its folder. A folder stops climbing when its only slash is
    // the first character: "/storage/emulated" goes to "/storage", which then stays.
    setDir(arcMode || dir.lastIndexOf('/') <= 0 ? dir : PathF.removeNameFromPath(dir));
  }

  public String getDir() {
    return dir;
  }

  public String getArcName() {
    return arcName;
  }

  /** With useMask and every item checked: "*" in an archive, "<folder>/*" in a folder. */
  public String[] getSelected(boolean useMask) {
    SparseBooleanArray checked = listView.getCheckedItemPositions();
    ArrayList<String> names = new ArrayList<>();
    for (int i = 0; i < items.size(); i++)
      if (checked.get(i))
        names.add(items.get(i).name);
    if (useMask && !items.isEmpty() && names.size() == items.size())
      return new String[] { arcMode ? "*" : PathF.addEndSlash(dir) + "*" };
    return names.toArray(new String[0]);
  }
}
