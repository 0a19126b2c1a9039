/*
 * Blurs a bitmap by drawing it into a new ARGB_8888 bitmap and running one box-average routine
 * twice over its pixel array: first across rows into a scratch array, then down columns back into
 * the original array. The blur helper is told how to walk the array through step and lineStep, so
 * the same loop serves both passes.
 */
package com.sy.traveling.tool.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 图片模糊：在图片的副本上先横向、再纵向做半径为radius的均值模糊
 */
public class FastBlurUtil {

    public static Bitmap nativeImageWithFastBlur(Bitmap source, int radius) {
        // Drawing into a new mutable bitmap leaves source untouched and gives getPixels a known
        // pixel format.
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawBitmap(source, 0, 0, null);
        // A radius of 0 or below returns the unblurred copy.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        blur(pixels, temp, w, h, radius, 1, w);    //横向
        // Width and height swap for the vertical pass: each column is a line of h pixels spaced w
        // apart, and columns are 1 apart.
        blur(temp, pixels, h, w, radius, w, 1);    //纵向
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // 沿一个方向模糊：每行length个像素，像素间隔step，共lines行，行间隔lineStep
    private static void blur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the ends of the line, so edge pixels average fewer
                // neighbours: with radius 2, pixel 0 averages pixels 0 to 2, giving count 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[start + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    count++;
                }
                // Each channel is averaged with integer division, which truncates. Count is at
                // least 1 because k equal to i is always inside the window.
                out[start + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
