/*
 * Answers connectivity questions from the system's active network. Both public checks read it
 * through one helper, and each treats a missing active network as not connected.
 */
package com.sy.traveling.tool.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 判断网络的状态
 */
public class JudgeNetworkAvailable {

    // 当前是否连着wifi
    public static boolean isWifiActive(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Wi-Fi counts only when the active network is connected and of Wi-Fi type, so a connected
        // mobile network returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    // 当前是否有可用的网络
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * The manager is fetched on every call, so each check reflects the state at that moment.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
