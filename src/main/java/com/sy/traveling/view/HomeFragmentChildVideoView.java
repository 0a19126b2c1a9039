/*
 * Shows one video article as a list item: a title and a Picasso-loaded cover image over a
 * TextureView that plays the article's link URL through the shared MediaPlayerManager. setEntity
 * must run before any click or callback, since they all read the stored article. Playback can
 * start only after onSurfaceTextureAvailable has wrapped the texture in a Surface. Each playback
 * callback acts only when its video id equals this article's id as a string. onStartPlay starts a
 * once-per-second handler loop that updates the time labels and seek bar; onStopPlay ends it and
 * resets them.
 */
package com.sy.traveling.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.videoplayer.full.VideoViewActivity;
import com.example.videoplayer.list.MediaPlayerManager;
import com.squareup.picasso.Picasso;
import com.sy.traveling.R;
import com.sy.traveling.entity.ArticalListShowInfo;
import com.sy.traveling.util.CommonUtil;
import com.sy.traveling.wxapi.MyShare;

/**
 * 视频播放器
 */
public class HomeFragmentChildVideoView extends FrameLayout implements
		TextureView.SurfaceTextureListener, MediaPlayerManager.OnPlaybackListener {
	@BindView(R.id.image_sy_video)
	ImageView image_sy_video;
	@BindView(R.id.tv_sy_video_channel_title)
	TextView tv_sy_video_channel_title;
	@BindView(R.id.home_video_ivPlay)
	ImageView home_video_ivPlay;
	@BindView(R.id.home_video_ivPlay_icon)
	ImageView home_video_ivPlay_icon;
	@BindView(R.id.home_video_tvTotalTime)
	TextView home_video_tvTotalTime;
	@BindView(R.id.home_video_tvPlayTime)
	TextView home_video_tvPlayTime;
	@BindView(R.id.home_video_seekBar)
	SeekBar home_video_seekBar;
	@BindView(R.id.home_video_textureView)
	TextureView home_video_textureView;
	@BindView(R.id.home_video_progressBar)
	ProgressBar home_video_progressBar;
	@BindView(R.id.rl_home_video_mediaController)
	RelativeLayout rl_home_video_mediaController;
	/**
	 * Article stored by setEntity; its id, turned into a string, is the video id matched against
	 * the manager's callbacks.
	 */
	private ArticalListShowInfo articalListShowInfo;
	private MediaPlayerManager mediaPlayerManager;
	/**
	 * Wraps the TextureView's texture; it is null until the texture is available and again after
	 * it is destroyed, which startPlayer checks.
	 */
	private Surface surface;
	/**
	 * Duration in milliseconds, fetched in the handler loop while the total label still shows
	 * 00:00; it stays 0 until then and scales the seek bar in both directions.
	 */
	private long totalTimeData;
	// 每秒刷新一次播放时间和进度条
	private Handler handler = new Handler() {
		// While playing, this shows the current position in whole seconds and moves the seek bar;
		// it always reposts itself one second later, so the loop keeps running while paused until
		// onStopPlay removes message 0.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mediaPlayerManager.isPlaying()) {
				long currentPositionData = mediaPlayerManager
						.getVideoCurrentPosition();
				String currentTimeStr = currentPositionData / 1000 + "";

				home_video_tvPlayTime.setText(CommonUtil
						.getDateFromSeconds(currentTimeStr));
				// If the player reports under 1000 ms, the seconds string is "0", so the label
				// keeps 00:00 and the next tick tries again.
				if (home_video_tvTotalTime.getText().toString()
						.equals("00:00")) {
					
				 totalTimeData = mediaPlayerManager
							.getVideoDuration();
				 String totalTime = totalTimeData/ 1000 + "";
				if (!totalTime.equals("0")) {
					home_video_tvTotalTime.setText(CommonUtil
							.getDateFromSeconds(totalTime));
				 }
				}
				// Example: position 30000 ms, duration 120000 ms and a seek bar max of 100 give
				// 30000 * 100 / 120000 = 25; the guard avoids dividing by zero before the duration
				// is known.
				if (totalTimeData > 0) {
					long max = home_video_seekBar.getMax();
					home_video_seekBar.setProgress((int) (currentPositionData*max/totalTimeData));
				}
			}
			handler.sendEmptyMessageDelayed(0, 1000);
		};
	};

	public HomeFragmentChildVideoView(Context context) {
		super(context);
		initView();
	}

	protected void initView() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.channel_video_item, this, true);
		ButterKnife.bind(this);
		// The manager is shared, so registering here delivers callbacks for every item's video,
		// and isCurrentVideo filters them.
		mediaPlayerManager = MediaPlayerManager.getsInstance(getContext());
		mediaPlayerManager.addPlayerbackListener(this);
		home_video_textureView.setSurfaceTextureListener(this);
		home_video_ivPlay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resuming hides the button, while pausing leaves it visible.
				if (mediaPlayerManager.isPlaying()) {
					mediaPlayerManager.pause();
				} else {
					mediaPlayerManager.restart();
					home_video_ivPlay.setVisibility(INVISIBLE);
				}
			}
		});
		home_video_seekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

						// Maps the released thumb back to a time: progress 50 of max 100 with a
						// 120000 ms duration seeks to 60000 ms; while totalTimeData is still 0,
						// any seek goes to 0.
						int currentProgress = seekBar.getProgress();
						float percent = (float) currentProgress
								/ seekBar.getMax();
						long changedPosition = (long) (totalTimeData * percent);
						mediaPlayerManager.seekTo(changedPosition);
						
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {

					}
				});
		tv_sy_video_channel_title.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shares the article's title, link URL and image URL; the cast requires the view's
				// context to be an Activity.
				MyShare myShare = new MyShare((Activity) getContext());
				myShare.setFlag(1);
				myShare.setTitle(articalListShowInfo.getTitle());
				myShare.setTitleUrl(articalListShowInfo.getLinkUrl());
				myShare.setImageUrl(articalListShowInfo.getApp_image());
				myShare.share();
			}
		});
	}

	/**
	 * Puts the item into its idle state, with the cover and play icon shown and the spinner and
	 * pause button hidden, whatever the previous article left behind; the cover URL goes through
	 * CommonUtil.encodeUrl before Picasso loads it as RGB_565, fitted to the view.
	 */
	public void setEntity(ArticalListShowInfo articalListShowInfo) {
		this.articalListShowInfo = articalListShowInfo;
		tv_sy_video_channel_title.setVisibility(VISIBLE);
		image_sy_video.setVisibility(VISIBLE);
		home_video_progressBar.setVisibility(INVISIBLE);
		home_video_ivPlay.setVisibility(INVISIBLE);
		home_video_ivPlay_icon.setVisibility(VISIBLE);
		tv_sy_video_channel_title.setText(articalListShowInfo.getTitle());
		String url = articalListShowInfo.getApp_image();
		url = CommonUtil.encodeUrl(url);
		Picasso.with(getContext()).load(url).config(Bitmap.Config.RGB_565)
				.fit().into(image_sy_video);
	}

	@OnClick({ R.id.image_sy_video, R.id.home_video_ivPlay_icon })
	public void startPlayer() {
		// Without a Surface the click does nothing; otherwise the cover and icon stop taking
		// clicks until onStopPlay re-enables them, and the screen stays on during playback.
		if (surface == null) {
			return;
		}
		home_video_ivPlay_icon.setVisibility(INVISIBLE);
		image_sy_video.setClickable(false);
		home_video_ivPlay_icon.setClickable(false);
		home_video_textureView.setKeepScreenOn(true);
		String path = articalListShowInfo.getLinkUrl();
		String videoId = articalListShowInfo.getArticalId() + "";
		mediaPlayerManager.startPlayer(surface, path, videoId);
	}

	@OnClick(R.id.home_video_ivPlay)
	public void showAndHideMediaController() {
		String mediaVideoId = articalListShowInfo.getArticalId() + "";
		// Only the item bound to the given article toggles its controller bar, and the pause
		// button follows the bar only while playing and not buffering.
		if (isCurrentVideo(mediaVideoId)) {
			if (rl_home_video_mediaController.getVisibility() == INVISIBLE) {
				rl_home_video_mediaController.setVisibility(VISIBLE);
				if (mediaPlayerManager.isPlaying()
						&& !mediaPlayerManager.isBuffering()) {
					home_video_ivPlay.setVisibility(VISIBLE);
				}
			} else {
				rl_home_video_mediaController.setVisibility(INVISIBLE);
				if (mediaPlayerManager.isPlaying()
						&& !mediaPlayerManager.isBuffering()) {
					home_video_ivPlay.setVisibility(INVISIBLE);
				}
			}
		}
	}
@OnClick(R.id.home_video_ivEntergyScreen)
	public void playHomeVideoFullScreen() {
		VideoViewActivity.open(getContext(), articalListShowInfo.getLinkUrl(),
				articalListShowInfo.getTitle(), mediaPlayerManager.getVideoCurrentPosition());
	}

	/**
	 * True only when the id and the stored article both exist and the id equals the article id
	 * turned into a string.
	 */
	private boolean isCurrentVideo(String videoId) {

		return videoId != null
				&& articalListShowInfo != null
				&& videoId.equals(articalListShowInfo.getArticalId() + "");
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		// Kept for startPlayer; the texture itself stays owned by the TextureView.
		this.surface = new Surface(surface);
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Releases the wrapper first; if the manager is on this article's video, it then calls
		// plusIndex and stops that video, so destroying the texture ends this item's playback.
		this.surface.release();
		this.surface = null;

		if ((articalListShowInfo.getArticalId() + "").equals(mediaPlayerManager
				.getVideoId())) {
			mediaPlayerManager.plusIndex();
			mediaPlayerManager.stopPlayer(articalListShowInfo.getArticalId()
					+ "");
		}
		// Returning true lets the TextureView release the SurfaceTexture.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}

	@Override
	public void onStartBuffering(String videoId) {
		// While buffering, the spinner shows and the pause button hides; onStopBuffering hides the
		// spinner and the cover so the video frames become visible.
		if (isCurrentVideo(videoId)) {
			home_video_progressBar.setVisibility(VISIBLE);
			home_video_ivPlay.setVisibility(INVISIBLE);
		}
	}

	@Override
	public void onStopBuffering(String videoId) {
		if (isCurrentVideo(videoId)) {
			home_video_progressBar.setVisibility(INVISIBLE);
			image_sy_video.setVisibility(INVISIBLE);
		}
	}

	@Override
	public void onStartPlay(String videoId) {
		// Shows the spinner and starts the once-per-second handler loop with message 0.
		if (isCurrentVideo(videoId)) {
			home_video_ivPlay.setVisibility(INVISIBLE);
			home_video_progressBar.setVisibility(VISIBLE);
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onStopPlay(String videoId) {
		if (isCurrentVideo(videoId)) {
			image_sy_video.setVisibility(VISIBLE);

			home_video_progressBar.setVisibility(INVISIBLE);
			rl_home_video_mediaController.setVisibility(INVISIBLE);
			home_video_ivPlay.setVisibility(INVISIBLE);
			home_video_ivPlay_icon.setVisibility(VISIBLE);
			image_sy_video.setClickable(true);
			home_video_ivPlay_icon.setClickable(true);
			// Removing message 0 ends the handler loop, and resetting the total label to 00:00
			// makes the next playback fetch the duration again.
			handler.removeMessages(0);
			home_video_tvPlayTime.setText("00:00");
			home_video_tvTotalTime.setText("00:00");
			home_video_seekBar.setProgress(0);
			
			home_video_textureView.setKeepScreenOn(false);
		} 
	}

	@Override
	public void onSizeMeasured(String videoId, int videoWidth, int videoHeight) {

	}
}
