/*
 * Shows a product list that can be searched, sorted by radio buttons, filtered from a side drawer
 * and switched between grid and list layouts. Keyword, sort and extra filter values start from the
 * launch intent and are then changed by the radio group, the filter fragment (via an RxBus
 * FilterMapBean event) and the search screen's result. Each change ends in getData, which asks the
 * presenter for a fresh list; the presenter answers through loadDataList or loadMoreDataList,
 * which fill the shared mList behind the adapter. The isLoadData flag keeps at most one load-more
 * request running, and isSyncingSort stops programmatic radio changes from starting a second load.
 */
package com.vallevel.platform.module.main.category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.vallevel.live.utils.ToastUtil;
import com.vallevel.platform.R;
import com.vallevel.platform.adapter.main.productlist.ProductItemDecoration;
import com.vallevel.platform.adapter.main.productlist.ProductListAdapter;
import com.vallevel.platform.bean.main.ProductBean;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.module.main.category.contract.ProductListContract;
import com.vallevel.platform.module.main.category.filter.FilterFragment;
import com.vallevel.platform.module.main.category.presenter.ProductPresenterImpl;
import com.vallevel.platform.module.main.home.search.SearchActivity;
import com.vallevel.platform.module.sku.SkuDialogFragment;
import com.vallevel.platform.utils.AntiShakeUtils;
import com.vallevel.platform.utils.CommonUtil;
import com.vallevel.platform.utils.IntentUtil;
import com.vallevel.platform.utils.RecyclerViewHelper;
import com.vallevel.platform.utils.StatusBarUtil;
import com.vallevel.platform.utils.applog.TkLogAgent;
import com.vallevel.platform.utils.rx.event.FilterMapBean;
import com.vallevel.platform.v2.utils.OSSUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ProductListActivity extends BaseActivity<ProductListContract.Presenter> implements ProductListContract.View, OnRefreshLoadMoreListener {
    /**
     * Intent extra keys carry the app package name as a prefix.
     */
    public static final String SORT_TYPE = AppUtils.getAppPackageName() + ".sort_type";
    public static final String KEY_WORD = AppUtils.getAppPackageName() + ".keyword";
    public static final String PARAMS_JSON = AppUtils.getAppPackageName() + ".params_json";
    public static final String IS_SEARCH_PAGE = AppUtils.getAppPackageName() + ".is_search_page";
    /**
     * 默认排序
     */
    public static final String SORT_DEFAULT = "";
    /**
     * 销量排序
     */
    public static final String SORT_SALUE = "sale_count";
    /**
     * checkSortValues also maps the value "update_date" to this sort.
     */
    public static final String SORT_SALUE_FIRST = "first_sell_sort_value";

    public static final String SORT_SALUE_MONTH = "sale_count_month";//月销量
    /**
     * Page type sent with the click event logged on each launch.
     */
    public static final String PAGE_TYPE = "list";

    @BindView(R.id.radio_group_product) RadioGroup mRGroup;
    @BindView(R.id.checkbox_product_list) CheckBox mCheckLayoutManager;
    @BindView(R.id.btn_back_light) ImageButton mNativeButton;
    @BindView(R.id.tv_filter) TextView filterTv;
    @BindView(R.id.drawer_product_list) DrawerLayout drawerLayout;
    @BindView(R.id.edt_search) EditText searchEdt;
    @BindView(com.totopi.platform.R.id.smartRefresh) SmartRefreshLayout smartRefreshLayout;
    @BindView(com.totopi.platform.R.id.rv) RecyclerView mRv;
    @BindView(com.totopi.platform.R.id.fab_top) FloatingActionButton mFab;


    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;

    private ProductItemDecoration mProductItemDecoration;
    private ProductListAdapter mProductListAdapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, and click
     * handlers index into it by adapter position.
     */
    private List<ProductBean> mList;
    private String sort = SORT_DEFAULT;
    private String keyword = "";
    /**
     * Set while a load-more request is running; cleared when it returns, fails or the screen
     * pauses.
     */
    private boolean isLoadData = false;
    /**
     * Passed to every presenter request; it becomes true only after a search result arrives, and a
     * sort, filter or reset change sets it back to false.
     */
    private boolean isSearchPage = false;

    /**
     * Open SKU dialogs in order of creation, capped at three by the item child click handler.
     */
    private List<SkuDialogFragment> mSkuDialogFragmentList = new ArrayList<>();
    private FilterFragment filterFragment;
    /**
     * Extra filter parameters sent with each request; "keyword" and "sort" are taken out of it and
     * kept in their own fields.
     */
    private Map<String, Object> otherSearchMap;

    private SkeletonScreen skeletonScreen;

    private long tempTime;

    /**
     * True while onActivityResult checks a radio button in code, so the group's listener does not
     * start its own load.
     */
    private boolean isSyncingSort = false;

    /**
     * Starting an activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK;
     * the click event is logged after the start call.
     */
    public static void lunch(Context context, String keyword, String sortType, String jsonParams, boolean isSearchPage) {
        Intent mIntent = new Intent(context, ProductListActivity.class);
        mIntent.putExtra(KEY_WORD, keyword);
        mIntent.putExtra(SORT_TYPE, sortType);
        mIntent.putExtra(PARAMS_JSON, jsonParams);
        mIntent.putExtra(IS_SEARCH_PAGE, isSearchPage);

        if (!(context instanceof Activity)) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(mIntent);
        TkLogAgent.onClickEvent(context, PAGE_TYPE, null);
    }

    /**
     * Same launch with isSearchPage set to false.
     */
    public static void lunch(Context context, String keyword, String sort, String jsonParams) {
        lunch(context, keyword, sort, jsonParams, false);
    }

    @Override
    protected ProductListContract.Presenter createPresenter() {
        return new ProductPresenterImpl(this);
    }

    /**
     * An intent keyword or sort wins over the same key inside the JSON params. Example: empty
     * KEY_WORD and SORT_TYPE with params {"keyword":"shoe","sort":"update_date","brand":"x"} gives
     * keyword "shoe", sort "first_sell_sort_value" after checkSortValues, and otherSearchMap
     * {"brand":"x"}.
     */
    @Override
    protected void initViews() {
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.top_view));
        otherSearchMap = new HashMap<>();

        String params = getIntent().getStringExtra(PARAMS_JSON);
        if (!StringUtils.isEmpty(params)) {
            otherSearchMap = buildOtherParams(params);
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra(KEY_WORD)))
            keyword = getIntent().getStringExtra(KEY_WORD);
        if (StringUtils.isEmpty(keyword) && otherSearchMap.containsKey("keyword")) {
            keyword = (String) otherSearchMap.get("keyword");
        }
        // Removed so the keyword is not sent twice, once as its own argument and once inside the
        // map.
        otherSearchMap.remove("keyword");


        searchEdt.setText(keyword);
        isSearchPage = false;
        isSearchPage = getIntent().getBooleanExtra(IS_SEARCH_PAGE, false);

        if (!StringUtils.isEmpty(getIntent().getStringExtra(SORT_TYPE))) {
            sort = (getIntent().getStringExtra(SORT_TYPE));
        } else {
            sort = "";
        }

        if (StringUtils.isEmpty(sort) && otherSearchMap.get("sort") != null) {
            sort = (String) otherSearchMap.get("sort");
        }
        otherSearchMap.remove("sort");

        LogUtils.d(otherSearchMap);
        // Runs before the radio group listener is attached below, so selecting the initial button
        // here does not start a load.
        checkSortValues(sort);

        mNativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mList = new ArrayList<>();
        mProductListAdapter = new ProductListAdapter(mList);
        mProductListAdapter.bindToRecyclerView(mRv);
        linearLayoutManager = new LinearLayoutManager(this);
        gridLayoutManager = new GridLayoutManager(ProductListActivity.this, 2);
        mRv.setLayoutManager(gridLayoutManager);
        // The item animator is turned off for every list update.
        mRv.setItemAnimator(null);
        mProductItemDecoration = new ProductItemDecoration();
        mRv.addItemDecoration(mProductItemDecoration);
        mProductListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions at or past mList.size() are ignored, so clicks on rows the list does
                // not hold do nothing.
                if (position < mList.size()) {
                    if (AntiShakeUtils.isInvalidClick(view)) return;
                    ProductBean productBean = mList.get(position);
                    int imageWidth = mProductListAdapter.getImageSize();
                    String imageUrl = productBean.getProduct_img_url();
                    // The detail screen receives the image URL resized to a square of the
                    // adapter's image size.
                    String url = OSSUtils.Companion.resizeImage(imageUrl, imageWidth, imageWidth);
                    IntentUtil.lunchProductDetail(ProductListActivity.this, productBean.getProduct_itemnumber(), url);
                }
            }
        });
        mProductListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (position < mList.size()) {
                switch (view.getId()) {
                    case R.id.iv_open_sku:
                        // Users who fail checkUserState get no dialog.
                        if (!CommonUtil.getInstance().checkUserState(ProductListActivity.this)) {
                            return;
                        }
                        ProductBean productBean = mList.get(position);
                        // The parsed value is not used; a sale price that is not a number shows a
                        // toast and stops here.
                        try {
                            float price = Float.parseFloat((productBean.getSale_price()));
                        } catch (NumberFormatException e) {
                            ToastUtil.INSTANCE.showToast(view.getContext(), "成为店铺会员后可购买", Toast.LENGTH_SHORT);
                            return;
                        }
                        // The item number is the fragment tag, so a second tap on the same product
                        // shows the existing dialog again instead of creating one.
                        String tag = productBean.getProduct_itemnumber();
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                        if (fragment != null) {
                            ((SkuDialogFragment) fragment).showT();
                            return;
                        }
                        fragment = SkuDialogFragment.Companion.newInstance(tag);

                        ((SkuDialogFragment) fragment).show(getSupportFragmentManager(), tag);
                        mSkuDialogFragmentList.add(((SkuDialogFragment) fragment));
                        // keep at most three cached sku dialogs
                        if (mSkuDialogFragmentList.size() > 3) {
                            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                            ft.remove(mSkuDialogFragmentList.get(0));
                            ft.commit();
                            mSkuDialogFragmentList.remove(0);
                        }


                        break;
                }
            }
        });
        // Checked means the two-column grid, unchecked means the single-column list.
        mCheckLayoutManager.setChecked(true);
        mCheckLayoutManager.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // With no items the layout is not swapped now; isLastEmpty makes loadDataList
                // apply the checkbox state once a non-empty result arrives.
                if (mList.size() > 0) {
                    initRecyclerManager(isChecked);
                } else {
                    isLastEmpty = true;
                }
            }
        });
        initRecyclerManager(mCheckLayoutManager.isChecked());
        // Each sort choice maps to one sort value, clears the search-page flag and reloads from
        // the start.
        mRGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (isSyncingSort) return;
            if (checkedId == R.id.rbtn_all) {
                sort = ProductListActivity.SORT_DEFAULT;
            } else if (checkedId == R.id.rb_sale_count) {
                sort = ProductListActivity.SORT_SALUE;
            } else if (checkedId == R.id.rb_update_date) {
                sort = ProductListActivity.SORT_SALUE_FIRST;
            } else if (checkedId == R.id.rb_sale_count_month) {
                sort = SORT_SALUE_MONTH;
            }
            isSearchPage = false;
            getData();
        });

        // Pull-to-refresh is off; more items come only from the load-more footer and the scroll
        // preload below.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableNestedScroll(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        searchEdt.setOnTouchListener(searchTouchListener);
        // The filter fragment starts with the map built from the launch intent.
        filterFragment = FilterFragment.newInstance(otherSearchMap);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.frame_product_list, filterFragment);
        beginTransaction.commit();
        //监听筛选事件
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View view, float v) {

            }

            @Override
            public void onDrawerOpened(@NonNull View view) {
                LogUtils.d("onDrawerOpened");
                view.setClickable(true);
                // Pushes the current map each time the drawer opens, since a search result may
                // have replaced it after the fragment was created.
                filterFragment.setParamsMap(otherSearchMap);
            }

            @Override
            public void onDrawerClosed(@NonNull View view) {

            }

            @Override
            public void onDrawerStateChanged(int i) {

            }
        });


        // A filter event replaces the map's contents in place, reloads from the start and closes
        // the drawer; the subscription is dropped in onDestroy.
        mPresenter.registerRxBus(FilterMapBean.class, filterMapBean -> {
            otherSearchMap.clear();
            otherSearchMap.putAll(filterMapBean.getMap());
            isSearchPage = false;
            getData();
            drawerLayout.closeDrawers();
        });

        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smartRefreshLayout.closeHeaderOrFooter();
                RecyclerViewHelper.recycleScrollToTop(mRv);
            }
        });

        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // preload the next page when close to the end while scrolling down
                if (mRv.getLayoutManager() instanceof LinearLayoutManager) {
                    if (((LinearLayoutManager) mRv.getLayoutManager()).findLastVisibleItemPosition() >= (mRv.getLayoutManager().getItemCount() - 5) && dy > 0) {
                        startLoadPreData();
                    }
                }
            }
        });

        // The skeleton placeholder is shown at once and swapped for the adapter when hideProgress
        // runs.
        skeletonScreen = Skeleton.bind(mRv)
                .adapter(mProductListAdapter)
                .shimmer(false)
                .color(R.color.custom_add_color)
                .load(R.layout.item_skeleton_product_list)
                .show();
    }

    @Override
    public void showProgress() {
        super.showProgress();
        skeletonScreen.show();
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        skeletonScreen.hide();
    }

    /**
     * Clears the items so the empty state does not sit over stale rows; its refresh button clears
     * the search and filters and reloads.
     */
    @Override
    public void showEmpty(String message) {
        super.showEmpty(message);
        mList.clear();
        mProductListAdapter.setNewData(mList);
        if (multipleStatusView != null) {
            multipleStatusView.findViewById(R.id.tv_refresh_list).setOnClickListener(v -> {
                resetSearch();

            });
        }
    }

    @OnClick(R.id.tv_filter)
    void openDrawers() {
        drawerLayout.openDrawer(GravityCompat.END);
    }

    /**
     * The search field works as a button: returning true consumes every touch, and on finger-up it
     * either clears the search or opens the search screen.
     */
    private View.OnTouchListener searchTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, shown only when
                // there is text to clear.
                boolean isClean = searchEdt.getCompoundDrawables()[2] != null;
                if (isClean) {
                    // The hit zone is the drawable's strip between the total right padding and the
                    // plain right padding. Example: width 600, total right padding 80, right
                    // padding 20 means x between 520 and 580 counts as a clear tap.
                    boolean isClearClick = (event.getX() > (searchEdt.getWidth() - searchEdt.getTotalPaddingRight())) &&
                            (event.getX() < ((searchEdt.getWidth() - searchEdt.getPaddingRight())));
                    if (isClearClick) {
                        resetSearch();
                    } else {
                        SearchActivity.lunch(ProductListActivity.this, 1, searchEdt.getText().toString());
                    }
                } else {
                    SearchActivity.lunch(ProductListActivity.this, 1, searchEdt.getText().toString());
                }
            }
            return true;
        }
    };

    /**
     * Selects the radio button matching a sort value; "update_date" is rewritten to
     * SORT_SALUE_FIRST, and any other unknown value leaves both the group and sort unchanged.
     */
    private void checkSortValues(String sortValue) {
        switch (sortValue) {
            case SORT_DEFAULT:
                mRGroup.check(R.id.rbtn_all);
                break;
            case SORT_SALUE:
                mRGroup.check(R.id.rb_sale_count);
                break;
            case SORT_SALUE_FIRST:
            case "update_date":
                sort = SORT_SALUE_FIRST;
                mRGroup.check(R.id.rb_update_date);
                break;
            case SORT_SALUE_MONTH:
                mRGroup.check(R.id.rb_sale_count_month);
                break;
        }

    }

    /**
     * Clears keyword, text box, filter map and filter fragment; with reload true it also leaves
     * search-page mode and fetches again.
     */
    private void resetSearch(boolean reload) {
        searchEdt.setText("");
        keyword = "";
        otherSearchMap.clear();
        if (filterFragment != null) {
            filterFragment.resetParams();
        }

        filterFragment.resetParams();

        if (otherSearchMap.size() > 0) {
            filterFragment.setParamsMap(otherSearchMap);
        }
        if (reload) {
            isSearchPage = false;
            getData();
        }
    }

    private void resetSearch() {
        resetSearch(true);
    }

    private void initRecyclerManager(boolean isCheck) {
        if (isCheck) {
            mRv.setLayoutManager(gridLayoutManager);
        } else {
            mRv.setLayoutManager(linearLayoutManager);
        }
    }

    /**
     * The first argument is true here and false in getData.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPresenter.getData(true, sort, keyword, otherSearchMap, isSearchPage);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Stops the current fling before asking for the next page through the same guarded path
        // the scroll preload uses.
        mRv.stopScroll();
        startLoadPreData();
    }

    @Override
    protected void getData() {
        // The time of the latest full load is kept in tempTime before paging is reset and the
        // request sent.
        tempTime = System.currentTimeMillis();
        resetPageToken();
        mPresenter.getData(false, sort, keyword, otherSearchMap, isSearchPage);

    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_product_list;
    }

    /**
     * A full result replaces all items, clears the no-more-data footer state and scrolls back to
     * the top.
     */
    @Override
    public void loadDataList(List<ProductBean> list) {
        smartRefreshLayout.resetNoMoreData();
        smartRefreshLayout.finishRefresh();
        mRv.smoothScrollToPosition(0);
        mList.clear();
        mList.addAll(list);
        mProductListAdapter.setNewData(mList);
        // An empty result forces the single-column layout and turns off load-more; isLastEmpty
        // marks that the checkbox's layout must be applied again once items return.
        if (mList.size() == 0) {
            isLastEmpty = true;
            mRv.setLayoutManager(linearLayoutManager);
            smartRefreshLayout.setEnableLoadMore(false);


        } else {
            if (isLastEmpty) {
                isLastEmpty = false;
                initRecyclerManager(mCheckLayoutManager.isChecked());
            }
            smartRefreshLayout.setEnableLoadMore(true);
        }

    }

    /**
     * Appends a page; an empty page puts the footer into its no-more-data state so no further
     * pages are requested.
     */
    @Override
    public void loadMoreDataList(List<ProductBean> list) {

        isLoadData = false;
        mProductListAdapter.addData(list);
        if (list.size() > 0) {
            smartRefreshLayout.finishLoadMore();
        } else {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }


    }

    @Override
    protected void onDestroy() {
        // The RxBus subscription is removed before the base class tears down.
        mPresenter.unregisterRxBus();
        super.onDestroy();
    }

    @Override
    public void loadListDataError() {
        smartRefreshLayout.finishRefresh(false);
    }

    @Override
    public void loadMoreDataError() {
        isLoadData = false;
        smartRefreshLayout.finishLoadMore(false);
    }

    @Override
    protected void onPause() {
        // Clears the load-more guard and ends any refresh or load-more animation, so a request
        // that never returns cannot block later preloads.
        isLoadData = false;
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();

        super.onPause();
    }

    /**
     * True after an empty result or a layout toggle on an empty list.
     */
    private boolean isLastEmpty = false;

    /**
     * The isLoadData flag lets only one getMoreData call run at a time, however many scroll events
     * fire.
     */
    private void startLoadPreData() {
        if (!isLoadData) {
            isLoadData = true;
            mPresenter.getMoreData(sort, keyword, otherSearchMap, isSearchPage);
        }
    }

    /**
     * Every JSON value is stored as a string through getString. Example: {"brand":"x","min":10}
     * becomes {"brand":"x","min":"10"}. Empty input gives an empty map; on a parse error the
     * exception is swallowed and the keys read so far are kept.
     */
    private Map<String, Object> buildOtherParams(String params) {
        Map<String, Object> fieldMap = new HashMap<>();
        if (!StringUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                Iterator<String> sIterator = jsonObject.keys();
                while (sIterator.hasNext()) {
                    String keyvalue = sIterator.next();
                    String value = jsonObject.getString(keyvalue);
                    fieldMap.put(keyvalue, value);
                }
            } catch (Exception e) {

            }
        }
        return fieldMap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10020 with RESULT_OK changes state; any other result leaves the screen
        // as it is.
        if (requestCode == 10020) {
            if (resultCode == RESULT_OK) {
                // Without data the keyword and filters are cleared but the current sort is kept.
                if (data == null) {
                    searchEdt.setText("");
                    keyword = "";
                    if (otherSearchMap == null) {
                        otherSearchMap = new HashMap<>();
                    }
                    otherSearchMap.clear();
                } else {

                    // Clears everything without reloading, so the values from the result below
                    // decide the single load at the end.
                    resetSearch(false);
                    if (!StringUtils.isEmpty(data.getStringExtra(SearchActivity.SEARCH_DATA))) {
                        searchEdt.setText(data.getStringExtra(SearchActivity.SEARCH_DATA));
                    } else {
                        searchEdt.setText("");
                        keyword = "";
                    }

                    String params = data.getStringExtra(PARAMS_JSON);
                    if (!StringUtils.isEmpty(params)) {
                        otherSearchMap = buildOtherParams(params);
                    } else {
                        if (otherSearchMap != null) {
                            otherSearchMap.clear();
                        }
                    }

                    if (!StringUtils.isEmpty(data.getStringExtra(SORT_TYPE))) {
                        sort = (data.getStringExtra(SORT_TYPE));
                    } else {
                        sort = SORT_DEFAULT;
                    }
                    if (otherSearchMap == null) {
                        otherSearchMap = new HashMap<>();
                    }
                }

                // The keyword is read back from the text box, so both result paths leave the field
                // and the keyword equal.
                keyword = searchEdt.getText().toString();
                if (filterFragment != null) {
                    filterFragment.resetParams();
                    if (otherSearchMap.size() > 0) {
                        filterFragment.setParamsMap(otherSearchMap);
                    }
                }
                // The flag is set around the check so the radio listener does not start its own
                // load with the search-page flag cleared; the getData call below is the only
                // reload.
                isSyncingSort = true;
                checkSortValues(sort);
                isSyncingSort = false;
                isSearchPage = true;
                getData();
            }
        }
    }
}
