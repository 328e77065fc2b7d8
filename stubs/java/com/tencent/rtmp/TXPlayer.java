/*
 * Stand-in base for Tencent LiteAV's players (the SDK needs native libraries, so nothing is
 * decoded): it keeps the play state and the view the player is given.
 */
package com.tencent.rtmp;

import com.tencent.rtmp.ui.TXCloudVideoView;

public abstract class TXPlayer {
    static final int STOPPED = 0;
    static final int PLAYING = 1;
    static final int PAUSED = 2;

    int state = STOPPED;
    int renderMode;
    TXCloudVideoView playerView;

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void pause() {
        if (state == PLAYING) {
            state = PAUSED;
        }
    }

    public void resume() {
        if (state == PAUSED) {
            state = PLAYING;
        }
    }

    public int stopPlay(boolean clearLastFrame) {
        state = STOPPED;
        if (clearLastFrame) {
            playerView = null;
        }
        return 0;
    }

    public boolean isPlaying() {
        return state == PLAYING;
    }
}
