/*
 * Gives ButterKnife a SiteTypeItemView_ViewBinding for each bind call; that object fills the
 * target's views and later clears them.
 */
package com.sy.traveling.ui.fragment.site;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SiteTypeItemView_ViewBinder implements ViewBinder<SiteTypeItemView> {
  @Override public Unbinder bind(Finder finder, SiteTypeItemView target, Object source) {
    return new SiteTypeItemView_ViewBinding<>(target, finder, source);
  }
}
