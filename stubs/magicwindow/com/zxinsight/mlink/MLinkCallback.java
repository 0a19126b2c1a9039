// Stands in for MagicWindow's com.zxinsight.mlink.MLinkCallback (SDK not served).
package com.zxinsight.mlink;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public interface MLinkCallback {
    void execute(Map<String, String> paramMap, Uri uri, Context context);
}
