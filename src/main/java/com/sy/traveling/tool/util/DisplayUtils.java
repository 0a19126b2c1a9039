/*
 * Converts a dp length to whole pixels by multiplying by the display density and adding 0.5 before
 * truncating, so 10dp at density 1.5 gives 15.
 */
package com.sy.traveling.tool.util;

import android.content.Context;

/**
 * 尺寸单位换算
 */
public class DisplayUtils {

    // dp转px
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
