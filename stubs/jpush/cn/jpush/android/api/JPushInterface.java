// Stands in for JPush's cn.jpush.android.api.JPushInterface (SDK not served). No push server here:
// it keeps this install's registration id and the on/off switch of delivery in the app's preferences.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";

    private static final String PREFS = "jpush_stub";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        getRegistrationID(context);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** 本机的注册 id：第一次调用时生成，之后从 SharedPreferences 读取 */
    public static String getRegistrationID(Context context) {
        SharedPreferences sp = prefs(context);
        String id = sp.getString("registration_id", null);
        if (id == null) {
            // In this stub the id exists from the first call; JPush returns an empty string until
            // its server has registered the device.
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            sp.edit().putString("registration_id", id).commit();
        }
        return id;
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).commit();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).commit();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }
}
