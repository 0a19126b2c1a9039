/*
 * Picasso transformation that swaps each loaded bitmap for a blurred copy from FastBlurUtil,
 * recycles the source, and caches results under the key "blur".
 */
package com.sy.traveling.util;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * 模糊转换
 */
public class BlurTransformation implements Transformation {
    @Override 
    public Bitmap transform(Bitmap source) {
        Bitmap blurred = FastBlurUtil.nativeImageWithFastBlur(source, 1);
        source.recycle();
        return blurred;
    }

 
    @Override public String key() {
        return "blur";
    }
}
