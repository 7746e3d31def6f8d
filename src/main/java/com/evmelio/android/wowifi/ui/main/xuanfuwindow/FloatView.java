/*
 * Icon view for the floating window. The constructor fills in the layout parameters the caller
 * passes, places the icon at the position saved in FloatPrefs, reads the saved side and then shows
 * the default icon drawable.
 */
package com.evmelio.android.wowifi.ui.main.xuanfuwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evmelio.android.wowifi.R;

/**
 * 显示浮窗的图标的view
 */
public class FloatView extends ImageView {
  private WindowManager windowManager;
  private WindowManager.LayoutParams layoutParams;
  private Context context;
  private boolean isRightSide = false;
  private FloatPrefs prefs = null;
  private int iconResId;

  public FloatView(Context context, WindowManager.LayoutParams windowParam, WindowManager windowMan) {
    super(context);
    this.context = context;
    iconResId = R.drawable.float_no_transparent;
    this.windowManager = windowMan;
    layoutParams = windowParam;
    prefs = new FloatPrefs(context);
    // 下面就是 对 view的参数的设置
    layoutParams.type = 99;
    layoutParams.format = PixelFormat.RGBA_8888;
    // OR-ing keeps any flags the caller has already set on the shared params object.
    layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE // 不能获取到焦点，但是可以有触摸事件
        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL // 能够接收到触摸事件之外的事件
        | WindowManager.LayoutParams.FLAG_FULLSCREEN; // 全屏

    // With top-left gravity, x and y are offsets from the top-left corner; the saved floats are
    // truncated, so 120.7 becomes 120.
    layoutParams.gravity = Gravity.TOP | Gravity.LEFT; // 左上边为起始点
    layoutParams.x = (int) prefs.getFloatX();
    layoutParams.y = (int) prefs.getFloatY();
    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    isRightSide = prefs.isRight();

    setImageResource(iconResId);

  }

}
