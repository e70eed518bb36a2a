// Stand-in for the GSYVideoPlayer widget (not served): the player's events, each with the url and title.
package com.shuyu.gsyvideoplayer.listener;

/**
 * Only two of the library's many player events are declared here.
 */
public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
