/*
 * Drives MainActivity through Robolectric against real files. setUp writes a folder, a text file
 * and a small ZIP under external storage. Each test taps rows, picks menu items, opens the screens
 * that main started, clicks their buttons and hands their results back. Background tasks run
 * inline, so a started BackgroundCommand has finished by the time its result is passed on. Checks
 * read row titles, archive entries and file contents.
 */
package com.ralnevex.rar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.penfour.fileziprar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  File home;
  MainActivity main;

  @Before
  public void setUp() throws IOException {
    // AsyncTask work runs on the calling thread, and its onPostExecute completes when the main
    // looper is idled.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    home = Environment.getExternalStorageDirectory();
    new File(home, "docs").mkdirs();
    Files.write(new File(home, "docs/a.txt").toPath(), "aye".getBytes());
    Files.write(new File(home, "b.txt").toPath(), "bee".getBytes());
    // Entries are empty, and "d/" is a folder entry, so the archive lists "d/", "d/e.txt" and
    // "f.txt".
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(home, "c.zip")))) {
      for (String name : new String[] { "d/", "d/e.txt", "f.txt" })
        out.putNextEntry(new ZipEntry(name));
    }
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  ListView list() {
    // The content view is the ListView itself, as MainActivity.onCreate sets it.
    return (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
  }

  List<String> titles() {
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < list().getCount(); i++)
      titles.add((String) list().getItemAtPosition(i));
    return titles;
  }

  void menu(int cmd) {
    shadowOf(main).clickMenuItem(cmd);
  }

  void tap(String title) {
    // In multiple-choice mode a row click toggles that row's check; the view argument is not
    // needed.
    list().performItemClick(null, titles().indexOf(title), 0);
  }

  void longTap(int pos) {
    // Calls the listener directly, the same path FileListViewer uses to open folders and archives.
    list().getOnItemLongClickListener().onItemLongClick(list(), null, pos, 0);
  }

  static List<String> entries(File zip) throws IOException {
    List<String> names = new ArrayList<>();
    try (ZipFile file = new ZipFile(zip)) {
      for (ZipEntry entry : Collections.list(file.entries()))
        names.add(entry.getName());
    }
    return names;
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Opens the screen that caller started last, as Android would. */
  static <T extends Activity> T start(Activity caller, Class<T> cls) {
    // peek leaves the intent queued, so back can still take it with getNextStartedActivity.
    Intent intent = shadowOf(caller).peekNextStartedActivity();
    assertEquals(cls.getName(), intent.getComponent().getClassName());
    T screen = Robolectric.buildActivity(cls, intent).setup().get();
    idle();
    return screen;
  }

  /** Hands the finished screen's result back to caller. */
  static void back(Activity caller, Activity screen) {
    idle();
    assertTrue(screen.isFinishing());
    // Delivers the screen's result code and data to caller, running caller's onActivityResult.
    shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivity(), shadowOf(screen).getResultCode(),
        shadowOf(screen).getResultIntent());
    idle();
  }

  static String confirm() {
    idle();
    // Takes the newest dialog, presses OK and returns its message for the assertion.
    AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
    String msg = shadowOf(dlg).getMessage().toString();
    dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    return msg;
  }

  @Test
  public void browse() {
    // Folders come first, then files, as FileListViewer sorts them.
    assertEquals(List.of("docs/", "b.txt", "c.zip"), titles());
    longTap(2);
    // Archive rows show full inner names.
    assertEquals(List.of("d/", "d/e.txt", "f.txt"), titles());
    // Up from an archive returns to the folder holding it.
    menu(R.string.maincmd_up);
    longTap(0);
    assertEquals(List.of("a.txt"), titles());
    menu(R.string.maincmd_up);
    // Up from "docs" brings back the three home rows.
    assertEquals(3, titles().size());
  }

  @Test
  public void deleteFile() {
    tap("b.txt");
    menu(R.string.maincmd_delete);
    // The question names the full path of the single checked file.
    assertEquals("Delete \"" + home + "/b.txt\"?", confirm());
    back(main, start(main, BackgroundCommand.class));
    assertFalse(new File(home, "b.txt").exists());
    // The list is reloaded after the background delete returns OK.
    assertEquals(List.of("docs/", "c.zip"), titles());
  }

  @Test
  public void addThroughNameDialog() throws IOException {
    menu(R.string.maincmd_add);
    // Nothing checked gives an empty selection, which the add command rejects with a toast.
    assertEquals("No files selected", ShadowToast.getTextOfLatestToast());
    tap("docs/");
    tap("b.txt");
    menu(R.string.maincmd_add);
    GetArcNameActivity dlg = start(main, GetArcNameActivity.class);
    EditText name = dlg.findViewById(R.id.arcname_name);
    // Two rows are checked, so the name comes from the destination folder instead of a file.
    assertEquals(home.getName(), name.getText().toString());
    name.setText("pack");
    ((RadioButton) dlg.findViewById(R.id.arcname_zip)).setChecked(true);
    dlg.btnok_clicked(null);
    back(main, dlg);
    back(main, start(main, BackgroundCommand.class));
    // The folder is stored with its contents, under names relative to home.
    assertEquals(List.of("docs/", "docs/a.txt", "b.txt"), entries(new File(home, "pack.zip")));
  }

  @Test
  public void quickAddWithDefaultProfile() throws IOException {
    SystemF.getSharedPref().edit().putInt("defprof_arcformat", 1).apply();
    tap("b.txt");
    menu(R.string.maincmd_quick_add);
    BackgroundCommand cmd = start(main, BackgroundCommand.class);
    // Quick add uses the default 32 MB dictionary in bytes: 32 << 20 is 33554432.
    assertEquals(32 << 20, ((RarJni.LibCmdData) cmd.getIntent().getSerializableExtra("cmddata")).dictSize);
    back(main, cmd);
    // The stored format 1 gives "b.zip" next to the file.
    assertEquals(List.of("b.txt"), entries(new File(home, "b.zip")));
  }

  @Test
  public void deleteInArchive() throws IOException {
    longTap(2);
    tap("d/e.txt");
    menu(R.string.maincmd_delete);
    // Inside an archive the question shows the inner name.
    assertEquals("Delete \"d/e.txt\"?", confirm());
    back(main, start(main, BackgroundCommand.class));
    assertEquals(List.of("d/", "f.txt"), titles());
    tap("d/");
    tap("f.txt");
    menu(R.string.maincmd_delete);
    // Checking every row turns the selection into the "*" mask, which empties the archive.
    assertEquals("Delete all items of the archive?", confirm());
    back(main, start(main, BackgroundCommand.class));
    assertEquals(List.of(), entries(new File(home, "c.zip")));
  }

  @Test
  public void repairOpensRepairedArchive() throws IOException {
    longTap(2);
    menu(R.string.maincmd_repair);
    CmdRepair ask = start(main, CmdRepair.class);
    assertEquals("Repair \"" + home + "/c.zip\"?", ((TextView) ask.findViewById(R.id.cmdrepair_title)).getText());
    // Help is started from the repair screen and loads the page named for it.
    ask.btnhelp_clicked(null);
    WebView page = (WebView) ((ViewGroup) start(ask, Help.class).findViewById(android.R.id.content)).getChildAt(0);
    assertEquals("file:///android_asset/repair.html", shadowOf(page).getLastLoadedUrl());
    // Throws if repair.html is not among the assets.
    ask.getAssets().open("repair.html").close();
    // Pops the help intent from the repair screen's queue, since start only peeked at it.
    shadowOf(ask).getNextStartedActivity();
    ask.btnok_clicked(null);
    back(main, ask);
    back(main, start(main, BackgroundCommand.class));
    // After the background repair, main opens the rebuilt archive instead of reloading; its three
    // rows match the original.
    assertEquals(home + "/rebuilt.c.zip", main.fileListViewer.getArcName());
    assertEquals(3, titles().size());
  }

  CmdRename rename(String title, String newName) {
    tap(title);
    menu(R.string.maincmd_rename);
    CmdRename dlg = start(main, CmdRename.class);
    ((EditText) dlg.findViewById(R.id.getstring_string)).setText(newName);
    // The rename screen is left open so callers can confirm, read a toast or pass its result back.
    dlg.btnok_clicked(null);
    idle();
    return dlg;
  }

  @Test
  public void renameFile() throws IOException {
    CmdRename dlg = rename("b.txt", "c.zip");
    // Renaming onto an existing name asks before replacing, and the target then holds b.txt's
    // text.
    assertEquals("\"" + home + "/c.zip\" already exists. Replace it?", confirm());
    back(main, dlg);
    assertEquals("bee", Files.readString(new File(home, "c.zip").toPath()));
    Files.write(new File(home, "C.zip").toPath(), "big".getBytes());
    main.fileListViewer.reload();
    // A case-only change onto the existing "C.zip" is passed back without pressing a confirmation,
    // and "C.zip" ends up holding "bee".
    back(main, rename("c.zip", "C.zip"));
    assertEquals("bee", Files.readString(new File(home, "C.zip").toPath()));
    rename("C.zip", "gone/x.zip");
    // A target in a missing folder fails with a message naming both paths.
    assertEquals("Cannot rename \"" + home + "/C.zip\" to \"" + home + "/gone/x.zip\"", confirm());
  }

  @Test
  public void renameInArchive() throws IOException {
    longTap(2);
    CmdRename dlg = rename("f.txt", "a*b");
    // Characters such as "*" are refused with a toast, and the screen stays open.
    assertEquals("\"a*b\" has characters that are not allowed", ShadowToast.getTextOfLatestToast());
    EditText name = dlg.findViewById(R.id.getstring_string);
    name.setText("d");
    dlg.btnok_clicked(null);
    // A name already used in the archive, here the folder "d", is refused too.
    assertEquals("\"d\" already exists", ShadowToast.getTextOfLatestToast());
    name.setText("g.txt");
    dlg.btnok_clicked(null);
    // Here the rename screen starts BackgroundCommand itself, so the result goes back to it rather
    // than to main.
    back(dlg, start(dlg, BackgroundCommand.class));
    assertEquals(List.of("d/", "d/e.txt", "g.txt"), entries(new File(home, "c.zip")));
  }

  @Test
  public void cardGrantRunsRenameAgain() {
    tap("b.txt");
    // 32 becomes the picker's request code, and that case reruns the rename question.
    ExFile.elevate(main, 32);
    ExFileInfo info = start(main, ExFileInfo.class);
    info.btnok_clicked(null);
    back(main, info);
    Intent pick = shadowOf(main).peekNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
    Intent grant = new Intent().setData(Uri.parse("content://card/tree/root"))
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, grant);
    // Any persisted grant makes the card root count as writable.
    assertTrue(ExternalCard.isExtCardRootWritable());
    // The rename screen was started again by main.
    start(main, CmdRename.class);
  }

  void favorite(int pos) {
    menu(R.string.maincmd_favorites);
    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(pos);
  }

  @Test
  public void favorites() {
    // Two favourites exist before any are added.
    assertEquals(List.of("Internal storage", "Downloads"), FavoritesAdd.getFavNames());
    longTap(0);
    menu(R.string.maincmd_fav_add);
    start(main, FavoritesAdd.class).btnok_clicked(null);
    menu(R.string.maincmd_favorites);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getOnItemLongClickListener()
        .onItemLongClick(null, null, 2, 0);
    FavoritesAdd edit = start(main, FavoritesAdd.class);
    ((EditText) edit.findViewById(R.id.favadd_name)).setText("Downloads");
    edit.btnok_clicked(null);
    // Renaming it to the existing "Downloads" leaves two names, and the steps below show that
    // "Downloads" now leads to "docs".
    assertEquals(List.of("Internal storage", "Downloads"), FavoritesAdd.getFavNames());
    favorite(0);
    // The first favourite opens the home folder.
    assertEquals(home.getPath(), main.fileListViewer.getDir());
    // Removes "docs" so the "Downloads" favourite points to a missing folder.
    CmdDelete.deleteItem(new File(home, "docs"), null, null);
    favorite(1);
    assertEquals("Cannot open \"" + home + "/docs\"", confirm());
  }

  @Test
  public void deleteItemStopsWhenCancelled() {
    AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
      protected Void doInBackground(Void... params) {
        return null;
      }
    };
    // With a task cancelled before the call, deleteItem leaves everything in place; with a null
    // task it removes the folder and its file.
    task.cancel(false);
    CmdDelete.deleteItem(new File(home, "docs"), task, null);
    assertTrue(new File(home, "docs/a.txt").exists());
    CmdDelete.deleteItem(new File(home, "docs"), null, null);
    assertFalse(new File(home, "docs").exists());
  }
}
