/*
 * Starts GameActivity with start_extra set to newgame, so GameWebViewClient runs
 * Engine.deleteSave() after the page loads instead of restoring.
 */
package com.lorrira.adarkroom;

import android.content.Intent;
import android.view.View;

class NewGameClickListener implements View.OnClickListener {
  final HomeActivity activity;
  
  NewGameClickListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(activity, GameActivity.class);
    intent.putExtra("start_extra", "newgame");
    activity.startActivity(intent);
  }
}
