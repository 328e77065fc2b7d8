/* Stand-in for Tencent LiteAV's on-demand player (the SDK needs native libraries); see TXPlayer. */
package com.tencent.rtmp;

import android.content.Context;

public class TXVodPlayer extends TXPlayer {
    private ITXVodPlayListener listener;
    private float position;

    public TXVodPlayer(Context context) {
    }

    public void setPlayListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public int startPlay(String playUrl) {
        state = PLAYING;
        position = 0;
        return 0;
    }

    /** Moves the play position to that second. */
    public void seek(int seconds) {
        position = seconds;
    }

    public float getCurrentPlaybackTime() {
        return position;
    }
}
