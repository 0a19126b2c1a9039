/*
 * Adapter for collected articles that adds nothing to MyReadArticalAdapter. The article list and
 * context go straight to it, so rows look and bind exactly as in that class.
 */
package com.sy.traveling.ui.fragment.myinfo.collect;

import android.content.Context;

import com.sy.traveling.bean.ArticalListShowInfo;
import com.sy.traveling.ui.fragment.myinfo.readartical.MyReadArticalAdapter;

import java.util.ArrayList;

/**
 * @description: 我的收藏（行与我的待读相同）
 */
public class MyCollectAdapter extends MyReadArticalAdapter {

    public MyCollectAdapter(ArrayList<ArticalListShowInfo> mAppList, Context context) {
        super(mAppList, context);
    }
}
