/*
 * Declares the GET call for the video news list, paged by the page and pageSize query values, with
 * the body parsed into BaseResult of VideoInfo.
 */
package com.sy.traveling.api;

import com.sy.traveling.api.result.BaseResult;
import com.sy.traveling.entity.VideoInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NewsApi {

    @GET("flash/GetFalsh_list")
    Call<BaseResult<VideoInfo>> getVideoNewsList(@Query("page") int page, @Query("pageSize") int pageSize);
}
