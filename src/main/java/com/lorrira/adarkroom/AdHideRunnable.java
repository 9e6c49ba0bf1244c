/*
 * Hides the banner ad; GameActivity.hideAd posts it so the view change runs on the UI thread.
 */
package com.lorrira.adarkroom;

import android.view.View;

class AdHideRunnable implements Runnable {
  final GameActivity activity;
  
  AdHideRunnable(GameActivity activity) {
    this.activity = activity;
  }

  public void run() {
    activity.adView.setVisibility(View.INVISIBLE);
  }
}
