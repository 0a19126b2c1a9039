/*
 * Adapter for notifications that adds nothing to MyReadArticalAdapter. The article list and
 * context pass straight through, so the rows are the same as in that class.
 */
package com.sy.traveling.ui.fragment.myinfo.notification;

import android.content.Context;

import com.sy.traveling.bean.ArticalListShowInfo;
import com.sy.traveling.ui.fragment.myinfo.readartical.MyReadArticalAdapter;

import java.util.ArrayList;

/**
 * @description: 我的通知（行与我的待读相同）
 */
public class NotificationAdapter extends MyReadArticalAdapter {

    public NotificationAdapter(ArrayList<ArticalListShowInfo> mAppList, Context context) {
        super(mAppList, context);
    }
}
