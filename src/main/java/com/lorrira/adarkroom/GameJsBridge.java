/*
 * Exposes two methods to the page's scripts; each stores the save text under savedvalue through
 * GameActivity, so the context given must be a GameActivity.
 */
package com.lorrira.adarkroom;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

  public class GameJsBridge {
    private final Context context;

    public GameJsBridge(Context context) {
      this.context = context;
    }

    @JavascriptInterface
    public void modCurrencyAndSave(String saveData, String candyCount) {
      // A non-numeric count throws NumberFormatException before anything is changed or saved.
      int boostAmount = Integer.parseInt(candyCount);
      // Bridge calls run off the UI thread, which is why the page reload inside is posted with
      // runOnUiThread.
      saveData = ((GameActivity) context).modifyCurrencyAndReload(saveData, boostAmount);
      ((GameActivity) context).saveValue("savedvalue", saveData);
    }


    @JavascriptInterface
    public void saveGame(String saveData) {
      Toast.makeText(context, "Game saved", Toast.LENGTH_SHORT).show();
      ((GameActivity) context).saveValue("savedvalue", saveData);
    }
  }
