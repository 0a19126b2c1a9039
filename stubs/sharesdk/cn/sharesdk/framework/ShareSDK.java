// Stands in for ShareSDK's cn.sharesdk.framework.ShareSDK (Mob's SDK, not served). There is no sign-in or
// share service here: the six platforms the app names are kept once per process.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDK {
    private static HashMap<String, Platform> platforms;

    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    public static void logDemoEvent(int event, Platform platform) {
    }

    public static synchronized Platform getPlatform(String name) {
        if (platforms == null) {
            platforms = new HashMap<String, Platform>();
            for (Platform p : new Platform[]{new SinaWeibo(), new QQ(), new QZone(), new Wechat(),
                    new WechatMoments(), new WechatFavorite()}) {
                platforms.put(p.getName(), p);
            }
        }
        return platforms.get(name);
    }
}
