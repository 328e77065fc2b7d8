/* Stand-in for the legacy Tencent IM API (in-process group chat, see TIMManager): joining and quitting groups. */
package com.tencent.imsdk;

/**
 * Joins and quits at once, in-process, and ignores reason, where the SDK asks its IM server.
 */
public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        TIMManager manager = TIMManager.getInstance();
        int error = manager.check(null);
        if (error == 0) {
            manager.join(groupId);
            manager.post(callBack::onSuccess);
        } else {
            manager.post(() -> callBack.onError(error, "not logged in"));
        }
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        TIMManager manager = TIMManager.getInstance();
        int error = manager.check(groupId);
        if (error == 0 && manager.quit(groupId)) {
            manager.post(callBack::onSuccess);
        } else {
            manager.post(() -> callBack.onError(error, "not a member of group " + groupId));
        }
    }
}
