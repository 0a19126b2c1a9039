// Stands in for MagicWindow's com.zxinsight.Session (SDK not served); no statistics are sent.
package com.zxinsight;

import android.content.Context;

public class Session {
    public static void setAutoSession(Context context) {
    }
}
