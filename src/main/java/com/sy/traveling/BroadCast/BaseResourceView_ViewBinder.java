/*
 * Lets ButterKnife bind a BaseResourceView by building a BaseResourceView_ViewBinding for the
 * given target, finder and source.
 */
package com.sy.traveling.BroadCast;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseResourceView_ViewBinder implements ViewBinder<BaseResourceView> {
    @Override
    public Unbinder bind(Finder finder, BaseResourceView target, Object source) {
        return new BaseResourceView_ViewBinding<>(target, finder, source);
    }
}
