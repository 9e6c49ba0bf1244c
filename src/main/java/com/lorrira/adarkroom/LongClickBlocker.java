/*
 * Consumes every long click by returning true, so the view's default long-press handling never
 * runs.
 */
package com.lorrira.adarkroom;

import android.view.View;

class LongClickBlocker implements View.OnLongClickListener {
  final GameActivity activity;
  
  LongClickBlocker(GameActivity activity) {
    this.activity = activity;
  }

  public boolean onLongClick(View v) {
    return true;
  }
}
