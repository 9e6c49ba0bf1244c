package com.google.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics library's tracker, under the shrunk name that the app calls. No
 * analytics server is here: each activity start and stop and each hit, with its fields, is
 * written to the Android log under the tag "Analytics".
 */
public class p {
  private static p tracker;

  public static p a(Context context) {
    if (tracker == null) {
      tracker = new p();
    }
    return tracker;
  }

  public void a(Activity activity) {
    Log.i("Analytics", "start " + activity.getClass().getName());
  }

  public void b(Activity activity) {
    Log.i("Analytics", "stop " + activity.getClass().getName());
  }

  public void a(Map<String, String> hit) {
    Log.i("Analytics", "hit " + hit);
  }
}
