/*
 * Callbacks for the four buttons of the pop-up, each given the clicked view.
 */
package com.sy.traveling.api;

import android.view.View;

/*
弹出对话框点击监听器
 */
public interface OnPopuPressListener {
    void onSourcePress(View view);

    void onTextPress(View view);

    void onReadPress(View view);

    void onCollectPress(View view);
}
