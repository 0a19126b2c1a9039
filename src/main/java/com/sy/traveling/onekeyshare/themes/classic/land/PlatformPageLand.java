/*
 * Landscape form of the share platform page, which differs from the base page only in requesting
 * landscape orientation and in the adapter class it creates for the page's data.
 */
package com.sy.traveling.onekeyshare.themes.classic.land;

import com.sy.traveling.onekeyshare.OnekeyShareThemeImpl;
import com.sy.traveling.onekeyshare.themes.classic.PlatformPage;
import com.sy.traveling.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/** 
 * 类名称：PlatformPageLand  
 * 类描述：     分享横版
 */
public class PlatformPageLand extends PlatformPage {
   public PlatformPageLand(OnekeyShareThemeImpl impl) {
      super(impl);
   }

   public void onCreate() {
      // Called before the base onCreate, so the orientation request comes ahead of the base page's
      // own setup.
      requestLandscapeOrientation();
      super.onCreate();
   }

   protected PlatformPageAdapter newAdapter(ArrayList<Object> data) {
      return new PlatformPageAdapterLand(this, data);
   }
}
