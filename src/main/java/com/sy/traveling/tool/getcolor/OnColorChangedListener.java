/*
 * Callback that receives a newly chosen color as an int.
 */
package com.sy.traveling.tool.getcolor;

public interface OnColorChangedListener {
	void onColorChanged(int color);
}
