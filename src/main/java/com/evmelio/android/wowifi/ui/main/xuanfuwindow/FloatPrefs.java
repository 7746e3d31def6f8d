/*
 * Reads and writes the floating icon's saved position, side and home-screen setting in a private
 * SharedPreferences file named by FloatPrefKeys. Each call fetches the preferences again from the
 * stored context, and each setter commits at once and ignores the result.
 */
package com.evmelio.android.wowifi.ui.main.xuanfuwindow;

import android.content.Context;
import android.content.SharedPreferences;

public class FloatPrefs {
  private Context context;

  public FloatPrefs(Context context) {
    this.context = context;
  }

  private SharedPreferences getPrefs() {
    return context.getSharedPreferences(FloatPrefKeys.PREF_NAME, Context.MODE_PRIVATE);
  }

  private SharedPreferences.Editor getEditor() {
    return getPrefs().edit();
  }
  
  /**
   * Unsaved values default to 0 for x and y, true for display-on-home and false for the right
   * side.
   */
  public float getFloatX() {
    return getPrefs().getFloat(FloatPrefKeys.KEY_FLOAT_X, 0);
  }

  /**
   * Saving a full position takes two separate commits, one for x and one for y.
   */
  public void setFloatX(float x) {
    SharedPreferences.Editor editor = getEditor();
    editor.putFloat(FloatPrefKeys.KEY_FLOAT_X, x);
    editor.commit();
  }

  public float getFloatY() {
    return getPrefs().getFloat(FloatPrefKeys.KEY_FLOAT_Y, 0);
  }

  public void setFloatY(float y) {
    SharedPreferences.Editor editor = getEditor();
    editor.putFloat(FloatPrefKeys.KEY_FLOAT_Y, y);
    editor.commit();
  }

  public boolean isDisplayOnHome() {
    return getPrefs().getBoolean(FloatPrefKeys.KEY_DISPLAY_ON_HOME, true);
  }

  public void setDisplayOnHome(boolean displayOnHome) {
    SharedPreferences.Editor editor = getEditor();
    editor.putBoolean(FloatPrefKeys.KEY_DISPLAY_ON_HOME, displayOnHome);
    editor.commit();
  }

  public boolean isRight() {
    return getPrefs().getBoolean(FloatPrefKeys.KEY_IS_RIGHT, false);
  }

  public void setRight(boolean right) {
    SharedPreferences.Editor editor = getEditor();
    editor.putBoolean(FloatPrefKeys.KEY_IS_RIGHT, right);
    editor.commit();
  }
}
