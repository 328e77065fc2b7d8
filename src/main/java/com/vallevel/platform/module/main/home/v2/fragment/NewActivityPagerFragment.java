/*
 * Shows a paged list of social product entries for one menu_time value, backed by
 * NewActivityPagerViewModel. onViewCreated builds the views, observes the view model's LiveData
 * and only then requests the first page, so results arrive after every observer exists. The
 * observers rewrite mDataList, the same list the adapter holds, for first pages, errors and
 * appended pages. Scrolling near the end, or the adapter's load-more callback, requests the next
 * page through startLoadPreData, guarded by isLoadData. Item clicks open product detail, a share
 * dialog, a video screen or a full-screen image viewer with download callbacks.
 */
package com.vallevel.platform.module.main.home.v2.fragment;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apkfuns.logutils.LogUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.github.ielse.imagewatcher.ImageWatcherHelper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vallevel.platform.R;
import com.vallevel.platform.adapter.main.social.NewActivityProductAdapter;
import com.vallevel.platform.bean.main.home.social.ErrorStateType;
import com.vallevel.platform.bean.main.home.social.SocialProductBean;
import com.vallevel.platform.module.base.MultipleLoadState;
import com.vallevel.platform.module.main.home.view.VideoSingleActivity;
import com.vallevel.platform.module.share.ProductImgShareDialog;
import com.vallevel.platform.module.share.ShareProductInfoDialog;
import com.vallevel.platform.utils.AntiShakeUtils;
import com.vallevel.platform.utils.IntentUtil;
import com.vallevel.platform.utils.RecyclerViewHelper;
import com.vallevel.platform.utils.SimpleLoader;
import com.vallevel.platform.v2.ui.common.TkAppFragment;
import com.vallevel.platform.widgets.DecorationLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版-pager
 */
public class NewActivityPagerFragment extends TkAppFragment {

    private NewActivityProductAdapter mNewActivityProductAdapter;
    private RecyclerView mRv;
    private FloatingActionButton mFab;
    private GridLayoutManager gridLayoutManager;
    private NewActivityPagerViewModel viewModel;
    /**
     * Backing list handed to the adapter; it holds SocialProductBean rows or, after an error, a
     * single ErrorStateType row, so readers must check the element type.
     */
    private List<MultiItemEntity> mDataList = new ArrayList<>();


    /**
     * Filter value read from the fragment arguments in initViews and passed to every data request.
     */
    private String menu_time;


    private DecorationLayout mDecorationLayout;
    private ImageWatcherHelper imageWatcherHelper;
    /**
     * Image URIs handed to the image viewer; rebuilt on each image click and capped at four
     * entries.
     */
    private List<Uri> productThumbList;
    private View mRootView;
    /**
     * 10dp converted to pixels once, then used as left, right and top spacing for each item.
     */
    private int recyclerPadding = ConvertUtils.dp2px(10);


    /**
     * menu_time travels in the arguments Bundle so it survives fragment recreation; initViews
     * reads it back.
     */
    public static NewActivityPagerFragment newInstance(String menu_time) {
        NewActivityPagerFragment fragment = new NewActivityPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("menu_time", menu_time);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(this).get(NewActivityPagerViewModel.class);
        // initViews must run before the observers and the request below, because they use the
        // adapter and the menu_time it sets up.
        initViews();
        viewModel.getToastMessageLiveData().observe(getViewLifecycleOwner(), getToastMessageObserver());
        viewModel.getLoadingState().observe(getViewLifecycleOwner(), getMFragmentLoadingState());
        viewModel.getMultipleLoadState().observe(getViewLifecycleOwner(), multipleLoadState -> {
            if (multipleLoadState == MultipleLoadState.STATUS_EMPTY) {
                // On an empty result the adapter shows the empty_view layout in place of rows.
                mNewActivityProductAdapter.setEmptyView(LayoutInflater.from(requireContext()).inflate(R.layout.empty_view, null));
            } else if (multipleLoadState == MultipleLoadState.STATUS_CONTENT) {
                mNewActivityProductAdapter.setEnableLoadMore(true);
            } else if (multipleLoadState == MultipleLoadState.STATUS_ERROR) {
                // On error the list is replaced by one ErrorStateType row and load-more is
                // switched off; the adapter's error callback, set in initViews, retries the first
                // page.
                mDataList.clear();
                mDataList.add(new ErrorStateType());
                mNewActivityProductAdapter.setNewData(mDataList);
                mNewActivityProductAdapter.setEnableLoadMore(false);
            } else if (multipleLoadState == MultipleLoadState.STATUS_LOADING) {
                // Only the backing list is emptied here; new rows come through the load-data
                // observer below.
                mDataList.clear();
            }
        });
        viewModel.getLoadDataState().observe(getViewLifecycleOwner(), result -> {
            // A false result means a request failed: the guard is released so paging can be
            // retried, and the adapter shows its load-more failure state.
            if (!result) {
                isLoadData = false;
                mNewActivityProductAdapter.loadMoreFail();
            }
        });
        viewModel.getLoadDataLiveData().observe(getViewLifecycleOwner(), dataList -> {
            // First-page results replace the list contents while keeping the same list object the
            // adapter already holds.
            mDataList.clear();
            mDataList.addAll(dataList);
            mNewActivityProductAdapter.setNewData(mDataList);
        });
        viewModel.getLoadMoreDataLiveData().observe(getViewLifecycleOwner(), list -> {
            // Releasing the guard before appending lets the next scroll trigger the following
            // page; an empty page ends load-more, and any other page completes the current one.
            isLoadData = false;
            mNewActivityProductAdapter.addData(list);
            if (list.size() == 0) {
                mNewActivityProductAdapter.loadMoreEnd();
            } else {
                mNewActivityProductAdapter.loadMoreComplete();
            }
        });
        // The first-page request comes last, so every observer above is already registered.
        viewModel.getSocialProductData(menu_time);
    }

    /**
     * Requires mRootView, which onCreateView stores, and sets menu_time before onViewCreated sends
     * the first request.
     */
    protected void initViews() {
        imageWatcherHelper = ImageWatcherHelper.with(requireActivity(), new SimpleLoader());
        mDecorationLayout = new DecorationLayout(requireContext());
        productThumbList = new ArrayList<>();
        mFab = mRootView.findViewById(com.totopi.platform.R.id.fabTop);
        mRv = mRootView.findViewById(com.totopi.platform.R.id.recycler);
        mRv.setNestedScrollingEnabled(true);
        if (getArguments() != null) {
            menu_time = getArguments().getString("menu_time");
        }
        // A one-column GridLayoutManager; as a LinearLayoutManager subclass it passes the type
        // check in the scroll listener below.
        gridLayoutManager = new GridLayoutManager(requireContext(), 1);
        mRv.setLayoutManager(gridLayoutManager);
        mNewActivityProductAdapter = new NewActivityProductAdapter(mDataList);
        mRv.setAdapter(mNewActivityProductAdapter);
        mRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = recyclerPadding;
                outRect.right = recyclerPadding;
                outRect.top = recyclerPadding;
            }
        });
        // Retrying from the error row reloads the first page for the same menu_time.
        mNewActivityProductAdapter.setOnErrorCallBackListener(() -> viewModel.getSocialProductData(menu_time));
        mNewActivityProductAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // Clicks that AntiShakeUtils.isInvalidClick rejects are ignored.
                if (AntiShakeUtils.isInvalidClick(view)) {
                    return;
                }
                // The bounds and type checks skip positions past the data and the ErrorStateType
                // row, so only product rows react.
                if (position < baseAdapter.getData().size() && mDataList.get(position) instanceof SocialProductBean) {
                    SocialProductBean itemData = (SocialProductBean) mDataList.get(position);
                    if (view.getId() == R.id.tv_go_detail || view.getId() == R.id.rl_social_product_top) {
                        IntentUtil.lunchProductDetail(requireContext(), itemData.getProduct_itemnumber());
                    } else if (view.getId() == R.id.tv_share_product) {
                        // The share dialog is kept in a field, as is the image dialog it reports
                        // through onSuccessShow, so onPause can dismiss both.
                        mShareProductInfoDialog = ShareProductInfoDialog.newInstance(itemData.getProduct_itemnumber(), itemData.getAll_img_url(),
                                itemData.getProduct_name(), "index", itemData.getVideo_url());
                        mShareProductInfoDialog.setOnShowProductInfoOnSuccessListener(new ShareProductInfoDialog.OnShowProductInfoOnSuccessListener() {
                            @Override
                            public void onSuccessShow(ProductImgShareDialog productImgShareDialog) {
                                mProductImgShareDialog = productImgShareDialog;
                            }
                        });
                        mShareProductInfoDialog.show(getChildFragmentManager(), "index");
                    } else if (view.getId() == R.id.ll_product_click) {
                        IntentUtil.lunchProductDetail(requireContext(), itemData.getProduct_itemnumber());
                    } else if (view.getId() == R.id.iv_product_thumb || view.getId() == R.id.iv_1 || view.getId() == R.id.iv_2) {
                        showProductImage(view, itemData, baseAdapter, position);
                    } else if (view.getId() == R.id.iv_socail_video_thumb) {
                        // Uses the first image URL as the video cover, so this branch expects at
                        // least one image.
                        VideoSingleActivity.lunch(requireContext(), view, itemData.getImg_url().get(0), itemData.getVideo_url(), itemData.getProduct_itemnumber());
                    }
                }
            }
        });
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mRv.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRv.getLayoutManager();
                    int p = linearLayoutManager.findLastVisibleItemPosition();
                    // Prefetch starts while scrolling down once the last visible row is within
                    // five of the end: with 20 items, a last visible position of 15 or later
                    // triggers it.
                    if (p >= (mRv.getLayoutManager().getItemCount() - 5)) {
                        if (dy > 0) {
                            startLoadPreData();
                        }
                    }

                    // The back-to-top button appears once the last visible row is past position 10
                    // and hides otherwise.
                    if (p > 10) {
                        mFab.show();
                    } else {
                        mFab.hide();
                    }
                }
            }
        });
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecyclerViewHelper.recycleScrollToTop(mRv);
                mFab.hide();
            }
        });
        // The adapter's own load-more callback shares the same guarded request as the scroll
        // prefetch.
        mNewActivityProductAdapter.setOnLoadMoreListener(() -> {
            LogUtils.d("开始上拉加载");
            startLoadPreData();
        }, mRv);
    }

    /**
     * True while a next-page request is pending; cleared when a page arrives, when loading fails,
     * and in onPause.
     */
    private boolean isLoadData = false;

    private void startLoadPreData() {
        // Scroll events and load-more both end up here, so the flag stops a second request from
        // starting before the first returns.
        if (!isLoadData) {
            isLoadData = true;
            LogUtils.d("开始预加载");
            viewModel.getSocialProductMoreData(menu_time);
        }
    }

    @Override
    public void onPause() {
        // Releases the paging guard so loading can start again after resume, and dismisses both
        // share dialogs when the fragment pauses.
        isLoadData = false;
        if (mProductImgShareDialog != null) {
            mProductImgShareDialog.dismiss();
        }
        if (mShareProductInfoDialog != null) {
            mShareProductInfoDialog.dismiss();
        }
        LogUtils.d("clean new Ac");
        super.onPause();
    }

    /**
     * Opens the full-screen viewer on a product's images, starting from the tapped thumbnail, and
     * wires its download callbacks to the view model.
     */
    private void showProductImage(View view, SocialProductBean itemData, BaseQuickAdapter baseAdapter, int position) {
        productThumbList.clear();
        productThumbList.addAll(convertString(itemData.getImg_url()));
        SparseArray<ImageView> imageThumbMap = new SparseArray<>();
        if (itemData.getImg_url().size() == 1) {
            // getViewByPosition takes an adapter position, which counts header rows: data position
            // 2 with one header becomes 3. Map keys match image indices so the viewer can find the
            // thumbnail for each page, and at most three thumbnails are mapped.
            imageThumbMap.put(0, (ImageView) baseAdapter.getViewByPosition(mRv, position + baseAdapter.getHeaderLayoutCount(), R.id.iv_product_thumb));
        } else if (itemData.getImg_url().size() == 2) {
            imageThumbMap.put(0, (ImageView) baseAdapter.getViewByPosition(mRv, position + baseAdapter.getHeaderLayoutCount(), R.id.iv_product_thumb));
            imageThumbMap.put(1, (ImageView) baseAdapter.getViewByPosition(mRv, position + baseAdapter.getHeaderLayoutCount(), R.id.iv_1));
        } else if (itemData.getImg_url().size() >= 3) {
            imageThumbMap.put(0, (ImageView) baseAdapter.getViewByPosition(mRv, position + baseAdapter.getHeaderLayoutCount(), R.id.iv_product_thumb));
            imageThumbMap.put(1, (ImageView) baseAdapter.getViewByPosition(mRv, position + baseAdapter.getHeaderLayoutCount(), R.id.iv_1));
            imageThumbMap.put(2, (ImageView) baseAdapter.getViewByPosition(mRv, position + baseAdapter.getHeaderLayoutCount(), R.id.iv_2));
        }
        // More than three URLs are cut to the first four: six images give four viewer pages.
        if (productThumbList.size() > 3) {
            productThumbList = productThumbList.subList(0, 4);
        }
        LogUtils.d(productThumbList);
        mDecorationLayout.attachImageWatcher(imageWatcherHelper);
        mDecorationLayout.setOnPictureDownloadListener(new DecorationLayout.OnPictureDownloadListener() {
            @Override
            public void onDownload(int p) {
                //保存第p张图
                LogUtils.d("onDownload:" + p);
                List<String> downUrlList = new ArrayList<>();
                // With a single image, every page downloads the first URL; otherwise page p
                // downloads the p-th URL.
                if (productThumbList.size() == 1) {
                    downUrlList.add(itemData.getImg_url().get(0));
                } else {
                    downUrlList.add(itemData.getImg_url().get(p));
                }
                viewModel.downloadImg(downUrlList);
            }

            @Override
            public void onDownloadAll() {
                List<String> downUrlList = new ArrayList<>();
                // Download-all applies the same four-image cap as the viewer pages.
                if (itemData.getImg_url().size() > 3) {
                    downUrlList.addAll(itemData.getImg_url().subList(0, 4));
                } else {
                    downUrlList.addAll(itemData.getImg_url());
                }
                viewModel.downloadImg(downUrlList);

                LogUtils.d("下载全部图片");
            }
        });
        // The DecorationLayout is set as the viewer's extra view and also follows page changes;
        // show starts from the tapped view, using the thumbnail map and the URI list.
        imageWatcherHelper
                .setOtherView(mDecorationLayout)
                .addOnPageChangeListener(mDecorationLayout)
                .show((ImageView) view, imageThumbMap, productThumbList);
    }

    /**
     * Parses each URL string into a Uri, keeping the order; an empty list gives an empty result.
     */
    private List<Uri> convertString(List<String> img_url) {
        List<Uri> uris = new ArrayList<>();
        for (String s : img_url) {
            uris.add(Uri.parse(s));
        }
        return uris;
    }

    private ProductImgShareDialog mProductImgShareDialog;
    private ShareProductInfoDialog mShareProductInfoDialog;


    @Override
    public void onCreateView(View mRootView) {
        // Kept for initViews, which finds the list and the button inside this root view.
        this.mRootView = mRootView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pager;
    }
}
