/*
 * Lets ButterKnife bind HomeFragmentChildVideoView by creating a
 * HomeFragmentChildVideoView_ViewBinding from the target, finder and source, and returning it as
 * the Unbinder.
 */
package com.sy.traveling.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeFragmentChildVideoView_ViewBinder implements ViewBinder<HomeFragmentChildVideoView> {
  @Override
  public Unbinder bind(Finder finder, HomeFragmentChildVideoView target, Object source) {
    return new HomeFragmentChildVideoView_ViewBinding<>(target, finder, source);
  }
}
