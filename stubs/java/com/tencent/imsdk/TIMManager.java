/*
 * Stand-in for the legacy Tencent IM API: its SDK needs native libraries and the vendor cloud, so
 * this is a small in-process group chat. After init and login the user joins groups; a message
 * sent to a joined group reaches, on the main looper, every listener in turn until one consumes
 * it.
 */
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    static final int ERR_NOT_INITIALIZED = 6013;
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_NOT_GROUP_MEMBER = 10007;
    private static final TIMManager INSTANCE = new TIMManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<String> joinedGroups = Collections.synchronizedSet(new HashSet<>());
    private volatile TIMSdkConfig config;
    private volatile String loginUser;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, TIMSdkConfig config) {
        this.config = config;
    }

    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (config == null) {
            main.post(() -> callBack.onError(ERR_NOT_INITIALIZED, "sdk not initialized"));
            return;
        }
        if (!identifier.equals(loginUser)) {
            joinedGroups.clear();
        }
        loginUser = identifier;
        main.post(callBack::onSuccess);
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    /** Returns the error code that stops a call on the group, or 0. */
    int check(String groupId) {
        if (loginUser == null) {
            return ERR_NOT_LOGGED_IN;
        }
        return groupId == null || joinedGroups.contains(groupId) ? 0 : ERR_NOT_GROUP_MEMBER;
    }

    boolean join(String groupId) {
        return loginUser != null && joinedGroups.add(groupId);
    }

    boolean quit(String groupId) {
        return loginUser != null && joinedGroups.remove(groupId);
    }

    void post(Runnable runnable) {
        main.post(runnable);
    }

    void deliver(String groupId, TIMMessage message) {
        main.post(() -> {
            if (!joinedGroups.contains(groupId)) {
                return;
            }
            List<TIMMessage> messages = Collections.singletonList(message);
            for (TIMMessageListener listener : listeners) {
                if (listener.onNewMessages(messages)) {
                    return;
                }
            }
        });
    }
}
