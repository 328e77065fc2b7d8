/* Stand-in for Tencent LiteAV's live player (the SDK needs native libraries); see TXPlayer. */
package com.tencent.rtmp;

import android.content.Context;

public class TXLivePlayer extends TXPlayer {
    private ITXLivePlayListener listener;

    public TXLivePlayer(Context context) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }
}
