/*
 * Plain data holder for one custom share entry: a label, a bitmap logo and the click listener run
 * when it is chosen.
 */
package com.sy.traveling.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

/**  
 * 类名称：CustomerLogo  
 * 类描述：自定义分享内容对象  
 */
public class CustomerLogo {
   public String label;
   public Bitmap logo;
   public View.OnClickListener listener;
}
