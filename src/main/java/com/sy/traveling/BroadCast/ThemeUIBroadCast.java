/*
 * Receives broadcasts but takes no action, since onReceive has an empty body.
 */
package com.sy.traveling.BroadCast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ThemeUIBroadCast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
