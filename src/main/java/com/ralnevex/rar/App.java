/*
 * Keeps a static handle to the running application, set in onCreate, plus the open archive's item
 * list shared across screens.
 */
package com.ralnevex.rar;

import android.app.Application;

import java.util.ArrayList;

public class App extends Application {
  private static App app;

  public ArrayList<ListItem> arcList;

  @Override
  public void onCreate() {
    super.onCreate();
    app = this;
  }

  public static App ctx() {
    return app;
  }
}
