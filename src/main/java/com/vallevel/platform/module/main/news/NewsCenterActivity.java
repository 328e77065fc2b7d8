/*
 * Shows a paged, pull-to-refresh list of news items and opens the detail screen for a tapped item.
 * The presenter is asked for a page through getData, using pageIndex, and answers through
 * loadNewsData, which appends to mList and records totalPage. Refresh and load-more both adjust
 * pageIndex before calling getData. mList is handed to the adapter when it is created and again
 * through setNewData, and every edit to it is followed by a notify or setNewData call.
 */
package com.vallevel.platform.module.main.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vallevel.platform.R;
import com.vallevel.platform.adapter.main.news.NewsAdapter;
import com.vallevel.platform.bean.news.NewsListBean;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.module.main.news.contract.NewsContract;
import com.vallevel.platform.module.main.news.model.NewsModelImpl;
import com.vallevel.platform.module.main.news.presenter.NewsPresenter;
import com.vallevel.platform.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *资讯中心
 */
public class NewsCenterActivity extends BaseActivity<NewsContract.Presenter> implements NewsContract.NewsView {

    @BindView(R.id.rv_news)
    RecyclerView mRv;
    @BindView(R.id.top_view)
    LinearLayout topView;

    private NewsAdapter mAdapter;
    private List<MultiItemEntity> mList;
    /**
     * Page the next getData call requests; it starts at 1 and goes back to 1 on refresh.
     */
    private int pageIndex = 1;
    /**
     * Value reported by the last loadNewsData call, which load-more compares with mList.size().
     */
    private int totalPage;
    private int position;
    @BindView(com.totopi.platform.R.id.smartRefresh)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Starting an activity from a non-Activity context, such as the application context, requires
     * FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
     */
    public static void lunch(Context context) {
        Intent intent = new Intent(context, NewsCenterActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_news_center;
    }

    @Override
    protected NewsContract.Presenter createPresenter() {
        return new NewsPresenter(this);
    }


    @Override
    protected void initViews() {
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        mList = new ArrayList<>();
        mAdapter = new NewsAdapter(mList);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(mAdapter);
        //刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is emptied and the adapter notified before the request, so stale items
                // are not shown while page 1 loads; pageIndex must be back to 1 before getData
                // reads it.
                smartRefreshLayout.finishRefresh(200);
                pageIndex = 1;
                mList.clear();
                mAdapter.notifyDataSetChanged();
                getData();
            }
        });
        //加载更多
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load more stops once the number of loaded items equals the totalPage value from
                // the last loadNewsData call; otherwise the page after the loaded items is
                // requested, so a page that failed to load is asked for again.
                if (totalPage == mList.size()) {
                    ToastUtils.showShort("没有更多数据了");
                    smartRefreshLayout.finishLoadMore();
                } else {
                    // Integer division counts the full pages already held; for example, with a
                    // PAGE_SIZE of 10 and 20 items loaded, 20 / 10 + 1 requests page 3.
                    pageIndex = mList.size() / NewsModelImpl.PAGE_SIZE + 1;
                    getData();
                    smartRefreshLayout.finishLoadMore(200);
                }
            }
        });
       mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
           @Override
           public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               // Positions outside mList are ignored. The cast holds because only NewsListBean
               // items are added, in loadNewsData.
               if (position<mList.size()&&position>=0){
                   NewsListBean newsListBean = (NewsListBean) mList.get(position);
                   // The view count is raised locally and the row redrawn, so the list shows the
                   // visit without a reload. Passing an Activity selects the
                   // NewsDetailActivity.lunch overload that starts the detail screen for a result.
                   int browse_amount = newsListBean.getBrowse_amount();
                   newsListBean.setBrowse_amount(browse_amount+1);
                   mAdapter.notifyItemChanged(position);
                   NewsDetailActivity.lunch(NewsCenterActivity.this,newsListBean.getId());
               }
           }
       });
    }


    @Override
    protected void getData() {
        mPresenter.getNewsInfo(pageIndex);
    }

    @Override
    public void loadNewsData(List<NewsListBean> result, int totalPage) {
        this.totalPage=totalPage;
        // Results are appended rather than replaced, so pages build up until a refresh clears the
        // list.
        mList.addAll(result);
        // first item uses the header layout, the rest the normal one
        for (int i = 0; i < mList.size(); i++) {
            if (i == 0) {
                ((NewsListBean) mList.get(i)).setItemType(0);
            } else {
                ((NewsListBean) mList.get(i)).setItemType(1);
            }
        }
        mAdapter.setNewData(mList);
    }


    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        if (view.getId()== R.id.iv_back){
           finish();
        }
    }
}
