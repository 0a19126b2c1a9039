package com.sy.traveling.tool.api.result;

import android.content.Context;
import android.view.View;

/** 
 * 类名称：Holder  
 * 类描述：网络数据交互层
 * @param <T>
 */
public interface Holder<T> {
   /**
    * Description：创建视图
    * 
    * @param context
    * @return View
    */
   View createView(Context context);

   /**
    * Description：更新ui
    * 
    * @param context
    * @param position
    * @param data
    */
   void UpdateUI(Context context, int position, T data);
}
