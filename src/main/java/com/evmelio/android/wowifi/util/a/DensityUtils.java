package com.evmelio.android.wowifi.util.a;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * As a rule of thumb, always use dp(DIP) when specifying dimensions. When specifying dimensions for text,
 * always use sp. Using dp and sp ensures your dimensions scale properly when the screen density changes.
 *
 * pt        Points                  1pt = 1/72 inch
 * dip(dp)   Density-independent     1dip = 1px              on 160 dpi
 *                                   1dip= 1.5px             on 240 dpi
 *                                   1dip= 2px               on 320 dpi
 */
public class DensityUtils {
    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static float pxToDp(float px, Context context) {
        // Density is the scale over 160 dpi, so 30px at density 1.5 is 20dp.
        float density = getDensity(context);
        return px / density;
    }

    /**
     * pxToDp，四舍五入
     */
    public static int pxToDpRounded(float px, Context context) {
        // Adding 0.5 then truncating rounds halves up for non-negative values (20.5 gives 21);
        // negative values round toward zero, e.g. -1.6 gives -1.
        return (int)(0.5f + pxToDp(px, context));
    }

    public static float dpToPx(float dp, Context context) {
        float density = getDensity(context);
        return dp * density;
    }

    /**
     * dp2px，四舍五入
     */
    public static int dpToPxRounded(float dp, Context context) {
        return (int)(0.5F + dpToPx(dp, context));
    }

    private static float getDensity(final Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.density;
    }

    public static float dipToPx(final float dpValue,final Context context) {
        // Same value as dpToPx: for dip units applyDimension multiplies by density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    public  static  int dipToPxRounded(final float dpValue,final Context context) {
        return (int)(0.5F + dipToPx(dpValue,context));
    }

}
