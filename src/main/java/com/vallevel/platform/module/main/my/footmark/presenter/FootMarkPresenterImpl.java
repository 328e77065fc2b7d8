/*
 * Keeps one list, mData, as the source of both the footprint rows and the day tags, so a tag's
 * position is also its row's position in the content list. initRecyclerView creates both adapters
 * and the refresh listener, and getFootMarkByUserId uses them, so it comes first. Each load
 * replaces mData and re-applies the stored fold state; setTimeData shows either all days or just
 * the first TAGS_FOLDED.
 */
package com.vallevel.platform.module.main.my.footmark.presenter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.R;
import com.vallevel.platform.adapter.footmark.FootMarkContentAdapter;
import com.vallevel.platform.bean.footmark.FootMarkDataBean;
import com.vallevel.platform.module.main.my.footmark.contract.FootMarkContract;
import com.vallevel.platform.module.main.my.footmark.model.FootMarkModelImpl;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * Footprint list by day, with the days as tags above it: a tag scrolls the list to its day; folded,
 * only the first row of tags shows.
 */
public class FootMarkPresenterImpl extends BasePresenter<FootMarkContract.View> implements FootMarkContract.Presenter {
    /**
     * Both the tag grid's column count and the folded tag limit, so the folded tags fill exactly
     * one row: with 10 days, folded shows 4, and expanded shows rows of 4, 4 and 2.
     */
    private static final int TAGS_FOLDED = 4;
    private final Context mContext;
    private final FootMarkContract.FootMarkModel mModel = new FootMarkModelImpl();
    /**
     * The same instance is given to FootMarkContentAdapter and to setNewData, so it is cleared and
     * refilled in place rather than replaced.
     */
    private final List<FootMarkDataBean> mData = new ArrayList<>();
    private FootMarkContentAdapter mContentAdapter;
    private BaseQuickAdapter<FootMarkDataBean, BaseViewHolder> mTimeAdapter;
    /**
     * Fold state kept between loads. It starts false, so the first load shows folded tags.
     */
    private boolean isExpand;

    public FootMarkPresenterImpl(Context context, FootMarkContract.View view) {
        super(view);
        mContext = context;
    }

    @Override
    public void initRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        getView().getFootMarkRecyclerView().setLayoutManager(layoutManager);
        mContentAdapter = new FootMarkContentAdapter(mContext, mData, mModel, getView(), this);
        getView().getFootMarkRecyclerView().setAdapter(mContentAdapter);
        getView().getTimeRecyclerView().setLayoutManager(new GridLayoutManager(mContext, TAGS_FOLDED));
        mTimeAdapter = new BaseQuickAdapter<FootMarkDataBean, BaseViewHolder>(R.layout.tk_recycle_item_footmark_time, new ArrayList<FootMarkDataBean>()) {
            @Override
            protected void convert(BaseViewHolder helper, FootMarkDataBean item) {
                helper.setText(R.id.tvTime, item.getCreate_date());
            }
        };
        mTimeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tag position equals the row index in mData, even when folded, since the tags
                // are mData's first entries; offset 0 puts that day at the top.
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
        getView().getTimeRecyclerView().setAdapter(mTimeAdapter);
        // Only pull-to-refresh is offered, and each refresh reloads the whole footprint list.
        getView().getSmartRefreshLayout().setEnableLoadMore(false);
        getView().getSmartRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getFootMarkByUserId();
            }
        });
    }

    @Override
    public void getFootMarkByUserId() {
        // Not scheduled here, because the model's Observable already carries io_main.
        mModel.getFootMarkByUserId().compose(getView().<List<FootMarkDataBean>>bindToLife()).subscribe(new MySubscriber<List<FootMarkDataBean>>() {
            @Override
            public void _onError(ExceptionHandle.ResponseThrowable throwable) {
                getView().getSmartRefreshLayout().finishRefresh();
                getView().showMessage(throwable.message);
            }

            @Override
            public void _onNext(List<FootMarkDataBean> list) {
                // finishRefresh runs on both paths so the refresh header closes either way.
                getView().getSmartRefreshLayout().finishRefresh();
                mData.clear();
                mData.addAll(list);
                mContentAdapter.setNewData(mData);
                setTimeData(isExpand);
            }
        });
    }

    @Override
    public void setTimeData(boolean isExpand) {
        this.isExpand = isExpand;
        if (isExpand) {
            getView().getArrowIcon().setImageResource(R.drawable.tk_footmark_up_icon);
        }
        // The tags get a new ArrayList copy: subList is only a view of mData, which the next load
        // clears, and the copy keeps the tag list independent of that.
        mTimeAdapter.setNewData(new ArrayList<>(isExpand || mData.size() <= TAGS_FOLDED ? mData : mData.subList(0, TAGS_FOLDED)));
    }
}
