/*
 * Re-enables one image view on the UI thread; GameActivity.enableOnUiThread posts it when the game
 * page finishes loading.
 */
package com.lorrira.adarkroom;

import android.widget.ImageView;

class EnableViewRunnable implements Runnable {
  final GameActivity activity;
  private final ImageView view;

  EnableViewRunnable(GameActivity activity, ImageView view){
    this.activity = activity;
    this.view = view;
  }

  @Override
  public void run() {
    view.setEnabled(true);
  }
}
