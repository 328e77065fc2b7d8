/* Stand-in for Tencent LiteAV's on-demand player (the SDK needs native libraries); see TXPlayer. */
package com.tencent.rtmp;

import android.content.Context;

public class TXVodPlayer extends TXPlayer {
    private ITXVodPlayListener listener;

    public TXVodPlayer(Context context) {
    }

    public void setPlayListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public int startPlay(String playUrl) {
        state = PLAYING;
        return 0;
    }
}
