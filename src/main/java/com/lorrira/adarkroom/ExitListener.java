/*
 * Handles the exit dialog's cancel button by closing the dialog and finishing the game activity
 * without asking the page to save, unlike SaveAndExitListener.
 */
package com.lorrira.adarkroom;

import android.content.DialogInterface;

class ExitListener implements DialogInterface.OnClickListener {
  final GameActivity activity;
  
  ExitListener(GameActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    activity.finish();
  }
}
