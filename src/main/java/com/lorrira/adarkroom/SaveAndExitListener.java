/*
 * Exit dialog's OK handler: asks the page to run Engine.savetoandroid() and then finishes; loadUrl
 * returns before the script runs, so finish does not wait for it.
 */
package com.lorrira.adarkroom;

import android.content.DialogInterface;

class SaveAndExitListener implements DialogInterface.OnClickListener {
  final GameActivity activity;
  
  SaveAndExitListener(GameActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    activity.webView.loadUrl("javascript:Engine.savetoandroid();");
    activity.finish();
  }
}
