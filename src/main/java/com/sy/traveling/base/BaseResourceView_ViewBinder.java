/*
 * Connects BaseResourceView to ButterKnife: bind passes the target, finder and source to
 * BaseResourceView_ViewBinding and returns it as the Unbinder.
 */
package com.sy.traveling.base;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseResourceView_ViewBinder implements ViewBinder<BaseResourceView> {
  @Override public Unbinder bind(Finder finder, BaseResourceView target, Object source) {
    return new BaseResourceView_ViewBinding<>(target, finder, source);
  }
}
