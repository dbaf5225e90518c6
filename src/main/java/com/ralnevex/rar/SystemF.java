/*
 * Holds helpers for themes, default preferences, symbolic link checks, and string lists kept as
 * one JSON array string under a preference key. prefStringsRead and prefStringsSave are the two
 * halves of that storage.
 */
package com.ralnevex.rar;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.penfour.fileziprar.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

public class SystemF {
  /** 1 is the main window, 2 and 3 the dialog-style screens. */
  public static void setTheme(Activity activity, int type) {
    // Any type other than 1 gets the dialog theme.
    activity.setTheme(type == 1 ? R.style.Theme_AppCompat_Light_DarkActionBar : R.style.Theme_AppCompat_Light_Dialog);
  }

  public static SharedPreferences getSharedPref() {
    return PreferenceManager.getDefaultSharedPreferences(App.ctx());
  }

  public static ArrayList<String> prefStringsRead(SharedPreferences sp, String key) {
    ArrayList<String> list = new ArrayList<>();
    try {
      // A missing key reads as "[]", giving an empty list.
      JSONArray array = new JSONArray(sp.getString(key, "[]"));
      for (int i = 0; i < array.length(); i++)
        list.add(array.getString(i));
    } catch (JSONException e) {
      // Malformed JSON gives an empty list rather than the items read so far.
      list.clear();
    }
    return list;
  }

  public static void prefStringsSave(SharedPreferences.Editor editor, String key, ArrayList<String> list) {
    // Only puts into the editor; the caller still has to apply or commit it.
    editor.putString(key, new JSONArray(list).toString());
  }

  public static boolean isSymlink(File file) {
    return Files.isSymbolicLink(file.toPath());
  }
}
