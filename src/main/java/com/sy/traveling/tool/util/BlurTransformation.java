/*
 * Blurs each image Picasso loads by passing it with the argument 1 to
 * FastBlurUtil.nativeImageWithFastBlur, recycles the original bitmap, and reports the fixed cache
 * key "blur".
 */
package com.sy.traveling.tool.util;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * picasso图片模糊效果
 */
public class BlurTransformation implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap blurred = FastBlurUtil.nativeImageWithFastBlur(source, 1);
        source.recycle();
        return blurred;
    }

    @Override
    public String key() {
        return "blur";
    }
}
