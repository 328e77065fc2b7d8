/*
 * Shows a product catalogue screen: a left list of expandable groups and their parameter keys, a
 * right product list with sort tabs, an ad banner and pull-to-refresh. The presenter delivers data
 * through the view callbacks. loadGroupList fills the group list and then starts an unfiltered
 * search. Every later filter or tab change goes through searchProduct, which keeps the last filter
 * JSON so that a tab switch re-sorts the same filter. Paging is started by the load-more footer or
 * by the scroll listener, and isLoadingMore blocks a new page request until a page callback, an
 * error callback or hiding the screen clears it.
 */
package com.vallevel.platform.module.main.category;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vallevel.live.utils.ToastUtil;
import com.vallevel.platform.R;
import com.vallevel.platform.adapter.ViewPagerXAdapter;
import com.vallevel.platform.adapter.main.category.CateLayoutManager;
import com.vallevel.platform.adapter.main.category.CateProductItemDecoration;
import com.vallevel.platform.adapter.main.category.ProductClassListAdapter;
import com.vallevel.platform.adapter.main.category.ProductClassificationAdapter;
import com.vallevel.platform.bean.main.ProductBean;
import com.vallevel.platform.bean.main.category.AdItemBean;
import com.vallevel.platform.bean.main.category.ProductGroupBean;
import com.vallevel.platform.bean.main.category.ProductKeyBean;
import com.vallevel.platform.module.base.BaseFragment;
import com.vallevel.platform.module.main.MainActivity;
import com.vallevel.platform.module.main.MainTabHelper;
import com.vallevel.platform.module.main.category.capture.CaptureActivity;
import com.vallevel.platform.module.main.category.contract.CategoryContract;
import com.vallevel.platform.module.main.category.presenter.CategoryPresenterImpl;
import com.vallevel.platform.module.main.home.search.SearchActivity;
import com.vallevel.platform.module.main.interfaces.OpenDrawerListener;
import com.vallevel.platform.module.sku.SkuDialogFragment;
import com.vallevel.platform.utils.AntiShakeUtils;
import com.vallevel.platform.utils.CommonUtil;
import com.vallevel.platform.utils.IntentUtil;
import com.vallevel.platform.utils.RecyclerViewHelper;
import com.vallevel.platform.utils.StatusBarUtil;
import com.vallevel.platform.utils.gson.GsonUtil;
import com.vallevel.platform.v2.utils.OSSUtils;
import com.vallevel.platform.widgets.banner.SliderHelper;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoryFragment extends BaseFragment<CategoryContract.Presenter> implements CategoryContract.View {

    @BindView(R.id.vp)
    ViewPager viewPager;
    @BindView(com.totopi.platform.R.id.tab_layout)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.rv_product)
    RecyclerView recyclerProduct;
    @BindView(R.id.rv_group)
    RecyclerView groupRv;
    @BindView(R.id.product_smart_refresh)
    SmartRefreshLayout productSmartRefresh;

    /**
     * Holds the fragment's own copy of the banner ads; initSliderView refills it only when a
     * non-empty list arrives.
     */
    private List<AdItemBean> mAdList = new ArrayList<>();

    @BindView(com.totopi.platform.R.id.smartRefresh)
    SmartRefreshLayout smartRefreshLayout;

    private ArrayList<Fragment> fragmentList;
    private ArrayList<String> titleList;
    private ViewPagerXAdapter viewPagerXAdapter;

    private ProductClassificationAdapter mClassificationAdapter;
    private ProductClassListAdapter mProductAdater;
    /**
     * Backs the product adapter. It is refilled in place by loadProductData and indexed by adapter
     * position in both click listeners.
     */
    private List<ProductBean> productBeanList;

    @BindView(R.id.mask_view)
    View maskView;
    @BindView(R.id.tv_param_group_name)
    TextView paramGroupNameTv;

    /**
     * Holds a flat list of ProductGroupBean rows with the ProductKeyBean rows of expanded groups
     * placed right after their parent. The click handlers and the presenter's check and clean
     * methods all mutate this list.
     */
    private List<MultiItemEntity> mClassificationList;
    private SkeletonScreen skeletonScreen;
    private OpenDrawerListener openDrawerListener;
    /**
     * Holds the last filter passed to searchProduct, so a tab selection can repeat the same filter
     * with a different sort.
     */
    private String jsonParams;
    /**
     * Guards startLoadPreData so the footer and the scroll listener cannot both request the same
     * next page.
     */
    private boolean isLoadingMore = false;

    @BindView(com.vallevel.live.R.id.loading_view)
    View mLoadingView;

    @BindView(com.totopi.platform.R.id.fab_top)
    FloatingActionButton mFab;
    @BindView(R.id.banner)
    Banner banner;

    /**
     * Lists open quick-purchase dialogs, oldest first. It is capped in the item-child click
     * handler and emptied in onSupportInvisible.
     */
    private List<SkuDialogFragment> mSkuDialogFragmentList = new ArrayList<>();

    /**
     * Prefetches the next page before the end of the list is reached and toggles the back-to-top
     * button.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (recyclerProduct.getLayoutManager() instanceof LinearLayoutManager) {
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerProduct.getLayoutManager()).findLastVisibleItemPosition();
                // Example: with 20 items, a last visible position of 15 reaches 20 - 5 and
                // triggers a load, but only while scrolling down (dy > 0).
                if (lastVisibleItemPosition >= recyclerProduct.getLayoutManager().getItemCount() - 5 && dy > 0) {
                    startLoadPreData();
                }

                // The button appears once the last visible row passes position 15 and hides again
                // above it.
                if (lastVisibleItemPosition > 15) {
                    mFab.show();
                } else {
                    mFab.hide();
                }
            }
        }
    };


    public static CategoryFragment newInstance() {
        // The arguments bundle is empty; it is set so the fragment still has arguments when
        // recreated.
        Bundle args = new Bundle();
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // 顶部 Toolbar 点击事件
    @OnClick({R.id.tvSocialHomeSearch, R.id.ivScanMenu, R.id.ivNavigationMenu})
    void titleOnClick(View view) {
        // Repeated taps that AntiShakeUtils rejects are dropped before any screen is opened.
        if (AntiShakeUtils.isInvalidClick(view)) return;
        if (view.getId() == R.id.tvSocialHomeSearch) {
            SearchActivity.lunch(_mActivity, 0, "");
        } else if (view.getId() == R.id.ivScanMenu) {
            CaptureActivity.lunch(_mActivity);
        } else if (view.getId() == R.id.ivNavigationMenu) {
            // The listener is only set in onAttach when the host is MainActivity, so under any
            // other host the menu button does nothing.
            if (openDrawerListener != null) {
                openDrawerListener.openDrawer();
            }
        }
    }


    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_category;
    }

    @Override
    protected CategoryContract.Presenter createPresenter() {
        return new CategoryPresenterImpl(this);
    }

    @Override
    protected void initViews() {

        fragmentList = new ArrayList<>();
        String[] mTitles = getResources().getStringArray(R.array.classifitication_title);
        titleList = new ArrayList<>();
        // One placeholder page is added per title; the pages only feed the tab strip, and product
        // results are shown in recyclerProduct.
        for (String title : mTitles) {
            fragmentList.add(EmptyFragment.newInstance());
        }
        viewPagerXAdapter = new ViewPagerXAdapter(getChildFragmentManager());
        viewPagerXAdapter.setItems(fragmentList, Arrays.asList(mTitles));
        this.viewPager.setAdapter(viewPagerXAdapter);
        mSlidingTabLayout.setViewPager(this.viewPager);
        // Tab 2 starts selected, so the first search sorts by the tab 2 field in searchProduct.
        mSlidingTabLayout.setCurrentTab(2);
        mSlidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Repeats the stored filter with the new tab's sort. An empty group name leaves
                // the group label unchanged.
                searchProduct(jsonParams, "", position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Splits the screen width, less 100 dp and 1 px, evenly across the tabs. Example: a 1080
        // px screen at density 3 gives (1080 - 300 - 1) / 4 tabs = 194.75 px, which is about 65
        // dp.
        mSlidingTabLayout.setTabWidth(ConvertUtils.px2dp((ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(100f) - 1) / Float.parseFloat(String.valueOf(fragmentList.size()))));
        mSlidingTabLayout.notifyDataSetChanged();

        groupRv.setLayoutManager(new LinearLayoutManager(getContext()));

        mClassificationList = new ArrayList<>();
        mClassificationAdapter = new ProductClassificationAdapter(mClassificationList);
        mClassificationAdapter.bindToRecyclerView(groupRv);
        mClassificationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_param_name) {
                    Object multiItem = adapter.getItem(position);
                    if (multiItem instanceof ProductKeyBean) {
                        ProductKeyBean keyBean = (ProductKeyBean) multiItem;
                        // 点击的是已经选择的，就把已选择的取消掉
                        if (keyBean.isChecked()) {
                            searchProduct("", "全部商品");
                            keyBean.setChecked(!keyBean.isChecked());
                            mPresenter.cleanParamsList(mClassificationList);
                            for (int i = 0; i < mClassificationList.size(); i++) {
                                MultiItemEntity itemEntity = mClassificationList.get(i);
                                if (itemEntity instanceof ProductGroupBean) {
                                    ProductGroupBean groupBean = (ProductGroupBean) itemEntity;
                                    // Only the first group whose id matches the key's parentId is
                                    // collapsed; the loop stops there.
                                    if (groupBean.getId() == keyBean.getParentId()) {
                                        adapter.collapse(i, true, true);
                                        break;
                                    }
                                }
                            }
                        } else {
                            // Selecting a new key searches with that key serialized as JSON before
                            // its flag flips and the presenter updates the other checks.
                            searchProduct(GsonUtil.getInstance().toJson(keyBean), keyBean.getGroup_name());
                            keyBean.setChecked(!keyBean.isChecked());
                            mPresenter.checkParamsList(mClassificationList, position, keyBean.isChecked());
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else if (view.getId() == R.id.rl_parent_class_view) {
                    //点击了父类
                    ClickParentCateItem(adapter, position);
                }
            }
        });


        productBeanList = new ArrayList<>();
        // Item animations are turned off, so full data replacements redraw at once.
        recyclerProduct.setLayoutManager(new CateLayoutManager(_mActivity));
        recyclerProduct.setItemAnimator(null);
        mProductAdater = new ProductClassListAdapter(productBeanList);
        mProductAdater.bindToRecyclerView(recyclerProduct);
        mProductAdater.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (AntiShakeUtils.isInvalidClick(view)) {
                    return;
                }
                if (view.getId() == R.id.iv_open_sku) {
                    // The user-state check runs before the price is read; if it fails, no dialog
                    // is opened.
                    if (!CommonUtil.getInstance().checkUserState(_mActivity)) return;
                    // 快捷采购
                    ProductBean productBean = productBeanList.get(position);
                    try {
                        // A sale price that does not parse as a number means the product cannot be
                        // bought here, so a toast is shown instead of the dialog.
                        Float.parseFloat(productBean.getSale_price());
                    } catch (NumberFormatException e) {
                        ToastUtil.INSTANCE.showToast(view.getContext(), "成为店铺会员后可购买", 0);
                        return;
                    }
                    String itemNumber = productBean.getProduct_itemnumber();
                    // Dialogs are tagged with the item number, so a second tap on the same product
                    // reuses the existing dialog instead of adding another one.
                    Fragment findSkuDialogFragment = getChildFragmentManager().findFragmentByTag(itemNumber);
                    if (findSkuDialogFragment != null) {
                        ((SkuDialogFragment) findSkuDialogFragment).showT();
                    } else {
                        // 添加到对话框中
                        SkuDialogFragment fragment = SkuDialogFragment.Companion.newInstance(itemNumber);
                        fragment.show(getChildFragmentManager(), itemNumber);
                        // Keeps at most four tracked dialogs. When a fifth is shown, the oldest is
                        // removed from the fragment manager and dismissed before the new one is
                        // recorded. Example: sizes 0 to 3 just grow to 4; at size 4 one is removed
                        // and one added, so the size stays 4.
                        if (mSkuDialogFragmentList.size() > 3) {
                            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                            transaction.remove(mSkuDialogFragmentList.get(0));
                            transaction.commit();
                            mSkuDialogFragmentList.get(0).dismiss(true);
                            mSkuDialogFragmentList.remove(0);
                        }
                        mSkuDialogFragmentList.add(fragment);
                    }
                }
            }
        });
        mProductAdater.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (AntiShakeUtils.isInvalidClick(view)) {
                    return;
                }
                View viewById = view.findViewById(R.id.iv_item_img);
                ProductBean productBean = productBeanList.get(position);
                int imageSize = mProductAdater.getImageSize();
                // The image URL is resized to the adapter's image size before it is passed with
                // the image view to the detail screen.
                String url = OSSUtils.Companion.resizeImage(productBean.getProduct_img_url(), imageSize, imageSize);

                IntentUtil.lunchProductDetail(_mActivity, viewById, productBean.getProduct_itemnumber(), url);
            }
        });

        recyclerProduct.addItemDecoration(new CateProductItemDecoration());

        productSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                startLoadPreData();

            }
        });
        // The outer layout only refreshes. Paging belongs to productSmartRefresh.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads the groups with true, while getData passes false.
                mPresenter.getGroupList(true);
            }
        });

        StatusBarUtil.setPaddingSmart(getContext(), mRootView.findViewById(R.id.toolbarParent));
        StatusBarUtil.setHeight(getContext(), mRootView.findViewById(R.id.ivBackground));

        recyclerProduct.addOnScrollListener(onScrollListener);
        // The FAB only becomes visible through the scroll listener, after position 15.
        mFab.setOnClickListener(view -> RecyclerViewHelper.recycleScrollToTop(recyclerProduct));

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The status bar mode is set again each time the fragment is shown, because it is not
        // reset while hidden.
        if (!hidden) {
            StatusBarUtil.darkMode(requireActivity(), false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The skeleton covers the product area as soon as the view exists. hideProgress removes
        // it, and showProgress brings it back on each load.
        skeletonScreen = Skeleton.bind(productSmartRefresh)
                .shimmer(false)
                .load(R.layout.recycle_item_cate_skeleton_default_view)
                .show();
    }

    // 点击父类
    private void ClickParentCateItem(BaseQuickAdapter adapter, int position) {
        // A click on a group either toggles an already checked group, or makes the clicked group
        // the only checked and expanded one and searches with it.
        Object multiItem = adapter.getItem(position);
        if (multiItem instanceof ProductGroupBean) {
            ProductGroupBean mClickItem = (ProductGroupBean) multiItem;
            // 已选中的类别只切换展开状态
            if (mClickItem.isChecked()) {
                if (mClickItem.isExpanded()) {
                    adapter.collapse(position);
                } else {
                    adapter.expand(position);
                }
            } else {
                // 找出当前已经展开的类
                int parentId = -1;
                // Finds the id of the expanded group. If several are expanded, the last one wins;
                // if none is, parentId stays -1.
                for (int i = 0; i < adapter.getData().size(); i++) {
                    Object iMultiItem = adapter.getItem(i);
                    if (iMultiItem instanceof ProductGroupBean) {
                        ProductGroupBean selectionItem = (ProductGroupBean) iMultiItem;
                        if (selectionItem.isExpanded()) {
                            parentId = selectionItem.getId();
                        }
                    }
                }
                // 清除已经选择的类别
                for (int i = adapter.getData().size() - 1; i >= 0; i--) {
                    Object iMultiItem = adapter.getData().get(i);
                    if (iMultiItem instanceof ProductKeyBean) {
                        ProductKeyBean productKeyBean = (ProductKeyBean) iMultiItem;
                        if (productKeyBean.getParentId() == parentId) {
                            adapter.getData().remove(i);
                        }
                    } else if (iMultiItem instanceof ProductGroupBean) {
                        ProductGroupBean groupBean = (ProductGroupBean) iMultiItem;
                        groupBean.setChecked(false);
                        groupBean.setExpanded(false);
                    }
                }

                // Walks backwards so the sub-items inserted after position i do not move rows the
                // loop has yet to visit. Example: a matching group at index 2 with three sub-items
                // gets them at indexes 3, 4 and 5.
                for (int i = mClassificationList.size() - 1; i >= 0; i--) {
                    Object iMultiItem = mClassificationList.get(i);
                    if (iMultiItem instanceof ProductGroupBean) {
                        ProductGroupBean groupBean = (ProductGroupBean) iMultiItem;
                        if (groupBean.getId() == mClickItem.getId()) {
                            groupBean.setChecked(true);
                            if (!groupBean.isExpanded()) {
                                groupBean.setExpanded(true);
                                if (groupBean.getSubItems() != null) {
                                    for (int k = 0; k < groupBean.getSubItems().size(); k++) {
                                        mClassificationList.add(i + k + 1, groupBean.getSubItems().get(k));
                                    }
                                }
                            }
                        }
                    }
                }

                mClickItem.setChecked(true);
                mPresenter.checkParentParamsList(mClassificationList, mClickItem.getId(), mClickItem.isChecked());
                adapter.notifyDataSetChanged();
                // A group with no sub-items is searched as a whole; otherwise the search uses its
                // first child and that child's group name.
                if (mClickItem.getSubItems() == null || mClickItem.getSubItems().size() == 0) {
                    searchProduct(GsonUtil.getInstance().toJson(mClickItem), mClickItem.getGroup_name());
                } else {
                    searchProduct(GsonUtil.getInstance().toJson(mClickItem.getChlidren().get(0)), ((ProductKeyBean) mClickItem.getChlidren().get(0)).getGroup_name());
                }
            }
        }
    }

    @Override
    public void getData() {
        mPresenter.getGroupList(false);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        MainTabHelper.INSTANCE.initTabBgBackground(_mActivity, mRootView.findViewById(R.id.ivBackground));
        // Groups are fetched only while the list is empty, so returning to the tab keeps the
        // loaded filters and products.
        if (mClassificationList.size() == 0) {
            getData();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainActivity) {
            openDrawerListener = (OpenDrawerListener) activity;
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();

        // Clears the paging guard and stops both spinners, so a request left unanswered while
        // hidden cannot block paging later.
        isLoadingMore = false;
        productSmartRefresh.finishLoadMore();
        smartRefreshLayout.finishRefresh();

        // Removes every tracked quick-purchase dialog in one transaction and forgets them.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (SkuDialogFragment fragment : mSkuDialogFragmentList) {
            transaction.remove(fragment);
        }
        transaction.commit();
        mSkuDialogFragmentList.clear();
        hideProgress();
    }

    @Override
    public void loadGroupList(List<ProductGroupBean> groupBeanList) {

        mClassificationList.clear();
        mClassificationList.addAll(groupBeanList);
        // The adapter receives the shared list, so later edits to mClassificationList appear after
        // notifyDataSetChanged.
        mClassificationAdapter.setNewData(mClassificationList);

        smartRefreshLayout.finishRefresh();

        // 开始加载商品信息
        searchProduct("", "全部商品");
    }

    @Override
    public void loadGroupError() {
        // Passing false marks the refresh as failed.
        smartRefreshLayout.finishRefresh(false);
    }

    @Override
    public void loadAdData(List<AdItemBean> mAdList) {
        initSliderView(mAdList);
    }

    @Override
    public void loadProductData(List<ProductBean> productBeanList) {
        // A new search starts at the top, and resetNoMoreData turns load-more back on after an
        // earlier last page.
        recyclerProduct.smoothScrollToPosition(0);
        productSmartRefresh.resetNoMoreData();
        this.productBeanList.clear();
        this.productBeanList.addAll(productBeanList);
        mProductAdater.setNewData(this.productBeanList);

        // An empty result replaces the list with the no-product empty view.
        if (productBeanList.size() == 0) {
            mProductAdater.setEmptyView(R.layout.empty_no_product_class, recyclerProduct);
        }
    }

    @Override
    public void loadProductMoreData(List<ProductBean> productBeanList) {
        isLoadingMore = false;
        mProductAdater.addData(productBeanList);
        // An empty page marks the end of data, so the footer stops asking until resetNoMoreData is
        // called.
        if (productBeanList.size() == 0) {
            productSmartRefresh.finishLoadMoreWithNoMoreData();
        } else {
            productSmartRefresh.finishLoadMore();
        }
    }

    @Override
    public void loadMoreDataError() {
        isLoadingMore = false;
        productSmartRefresh.finishLoadMore(false);
    }

    private void searchProduct(String json, String group_name) {
        searchProduct(json, group_name, mSlidingTabLayout.getCurrentTab());

    }

    private void searchProduct(String json, String group_name, int currentTab) {
        this.jsonParams = json;
        // A blank name leaves the previous label shown. This is how a tab switch keeps the label
        // while it changes only the sort.
        if (!StringUtils.isTrimEmpty(group_name)) {
            paramGroupNameTv.setText(group_name);
            paramGroupNameTv.setVisibility(View.VISIBLE);
        }
        String sort = "";
        // 按当前标签选择排序字段
        switch (currentTab) {
            case 0:
                sort = "";
                break;
            case 1:
                sort = "sale_count";
                break;
            case 2:
                sort = "first_sell_sort_value";
                break;
            case 3:
                sort = "sale_count_month";
                break;
            default:
        }
        mPresenter.getProductData(jsonParams, sort);
    }

    public void refreshAdData() {
        mPresenter.getAdData();
    }


    private void initSliderView(List<AdItemBean> mAdList) {
        // A null or empty list hides the banner and leaves the last stored ads in place.
        if (mAdList != null && mAdList.size() > 0) {
            this.mAdList.clear();
            this.mAdList.addAll(mAdList);
            SliderHelper.initCateBanner(_mActivity, banner, this.mAdList);
            banner.setVisibility(View.VISIBLE);
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    private void startLoadPreData() {

        // Sets the flag before the request. Only loadProductMoreData, loadMoreDataError or
        // onSupportInvisible clear it.
        if (!isLoadingMore) {
            isLoadingMore = true;
            mPresenter.getMoreProductData();
        }
    }

    @Override
    public void showProgress() {
        mLoadingView.setVisibility(View.VISIBLE);
        recyclerProduct.setEnabled(false);
        recyclerProduct.setNestedScrollingEnabled(false);
        maskView.setVisibility(View.VISIBLE);
        // The mask's listener returns true, so it consumes every touch and blocks the screen while
        // loading.
        maskView.setOnTouchListener((v, event) -> true);
        if (skeletonScreen != null) {
            skeletonScreen.show();
        }
    }

    @Override
    public void hideProgress() {
        // skeletonScreen is null until onViewCreated, so both progress methods check it before
        // use.
        if (skeletonScreen != null) {
            skeletonScreen.hide();
        }
        maskView.setVisibility(View.GONE);
        maskView.setOnTouchListener(null);
        mLoadingView.setVisibility(View.GONE);
        recyclerProduct.setEnabled(true);
        recyclerProduct.setNestedScrollingEnabled(true);
    }
}
