/*
 * Lazily created single instance that reads and writes strings in the app's default
 * SharedPreferences. The context passed on the first getInstance call is kept for all later calls;
 * every caller here passes the application context.
 */
package com.lorrira.adarkroom;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {

  public static PreferenceStore instance;

  public Context context;
  private PreferenceStore(Context context) {

  this.context=context;
  }
  public static PreferenceStore getInstance(Context context) {

  if(instance==null) {

    instance =new PreferenceStore(context);
  }

  return instance;
  }
  public String getString(String key) {

  SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
//if key is not found set null as default
  return sharedPreferences.getString(key, null);
}

  public void putString(String key,String value) {

SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

SharedPreferences.Editor editor = sharedPreferences.edit();
  editor.putString(key, value);
  // commit writes synchronously, blocking the caller until the write completes.
  editor.commit();
}}
