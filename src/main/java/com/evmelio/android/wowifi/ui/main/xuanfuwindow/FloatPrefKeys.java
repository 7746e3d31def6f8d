/*
 * Names the SharedPreferences file and the keys FloatPrefs uses for the icon's x and y position,
 * its home-screen display flag and its right-side flag.
 */
package com.evmelio.android.wowifi.ui.main.xuanfuwindow;

/**
 * 浮窗的常量
 */
public class FloatPrefKeys {
  public final static String PREF_NAME = "prefer_floating";
  public final static String KEY_FLOAT_X = "float_x";
  public final static String KEY_FLOAT_Y = "float_y";
  public final static String KEY_DISPLAY_ON_HOME = "display_on_home";
  public final static String KEY_IS_RIGHT = "is_right"; // 是否靠右
}
