/*
 * Single callback reporting a press on the given view.
 */
package com.sy.traveling.tool.api;

import android.view.View;

public interface OnPressListener {
   void onPress(View view);
}
