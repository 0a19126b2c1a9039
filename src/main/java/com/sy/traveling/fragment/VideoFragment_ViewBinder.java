/*
 * Butter Knife binder that creates a VideoFragment_ViewBinding, which does the view lookups for
 * the given fragment.
 */
package com.sy.traveling.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoFragment_ViewBinder implements ViewBinder<VideoFragment> {
  @Override public Unbinder bind(Finder finder, VideoFragment target, Object source) {
    return new VideoFragment_ViewBinding<>(target, finder, source);
  }
}
