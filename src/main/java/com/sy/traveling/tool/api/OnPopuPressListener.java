/*
 * Four separate press callbacks, one per popup action, each given the view that was pressed.
 */
package com.sy.traveling.tool.api;

import android.view.View;

/**  
 * 类名称：OnPopuPressListener  
 * 类描述：首页顶部弹框
 */
public interface OnPopuPressListener {
   void onTextPress(View view);

    void onReadPress(View view);

    void onSourcePress(View view);

    void onCollectPress(View view);
}
