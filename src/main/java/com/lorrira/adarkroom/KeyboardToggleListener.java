/*
 * Toggles the arrow pad between visible and gone and swaps the show button's image to match:
 * collapse while the pad shows, expand while it is hidden.
 */
package com.lorrira.adarkroom;

import android.view.View;

class KeyboardToggleListener implements View.OnClickListener {
  final GameActivity activity;
  
  KeyboardToggleListener(GameActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    if(activity.keyboard.getVisibility() != View.VISIBLE) {
      activity.keyboard.setVisibility(View.VISIBLE);
      activity.showButton.setBackgroundResource(R.drawable.collapse_keyboard);
    } 
    else {
      activity.keyboard.setVisibility(View.GONE);
      activity.showButton.setBackgroundResource(R.drawable.expand_keyboard);
    }
  }
}
