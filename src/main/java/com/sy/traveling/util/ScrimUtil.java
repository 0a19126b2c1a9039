/*
 * Builds a rectangular drawable whose color fades along a cubic curve, from fully transparent to
 * the base color, toward the edge the gravity names. Results are cached in an LruCache keyed by a
 * hash of the three arguments, so repeated calls return the same shared Drawable instance.
 */
package com.sy.traveling.util;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;
import android.view.Gravity;

/**
 * 加载渐变图片
 */
public class ScrimUtil {

    /**
     * Private so the class only offers its static method.
     */
    private ScrimUtil() {

    }

    /**
     * Holds 10 entries, since LruCache counts each entry as size 1 unless sizeOf is overridden.
     */
    private static final LruCache<Integer, Drawable> cubicGradientScrimCache = new LruCache<>(10);

    public static Drawable makeCubicGradientScrimDrawable(int baseColor,
                                                          int numStops, int gravity) {

        // Combines the three arguments with the 31-multiplier hash pattern; any argument sets that
        // produce the same int share one cached drawable.
        int cacheKey = baseColor;
        cacheKey = 31 * cacheKey + numStops;
        cacheKey = 31 * cacheKey + gravity;

        Drawable cachedDrawable = cubicGradientScrimCache.get(cacheKey);
        if (cachedDrawable != null) {
            return cachedDrawable;
        }
        final int solidColor = Color.argb(Color.alpha(baseColor), Color.red(baseColor),
                Color.green(baseColor), Color.blue(baseColor));

        // Raised to at least 2 so that numStops - 1 below is never zero; the cache key still uses
        // the caller's value.
        numStops = Math.max(numStops, 2);

        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());

        final int[] stopColors = new int[numStops];

        int red = Color.red(solidColor);
        int green = Color.green(solidColor);
        int blue = Color.blue(solidColor);
        int alpha = Color.alpha(solidColor);

        for (int i = 0; i < numStops; i++) {
            // Opacity rises as the cube of the position: with 3 stops and alpha 255, x is 0, 0.5
            // and 1, giving alphas 0, 31 (255 * 0.125, truncated) and 255.
            float x = i * 1f / (numStops - 1);
            float opacity = MathUtil.constrain(0, 1, (float) Math.pow(x, 3));
            stopColors[i] = Color.argb((int) (alpha * opacity), red, green, blue);
        }
        float x0, x1, y0, y1;

        // The gradient runs from transparent at the start point to opaque at the end point, so
        // LEFT puts the solid color at the left edge and RIGHT at the right; any other horizontal
        // gravity sets both x values to 0.
        switch (Gravity.HORIZONTAL_GRAVITY_MASK & gravity) {
            case Gravity.LEFT:
                x0 = 1;
                x1 = 0;
                break;
            case Gravity.RIGHT:
                x0 = 0;
                x1 = 1;
                break;
            default:
                x0 = x1 = 0;
                break;
        }

        // TOP likewise makes the top edge opaque and BOTTOM the bottom edge; with neither a
        // horizontal nor a vertical gravity, the start and end points coincide.
        switch (Gravity.VERTICAL_GRAVITY_MASK & gravity) {
            case Gravity.TOP:
                y0 = 1;
                y1 = 0;
                break;
            case Gravity.BOTTOM:
                y0 = 0;
                y1 = 1;
                break;
            default:
                y0 = y1 = 0;
                break;
        }
        final float startX = x0, startY = y0, endX = x1, endY = y1;

        // The shader is rebuilt for each new size by scaling the 0/1 fractions to pixels, and
        // CLAMP extends the end colors past the line.
        paintDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return new LinearGradient(width * startX, height * startY,
                        width * endX, height * endY, stopColors, null,
                        Shader.TileMode.CLAMP);
            }
        });

        cubicGradientScrimCache.put(cacheKey, paintDrawable);

        return paintDrawable;
    }
}
