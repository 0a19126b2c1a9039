/*
 * Picasso transformation that crops a centred circle from the loaded image. Picasso calls
 * transform with the decoded bitmap, and because a new bitmap is returned the source is recycled
 * here, as Picasso requires. The fixed key tells Picasso's cache that every instance produces the
 * same result.
 */
package com.sy.traveling.tool.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * picasso图片裁剪成圆形
 */
public class CircleImageTransformation implements Transformation {
    private static final String KEY = "circleImageTransformation";

    @Override
    public Bitmap transform(Bitmap source) {
        // The diameter is 7 px less than the shorter side: 100 × 80 gives 73, dx = 13 and dy = 3.
        // A side of 7 px or less gives a diameter of 0 or less, and createBitmap then throws
        // IllegalArgumentException.
        int diameter = Math.min(source.getWidth() - 7, source.getHeight() - 7);
        int dx = (source.getWidth() - diameter) / 2;
        int dy = (source.getHeight() - diameter) / 2;

        Shader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifting the shader by -dx and -dy maps the centred square of the source onto 0 to
        // diameter, so the oval samples the middle of the image.
        matrix.setTranslate(-dx, -dy);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setShader(shader);
        Bitmap output = Bitmap.createBitmap(diameter, diameter, source.getConfig());
        Canvas canvas = new Canvas(output);
        canvas.drawOval(new RectF(0, 0, diameter, diameter), paint);

        // Drawing is finished by this point. After recycle the source must not be used, so this
        // line has to stay after drawOval.
        source.recycle();

        return output;
    }

    @Override
    public String key() {
        // One constant for every instance, so all results share cache entries; giving the class
        // parameters would need them added to the key.
        return KEY;
    }
}
