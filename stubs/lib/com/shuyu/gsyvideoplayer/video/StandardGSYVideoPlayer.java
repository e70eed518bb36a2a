// Stand-in for the GSYVideoPlayer widget (a renderer, not served): plays through
// android.media.MediaPlayer (under Robolectric its shadow stands for the device) and draws no
// video. It shows the thumb until playback, the title, a back button and a fullscreen button.
// Having no separate fullscreen window, startWindowFullscreen switches fullscreen on and off.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.io.File;
import java.io.IOException;

public class StandardGSYVideoPlayer extends FrameLayout {
    private final FrameLayout thumb;
    private final TextView titleView;
    private final TextView backButton;
    private final ImageView fullscreenButton;
    private VideoAllCallBack callBack;
    private MediaPlayer mediaPlayer;
    private String url;
    private String title;
    private int enlargeRes;
    private int shrinkRes;
    private boolean fullscreen;
    private boolean paused;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumb = new FrameLayout(context);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout top = new LinearLayout(context);
        backButton = new TextView(context);
        backButton.setText("返回");
        titleView = new TextView(context);
        top.addView(backButton);
        top.addView(titleView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        fullscreenButton = new ImageView(context);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    public void setThumbImageView(View view) {
        thumb.removeAllViews();
        thumb.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public View getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /** No animation is drawn here. */
    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    /** No touch gestures (seek, volume) are emulated here. */
    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    public void setEnlargeImageRes(int res) {
        enlargeRes = res;
        fullscreenButton.setImageResource(fullscreen ? shrinkRes : enlargeRes);
    }

    public void setShrinkImageRes(int res) {
        shrinkRes = res;
        fullscreenButton.setImageResource(fullscreen ? shrinkRes : enlargeRes);
    }

    /**
     * cacheWithPlay and cachePath are ignored here, whereas the library caches the video while it
     * plays when cacheWithPlay is true.
     */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        this.url = url;
        this.title = title;
        titleView.setText(title);
        return true;
    }

    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        fullscreen = !fullscreen;
        fullscreenButton.setImageResource(fullscreen ? shrinkRes : enlargeRes);
        if (!fullscreen && callBack != null) {
            callBack.onQuitFullscreen(url, title);
        }
    }

    public boolean isIfCurrentIsFullscreen() {
        return fullscreen;
    }

    /** Landscape enters fullscreen and portrait leaves it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if ((newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) != fullscreen) {
            startWindowFullscreen(activity, hideActionBar, hideStatusBar);
        }
    }

    /** Prepares what setUp was given and plays it once prepared, hiding the thumb. */
    public void startPlayLogic() {
        release();
        if (url == null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                thumb.setVisibility(GONE);
                mp.start();
                if (callBack != null) {
                    callBack.onPrepared(url, title);
                }
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            release();
        }
    }

    /**
     * Always this view, whereas the library returns the fullscreen player while one is shown.
     */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        paused = false;
        thumb.setVisibility(VISIBLE);
    }

    public void onVideoPause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    /**
     * seek is ignored here; in the library, true seeks back to the position saved at pause.
     */
    public void onVideoResume(boolean seek) {
        if (mediaPlayer != null && paused) {
            mediaPlayer.start();
            paused = false;
        }
    }

    public int getCurrentPositionWhenPlaying() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }
}
