/*
 * Runs after each page load in the game WebView to delete or restore the save according to the
 * start_extra intent value, then enables the boost button.
 */
package com.lorrira.adarkroom;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class GameWebViewClient extends WebViewClient {

  final GameActivity activity;
  
  GameWebViewClient(GameActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      // restore the saved game, or clear it when a new game was requested
      String startExtra = "loadgame";
      // Without a start_extra the screen acts as if loadgame had been requested.
      if (activity.getIntent().getStringExtra("start_extra") != null) {

        startExtra = activity.getIntent().getStringExtra("start_extra");
      }
      if (startExtra.equals("newgame")) {

        // The flag makes this one-shot until GameActivity clears it in onResume, so reloads keep
        // the current game.
        if (!activity.savedGameLoaded) {

          activity.webView.loadUrl("javascript:Engine.deleteSave();");
          activity.savedGameLoaded = true;
        }
      } else {
        String saveData = activity.loadValue("savedvalue");
        // With no stored save nothing is sent and the flag stays false, so a later page load tries
        // again.
        if (saveData != null && !activity.savedGameLoaded) {
          String script = "Engine.loadfromandroid('" + saveData + "');";
          activity.webView.loadUrl("javascript:" + script);
          activity.savedGameLoaded = true;
        }
      }
      // Enabled after every page load, whether or not a save was handled.
      activity.enableOnUiThread(activity.boostButton);
    }
  }
