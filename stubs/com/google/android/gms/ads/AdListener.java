package com.google.android.gms.ads;

/**
 * Stand-in for the ad library's listener: the banner's callbacks, each doing nothing by default.
 */
public abstract class AdListener {
  public void onAdClosed() {
  }

  public void onAdFailedToLoad(int errorCode) {
  }

  public void onAdLeftApplication() {
  }

  public void onAdLoaded() {
  }

  public void onAdOpened() {
  }
}
