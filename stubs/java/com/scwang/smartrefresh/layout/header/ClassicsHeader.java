/* Stand-in for SmartRefreshLayout 1.x (not served): a header that shows the refresh state as text. */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

import java.text.DateFormat;
import java.util.Date;

public class ClassicsHeader extends InternalAbstract implements RefreshHeader {
    private final TextView title;
    private boolean enableLastTime = true;
    /**
     * The last update time is kept only in this field, so a newly created header shows none until
     * a refresh succeeds. The library's header saves it in shared preferences and reads it back
     * when it is created.
     */
    private Date lastTime;
    private boolean success;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        title.setPadding(0, pad, 0, pad);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        enableLastTime = enable;
        return this;
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        this.success = success;
        if (success) {
            lastTime = new Date();
        }
        return 500;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        String text;
        switch (newState) {
            case ReleaseToRefresh: text = "释放立即刷新"; break;
            case Refreshing: text = "正在刷新…"; break;
            case RefreshFinish: text = success ? "刷新完成" : "刷新失败"; break;
            default: text = "下拉可以刷新";
        }
        if (enableLastTime && lastTime != null) {
            text += "\n上次更新 " + DateFormat.getTimeInstance(DateFormat.SHORT).format(lastTime);
        }
        title.setText(text);
    }
}
