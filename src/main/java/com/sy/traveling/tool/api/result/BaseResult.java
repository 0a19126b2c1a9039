/*
 * Paged list response. Client's Gson converter fills FlastList and totalCount from JSON keys of
 * exactly those names.
 */
package com.sy.traveling.tool.api.result;

import java.util.List;

/** 
 * 类名称：BaseResult  
 * 类描述：接口类，所有接口的属性都在这
 */
public class BaseResult<T> {
   private List<T> FlastList;
   private int totalCount;

   public List<T> getFlastList() {
      return this.FlastList;
   }

   public int getTotalCount() {
      return this.totalCount;
   }
}
