/*
 * Stand-in for Tencent LiteAV's live player (the SDK needs native libraries); see TXPlayer. An
 * http(s) stream is asked for once a second while playing or paused, as the real player stays
 * connected; once it is no longer served, the listener gets PLAY_ERR_NET_DISCONNECT and the player
 * stops. Nothing is decoded.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;

public class TXLivePlayer extends TXPlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    private static final int RECONNECTS = 3;

    private ITXLivePlayListener listener;
    private volatile Thread connection;

    public TXLivePlayer(Context context) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public int startPlay(String playUrl, int playType) {
        stopPlay(false);
        state = PLAYING;
        if (playUrl.startsWith("http")) {
            connection = new Thread(() -> follow(playUrl), "TXLivePlayer");
            connection.setDaemon(true);
            connection.start();
        }
        return 0;
    }

    @Override
    public int stopPlay(boolean clearLastFrame) {
        if (connection != null) {
            connection.interrupt();
            connection = null;
        }
        return super.stopPlay(clearLastFrame);
    }

    private void follow(String playUrl) {
        Thread self = Thread.currentThread();
        int failures = 0;
        while (connection == self && failures < RECONNECTS) {
            failures = served(playUrl) ? 0 : failures + 1;
            try {
                Thread.sleep(failures == 0 ? 1000 : 200);
            } catch (InterruptedException e) {
                return;
            }
        }
        if (connection != self) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (connection != self) return;
            connection = null;
            state = STOPPED;
            if (listener != null) listener.onPlayEvent(TXLiveConstants.PLAY_ERR_NET_DISCONNECT, new Bundle());
        });
    }

    private static boolean served(String playUrl) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(playUrl).openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            boolean ok = c.getResponseCode() == 200;
            c.disconnect();
            return ok;
        } catch (Exception e) {
            return false;
        }
    }
}
