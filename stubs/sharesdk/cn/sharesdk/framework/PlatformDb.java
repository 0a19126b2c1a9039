// Stands in for ShareSDK's cn.sharesdk.framework.PlatformDb (Mob's SDK, not served): the signed-in user's
// values of one platform, under the SDK's keys "userID", "nickname", "icon" (and e.g. "unionid").
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;

public class PlatformDb {
    final HashMap<String, String> values = new HashMap<String, String>();

    public synchronized void put(String key, String value) {
        values.put(key, value);
    }

    public synchronized String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    public synchronized String exportData() {
        return new JSONObject(values).toString();
    }
}
