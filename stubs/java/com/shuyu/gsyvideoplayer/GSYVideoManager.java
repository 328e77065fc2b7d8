/*
 * Stand-in for GSYVideoPlayer (not served by any registry here): keeps the one player that plays
 * at a time (the last listener) and pauses, resumes or releases it.
 */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private GSYBaseVideoPlayer lastListener;
    private boolean needMute;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** Kept for the player; no sound is played here. */
    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    public GSYBaseVideoPlayer lastListener() {
        return lastListener;
    }

    public void setLastListener(GSYBaseVideoPlayer player) {
        lastListener = player;
    }

    public static void onPause() {
        if (INSTANCE.lastListener != null) {
            INSTANCE.lastListener.onVideoPause();
        }
    }

    public static void onResume() {
        if (INSTANCE.lastListener != null) {
            INSTANCE.lastListener.onVideoResume();
        }
    }

    public static void releaseAllVideos() {
        GSYBaseVideoPlayer player = INSTANCE.lastListener;
        INSTANCE.lastListener = null;
        if (player != null) {
            player.release();
        }
    }
}
