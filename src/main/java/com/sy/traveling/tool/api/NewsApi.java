package com.sy.traveling.tool.api;

import com.sy.traveling.bean.VideoInfo;
import com.sy.traveling.tool.api.result.BaseResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**  
 * 类名称：NewsApi  
 * 类描述：快讯
 */
public interface NewsApi {
   /**
    * 获取快讯列表
    */
   @GET("flash/GetFalsh_list")
   Call<BaseResult<VideoInfo>> getVideoNewsList(@Query("page") int page, @Query("pageSize") int pageSize);
}
