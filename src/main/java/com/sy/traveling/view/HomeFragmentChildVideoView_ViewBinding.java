/*
 * Binds the views of a home-screen video item to fields of the target view and sends clicks on
 * four of them to the target's methods; unbind undoes all of it. The constructor looks up each
 * view by id through the Finder, casts it to the field's widget type and keeps the four clickable
 * views so their listeners can be removed later. Clicks go through DebouncingOnClickListener. The
 * texture view toggles the media controller, the cover image and the play icon both start
 * playback, and the full-screen button switches to full-screen play. unbind can succeed only once
 * after construction.
 */
package com.sy.traveling.view;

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

public class HomeFragmentChildVideoView_ViewBinding<T extends HomeFragmentChildVideoView> implements Unbinder {
  /**
   * Held until unbind clears it; unbind treats a null value as proof that the bindings were
   * already cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the click listener from this view; the next three fields serve
   * the same purpose for their views.
   */
  private View homeVideoTextureViewClick;

  private View imageSyVideoClick;

  private View homeVideoIvPlayIconClick;

  private View homeVideoBtnFullScreenClick;

  public HomeFragmentChildVideoView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string names the field and the method in the error Finder reports if this id
    // is missing from source.
    view = finder.findRequiredView(source, R.id.home_video_textureView, "field 'home_video_textureView' and method 'showAndHideMediaController'");
    // castView checks the found view against TextureView before assigning it, so a layout that
    // uses another widget type under this id fails here instead of later.
    target.home_video_textureView = finder.castView(view, R.id.home_video_textureView, "field 'home_video_textureView'", TextureView.class);
    homeVideoTextureViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAndHideMediaController();
      }
    });
    // The cover image and the play icon further down both call startPlayer, so tapping either one
    // starts playback.
    view = finder.findRequiredView(source, R.id.image_sy_video, "field 'image_sy_video' and method 'startPlayer'");
    target.image_sy_video = finder.castView(view, R.id.image_sy_video, "field 'image_sy_video'", ImageView.class);
    imageSyVideoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startPlayer();
      }
    });
    // Views that need no click handler are looked up and cast in one step and are not kept in this
    // class.
    target.tv_sy_video_channel_title = finder.findRequiredViewAsType(source, R.id.tv_sy_video_channel_title, "field 'tv_sy_video_channel_title'", TextView.class);
    target.home_video_progressBar = finder.findRequiredViewAsType(source, R.id.home_video_progressBar, "field 'home_video_progressBar'", ProgressBar.class);
    target.home_video_ivPlay = finder.findRequiredViewAsType(source, R.id.home_video_ivPlay, "field 'home_video_ivPlay'", ImageView.class);
    view = finder.findRequiredView(source, R.id.home_video_ivPlay_icon, "field 'home_video_ivPlay_icon' and method 'startPlayer'");
    target.home_video_ivPlay_icon = finder.castView(view, R.id.home_video_ivPlay_icon, "field 'home_video_ivPlay_icon'", ImageView.class);
    homeVideoIvPlayIconClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startPlayer();
      }
    });
    target.rl_home_video_mediaController = finder.findRequiredViewAsType(source, R.id.rl_home_video_mediaController, "field 'rl_home_video_mediaController'", RelativeLayout.class);
    target.home_video_tvPlayTime = finder.findRequiredViewAsType(source, R.id.home_video_tvPlayTime, "field 'home_video_tvPlayTime'", TextView.class);
    target.home_video_tvTotalTime = finder.findRequiredViewAsType(source, R.id.home_video_tvTotalTime, "field 'home_video_tvTotalTime'", TextView.class);
    target.home_video_seekBar = finder.findRequiredViewAsType(source, R.id.home_video_seekBar, "field 'home_video_seekBar'", SeekBar.class);
    // The full-screen button has no field in the target and only its listener is bound, which is
    // why the description names just the method.
    view = finder.findRequiredView(source, R.id.home_video_btnFullScreen, "method 'playHomeVideoFullScreen'");
    homeVideoBtnFullScreenClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playHomeVideoFullScreen();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here before it touches any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.home_video_textureView = null;
    target.image_sy_video = null;
    target.tv_sy_video_channel_title = null;
    target.home_video_progressBar = null;
    target.home_video_ivPlay = null;
    target.home_video_ivPlay_icon = null;
    target.rl_home_video_mediaController = null;
    target.home_video_tvPlayTime = null;
    target.home_video_tvTotalTime = null;
    target.home_video_seekBar = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, which capture
    // target.
    homeVideoTextureViewClick.setOnClickListener(null);
    homeVideoTextureViewClick = null;
    imageSyVideoClick.setOnClickListener(null);
    imageSyVideoClick = null;
    homeVideoIvPlayIconClick.setOnClickListener(null);
    homeVideoIvPlayIconClick = null;
    homeVideoBtnFullScreenClick.setOnClickListener(null);
    homeVideoBtnFullScreenClick = null;

    // target is cleared last so that any later unbind hits the null check above.
    this.target = null;
  }
}
