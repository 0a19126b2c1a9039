/*
 * Fills a BaseResourceView's three view fields as soon as it is constructed; unbind sets those
 * fields and its own target reference back to null.
 */
package com.sy.traveling.BroadCast;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.sy.traveling.R;

/**
 * Binds the list, the refresh layout and the load-more spinner of a BaseResourceView; all are
 * required.
 */
public class BaseResourceView_ViewBinding<T extends BaseResourceView> implements Unbinder {
  protected T target;

  public BaseResourceView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is of another class, and the
    // quoted field name goes into that error message.
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.refreshLayout = null;
    target.progressBar = null;

    // Clearing target last is what makes a repeated unbind reach the check above.
    this.target = null;
  }
}
