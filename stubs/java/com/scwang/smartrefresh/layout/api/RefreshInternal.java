/* Stand-in for SmartRefreshLayout 1.x (not served): a header or footer told of the drag and the refresh state. */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** Returns how long, in ms, the finished state stays shown. */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
