/*
 * Builds gradient drawables in which one color fades along a cubic curve, from fully transparent
 * up to its own alpha at the edge named by the gravity. Results are kept in a small LRU cache
 * keyed by the three arguments, so repeated calls with the same arguments return the same Drawable
 * object. The drawable builds its LinearGradient only when it is sized, scaling fixed endpoints to
 * the new width and height.
 */
package com.sy.traveling.tool.util;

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
 * Some helpful methods for adding scrims.
 */
public class ScrimUtil {

    private ScrimUtil() {
    }

    /**
     * Holds at most 10 drawables; the least recently used one is evicted when an eleventh is
     * added.
     */
    private static final LruCache<Integer, Drawable> cubicGradientScrimCache =
            new LruCache<Integer, Drawable>(10);

    public static Drawable makeCubicGradientScrimDrawable(
            int baseColor, int numStops, int gravity) {

        // Generate a cache key by multiplying and adding together the various
        // parameters.

        int cacheKey = 0;
        // Folds the arguments into one int as baseColor*961 + numStops*31 + gravity, with int
        // overflow wrapping around.
        cacheKey = cacheKey * 31 + baseColor;
        cacheKey = cacheKey * 31 + numStops;
        cacheKey = cacheKey * 31 + gravity;
        Drawable cached = cubicGradientScrimCache.get(cacheKey);
        if (cached == null) {
            // We generate our Shader in a ShapeDrawable since the factory handles
            // resizing of the gradient for us
            numStops = Math.max(numStops, 2);
            PaintDrawable paintDrawable = new PaintDrawable();
            paintDrawable.setShape(new RectShape());
            final int[] stopColors = new int[numStops];

            int red = Color.red(baseColor);
            int green = Color.green(baseColor);
            int blue = Color.blue(baseColor);
            int alpha = Color.alpha(baseColor);

            for (int i = 0; i < numStops; i++) {
                // Stop i sits at x = i/(numStops-1) with opacity x cubed. For 3 stops and alpha
                // 255, x is 0, 0.5 and 1, giving alphas of 0, 31 and 255.
                float x = i * 1f / (numStops - 1);
                float opacity = MathUtil.constrain(0, 1, (float) Math.pow(x, 3));
                stopColors[i] = Color.argb((int) (alpha * opacity), red, green, blue);
            }
            float x0, x1, y0, y1;
            // The transparent stop 0 lies at (x0, y0) and the last stop at (x1, y1), so LEFT makes
            // the left edge darkest and RIGHT the right edge; any other horizontal gravity keeps x
            // at 0, with no horizontal change.
            switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.LEFT:
                    x0 = 1;
                    x1 = 0;
                    break;
                case Gravity.RIGHT:
                    x0 = 0;
                    x1 = 1;
                    break;
                default:
                    x0 = 0;
                    x1 = 0;
            }

            // TOP darkens the top edge and BOTTOM the bottom edge; any other vertical value,
            // including CENTER_VERTICAL, keeps y at 0.
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.TOP:
                    y0 = 1;
                    y1 = 0;
                    break;
                case Gravity.BOTTOM:
                    y0 = 0;
                    y1 = 1;
                    break;
                default:
                //fall through
                case Gravity.CENTER_VERTICAL:
                    y0 = 0;
                    y1 = 0;
            }

            // Final copies let the anonymous factory capture the chosen endpoints.
            final float gradientX0 = x0;
            final float gradientX1 = x1;
            final float gradientY0 = y0;
            final float gradientY1 = y1;

            // Runs on each resize, so the gradient always spans the current bounds in pixels;
            // CLAMP repeats the end colors beyond the segment.
            paintDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    return new LinearGradient(
                            gradientX0 * width, gradientY0 * height,
                            gradientX1 * width, gradientY1 * height,
                            stopColors, null, Shader.TileMode.CLAMP);
                }
            });

            cubicGradientScrimCache.put(cacheKey, paintDrawable);
            cached = paintDrawable;
        }
        return cached;
    }

}
