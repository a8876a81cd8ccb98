/*
 * Captures the display's densityDpi once, at construction, from the activity's default display.
 */
package com.meltatec.enterprise.CustomViews.wheelview;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 滚轮的屏幕参数
 */
public class WheelConfig {

    private int density;

    public WheelConfig(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // This is dots per inch (for example 480), not the scale factor used for dp conversion.
        density = metrics.densityDpi;
    }

    /**
     * 屏幕密度 (dpi)
     */
    public int getDensity() {
        return density;
    }
}
