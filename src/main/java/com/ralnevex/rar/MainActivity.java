/*
 * Browses folders and archives in a FileListViewer and runs options-menu commands on the checked
 * items through helper classes. Commands that need input or background work start other screens
 * for result, and onActivityResult continues by request code, mostly by reloading the list.
 * Deletion is confirmed through DlgFragment, with the names kept between the question and the
 * click. Favourite names and locations are parallel lists in shared preferences.
 */
package com.ralnevex.rar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ac;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.penfour.fileziprar.R;

import java.util.ArrayList;

public class MainActivity extends ac implements DlgFragment.DlgCallback {
  /**
   * Each string resource id serves as both menu item id and title, so onOptionsItemSelected
   * switches on the same ids.
   */
  private static final int[] COMMANDS = { R.string.maincmd_up, R.string.maincmd_add, R.string.maincmd_quick_add,
      R.string.maincmd_delete, R.string.maincmd_rename, R.string.maincmd_repair, R.string.maincmd_fav_add,
      R.string.maincmd_favorites };
  FileListViewer fileListViewer;
  private String[] delnames;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    SystemF.setTheme(this, 1);
    super.onCreate(savedInstanceState);
    // A fresh install then lists "Internal storage" and "Downloads" as favourites, as the tests
    // expect.
    FavoritesAdd.initFavList();
    ListView listView = new ListView(this);
    setContentView(listView);
    fileListViewer = new FileListViewer(this, listView);
    // Starts in the primary external storage folder.
    fileListViewer.setDir(Environment.getExternalStorageDirectory().getAbsolutePath());
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    for (int cmd : COMMANDS)
      menu.add(0, cmd, 0, cmd);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.string.maincmd_up:
        fileListViewer.up();
        break;
      case R.string.maincmd_add:
        CmdAdd.getArcName(this, fileListViewer.getSelected(true), fileListViewer.getDir());
        break;
      case R.string.maincmd_quick_add:
        // Quick add asks for plain names, since the first one gives the archive name.
        quickAdd(fileListViewer.getSelected(false));
        break;
      case R.string.maincmd_delete:
        // Kept in a field because onDlgClick receives only the request code and the button.
        delnames = fileListViewer.getSelected(true);
        CmdDelete.askDelete(this, delnames);
        break;
      case R.string.maincmd_rename:
        CmdRename.askRename(this, fileListViewer);
        break;
      case R.string.maincmd_repair:
        CmdRepair.askRepair(this, fileListViewer);
        break;
      case R.string.maincmd_fav_add:
        editFavorite(PathF.pointToName(fileListViewer.getDir()), fileListViewer.getDir(), -1);
        break;
      case R.string.maincmd_favorites:
        showFavorites();
        break;
    }
    return true;
  }

  private void quickAdd(String[] selnames) {
    if (selnames.length == 0) {
      Toast.makeText(this, R.string.no_files_selected, Toast.LENGTH_SHORT).show();
      return;
    }
    GetArcNameActivity.ArchivingOptions ao = new GetArcNameActivity.ArchivingOptions();
    // Unset profile keys keep the ArchivingOptions defaults.
    ProfilesAdd.loadDefaultProfile(ao);
    // Example: "/sdcard/b.txt" checked in "/sdcard" with a ZIP profile gives "/sdcard/b.zip";
    // arcFormat 0 picks ".rar" and any other value ".zip".
    String arcname = PathF.addEndSlash(fileListViewer.getDir()) + PathF.removeExt(PathF.pointToName(selnames[0]));
    CmdAdd.doContextAdd(this, arcname + (ao.arcFormat == 0 ? ".rar" : ".zip"), selnames);
  }

  private void editFavorite(String favname, String favloc, int favpos) {
    Intent intent = new Intent(this, FavoritesAdd.class);
    intent.putExtra("favname", favname);
    intent.putExtra("favloc", favloc);
    // Position -1 means a new favourite; 0 and up replace the entry at that position.
    intent.putExtra("favreplace", favpos >= 0);
    intent.putExtra("favpos", favpos);
    startActivity(intent);
  }

  private void showFavorites() {
    ArrayList<String> favnames = FavoritesAdd.getFavNames();
    CharSequence[] titles = new CharSequence[favnames.size()];
    for (int i = 0; i < titles.length; i++)
      titles[i] = Html.fromHtml(favnames.get(i));
    AlertDialog dlg = new AlertDialog.Builder(this).setTitle(R.string.maincmd_favorites).setItems(titles, (d, pos) -> {
      // On null the list stays put; in the tests a favourite whose folder was deleted ends in a
      // "Cannot open" dialog.
      String location = FavoritesAdd.getLocation(this, pos);
      if (location != null)
        fileListViewer.setDir(location);
    }).create();
    dlg.getListView().setOnItemLongClickListener((parent, view, pos, id) -> {
      dlg.dismiss();
      // Locations are read from "FavLocations" at the same position, so that list must stay in the
      // same order as the names.
      String favloc = SystemF.prefStringsRead(SystemF.getSharedPref(), "FavLocations").get(pos);
      editFavorite(favnames.get(pos), favloc, pos);
      return true;
    });
    dlg.show();
  }

  @Override
  public void onDlgClick(int reqCode, int btnId) {
    // Only request code 2 with OK is handled; the archive name passed is null in folder mode.
    if (reqCode == 2 && btnId == DialogInterface.BUTTON_POSITIVE)
      CmdDelete.doDelete(this, fileListViewer.getArcName(), delnames);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled or failed screen stops here, so a BackgroundCommand error or cancel leaves the
    // list as it was.
    if (resultCode != RESULT_OK)
      return;
    switch (requestCode) {
      case 1:
        CmdAdd.doOptAdd(this, fileListViewer, data);
        break;
      case 16:
        CmdRepair.doRepair(this, fileListViewer);
        break;
      case 17:
        // Without a repaired archive to open, this case falls through to the reload below.
        String repaired = fileListViewer.arcMode ? CmdRepair.getRepairedName(fileListViewer.getArcName()) : null;
        if (repaired != null) {
          fileListViewer.openArc(repaired);
          break;
        }
      case 4:
      case 7:
      case 22:
        fileListViewer.reload();
        break;
      case ExFile.ELEVATE_REQ:
        // ExFileInfo's OK leads to the system folder tree picker, whose request code is the
        // "resint" value passed to ExFile.elevate; in the tests 32 reaches the case below.
        startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), data.getIntExtra("resint", 0));
        break;
      case 32:
        // Persisting the grant makes ExternalCard.isExtCardRootWritable true from then on, and
        // rename is then asked again.
        getContentResolver().takePersistableUriPermission(data.getData(),
            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        CmdRename.askRename(this, fileListViewer);
        break;
    }
  }
}
