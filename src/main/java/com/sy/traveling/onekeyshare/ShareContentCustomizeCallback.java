/*
 * Single-method callback that is given a share platform together with the parameters to be shared
 * on it.
 */
package com.sy.traveling.onekeyshare;

import cn.sharesdk.framework.Platform;

/**  
 * 类名称：ShareContentCustomizeCallback  
 * 类描述：  分享内容回调
 */
public interface ShareContentCustomizeCallback {
   public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
