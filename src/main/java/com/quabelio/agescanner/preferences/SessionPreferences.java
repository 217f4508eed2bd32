/*
 * Stores session settings in one private SharedPreferences file through a lazily created
 * singleton. Getters return 0 or false when a key is absent. Each setter writes one key through
 * the single editor made in the constructor and then calls apply, which updates memory at once and
 * writes to disk in the background.
 */
package com.quabelio.agescanner.preferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SessionPreferences {
  private static SessionPreferences instance;
  private        SharedPreferences  prefs;
  private        SharedPreferences.Editor editor;

  @SuppressLint("CommitPrefEdits")
  private SessionPreferences(Context context) {
    // Mode 0 is the private mode.
    prefs = context.getSharedPreferences("com.euvic.instrument_piano.session_preferences", 0);
    editor = prefs.edit();
  }

  public static SessionPreferences getInstance(Context context) {
    // Only the first call's context is used to open the file; later calls return the same instance
    // whatever context they pass.
    if (instance == null) {
      instance = new SessionPreferences(context);
    }
    return instance;
  }
  
  public int getProgram(){return prefs.getInt("program", 0);}
  public long getLastBackgroundIndexingDate(){return prefs.getLong("lastbackgroundsindexingdate", 0);}
  public long getLastFileChangeDate(){return prefs.getLong("lastfilechangedate", 0);}
  public boolean getSessionStatus(){return prefs.getBoolean("sessionstatus", false);}

  public void setAddWasShown(boolean shown) {
    editor.putBoolean("addWasShown", shown);
    editor.apply();
  }

  public void setProgram(int program) {
    editor.putInt("program", program);
    editor.apply();
  }

  public void setLastBackgroundIndexingDate(long time) {
    editor.putLong("lastbackgroundsindexingdate", time);
    editor.apply();
  }

  public void setLastFileChangeDate(long time) {
    editor.putLong("lastfilechangedate", time);
    editor.apply();
  }

  public void setRating(boolean rating) {
    editor.putBoolean("rating", rating);
    editor.apply();
  }

  public void setSessionStatus(boolean status) {
    editor.putBoolean("sessionstatus", status);
    editor.apply();
  }

  public void setShowRating(boolean showRating) {
    editor.putBoolean("showRating", showRating);
    editor.apply();
  }
}
