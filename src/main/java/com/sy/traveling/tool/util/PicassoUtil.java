/*
 * Loads a URL into an ImageView with Picasso and shows the one given resource both while loading
 * and on failure, so the view shows it until a successful load replaces it.
 */
package com.sy.traveling.tool.util;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * picasso加载图片，加载中和加载失败时显示默认图片
 */
public class PicassoUtil {

    public static void loadImgWithDefault(Context context, ImageView imageView, String url, int errorRes) {
        Picasso.with(context).load(url).placeholder(errorRes).error(errorRes).into(imageView);
    }
}
