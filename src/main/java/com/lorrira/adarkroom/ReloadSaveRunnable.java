/*
 * Pushes edited save text into the page by calling Main.reloadEverythingFromFile with it as a
 * single-quoted string; must run on the UI thread because it touches the WebView.
 */
package com.lorrira.adarkroom;

class ReloadSaveRunnable implements Runnable {
  final GameActivity activity;
  private final String saveData;

  ReloadSaveRunnable(GameActivity activity, String saveData) {
    this.activity = activity;
    this.saveData = saveData;
  }

  @Override
  public void run() {
    String script = "Main.reloadEverythingFromFile('" + saveData + "');";
    activity.webView.loadUrl("javascript:" + script);
  }
}
