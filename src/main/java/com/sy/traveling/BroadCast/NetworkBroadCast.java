/*
 * Keeps a flag in shared preferences that says whether the mobile or Wi-Fi network is connected.
 * Each broadcast rewrites the flag from the current state, so the stored value follows the last
 * change received.
 */
package com.sy.traveling.BroadCast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 监听网络变化
 */
public class NetworkBroadCast extends BroadcastReceiver {
    private SharedPreferences save;
    private SharedPreferences.Editor edit;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both network lookups may return null on devices without that radio type, which counts as
        // not connected.
        ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // The flag lives in the file networkInfo under the key netWork, and any reader must use
        // exactly these names.
        save = context.getSharedPreferences("networkInfo", Context.MODE_PRIVATE);
        edit = save.edit();
        // Either network being connected is enough to store true.
        if ((gprs != null && gprs.isConnected()) || (wifi != null && wifi.isConnected())) {
            //有网络时记录网络可用
            edit.putBoolean("netWork", true);
        } else {
            //无网络时记录网络不可用
            edit.putBoolean("netWork", false);
        }
        // commit writes the change synchronously before onReceive returns.
        edit.commit();
    }
}
