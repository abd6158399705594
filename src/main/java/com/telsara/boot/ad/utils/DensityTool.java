/*
 * Reads an Activity's display metrics for the screen size in pixels, and converts dp to whole
 * pixels.
 */
package com.telsara.boot.ad.utils;

import android.app.Activity;
import android.content.Context;

public class DensityTool {

    /**
     * 屏幕宽度，像素
     */
    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度，像素
     */
    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to nearest: 26 dp at density 3 is 78.0, then 78.5,
        // cast to 78.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
