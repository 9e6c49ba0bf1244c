/*
 * Relays banner ad callbacks: a closed ad is hidden through GameActivity.hideAd, while load, open
 * and failure events each pass strings to au and p; leaving the app does nothing.
 */
package com.lorrira.adarkroom;

import android.content.Context;

import com.google.a.a.a.au;
import com.google.a.a.a.p;
import com.google.android.gms.ads.AdListener;

class AdEventListener extends AdListener {
  final GameActivity activity;
  
  AdEventListener(GameActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAdClosed() {
    activity.hideAd();
  }

  @Override
  public void onAdFailedToLoad(int errorCode) {
    // getAdErrorMessage returns an empty string for codes it does not list, so the message can be
    // just the prefix.
    String errorMessage = "onAdFailedToLoad: " + activity.getAdErrorMessage(errorCode);
    p.a((Context) activity).a(au.a("Admob", "onAdFailedToLoad", errorMessage, null).a());
  }

  @Override
  public void onAdLeftApplication() {
  }

  @Override
  public void onAdLoaded() {
    p.a((Context) activity).a(au.a("Admob", "onAdLoaded", null, null).a());
  }

  @Override
  public void onAdOpened() {
    p.a((Context) activity).a(au.a("Admob", "onAdOpened", null, null).a());
  }
}
