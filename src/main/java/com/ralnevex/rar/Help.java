/*
 * Shows the bundled asset page named by the "helptopic" extra, such as "repair.html", in a
 * full-screen WebView.
 */
package com.ralnevex.rar;

import android.os.Bundle;
import android.support.v7.app.ac;
import android.webkit.WebView;

public class Help extends ac {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    SystemF.setTheme(this, 1);
    super.onCreate(savedInstanceState);
    WebView webView = new WebView(this);
    setContentView(webView);
    webView.loadUrl("file:///android_asset/" + getIntent().getStringExtra("helptopic"));
  }
}
