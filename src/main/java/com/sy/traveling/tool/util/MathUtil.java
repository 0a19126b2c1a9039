/*
 * Clamps v into the range from min to max. If min exceeds max, the result is always min.
 */
package com.sy.traveling.tool.util;

/**
 * 数学工具类
 */
public class MathUtil {

    // 将v限制在min和max之间
    public static float constrain(float min, float max, float v) {
        return Math.max(min, Math.min(max, v));
    }
}
