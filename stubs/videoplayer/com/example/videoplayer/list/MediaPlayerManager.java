// Stands in for com.example.videoplayer.list.MediaPlayerManager, the list player of the app's own video module
// (not in the sources, not served): one android.media.MediaPlayer shared by all list items, playing one video
// at a time on the item's Surface and reporting to every registered listener, which filter by video id.
package com.example.videoplayer.list;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

public class MediaPlayerManager {

    public interface OnPlaybackListener {
        void onStartBuffering(String videoId);

        void onStopBuffering(String videoId);

        void onStartPlay(String videoId);

        void onStopPlay(String videoId);

        void onSizeMeasured(String videoId, int width, int height);
    }

    private static MediaPlayerManager sInstance;
    private final List<OnPlaybackListener> listeners = new ArrayList<OnPlaybackListener>();
    private MediaPlayer player;
    private String videoId;
    private boolean prepared;
    private boolean buffering;
    private boolean pausedByLifecycle;
    /** 播放序号：回调只对序号未变的那次播放有效 */
    private int index;

    public static synchronized MediaPlayerManager getsInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MediaPlayerManager();
        }
        return sInstance;
    }

    public void addPlayerbackListener(OnPlaybackListener listener) {
        listeners.add(listener);
    }

    public void removeAllListeners() {
        listeners.clear();
    }

    /** 停掉当前的播放，在 surface 上异步准备并播放 path */
    public void startPlayer(Surface surface, String path, final String videoId) {
        stopPlayer(this.videoId);
        this.videoId = videoId;
        final int playIndex = ++index;
        player = new MediaPlayer();
        player.setSurface(surface);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (playIndex != index) {
                    return;
                }
                prepared = true;
                mp.start();
                for (OnPlaybackListener l : copy()) {
                    l.onStartPlay(videoId);
                    l.onSizeMeasured(videoId, mp.getVideoWidth(), mp.getVideoHeight());
                }
                setBuffering(false);
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (playIndex == index && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    setBuffering(true);
                } else if (playIndex == index && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    setBuffering(false);
                }
                return false;
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (playIndex == index) {
                    stopPlayer(videoId);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (playIndex == index) {
                    stopPlayer(videoId);
                }
                return true;
            }
        });
        setBuffering(true);
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stopPlayer(videoId);
        }
    }

    /** 停止当前的播放（不论传入哪个 id），通知 onStopPlay */
    public void stopPlayer(String videoId) {
        if (player == null) {
            return;
        }
        String stopped = this.videoId;
        player.release();
        player = null;
        this.videoId = null;
        prepared = false;
        buffering = false;
        pausedByLifecycle = false;
        for (OnPlaybackListener l : copy()) {
            l.onStopPlay(stopped);
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    public void restart() {
        if (prepared) {
            player.start();
        }
    }

    public void seekTo(long position) {
        if (prepared) {
            player.seekTo((int) position);
        }
    }

    /** 作废当前这次播放尚未到达的回调（如它的 Surface 已销毁） */
    public void plusIndex() {
        index++;
    }

    public void onPause() {
        if (isPlaying()) {
            player.pause();
            pausedByLifecycle = true;
        }
    }

    public void onResume() {
        if (pausedByLifecycle) {
            pausedByLifecycle = false;
            player.start();
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public boolean isBuffering() {
        return buffering;
    }

    public String getVideoId() {
        return videoId;
    }

    public long getVideoCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public long getVideoDuration() {
        return prepared ? player.getDuration() : 0;
    }

    private void setBuffering(boolean buffering) {
        this.buffering = buffering;
        for (OnPlaybackListener l : copy()) {
            if (buffering) {
                l.onStartBuffering(videoId);
            } else {
                l.onStopBuffering(videoId);
            }
        }
    }

    private List<OnPlaybackListener> copy() {
        return new ArrayList<OnPlaybackListener>(listeners);
    }
}
