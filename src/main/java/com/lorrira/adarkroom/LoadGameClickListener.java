/*
 * Starts GameActivity with start_extra set to loadgame, which makes GameWebViewClient restore the
 * stored save after the page loads.
 */
package com.lorrira.adarkroom;

import android.content.Intent;
import android.view.View;

class LoadGameClickListener implements View.OnClickListener {
  final HomeActivity activity;
  
  LoadGameClickListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(activity, GameActivity.class);
    intent.putExtra("start_extra", "loadgame");
    activity.startActivity(intent);
  }
}
