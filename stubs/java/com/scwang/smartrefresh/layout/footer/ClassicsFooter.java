/* Stand-in for SmartRefreshLayout 1.x (not served): a footer that shows the load-more state as text. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class ClassicsFooter extends InternalAbstract implements RefreshFooter {
    private final TextView title;
    private boolean success;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        title.setPadding(0, pad, 0, pad);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        this.success = success;
        return 300;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // No state here shows a no-more-data text, so after finishLoadMoreWithNoMoreData this
        // footer still cycles through these texts. The library's footer shows a "no more data"
        // line instead.
        switch (newState) {
            case ReleaseToLoad: title.setText("释放立即加载"); break;
            case Loading: title.setText("正在加载…"); break;
            case LoadFinish: title.setText(success ? "加载完成" : "加载失败"); break;
            default: title.setText("上拉加载更多");
        }
    }
}
