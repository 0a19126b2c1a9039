/*
 * Item view contract: createView builds the view, then UpdateUI fills it with the data at a
 * position.
 */
package com.sy.traveling.api.result;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);
    void UpdateUI(Context context, int position, T data);
}
