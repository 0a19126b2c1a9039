/*
 * Portrait form of the share platform page, which differs from the base page only in requesting
 * portrait orientation and in the adapter class it creates for the page's data.
 */
package com.sy.traveling.onekeyshare.themes.classic.port;

import com.sy.traveling.onekeyshare.OnekeyShareThemeImpl;
import com.sy.traveling.onekeyshare.themes.classic.PlatformPage;
import com.sy.traveling.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**  
 * 类名称：PlatformPagePort  
 * 类描述：  分享竖版
 */
public class PlatformPagePort extends PlatformPage {
   public PlatformPagePort(OnekeyShareThemeImpl impl) {
      super(impl);
   }

   public void onCreate() {
      // Called before the base onCreate, so the orientation request comes ahead of the base page's
      // own setup.
      requestPortraitOrientation();
      super.onCreate();
   }

   protected PlatformPageAdapter newAdapter(ArrayList<Object> data) {
      return new PlatformPageAdapterPort(this, data);
   }
}
