// Stands in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo platform (新浪微博; Mob's SDK, not served).
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }
}
