/*
 * Binds the views of a VideoItemView layout to the item's fields and click methods, and undoes
 * that binding later. The constructor looks up each view by id through the ButterKnife Finder and
 * casts it into the target's field. For each clickable view it installs a
 * DebouncingOnClickListener that forwards the click to a target method, and it keeps that view in
 * one of the viewNNNN fields. unbind must run after the constructor and only once: it nulls the
 * target's fields, detaches every kept listener and drops the target.
 */
package com.sy.traveling.widget;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.sy.traveling.R;

public class VideoItemView_ViewBinding<T extends VideoItemView> implements Unbinder {
  protected T target;

  /**
   * The five view fields keep the clickable views so unbind can remove their listeners; they hold,
   * in order, textureView, ivPreview, ivPlayIcon, btnFullScreen and myShare.
   */
  private View view2131558855;

  private View view2131558856;

  private View view2131558861;

  private View view2131558866;

  private View view2131558871;

  public VideoItemView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws, with the field and method named in the message, when the layout
    // lacks the id. A layout without any bound id therefore fails here and never leaves a null
    // field.
    view = finder.findRequiredView(source, R.id.textureView, "field 'textureView' and method 'stopPlayer'");
    target.textureView = finder.castView(view, R.id.textureView, "field 'textureView'", TextureView.class);
    view2131558855 = view;
    // Tapping the video surface stops playback. The debouncing listener drops a tap that arrives
    // while an earlier click is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stopPlayer();
      }
    });
    view = finder.findRequiredView(source, R.id.ivPreview, "field 'ivPreview' and method 'startPlayer'");
    target.ivPreview = finder.castView(view, R.id.ivPreview, "field 'ivPreview'", ImageView.class);
    view2131558856 = view;
    // The preview image and the play icon both start playback, so the user can tap either one to
    // begin.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startPlayer();
      }
    });
    target.tvNewsTitle = finder.findRequiredViewAsType(source, R.id.tvNewsTitle, "field 'tvNewsTitle'", TextView.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.ivPlay = finder.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    view = finder.findRequiredView(source, R.id.ivPlayIcon, "field 'ivPlayIcon' and method 'startPlayer'");
    target.ivPlayIcon = finder.castView(view, R.id.ivPlayIcon, "field 'ivPlayIcon'", ImageView.class);
    view2131558861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startPlayer();
      }
    });
    target.iv_video_author = finder.findRequiredViewAsType(source, R.id.iv_video_author, "field 'iv_video_author'", ImageView.class);
    target.tv_video_author_name = finder.findRequiredViewAsType(source, R.id.tv_video_author_name, "field 'tv_video_author_name'", TextView.class);
    target.tv_video_play_count = finder.findRequiredViewAsType(source, R.id.tv_video_play_count, "field 'tv_video_play_count'", TextView.class);
    target.rl_mediaController = finder.findRequiredViewAsType(source, R.id.rl_mediaController, "field 'rl_mediaController'", RelativeLayout.class);
    target.tvTotalTime = finder.findRequiredViewAsType(source, R.id.tvTotalTime, "field 'tvTotalTime'", TextView.class);
    target.tvPlayTime = finder.findRequiredViewAsType(source, R.id.tvPlayTime, "field 'tvPlayTime'", TextView.class);
    target.seekBar = finder.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    // layout is kept as a plain View, so no type check is made for it.
    target.layout = finder.findRequiredView(source, R.id.layout_bg_tv, "field 'layout'");
    // The full-screen button and the share view only route clicks. The target has no field for
    // them, so only the viewNNNN fields here refer to them.
    view = finder.findRequiredView(source, R.id.btnFullScreen, "method 'playFullScreen'");
    view2131558866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playFullScreen();
      }
    });
    view = finder.findRequiredView(source, R.id.myShare, "method 'share'");
    view2131558871 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding allows exactly one
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textureView = null;
    target.ivPreview = null;
    target.tvNewsTitle = null;
    target.progressBar = null;
    target.ivPlay = null;
    target.ivPlayIcon = null;
    target.iv_video_author = null;
    target.tv_video_author_name = null;
    target.tv_video_play_count = null;
    target.rl_mediaController = null;
    target.tvTotalTime = null;
    target.tvPlayTime = null;
    target.seekBar = null;
    target.layout = null;

    // Each anonymous listener holds the target, so clearing it stops a view that outlives the item
    // from keeping the item alive.
    view2131558855.setOnClickListener(null);
    view2131558855 = null;
    view2131558856.setOnClickListener(null);
    view2131558856 = null;
    view2131558861.setOnClickListener(null);
    view2131558861 = null;
    view2131558866.setOnClickListener(null);
    view2131558866 = null;
    view2131558871.setOnClickListener(null);
    view2131558871 = null;

    // target is nulled last, and that is what lets a repeat call be detected.
    this.target = null;
  }
}
