/*
 * Shows a two-column grid of replenishment or saved products whose mode comes from the integer
 * passed to newInstance: 3 gives the collection empty layout and cancelColl, while 1 or 2 call
 * deleteProduct. The presenter supplies pages through loadDataList and loadMoreDataList, and
 * refresh or load-more requests go to it with the same mode. Scroll listeners toggle the
 * back-to-top button and request the next page near the end of the list, and the isPreLoad flag
 * keeps only one such request in flight. Row taps delete an item, open a cached SKU dialog, or
 * open the product detail screen.
 */
package com.vallevel.platform.module.main.home.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.vallevel.live.utils.ToastUtil;
import com.vallevel.platform.R;
import com.vallevel.platform.adapter.main.social.SocialSupplementSheetAdapter;
import com.vallevel.platform.adapter.main.social.SupplementItemDecoration;
import com.vallevel.platform.bean.main.home.supplement.SupplementProductBean;
import com.vallevel.platform.databinding.FragmentSupplementSheetBinding;
import com.vallevel.platform.module.base.BaseListFragment;
import com.vallevel.platform.module.main.home.contract.SupplementSheetContract;
import com.vallevel.platform.module.main.home.presenter.SupplementSheetPresenterImpl;
import com.vallevel.platform.module.sku.SkuDialogFragment;
import com.vallevel.platform.utils.AntiShakeUtils;
import com.vallevel.platform.utils.CommonUtil;
import com.vallevel.platform.utils.IntentUtil;
import com.vallevel.platform.utils.rx.RxBus;
import com.vallevel.platform.utils.rx.event.MenuRefreshEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 补货单
 */
public class SupplementSheetFragment extends BaseListFragment<SupplementProductBean, SupplementSheetContract.Presenter> implements SupplementSheetContract.View {

    /**
     * Backs the adapter and is what click positions index into, so it must be changed together
     * with an adapter notify call.
     */
    private List<SupplementProductBean> mDataList;
    private SocialSupplementSheetAdapter socialSupplementSheetAdapter;
    private GridLayoutManager mGridLayoutManager;
    private FragmentSupplementSheetBinding mSupplementSheetBinding;
    private View emptyView;
    /**
     * Defaults to 1 when no arguments are present, and is passed unchanged to the adapter and to
     * every presenter request.
     */
    private int replenish_type;//3商品收藏

    private SupplementItemDecoration supplementItemDecoration;
    /**
     * 是否正在预加载
     */
    private boolean isPreLoad = false;

    /**
     * The mode is stored under the "data" key, which initViews reads back with a default of 1.
     */
    public static SupplementSheetFragment newInstance(int type) {

        Bundle args = new Bundle();
        args.putInt("data", type);
        SupplementSheetFragment fragment = new SupplementSheetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_supplement_sheet;
    }

    @Override
    protected SupplementSheetContract.Presenter createPresenter() {
        return new SupplementSheetPresenterImpl(this);
    }


    @Override
    protected void initViews() {
        if (getArguments() != null) {
            replenish_type = getArguments().getInt("data", 1);
        } else {
            replenish_type = 1;
        }

        supplementItemDecoration = new SupplementItemDecoration();

        // Mode 3 uses its own empty layout, and every other mode shares the supplement one.
        if (replenish_type == 3) {
            emptyView = View.inflate(_mActivity, R.layout.empty_collecation_layout, null);
        } else {
            emptyView = View.inflate(_mActivity, R.layout.empty_social_supplement_product, null);
        }

        mSupplementSheetBinding = DataBindingUtil.bind(mRootView);

        mDataList = new ArrayList<>();

        socialSupplementSheetAdapter = new SocialSupplementSheetAdapter(mDataList, replenish_type);

        mGridLayoutManager = new GridLayoutManager(_mActivity, 2);
        mSupplementSheetBinding.rv.setLayoutManager(mGridLayoutManager);
        mSupplementSheetBinding.rv.setAdapter(socialSupplementSheetAdapter);
        mSupplementSheetBinding.rv.addItemDecoration(supplementItemDecoration);

        // Shows the top button once the first visible row is past position 10. The second listener
        // added below also toggles the same button, using the last visible row instead.
        mSupplementSheetBinding.rv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                if (mGridLayoutManager.findFirstVisibleItemPosition() > 10) {
                    mSupplementSheetBinding.fabTop.show();
                } else {
                    mSupplementSheetBinding.fabTop.hide();
                }
            }
        });

        mSupplementSheetBinding.fabTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSupplementSheetBinding.rv.scrollToPosition(0);
            }
        });

        // Handles taps on child views of a row: delete, open the SKU picker, or go to product
        // detail.
        socialSupplementSheetAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

                // Drops taps whose position is beyond the current list, for example a stale
                // position after a row was just removed.
                if (position >= mDataList.size()) {
                    return;
                }
                if (AntiShakeUtils.isInvalidClick(view)) {
                    return;
                }

                if (view.getId() == R.id.iv_del) {
                    // The row is removed from the list and the adapter right after the presenter
                    // call, without waiting for the result callback.
                    if (replenish_type == 1 || replenish_type == 2) {
                        mPresenter.deleteProduct(replenish_type, mDataList.get(position).getProduct_itemnumber());
                        mDataList.remove(position);
                        adapter.notifyItemRemoved(position);
                    } else if (replenish_type == 3) {
                        mPresenter.cancelColl(mDataList.get(position).getProduct_itemnumber());
                        mDataList.remove(position);
                        adapter.notifyItemRemoved(position);
                    }

                    // Deleting the last row swaps in the empty view, just as an empty first page
                    // does.
                    if (mDataList.size() == 0) {
                        socialSupplementSheetAdapter.setEmptyView(emptyView);
                    }

                } else if (view.getId() == R.id.iv_open_sku) {

                    // The SKU picker opens only when the user state check passes.
                    if (!CommonUtil.getInstance().checkUserState(_mActivity)) {
                        return;
                    }

                    SupplementProductBean bean = mDataList.get(position);
                    // A sale price that does not parse as a float shows a membership toast instead
                    // of opening the picker.
                    try {
                        Float.parseFloat(bean.getSale_price());
                    } catch (NumberFormatException e) {
                        ToastUtil.INSTANCE.showToast(view.getContext(), "成为店铺会员后可购买", 0);
                        return;
                    }

                    String product_itemnumber = bean.getProduct_itemnumber();

                    // Dialogs are tagged with the item number, so tapping the same product again
                    // reshows the existing dialog instead of creating a new one.
                    Fragment fragment = getChildFragmentManager().findFragmentByTag(product_itemnumber);

                    if (fragment != null) {
                        ((SkuDialogFragment) fragment).showT();
                    } else {
                        SkuDialogFragment newFragment = SkuDialogFragment.Companion.newInstance(product_itemnumber);
                        newFragment.show(getChildFragmentManager(), product_itemnumber);

                        mSkuDialogFragmentList.add(newFragment);

                        // Keeps at most three new dialogs. Opening a fourth gives a list size of
                        // 4, so the oldest is removed from the fragment manager and the list,
                        // which brings it back to 3.
                        if (mSkuDialogFragmentList.size() > 3) {
                            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                            SkuDialogFragment dialogFragment = mSkuDialogFragmentList.get(0);
                            transaction.remove(dialogFragment);
                            transaction.commit();
                            mSkuDialogFragmentList.remove(0);
                        }
                    }
                } else if (R.id.tv_item_number_name == view.getId() || R.id.ll_item_price_info == view.getId() || R.id.iv_item_img == view.getId()) {
                    IntentUtil.lunchProductDetail(_mActivity, mDataList.get(position).getProduct_itemnumber());
                }
            }
        });

        // GridLayoutManager extends LinearLayoutManager, so this branch runs for the grid set
        // above.
        mSupplementSheetBinding.rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager layoutManager = mSupplementSheetBinding.rv.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {

                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) mSupplementSheetBinding.rv.getLayoutManager();
                    int lastPosition = mLayoutManager.findLastVisibleItemPosition();

                    // Starts preloading while scrolling down once the last visible row is within
                    // five of the end. With 20 items, lastPosition 15 meets 15 >= 20 - 5.
                    if (lastPosition >= mSupplementSheetBinding.rv.getLayoutManager().getItemCount() - 5 && dy > 0) {
                        startLoadPreData();
                    }

                    if (lastPosition > 15) {
                        mSupplementSheetBinding.fabTop.show();
                    } else {
                        mSupplementSheetBinding.fabTop.hide();
                    }
                }
            }
        });
    }

    /**
     * Tracks SKU dialogs opened from this fragment so they can be capped and dismissed together.
     */
    private List<SkuDialogFragment> mSkuDialogFragmentList = new ArrayList<>();

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Leaving the page dismisses every tracked dialog and empties the list, so a later tap
        // creates a fresh dialog.
        if (mSkuDialogFragmentList.size() > 0) {
            for (SkuDialogFragment skuDialogFragment : mSkuDialogFragmentList) {
                skuDialogFragment.dismiss(false);
            }
            mSkuDialogFragmentList.clear();
        }
    }

    @Override
    public void deleteProductSuccess() {
    }

    @Override
    protected void getData() {
        // Triggers the refresh layout, which calls onRefresh to load the first page.
        mSupplementSheetBinding.smartRefresh.autoRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        startLoadPreData();
    }

    @Override
    public void onPause() {
        // Clearing the flag lets the next scroll or load-more send a request even if an earlier
        // one has not reported back.
        isPreLoad = false;
        super.onPause();
    }

    /**
     * When a request is already pending, scroll-triggered and load-more calls do nothing. Each
     * result or error callback clears the flag again.
     */
    private void startLoadPreData() {
        if (!isPreLoad) {
            isPreLoad = true;
            LogUtils.d("开始预加载");
            mPresenter.getMoreData(replenish_type);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-to-refresh always asks for the first page in the current mode.
        mPresenter.getData(replenish_type);
        // 商品列表下拉刷新，角标刷新
        RxBus.getIntanceBus().post(new MenuRefreshEvent());
    }

    @Override
    public void loadDataList(List<SupplementProductBean> list) {
        super.loadDataList(list);
        // Replaces the whole list with the first page rather than appending to it.
        mDataList.clear();
        mDataList.addAll(list);
        socialSupplementSheetAdapter.setNewData(mDataList);
        // An empty first page also turns off further load-more.
        if (mDataList.size() == 0) {
            socialSupplementSheetAdapter.setEmptyView(emptyView);
            // 没有更多数据了
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void loadMoreDataError() {
        // Clears the flag before the base handling so a failed page can be requested again.
        isPreLoad = false;
        super.loadMoreDataError();
    }

    @Override
    public void loadMoreDataList(List<SupplementProductBean> list) {
        super.loadMoreDataList(list);
        // Only a non-empty page is appended, but the flag is cleared in either case.
        isPreLoad = false;
        if (list != null && list.size() > 0) {
            socialSupplementSheetAdapter.addData(list);
        }
    }
}
