// Stands in for MagicWindow's com.zxinsight.MLink (mLink deep-link SDK, not served). No MagicWindow server:
// router() hands a link to the callback registered under its first path segment, else to the default one.
package com.zxinsight;

import android.content.Context;
import android.net.Uri;

import com.zxinsight.mlink.MLinkCallback;

import java.util.HashMap;
import java.util.Map;

public class MLink {
    private static MLink instance;
    private final Map<String, MLinkCallback> callbacks = new HashMap<String, MLinkCallback>();
    private MLinkCallback defaultCallback;

    public static synchronized MLink getInstance(Context context) {
        if (instance == null) {
            instance = new MLink();
        }
        return instance;
    }

    public void register(String key, MLinkCallback callback) {
        callbacks.put(key, callback);
    }

    public void registerDefault(MLinkCallback callback) {
        defaultCallback = callback;
    }

    /** 应用宝跳转检查：没有应用宝，什么也不做 */
    public void checkYYB() {
    }

    public void router(Context context, Uri uri) {
        MLinkCallback callback = uri.getPathSegments().isEmpty() ? null : callbacks.get(uri.getPathSegments().get(0));
        if (callback == null) {
            callback = defaultCallback;
        }
        if (callback == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        callback.execute(params, uri, context);
    }
}
