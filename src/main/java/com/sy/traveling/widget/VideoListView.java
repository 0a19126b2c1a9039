/*
 * Video list built on BaseResourceView. It supplies a VideoItemView for each row, the paged query
 * against newsApi's video endpoint, and a page limit. Paging and binding are left to the base
 * class; this class only fills in the three overrides.
 */
package com.sy.traveling.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.sy.traveling.BroadCast.BaseResourceView;
import com.sy.traveling.bean.VideoInfo;
import com.sy.traveling.tool.api.result.BaseResult;

import retrofit2.Call;

/**
 * 视频栏目的列表：按页从快讯接口取视频，每行一个VideoItemView
 */
public class VideoListView extends BaseResourceView<VideoInfo, VideoItemView> {

    public VideoListView(Context context) {
        super(context);
    }

    public VideoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected VideoItemView createItemView() {
        // Builds a new view on each call, using this view's context.
        return new VideoItemView(getContext());
    }

    @Override
    protected Call<BaseResult<VideoInfo>> queryData(int page, int pageSize) {
        // Returns the Call without executing it. page and pageSize pass straight through.
        return newsApi.getVideoNewsList(page, pageSize);
    }

    @Override
    protected int getLimit() {
        return 5;
    }
}
