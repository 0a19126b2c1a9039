/*
 * Shows one video entry in a list and plays it inline. bindModel fills the preview, title, author
 * and play count from a VideoInfo. A tap renders the video through the shared MediaPlayerManager
 * onto a Surface taken from the TextureView. The manager's callbacks carry a video id, and only
 * the view whose bound entity has that id switches between preview, buffering spinner and
 * controls. While playing, a self-reposting handler message refreshes the time labels and seek bar
 * once a second. The share button opens a popup that dims the window and sends the video through
 * ShareSDK platforms, whose results are posted to a main-looper handler.
 */
package com.sy.traveling.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.videoplayer.full.VideoViewActivity;
import com.example.videoplayer.list.MediaPlayerManager;
import com.squareup.picasso.Picasso;
import com.sy.traveling.BroadCast.BaseItemView;
import com.sy.traveling.R;
import com.sy.traveling.bean.VideoInfo;
import com.sy.traveling.tool.util.CommonUtil;
import com.sy.traveling.tool.util.ScrimUtil;

import java.util.HashMap;

/**
 * Acts as its own surface, playback, share-result and handler callback, so every listener
 * registered below points back at this instance and reads the same newsEntity and views.
 */
public class VideoItemView extends BaseItemView<VideoInfo>
        implements TextureView.SurfaceTextureListener, MediaPlayerManager.OnPlaybackListener,
        PlatformActionListener, Handler.Callback{
    @BindView(R.id.ivPreview)
    ImageView ivPreview;

    @BindView(R.id.iv_video_author)
    ImageView iv_video_author;

    @BindView(R.id.ivPlayIcon)
    ImageView ivPlayIcon;

    @BindView(R.id.layout_bg_tv)
    View layout;

    @BindView(R.id.tvNewsTitle)
    TextView tvNewsTitle;

    @BindView(R.id.ivPlay)
    ImageView ivPlay;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.textureView)
    TextureView textureView;

    @BindView(R.id.tvPlayTime)
    TextView tvPlayTime;

    @BindView(R.id.tvTotalTime)
    TextView tvTotalTime;

    @BindView(R.id.seekBar)
    SeekBar seekBar;

    @BindView(R.id.rl_mediaController)
    RelativeLayout rl_mediaController;

    @BindView(R.id.tv_video_play_count)
    TextView tv_video_play_count;

    @BindView(R.id.tv_video_author_name)
    TextView tv_video_author_name;
    /**
     * Shared player obtained in initView; this view registers as a playback listener on it, and
     * every item sees the same player state.
     */
    private MediaPlayerManager mediaPlayerManager;
    /**
     * Set only by bindModel; until the first bind it is null, so isCurrentVideo returns false and
     * playback callbacks are ignored.
     */
    private VideoInfo newsEntity;//视频信息
    private SharePopupWindow shareWindow;
    private Context context;

    /**
     * Created when the TextureView's texture becomes available and released and nulled when it is
     * destroyed; startPlayer does nothing while it is null.
     */
    private Surface surface;
    /**
     * Duration in milliseconds, read by the progress tick while the total label still shows 00:00;
     * it stays 0 until then, which both the tick and the seek listener depend on.
     */
    private long totalTimeData;//视频共计时长
    //每秒刷新一次播放进度
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Labels and seek bar only change while playing, but the message is reposted below
            // either way, so the loop keeps running through pauses until onStopPlay removes it.
            if(mediaPlayerManager.isPlaying())
            {
                long currentPositionData = mediaPlayerManager.getVideoCurrentPosition();
                // Milliseconds become whole seconds as a string, e.g. 75500 ms gives "75", which
                // CommonUtil formats for the label.
                String currentPosition = ""+currentPositionData/1000;
                tvPlayTime.setText(CommonUtil.getDateFromSeconds(currentPosition));
                // The duration is queried only while the label still shows the reset value, so it
                // is fetched once per play and again after onStopPlay resets the label.
                if(tvTotalTime.getText().toString().equals("00:00"))
                {
                    totalTimeData = mediaPlayerManager.getVideoDuration();
                    String totalTime = ""+totalTimeData/1000;
                    // A duration under 1000 ms yields "0", so the label keeps 00:00 and the next
                    // tick queries the duration again.
                    if(!totalTime.equals("0"))
                        tvTotalTime.setText(CommonUtil.getDateFromSeconds(totalTime));
                }

                long max = seekBar.getMax();

                // The zero check avoids dividing by zero before the duration is known; e.g. 30000
                // ms of 120000 ms with a max of 100 gives progress 25, multiplied in long before
                // the int cast.
                if(totalTimeData!=0)
                    seekBar.setProgress((int)((currentPositionData*max)/totalTimeData));
            }
            handler.sendEmptyMessageDelayed(0,1000);
        }
    };


    /**
     * shareHandler is bound to the main looper so share results are handled on the UI thread
     * whichever thread ShareSDK calls back on, and ShareSDK is initialised here before any share
     * is attempted.
     */
    public VideoItemView(Context context) {
        super(context);
        this.context = context;
        shareHandler = new Handler(Looper.getMainLooper(), this);
        ShareSDK.initSDK(context);
    }

    //初始化view
    @Override
    protected void initView() {
        // The layout is attached directly to this view, and ButterKnife must bind after inflation
        // so the @BindView fields exist before colorRamp and the listeners below use them.
        LayoutInflater.from(getContext()).inflate(R.layout.item_news,this,true);
        ButterKnife.bind(this);

        colorRamp();

        mediaPlayerManager = MediaPlayerManager.getsInstance(getContext());
        mediaPlayerManager.addPlayerbackListener(this);
        textureView.setSurfaceTextureListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Converts the bar position back to a time, e.g. progress 50 of max 100 with a
                // 120000 ms total seeks to 60000 ms; if the total is not yet known (0) it seeks to
                // 0.
                int currentProgress = seekBar.getProgress();
                float percent = (float)currentProgress/(float)seekBar.getMax();
                long changedPosition = (long)(totalTimeData*percent);
                mediaPlayerManager.seekTo(changedPosition);
            }
        });

        ivPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles playback: pausing leaves the button showing the play image, while
                // resuming hides the button so it reappears only through the controls toggle.
                if(mediaPlayerManager.isPlaying())
                {
                    //如果当前在播放，则需暂停播放
                    mediaPlayerManager.pause();
                    ivPlay.setImageResource(R.mipmap.ic_player_play);
                }
                else
                {
                    mediaPlayerManager.restart();
                    ivPlay.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Puts a gradient scrim from the top edge behind the title; View.setBackground exists only
     * from API 16 (JELLY_BEAN), so older devices keep the layout's own background.
     */
    private void colorRamp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            layout.setBackground(ScrimUtil.makeCubicGradientScrimDrawable(0xA0000000, 2, Gravity.TOP));
        }
    }

    //绑定数据
    @Override
    protected void bindModel(VideoInfo newsEntity) {
        // Resets the overlays to the idle state whatever the view showed before: title, preview
        // and big play icon visible, spinner and play/pause button hidden.
        this.newsEntity = newsEntity;
        tvNewsTitle.setVisibility(VISIBLE);
        ivPreview.setVisibility(VISIBLE);
        progressBar.setVisibility(INVISIBLE);
        ivPlay.setVisibility(INVISIBLE);
        ivPlayIcon.setVisibility(VISIBLE);


        tvNewsTitle.setText(newsEntity.getTitle());

        // URLs are encoded before loading; RGB_565 uses two bytes per pixel instead of four, and
        // fit() scales the image to the ImageView's measured size.
        String url = CommonUtil.encodeUrl(newsEntity.getAppimg_url());

        Picasso.with(getContext())
                .load(url)
                .config(Bitmap.Config.RGB_565)
                .fit()
                .into(ivPreview);

        String authorIconUrl = CommonUtil.encodeUrl(newsEntity.getAuthorimg());
        Picasso.with(getContext())
                .load(authorIconUrl)
                .config(Bitmap.Config.RGB_565)
                .fit()
                .into(iv_video_author);
        tv_video_author_name.setText(newsEntity.getAuthor());
        // Concatenating with an empty string turns the count into text before it is shown.
        tv_video_play_count.setText(newsEntity.getPlaynum()+"");
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The media player needs a Surface, so the SurfaceTexture is wrapped once here and reused
        // by startPlayer.
        surface = new Surface(surfaceTexture);
    }


    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The Surface is released and cleared first so startPlayer cannot hand a dead surface to
        // the player.
        surface.release();
        surface = null;

        // If the player is still on this item's video, it is stopped so playback does not continue
        // without a surface; plusIndex is called on the manager just before the stop.
        if((""+newsEntity.getId()).equals(mediaPlayerManager.getVideoId()))
        {
            mediaPlayerManager.plusIndex();
            mediaPlayerManager.stopPlayer(""+newsEntity.getId());
        }
        // Under the TextureView contract, returning false means the TextureView does not release
        // the SurfaceTexture itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onStartBuffering(String videoId) {
        if (isCurrentVideo(videoId)) {
            progressBar.setVisibility(VISIBLE);
            ivPlay.setVisibility(INVISIBLE);
        }
    }

    /**
     * Player callbacks carry string ids, so the entity's id is turned into a string for the
     * comparison; a null id or an unbound view gives false.
     */
    private boolean isCurrentVideo(String videoId) {
        if(videoId!=null && newsEntity!=null)
        {
                return videoId.equals("" + newsEntity.getId());
        }
        return false;
    }

    @Override
    public void onStopBuffering(String videoId) {
        if (isCurrentVideo(videoId))
        {
            // Buffering has ended, so the spinner and preview image are hidden to reveal the
            // frames drawn on the TextureView.
            progressBar.setVisibility(INVISIBLE);
            ivPreview.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onStartPlay(String videoId) {
        if (isCurrentVideo(videoId)) {
            // Starts the once-a-second progress loop; the spinner stays visible until
            // onStopBuffering hides it.
            tvNewsTitle.setVisibility(INVISIBLE);
            ivPlay.setVisibility(INVISIBLE);
            progressBar.setVisibility(VISIBLE);
            handler.sendEmptyMessage(0);
        }

    }

    @Override
    public void onStopPlay(String videoId) {
        // Returns the view to its idle look and re-enables the clicks that startPlayer disabled.
        if (isCurrentVideo(videoId)) {
            ivPreview.setVisibility(VISIBLE);
            tvNewsTitle.setVisibility(VISIBLE);
            progressBar.setVisibility(INVISIBLE);
            rl_mediaController.setVisibility(INVISIBLE);
            ivPlay.setVisibility(INVISIBLE);
            ivPlayIcon.setVisibility(VISIBLE);
            ivPreview.setClickable(true);
            ivPlayIcon.setClickable(true);

            // Stops the progress loop, and resetting the labels to 00:00 makes the next play fetch
            // the duration again.
            handler.removeMessages(0);
            tvPlayTime.setText("00:00");
            tvTotalTime.setText("00:00");
            seekBar.setProgress(0);

            // Undoes the keep-screen-on that startPlayer set.
            textureView.setKeepScreenOn(false);
        }
    }

    @Override
    public void onSizeMeasured(String videoId, int videoWidth, int videoHeight) {
    }


    @OnClick({R.id.ivPlayIcon,R.id.ivPreview})
    public void startPlayer()
    {
        // Taps before the texture is available are ignored, because there is no Surface to play
        // into yet.
        if (surface!=null){
            ivPlayIcon.setVisibility(View.INVISIBLE);
            // The play/pause button is primed with the pause image, so when the controls are shown
            // during playback it offers pausing.
            ivPlay.setImageResource(R.mipmap.ic_player_pause);
            // Preview and icon stay unclickable until onStopPlay, so repeated taps cannot restart
            // the same video.
            ivPreview.setClickable(false);
            ivPlayIcon.setClickable(false);
            textureView.setKeepScreenOn(true);

            String path = newsEntity.getFlashurl();
            String videoId = ""+newsEntity.getId();
            mediaPlayerManager.startPlayer(surface,path,videoId);
        }
    }

    @OnClick({R.id.ivPlay})
    public void playFullScreen(){
        VideoViewActivity.open(getContext(), newsEntity.getFlashurl(), newsEntity.getTitle(), mediaPlayerManager.getVideoCurrentPosition());
    }

    @OnClick({R.id.textureView})
    public void stopPlayer() {
         // Tapping the video toggles the controls and title only for the item the player is
         // currently on; taps on other items do nothing.
         String mediaPlayerVideoId = mediaPlayerManager.getVideoId();
         if(isCurrentVideo(mediaPlayerVideoId))
         {
             if (rl_mediaController.getVisibility() == INVISIBLE) {
                 rl_mediaController.setVisibility(VISIBLE);
                 tvNewsTitle.setVisibility(VISIBLE);
                 // The play/pause button is shown only while actually playing and not buffering,
                 // so it never overlaps the buffering spinner.
                 if (mediaPlayerManager.isPlaying() && !mediaPlayerManager.isBuffering()) {
                     ivPlay.setVisibility(VISIBLE);
                     ivPlay.setImageResource(R.mipmap.ic_player_pause);
                 }

             } else {
                 rl_mediaController.setVisibility(INVISIBLE);
                 tvNewsTitle.setVisibility(INVISIBLE);
                 if (mediaPlayerManager.isPlaying() && !mediaPlayerManager.isBuffering()) {
                     ivPlay.setVisibility(INVISIBLE);
                 }
             }
         }
    }


    @OnClick(R.id.btn_share)
    public void share(){
        ShareWithOther();
    }

    private void ShareWithOther() {
        // The inflated view is only used as an anchor for showAtLocation, and the context must be
        // an Activity because it is cast here to reach the window.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_show_artical_web, null);
        final Activity activity = (Activity) getContext();
        shareWindow = new SharePopupWindow(activity);

        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Dims the whole window while the popup is open; cancel sets alpha back to 1.0.
        params.alpha = 0.3f;
        activity.getWindow().setAttributes(params);

        WindowManager manager = activity.getWindowManager();
        manager.getDefaultDisplay();
        shareWindow.showAtLocation(view,
                Gravity.BOTTOM, 0, 0);

        // The popup's own close button just closes it through cancel.
        shareWindow.setOnButtonClickListener(new SharePopupWindow.OnButtonClickListener() {
            @Override
            public void onButtonClick(View v) {
                cancel(shareWindow);
            }
        });

        shareWindow.setOnShareClickListener(new SharePopupWindow.OnShareClickListener() {
            // Each share option follows the same pattern: build ShareParams from the bound entity,
            // register this view for the result, share, then close the popup; only the fields each
            // platform reads differ.
            @Override
            public void onShareZoneClick(View v) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(newsEntity.getTitle());
                sp.setTitleUrl(newsEntity.getFlashurl());  //网友点进链接后，可以看到分享的详情
                sp.setSite(newsEntity.getTitle());   //出处
                sp.setSiteUrl(newsEntity.getFlashurl());
                sp.setImageUrl(newsEntity.getAppimg_url());
                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                qzone.setPlatformActionListener(VideoItemView.this);
                qzone.share(sp);
                cancel(shareWindow);
            }

            @Override
            public void onShareWxClick(View v) {
                Platform.ShareParams sp = new Platform.ShareParams();
                // SHARE_WEBPAGE makes the WeChat share a link card whose target is the video URL
                // set below, with the title and image as its preview.
                sp.setShareType(Platform.SHARE_WEBPAGE);  //设置分享属性
                sp.setTitle(newsEntity.getTitle());  //分享标题
                sp.setText(newsEntity.getTitle());   //分享文本
                sp.setImageUrl(newsEntity.getAppimg_url());
                sp.setUrl(newsEntity.getFlashurl());   //网友点进链接后，可以看到分享的详情
                //通过ShareSDK支持的平台分享此内容
                Platform wx = ShareSDK.getPlatform(Wechat.NAME);
                wx.setPlatformActionListener(VideoItemView.this);  //设置分享事件回调
                // 执行分享
                wx.share(sp);
                cancel(shareWindow);
            }

            @Override
            public void onShareSinaClick(View v) {
                // The Weibo share carries only text and an image, with no link.
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setText(newsEntity.getTitle());
                sp.setImageUrl(newsEntity.getAppimg_url());
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                weibo.setPlatformActionListener(VideoItemView.this); //设置分享事件回调
                // 执行图文分享
                weibo.share(sp);
                cancel(shareWindow);
            }

            @Override
            public void onShareQqClick(View v) {
                final Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(newsEntity.getTitle());
                sp.setText(newsEntity.getTitle());
                sp.setImageUrl(newsEntity.getAppimg_url());
                sp.setTitleUrl(newsEntity.getFlashurl()); // 网友点进链接后，可以看到分享的详情
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(VideoItemView.this); // 设置分享事件回调
                // 执行分享
                qq.share(sp);
                cancel(shareWindow);
            }

            @Override
            public void onSharePyqClick(View v) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);  //设置分享属性
                sp.setTitle(newsEntity.getTitle());  //分享标题
                sp.setText(newsEntity.getTitle());   //分享文本
                sp.setImageUrl(newsEntity.getAppimg_url());
                sp.setTitleUrl(newsEntity.getFlashurl());
                sp.setUrl(newsEntity.getFlashurl());   //网友点进链接后，可以看到分享的详情
                //通过ShareSDK支持的平台分享此内容
                Platform pyq = ShareSDK.getPlatform(WechatMoments.NAME);
                pyq.setPlatformActionListener(VideoItemView.this);  //设置分享事件回调
                // 执行分享
                pyq.share(sp);
                cancel(shareWindow);
            }

            @Override
            public void onCopyLinkClick(View v) {
                // Copies the video URL to the clipboard as a raw Uri clip and confirms with a
                // toast.
                final ClipboardManager manager = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
                ClipData data = ClipData.newRawUri("Uri", Uri.parse(newsEntity.getFlashurl()));
                manager.setPrimaryClip(data);
                Toast.makeText(getContext(), "复制成功", Toast.LENGTH_SHORT).show();
                cancel(shareWindow);
            }

            @Override
            public void onCollectClick(View v) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setShareType(Platform.SHARE_WEBPAGE);  //设置分享属性
                sp.setTitle(newsEntity.getTitle());  //分享标题
                sp.setText(newsEntity.getTitle());   //分享文本
                sp.setImageUrl(newsEntity.getAppimg_url());
                sp.setTitleUrl(newsEntity.getFlashurl());
                sp.setUrl(newsEntity.getFlashurl());   //网友点进链接后，可以看到分享的详情
                //通过ShareSDK支持的平台分享此内容
                Platform sc = ShareSDK.getPlatform(WechatFavorite.NAME);
                sc.setPlatformActionListener(VideoItemView.this);  //设置分享事件回调
                // 执行分享
                sc.share(sp);
                cancel(shareWindow);
            }
        });

        // Routing every dismissal through cancel restores the window brightness however the popup
        // closes.
        shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cancel(shareWindow);
            }
        });
    }

    /**
     * Closes the popup and restores full window alpha, undoing the dimming done when it opened.
     */
    private void cancel(SharePopupWindow shareWindow) {
        shareWindow.dismiss();
        WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
        lp.alpha = 1.0f;
        ((Activity) getContext()).getWindow().setAttributes(lp);
    }

    /**
     * Created in the constructor on the main looper; ShareSDK results are turned into message
     * codes and handled by handleMessage below.
     */
    private  Handler shareHandler;
    @Override
    public void onCancel(Platform platform, int action) {
        // Code 5 marks a cancelled share and shows a toast.
        shareHandler.sendEmptyMessage(5);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        // Codes 0 to 4 mark success for QZone, Weibo, WeChat, Moments and QQ; a platform not
        // listed here, such as WeChat favourites, posts no message.
        if(platform.getName().equals(SinaWeibo.NAME)){
            shareHandler.sendEmptyMessage(1);
        }else if(platform.getName().equals(Wechat.NAME)){
            shareHandler.sendEmptyMessage(2);
        }else if(platform.getName().equals(WechatMoments.NAME)){
            shareHandler.sendEmptyMessage(3);
        }else if(platform.getName().equals(QQ.NAME)){
            shareHandler.sendEmptyMessage(4);
        }else if(platform.getName().equals(QZone.NAME)){
            shareHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        throwable.printStackTrace();
        // Code 6 carries the error text in obj so the failure toast can show it.
        Message msg = new Message();
        msg.what = 6;
        msg.obj = throwable.getMessage();
        shareHandler.sendMessage(msg);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:{
                Log.d("shareWithQZone","qq空间分享成功") ;
            }break;
            case 1:{
                Log.d("shareWithSina","微博分享成功") ;
            }break;
            case 2:{
                Log.d("shareWithWx","微信分享成功") ;
            }break;
            case 3:{
                Log.d("shareWithpyq","朋友圈分享成功") ;
            }break;
            case 4:{
                Log.d("shareWithQQ","QQ分享成功") ;
            }break;
            case 5:{
                Toast.makeText(getContext(), "取消分享", Toast.LENGTH_LONG).show();
            }break;
            case 6:{
                Toast.makeText(getContext(), "分享失败" + msg.obj, Toast.LENGTH_LONG).show();
            }
        }
        // Returning false lets the Handler's own handleMessage run afterwards, which does nothing
        // for a plain Handler.
        return false;
    }
}
