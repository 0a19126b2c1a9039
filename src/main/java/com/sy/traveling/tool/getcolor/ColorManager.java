/*
 * Stores the chosen skin as its colour value, not its index, through MyPreference, and reads the
 * current value back from it. Each instance holds its own MyPreference built from the context it
 * was given.
 */
package com.sy.traveling.tool.getcolor;

import android.content.Context;

/**
 * 换肤：五种皮肤的颜色，当前选中的颜色保存在MyPreference（"motive_preference"的"key_app_skin"）
 */
public class ColorManager {

    // 默认的皮肤颜色，也是第一种皮肤
    public static final int DEFAULT_COLOR = 0xFF1E88E5;
    // 五种皮肤的颜色，顺序与换肤页面的skin_01…skin_05一致：蓝、红、绿、橙、紫
    private static final int[] SKIN_COLORS = new int[]{DEFAULT_COLOR, 0xFFE53935, 0xFF43A047,
            0xFFFB8C00, 0xFF8E24AA};

    private MyPreference mPreference;

    public ColorManager(Context context) {
        mPreference = new MyPreference(context);
    }

    // 每次按传入的context新建，SharedPreferences本身由系统缓存
    public static ColorManager getInstance(Context context) {
        // Nothing is cached, so every call builds a new ColorManager and a new MyPreference.
        return new ColorManager(context);
    }

    // 当前的皮肤颜色
    public int getChangeColors() {
        return mPreference.getSkinColorValue();
    }

    /**
     * The context is not used, and the same static array object is returned each time, so writing
     * into the result changes the colours for every later call.
     */
    public int[] getSkinColor(Context context) {
        return SKIN_COLORS;
    }

    // 保存选中的皮肤
    public void setSkinColor(Context context, int position) {
        // position must be 0 to 4 or the array access throws ArrayIndexOutOfBoundsException;
        // position 1 stores 0xFFE53935.
        mPreference.setSkinColorValue(getSkinColor(context)[position]);
    }
}
