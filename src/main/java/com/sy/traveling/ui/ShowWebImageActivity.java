/*
 * Full-screen image viewer. It decodes a saved file from disk, using a path built from the save
 * directory constant and the passed file name, and closes when tapped.
 */
package com.sy.traveling.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sy.traveling.R;
import com.sy.traveling.tool.util.BitmapUtil;
import com.sy.traveling.tool.util.ConstantSet;
import com.sy.traveling.ui.common.BaseActivity;

/**
 * 显示文章中点击的图片：ShowArticalWebActivity 先保存到 SAVE_NETWORK_IMAGE_URL，extra "imageName" 为文件名；点击关闭
 */
public class ShowWebImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_web_image);
        ImageView imageView = (ImageView) findViewById(R.id.image_show_web);
        // The path is the constant prefix plus imageName with no separator added, so any separator
        // has to be part of the prefix.
        imageView.setImageBitmap(BitmapUtil.getDiskBitmap(ConstantSet.GET_SAVE_NETWORK_IMAGE_URL + getIntent().getStringExtra("imageName")));
        // A tap anywhere on the image finishes the activity.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
