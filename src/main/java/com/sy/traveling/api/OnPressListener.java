/*
 * Single click callback; BaseActivity passes one that finishes the activity on back press.
 */
package com.sy.traveling.api;

import android.view.View;

public interface OnPressListener {
    void onPress(View view);
}
