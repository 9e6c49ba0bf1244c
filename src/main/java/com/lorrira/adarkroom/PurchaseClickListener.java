/*
 * A press on the boost button only passes the strings AdmobIAP, Press and PurchaseButton through
 * au and p; nothing else happens here.
 */
package com.lorrira.adarkroom;

import android.content.Context;
import android.view.View;

import com.google.a.a.a.au;
import com.google.a.a.a.p;

class PurchaseClickListener implements View.OnClickListener {
  final GameActivity activity;
  
  PurchaseClickListener(GameActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    p.a((Context) activity).a(au.a("AdmobIAP", "Press", "PurchaseButton", null).a());
  }
}
