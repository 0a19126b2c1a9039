// Stands in for MagicWindow's com.zxinsight.mlink.MLinkIntentBuilder (SDK not served): starts the given
// activity with the link's parameters as string extras.
package com.zxinsight.mlink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

public class MLinkIntentBuilder {
    public static Intent buildIntent(Map<String, String> paramMap, Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (paramMap != null) {
            for (Map.Entry<String, String> e : paramMap.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return intent;
    }
}
