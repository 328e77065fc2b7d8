/* Stand-in for Tencent LiteAV's live player (the SDK needs native libraries); see TXPlayer. */
package com.tencent.rtmp;

import android.content.Context;

public class TXLivePlayer extends TXPlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    private ITXLivePlayListener listener;

    public TXLivePlayer(Context context) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public int startPlay(String playUrl, int playType) {
        state = PLAYING;
        return 0;
    }
}
