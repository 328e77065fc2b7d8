/* Stand-in for Tencent LiteAV's event codes (the SDK needs native libraries): the ones the app reads. */
package com.tencent.rtmp;

public class TXLiveConstants {
    /** The stream ended. */
    public static final int PLAY_EVT_PLAY_END = 2006;
    /** The stream can no longer be reached (the live player's reconnects gave up). */
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;
}
