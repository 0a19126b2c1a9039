/*
 * Butter Knife binding that fills VideoFragment's newsListView from the layout and clears it again
 * on unbind.
 */
package com.sy.traveling.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sy.traveling.R;
import com.sy.traveling.view.VideoListView;

public class VideoFragment_ViewBinding<T extends VideoFragment> implements Unbinder {
  protected T target;

  public VideoFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Throws if no view with this id exists or it is not a VideoListView.
    target.newsListView = finder.findRequiredViewAsType(source, R.id.newsListView, "field 'newsListView'", VideoListView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.newsListView = null;

    // Clearing target makes a second unbind fail the null check above.
    this.target = null;
  }
}
