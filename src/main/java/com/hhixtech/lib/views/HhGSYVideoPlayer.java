/*
 * Puts the library's standard player under the app's own type and adds a play shortcut.
 */
package com.hhixtech.lib.views;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The app's video player. cloudFileEntity and showMore are shared by every player screen, which
 * resets them before inflating its player.
 */
public class HhGSYVideoPlayer extends StandardGSYVideoPlayer {
    /**
     * Static, so one value serves every player instance at once.
     */
    public static Object cloudFileEntity;
    public static boolean showMore;

    public HhGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts playing what setUp was given. */
    public void play() {
        startPlayLogic();
    }
}
