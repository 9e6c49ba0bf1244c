package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the ad library's banner view. No ad server is here: loadAd answers its listener
 * with onAdFailedToLoad(ERROR_CODE_NO_FILL), and pause, resume and destroy are written to the
 * Android log.
 */
public class AdView extends View {
  private AdListener adListener;

  public AdView(Context context) {
    super(context);
  }

  public void setAdSize(AdSize adSize) {
  }

  public void setAdUnitId(String adUnitId) {
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void loadAd(AdRequest adRequest) {
    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
  }

  public void pause() {
    Log.i("AdView", "pause");
  }

  public void resume() {
    Log.i("AdView", "resume");
  }

  public void destroy() {
    Log.i("AdView", "destroy");
  }
}
