/*
 * Gives ButterKnife a VideoItemView_ViewBinding for the target, which performs the view lookups
 * and click bindings.
 */
package com.sy.traveling.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoItemView_ViewBinder implements ViewBinder<VideoItemView> {
  @Override
  public Unbinder bind(Finder finder, VideoItemView target, Object source) {
    return new VideoItemView_ViewBinding<>(target, finder, source);
  }
}
