/*
 * A FrameLayout row whose constructor calls initView before returning, so a subclass builds its
 * layout there, before its own field initializers have run, and bindModel fills it later.
 */
package com.sy.traveling.BroadCast;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * BaseResourceView列表的一行：子类在initView中加载自己的布局，在bindModel中显示一条数据
 */
public abstract class BaseItemView<M> extends FrameLayout {

    public BaseItemView(Context context) {
        super(context);
        initView();
    }

    protected void initView() {
    }

    protected abstract void bindModel(M model);
}
