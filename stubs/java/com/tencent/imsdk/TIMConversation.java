/* Stand-in for the legacy Tencent IM API (in-process group chat, see TIMManager): a group conversation. */
package com.tencent.imsdk;

public class TIMConversation {
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.peer = peer;
    }

    public void sendMessage(TIMMessage message, TIMValueCallBack<TIMMessage> callBack) {
        TIMManager manager = TIMManager.getInstance();
        int error = manager.check(peer);
        if (error != 0) {
            manager.post(() -> callBack.onError(error, error == TIMManager.ERR_NOT_LOGGED_IN
                    ? "not logged in" : "not a member of group " + peer));
            return;
        }
        manager.post(() -> callBack.onSuccess(message));
        manager.deliver(peer, message);
    }
}
