// Stands in for ShareSDK's cn.sharesdk.wechat.favorite.WechatFavorite platform (微信收藏; Mob's SDK, not served).
package cn.sharesdk.wechat.favorite;

import cn.sharesdk.framework.Platform;

public class WechatFavorite extends Platform {
    public static final String NAME = "WechatFavorite";

    @Override
    public String getName() {
        return NAME;
    }
}
