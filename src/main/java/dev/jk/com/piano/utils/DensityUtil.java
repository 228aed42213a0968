/*
 * Converts dp to pixels using the screen density, adding 0.5 before truncating to round: 9 dp at
 * density 1.5 gives 14.
 */
package dev.jk.com.piano.utils;

import android.content.Context;

/**
 * 尺寸换算工具
 */
public class DensityUtil {

    /**
     * dp转为像素
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
