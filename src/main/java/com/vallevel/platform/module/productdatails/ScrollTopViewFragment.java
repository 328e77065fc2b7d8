/*
 * Drives the upper part of a product detail screen: an image and video banner, price row, activity
 * countdown, sale-mode and custom tabs, basic parameters, shop, coupon, live and bundle sections,
 * plus a three-page lower pager of child fragments. getData asks the presenter for images, base
 * info, recommendations and a footprint record, and the presenter answers through the load
 * callbacks. loadProductBaseInfo stores the bean in mDetailsHomeBean and fans out to
 * bindPriceInfo, bindActivityInfo, bindGroupPurchaseInfo and bindCustomTabInfo, which read that
 * shared bean or its activity info. Collapsing the AppBarLayout tints the toolbar, switches the
 * header tabs and moves a playing video into a floating container, while selecting a custom tab
 * re-derives which price and areas show. A skeleton overlay covers the layout until
 * dismissSkeleton hides it after a delay.
 */
package com.vallevel.platform.module.productdatails;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.vallevel.common.fragment.BottomWebViewFragment;
import com.vallevel.live.PlayerManager;
import com.vallevel.live.model.LiveRoomInfo;
import com.vallevel.live.model.ProductLiveInfo;
import com.vallevel.platform.R;
import com.vallevel.platform.adapter.main.product.CleanActivityAdapter;
import com.vallevel.platform.bean.main.ProductBean;
import com.vallevel.platform.bean.main.shop.ProductDetailShopInfo;
import com.vallevel.platform.bean.product.CollocationProductInfo;
import com.vallevel.platform.bean.product.LookAndSeeBean;
import com.vallevel.platform.bean.product.ProductActivityInfoBean;
import com.vallevel.platform.bean.product.ProductCouponDes;
import com.vallevel.platform.bean.product.ProductDetailsHomeBean;
import com.vallevel.platform.bean.purchase.DetailsLadderPriceBean;
import com.vallevel.platform.bean.purchase.WithCodeGroupBean;
import com.vallevel.platform.module.base.BaseFragment;
import com.vallevel.platform.module.login.v2.view.LoginActivityKt;
import com.vallevel.platform.module.main.shop.ShopVipViewHelper;
import com.vallevel.platform.module.productdatails.contract.BasicInfoTopViewContract;
import com.vallevel.platform.module.productdatails.presenter.BasicInfoPresenterImpl;
import com.vallevel.platform.module.share.ShareProductInfoDialog;
import com.vallevel.platform.utils.AntiShakeUtils;
import com.vallevel.platform.utils.CommonUtil;
import com.vallevel.platform.utils.DecimalUtil;
import com.vallevel.platform.utils.GlideUtil;
import com.vallevel.platform.utils.LabelColorUtil;
import com.vallevel.platform.utils.MyStringUtils;
import com.vallevel.platform.utils.RepeatClickUtils;
import com.vallevel.platform.utils.SplitUtil;
import com.vallevel.platform.utils.StatusBarUtil;
import com.vallevel.platform.utils.TKViewHelper;
import com.vallevel.platform.v2.ui.common.RuleViewModel;
import com.vallevel.platform.v2.ui.common.SimpleOnTabSelectedListener;
import com.vallevel.platform.v2.ui.productdetail.GroupPurchaseViewHolder;
import com.vallevel.platform.v2.ui.productdetail.ProductBannerPagerAdapter;
import com.vallevel.platform.v2.ui.productdetail.ProductCollocationFragment;
import com.vallevel.platform.v2.ui.productdetail.ProductDetailPicListFragment;
import com.vallevel.platform.v2.ui.productdetail.ProductVideoBackPlayerFragment;
import com.vallevel.platform.v2.ui.productdetail.TKProductContentActivity;
import com.vallevel.platform.v2.utils.NavHelper;
import com.vallevel.platform.v2.utils.TabLayoutCompat;
import com.vallevel.platform.view.QuickScrollAppBarLayoutBehavior;
import com.vallevel.platform.widgets.dialog.interfaces.OnGetMyProductListener;
import com.vallevel.platform.widgets.dialog.product.WithCodeDetailDialog;
import com.vallevel.platform.widgets.tab.TouchableTabLayout;
import com.vallevel.platform.widgets.video.ProductVideo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 数据的最终处理目标：
 * ①预售/正常 -> bindPriceInfo
 * ②预售/正常 -> bindActivityInfo（包括正常商品的隐藏效果）
 * ③预售/正常 -> bindGroupPurchaseInfo（同②）
 */
public class ScrollTopViewFragment extends BaseFragment<BasicInfoTopViewContract.Presenter>
        implements BasicInfoTopViewContract.View {

    /**
     * Number of items requested from getLookSeeData when page data is loaded.
     */
    public static final int LOAD_PICTURE_COUNT = 24;
    /**
     * Value of activity_state for an activity that has not started; bindActivityInfo treats it as
     * pre-sale and counts down to the start.
     */
    public static final String PRODUCT_ACTIVITY_WAITING = "waiting";
    /**
     * Value of activity_state for a running activity; bindActivityInfo counts down to its end.
     */
    public static final String PRODUCT_ACTIVITY_GOING = "going";
    /**
     * Initial value of activityCode, matching position 0 of the custom tabs, the default sale-mode
     * tab.
     */
    public static final int NO_CUSTOM = 0;
    public static final int MAX_COUNT = 9999;
    private static final String TAG = ScrollTopViewFragment.class.getSimpleName();
    /**
     * Page size used by wrapRecommendData to split recommendations into pages.
     */
    private static final int RECOMMENDED_PAGE_SIZE = 6;
    /**
     * The views below are injected by ButterKnife from the layout returned by attachLayoutRes, so
     * each id must exist in that layout.
     */
    @BindView(R.id.btn_nav_back)
    View btnNavBack;
    @BindView(R.id.btn_share)
    View btnShare;
    @BindView(R.id.root_view)
    LinearLayout rootView;
    /**
     * Header tabs in the toolbar; position 0 stands for the expanded top and position 1 for the
     * collapsed state, switched by setupTitleTab and by user taps.
     */
    @BindView(R.id.header_tabs)
    TouchableTabLayout headerTabs;
    @BindView(R.id.rv_clean_view)
    RecyclerView mRvCleanView;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.bottom_tabs)
    TabLayout bottomTabs;
    @BindView(R.id.viewpager_banner)
    ViewPager viewpagerBanner;
    @BindView(R.id.rl_banner_view)
    ConstraintLayout bannerRootView;
    @BindView(R.id.iv_video_open)
    ImageView videoImg;
    @BindView(R.id.tv_current_page)
    TextView tvCurrentPage;
    @BindView(R.id.tv_with_code)
    TextView tvWithCode;
    /**
     * Sale-mode and custom tabs built by bindCustomTabInfo; the selected position decides which
     * price shows and becomes activityCode.
     */
    @BindView(R.id.custom_tabs)
    TabLayout customTabs;
    @BindView(R.id.rl_standard)
    View rlStandard;
    @BindView(R.id.tv_presell_time)
    TextView tvPresellTime;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.tv_product_subtitle)
    TextView tvProductSubtitle;
    @BindView(R.id.sales_info_area)
    View salesInfoArea;
    @BindView(R.id.basic_params_area)
    LinearLayout basicParamsArea;
    @BindView(R.id.activity_area)
    View activityArea;
    @BindView(R.id.group_purchase_area)
    View groupPurchaseArea;
    @BindView(R.id.live_info_area)
    View liveInfoArea;
    /**
     * Bound with the live module's R id, so the layout must declare the toolbar under that id.
     */
    @BindView(com.vallevel.live.R.id.toolbar)
    Toolbar toolbar;
    /**
     * Holds the video while the banner is scrolled away; videoEnterFloatingModeIfNeeded moves
     * mProductVideo between this container and bannerRootView.
     */
    @BindView(R.id.floating_video_container_view)
    FrameLayout floatingWindowContainer;
    @BindView(R.id.collocationPurchase)
    View collocationPurchase;
    @BindView(R.id.ivCollocation1)
    ImageView collocationImage1;
    @BindView(R.id.ivCollocation2)
    ImageView collocationImage2;
    @BindView(R.id.ivCollocation3)
    ImageView collocationImage3;
    @BindView(R.id.ivCollocation4)
    ImageView collocationImage4;
    private TextView tvCollection;
    /**
     * Only one countdown runs at a time; setCountDownView cancels the previous timer before
     * replacing it.
     */
    private MyCountDownTimer countDownTimer;
    /**
     * Created once by bannerImagesChanged; onBackPressedSupport casts it back to
     * ProductBannerPagerAdapter.
     */
    private PagerAdapter viewPagerAdapter;
    private CleanActivityAdapter mCleanAdapter;
    /**
     * Banner image URLs; seeded in initViews with a single preview URL, then replaced by
     * loadProductImageInfo with width-resized URLs.
     */
    private List<String> bannerImageList;
    /**
     * Ladder prices accumulated by loadLadderPrice; toggleCleanViewVisibility only checks whether
     * it is empty.
     */
    private List<DetailsLadderPriceBean> mCleanList;
    /**
     * mWithCodeList is handed to the presenter's with-code request, while groupBeans holds the
     * non-empty list delivered to loadWithCodeInfo and is passed to the with-code dialog.
     */
    private List<WithCodeGroupBean> groupBeans, mWithCodeList;
    /**
     * Raw sale price string, written only in loadProductBaseInfo from the loaded bean.
     */
    public String salePrice;
    /**
     * Video address from loadProductImageInfo, empty until then; initVideoView reads it once when
     * the player is built, while download and share read its current value.
     */
    private String videoUrl = "";
    /**
     * Created lazily through initVideoView on the first play request, so it stays null until the
     * video icon is tapped.
     */
    private ProductVideo mProductVideo;
    /**
     * Created in initViews; loadShopInfo uses it only when the shop info asks to show the VIP
     * application.
     */
    @Nullable
    private ShopVipViewHelper mShopVIPHelper;
    /**
     * 商城店铺信息
     */
    private ProductDetailShopInfo mProductDetailShopInfo;
    /**
     * 店铺服务
     */
    private ShopStoreHelper mShopStoreHelper;
    /**
     * 优惠券
     */
    private ProductDetailCouponHelper mProductDetailCouponHelper;
    /**
     * 店铺信息回调
     */
    private OnShopInfoCallBack onShopInfoCallBack;
    /**
     * 定制标签当前选中的位置
     */
    private int activityCode = NO_CUSTOM;
    /**
     * 商品列表页图片
     */
    private String imageUrl;
    /**
     * 货号
     */
    private String itemNumber;
    /**
     * title-点击切换论发生变化
     */
    private TabLayout.OnTabSelectedListener mOnHeaderTabSelectedListener =
            new SimpleOnTabSelectedListener() {
                // Tab 0 expands the app bar and any other tab collapses it. setupTitleTab detaches
                // this listener while it selects tabs itself, so only user taps reach this method.
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab != null) {
                        setAppBarLayoutExpend(tab.getPosition() == 0);
                    }
                }
            };
    /**
     * 商品详情数据集合
     */
    public ProductDetailsHomeBean mDetailsHomeBean;
    /**
     * Placeholder overlay shown from initViews until MyHandler hides it.
     */
    private SkeletonScreen skeletonScreen;
    /**
     * Posts the delayed hide of the skeleton; a new instance replaces it on every dismissSkeleton
     * call.
     */
    private MyHandler mHandler;
    /**
     * Titles for the three bottom tabs, indexed by page position in setupPictureDetail; both
     * arrays need one entry per page.
     */
    private String[] bottomTabsTitle = {"商品描述", "规格参数", "成交记录"};
    private int[] bottomTabsbg = {R.drawable.tk_tablayout_background_left, R.drawable.tk_tablayout_background_center, R.drawable.tk_tablayout_background_right};
    /**
     * Set once the postponed enter transition has been started, so later image-ready calls for
     * page 0 do not start it again.
     */
    private boolean postponedMethodCalled = false;
    /**
     * Guards postponedMethodCalled and the reparenting of mProductVideo.
     */
    private final Object mLock = new Object();
    /**
     * 通知页面加载
     */
    private ProductBannerPagerAdapter.OnImageReadyObserver mOnBannerImageReadyObserver = position -> {
        // Only the first page's image releases the postponed activity enter transition, and only
        // once; the check and the set happen together under mLock.
        synchronized (mLock) {
            if (position == 0 && !postponedMethodCalled) {
                requireActivity().supportStartPostponedEnterTransition();
                postponedMethodCalled = true;
            }
        }
    };

    /**
     * Created lazily by getViewModel and scoped to this fragment; shared by the rule request and
     * the live-info request.
     */
    private RuleViewModel mRuleViewModel;
    private Observer<ProductLiveInfo> mLiveInfoObserver = info -> {
        // Starts as GONE; the area is shown only for state 2 or 3, so null info or any other state
        // leaves it hidden.
        int visibility = View.GONE;
        if (info != null) {
            int state = info.getState();
            TextView tvLiveStateName = liveInfoArea.findViewById(R.id.tv_live_state_name);
            // State 2 shows the live label; tapping opens the live room for this live id and then
            // closes the global floating player window.
            if (state == 2) {
                tvLiveStateName.setText("直播中");
                liveInfoArea.setOnClickListener(v -> {
                    String liveId = info.getLiveId();
                    LiveRoomInfo liveRoomInfo = new LiveRoomInfo(liveId, null, null, null, null, null);
                    NavHelper.INSTANCE.navToLiveRoom(getContext(), liveRoomInfo);
                    PlayerManager.Companion.getInstance().closeFloatingWindow();
                });
                visibility = View.VISIBLE;
            } else if (state == 3) {
                tvLiveStateName.setText("直播回放");
                liveInfoArea.setOnClickListener(v -> {
                    String videoUrl = info.getReplayUrl();
                    Fragment backPlayerFragment = ProductVideoBackPlayerFragment.Companion.newInstance(videoUrl);
                    NavHelper.INSTANCE.navToFragmentDestination(getContext(), ProductVideoBackPlayerFragment.class, "", backPlayerFragment.getArguments());
                    PlayerManager.Companion.getInstance().closeFloatingWindow();
                });
                visibility = View.VISIBLE;
            }
        }
        liveInfoArea.setVisibility(visibility);
    };
    /**
     * Rule text for the group purchase bottom sheet; it stays empty until the rule LiveData
     * delivers, so a tap before that passes an empty string.
     */
    private String mGroupPurchaseRule = "";//预售团批说明
    private AppBarLayout.OnOffsetChangedListener mOffsetChangedListener = (appBarLayout, verticalOffset) -> {
        // The fraction uses the screen width, not the scroll range: on a 1080-pixel-wide screen an
        // offset of 540 gives 0.5, and an offset of 1030 gives about 0.954, which is then snapped
        // to 1.
        int offset = Math.abs(verticalOffset);
        Context context = getContext();
        if (context == null) {
            return;
        }
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;//屏幕的实际宽度
        float fraction = (float) offset / width;

        if (fraction > 0.95) {
            fraction = 1f;
        }

        // True until the bar has scrolled through its whole range; at full collapse setupTitleTab
        // selects the second header tab and shows the fab instead.
        boolean scrollToCollapse = offset < appBarLayout.getTotalScrollRange();
        setupTitleTab(fraction, scrollToCollapse);

        // Because values above 0.95 were snapped to 1, this is true exactly when the raw fraction
        // exceeds 0.95; anything lower returns the video to the banner.
        boolean shouldEnterFloatingWindow = fraction > 0.99;
        videoEnterFloatingModeIfNeeded(shouldEnterFloatingWindow);
    };

    private boolean isInit = false;

    /**
     * The listener receives the selected custom tab position when the standard row is tapped, see
     * onClick.
     */
    public void setOnClickSkuListener(OnClickSkuListener onClickSkuListener) {
        this.onClickSkuListener = onClickSkuListener;
    }

    private OnClickSkuListener onClickSkuListener;

    /**
     * Stores the product id under the item-number key and adds the image URL only when it is
     * non-empty; initViews reads both back when no productBean is in the arguments.
     */
    public static ScrollTopViewFragment newInstance(String productId, String imageUrl) {
        Bundle args = new Bundle();
        args.putString("com.vallevel:product_item_number", productId);
        if (imageUrl != null && imageUrl.length() > 0) {
            args.putString("goods_image_url_key", imageUrl);
        }
        ScrollTopViewFragment fragment = new ScrollTopViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Takes a caller-built bundle as is; this is the path that can carry the productBean
     * parcelable that initViews checks first.
     */
    public static ScrollTopViewFragment newInstance(Bundle args) {
        ScrollTopViewFragment fragment = new ScrollTopViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Wires the collection button from mRootView, so the root view must already be inflated when
     * this runs; the click lambda reads mPresenter only when tapped. Only logged-in users see the
     * button.
     */
    @Override
    protected BasicInfoTopViewContract.Presenter createPresenter() {
        tvCollection = mRootView.findViewById(R.id.tvCollection);
        if (CommonUtil.getInstance().isLogin()) {
            tvCollection.setVisibility(View.VISIBLE);
            tvCollection.setOnClickListener(v -> {
                // The request is chosen from the current state and the icon flips at once, without
                // waiting for the server result.
                if (mIsCollection) {
                    mPresenter.getRemoveCollect(mDetailsHomeBean.getItemnumber());
                } else {
                    mPresenter.getAddCollect(mDetailsHomeBean.getItemnumber());
                }
                toggleCollection(mIsCollection = !mIsCollection);
            });
        } else {
            tvCollection.setVisibility(View.GONE);
        }
        return new BasicInfoPresenterImpl(this);
    }

    /**
     * Returns early unless the video exists and is showing, so a closed or never-played video is
     * not moved.
     */
    private void videoEnterFloatingModeIfNeeded(boolean mode) {
        if (mProductVideo == null || mProductVideo.getVisibility() != View.VISIBLE) {
            return;
        }
        // Leaving floating mode hides the floating container; entering makes it visible below
        // through newParent.setVisibility.
        ViewGroup newParent;
        if (mode) {
            newParent = floatingWindowContainer;
        } else {
            newParent = bannerRootView;
            floatingWindowContainer.setVisibility(View.GONE);
        }

        synchronized (mLock) {
            // Reparents only when the target differs, so repeated offset callbacks in the same
            // mode do nothing. The view leaves its old parent first because a view can have only
            // one parent.
            if (newParent != mProductVideo.getParent()) {
                ViewGroup oldParent = (ViewGroup) mProductVideo.getParent();
                if (oldParent != null) {
                    oldParent.removeView(mProductVideo);
                }
                // Layout params must match the new parent's type: FrameLayout params for the
                // floating container, ConstraintLayout params for the banner.
                try {
                    ViewGroup.LayoutParams layoutParams = generateVideoLayoutParams(mode);
                    newParent.addView(mProductVideo, layoutParams);
                    newParent.setVisibility(View.VISIBLE);
                } catch (ClassCastException e) {
                    // ConstraintLayout -> FrameLayout

                }
                // Runs even if addView threw, so the player is told which mode it is in either
                // way.
                mProductVideo.enterFloatingMode(mode);
            }
        }
    }

    /**
     * Builds the video and attaches it to the banner on the first call only; later calls reuse it.
     * The global floating player window is closed before playback starts here.
     */
    private void playVideo() {
        if (mProductVideo == null) {
            ViewGroup.LayoutParams layoutParams = generateVideoLayoutParams(false);
            bannerRootView.addView(initVideoView(), layoutParams);
        }
        PlayerManager.Companion.getInstance().closeFloatingWindow();
        mProductVideo.startPlayLogic();
        mProductVideo.setVisibility(View.VISIBLE);
    }

    /**
     * Builds full-size params for the video's parent type. For the banner, height 0 with all four
     * edges tied to the parent makes the view fill the ConstraintLayout through its constraints;
     * in floating mode it simply matches the FrameLayout.
     */
    private ViewGroup.LayoutParams generateVideoLayoutParams(boolean isFloating) {
        ViewGroup.LayoutParams layoutParams;
        if (isFloating) {
            layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams = new ConstraintLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            ConstraintLayout.LayoutParams _layoutParams = (ConstraintLayout.LayoutParams) layoutParams;
            _layoutParams.height = 0;
            _layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            _layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            _layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            _layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams = _layoutParams;
        }
        return layoutParams;
    }

    @Override
    protected void initViews() {
        // Each helper is bound to its ViewStub here so the later load callbacks can fill it.
        mShopStoreHelper = new ShopStoreHelper(requireContext());
        ViewStub shopViewStub = mRootView.findViewById(R.id.shop_view_stub);
        mShopStoreHelper.bindViewStub(shopViewStub);

        mShopVIPHelper = new ShopVipViewHelper(requireContext());
        ViewStub stubView = mRootView.findViewById(R.id.shop_vip_view_stub);
        mShopVIPHelper.bindViewStub(stubView);

        mProductDetailCouponHelper = new ProductDetailCouponHelper(requireActivity());
        ViewStub couponViewStub = mRootView.findViewById(R.id.stub_product_detail_coupon_info_view_stub);
        mProductDetailCouponHelper.bindViewStub(couponViewStub);

        //骨架屏
        skeletonScreen = Skeleton.bind(rootView)
                .load(R.layout.tk_activity_product_detail_view_skeleton)
                .shimmer(false)
                .color(R.color.shimmer_color)
                .angle(0)
                .show();

        // The lists exist before any load callback runs, since those callbacks append to or clear
        // them.
        mWithCodeList = new ArrayList<>();
        bannerImageList = new ArrayList<>();
        mCleanList = new ArrayList<>();

        // Two entry paths: a productBean parcelable gives the name and image at once, so the
        // header can show before the network reply; otherwise the item number and optional preview
        // image come from the newInstance keys.
        ProductBean bean = null;
        if (getArguments() != null) {
            bean = getArguments().getParcelable("productBean");
        }
        if (bean != null) {
            itemNumber = bean.getProduct_itemnumber();
            String bannerUrl = bean.getProduct_img_url();
            String itemName = bean.getProduct_name();
            bannerImageList.add(bannerUrl);

            // A partial bean built from the list item so LabelColorUtil can label the name;
            // loadProductBaseInfo later replaces it with the full bean.
            mDetailsHomeBean = new ProductDetailsHomeBean();
            mDetailsHomeBean.setItemnumber(itemNumber);
            mDetailsHomeBean.setIs_outstock(bean.getIs_outstock());
            mDetailsHomeBean.setIs_brand_custom(bean.getIs_custom());
            mDetailsHomeBean.setProduct_name(itemName);
            mDetailsHomeBean.setProduct_img_url(bannerUrl);

            SpannableString str =
                    LabelColorUtil.INSTANCE.setLabelColor(requireContext(),
                            mDetailsHomeBean,
                            getResources().getString(R.string.product_out_stock),
                            getResources().getString(R.string.product_custom),
                            getResources().getColor(R.color.green_60c95f),
                            getResources().getColor(R.color.blue_4b9bfc),
                            getResources().getColor(R.color.white));

            tvProductName.setText(str);
        } else {
            itemNumber = getArguments().getString("com.vallevel:product_item_number");
            imageUrl = getArguments().getString("goods_image_url_key");
            if (imageUrl != null && imageUrl.length() > 0) {
                bannerImageList.add(imageUrl);
            }
        }


        // Ladder prices show four per row; nested scrolling and focus are off so the grid does not
        // take scrolling or focus from the surrounding layout.
        mRvCleanView.setLayoutManager(new GridLayoutManager(getContext(), 4, LinearLayoutManager.VERTICAL, false));
        mCleanAdapter = new CleanActivityAdapter(mCleanList);
        mCleanAdapter.bindToRecyclerView(mRvCleanView);
        mRvCleanView.setNestedScrollingEnabled(false);
        mRvCleanView.setFocusable(false);
        // initBannerView must run after imageUrl is set above, because it seeds the banner from
        // that field.
        initBannerView();
        setupAppBarLayoutBehavior();
        setupHeaderTabsBehavior();
        setupPictureDetail();
    }

    private void toggleActivityAreaVisibility(int visibility) {
        activityArea.setVisibility(visibility);
    }

    /**
     * Shows the activity area only for a going or waiting activity whose background_img_display is
     * not 2. Going uses red styling, sale_price and a countdown to diff_end; waiting uses green
     * styling, ms_qj_price and a countdown to diff_begin. Example: state "going" with display 0
     * shows red and counts to the end, while state "waiting" with display 2 hides the area; a null
     * state hides it too.
     */
    private void bindActivityInfo(@NonNull ProductActivityInfoBean activityInfo) {
        final String activityState = activityInfo.getActivity_state();
        boolean activityGoing = PRODUCT_ACTIVITY_GOING.equals(activityState);
        boolean preSell = PRODUCT_ACTIVITY_WAITING.equals(activityState);
        boolean activityHidden = activityInfo.getBackground_img_display() == 2;
        if ((!activityGoing && !preSell) || activityHidden) {
            toggleActivityAreaVisibility(View.GONE);
            return;
        }

        toggleActivityAreaVisibility(View.VISIBLE);

        TextView tagNameTextView = activityArea.findViewById(R.id.tv_activity_tag_name);
        TextView originalPriceTextView = activityArea.findViewById(R.id.tv_original_price);
        TextView salePriceTextView = activityArea.findViewById(R.id.tv_price);
        TextView statePrefixTextView = activityArea.findViewById(R.id.tv_time_label);

        TextView countdownDaysTextView = activityArea.findViewById(R.id.tv_days_text);
        TextView countdownDaysUnitTextView = activityArea.findViewById(R.id.tv_day_unit_text);
        TextView countdownHoursTextView = activityArea.findViewById(R.id.tv_hours_text);
        TextView countdownMinutesTextView = activityArea.findViewById(R.id.tv_minutes_text);
        TextView countdownSecondsTextView = activityArea.findViewById(R.id.tv_seconds_text);
        CountDownViewHolder countdownViewHolder = new CountDownViewHolder(countdownDaysTextView,
                countdownDaysUnitTextView, countdownHoursTextView,
                countdownMinutesTextView, countdownSecondsTextView);

        View backgroundView = activityArea.findViewById(R.id.v_background);

        // An empty tag name hides the tag view.
        if (!TextUtils.isEmpty(activityInfo.getTag_name())) {
            tagNameTextView.setText(activityInfo.getTag_name());
        } else {
            tagNameTextView.setVisibility(View.GONE);
        }

        // The original price is struck through and shown only to logged-in users, see
        // updateSTRIKEText.
        String splitOriginalPrice = SplitUtil.split(mDetailsHomeBean.getOld_price());
        updateSTRIKEText(originalPriceTextView, getString(R.string.original_price)
                + DecimalUtil.getInstance().formatDecimalNotPrice(_mActivity, splitOriginalPrice));

        // Going versus waiting picks the colors, the price field shown and the countdown target.
        if (activityInfo.getActivity_state().equals(PRODUCT_ACTIVITY_GOING)) {
            tagNameTextView.setBackgroundResource(R.drawable.ic_hd_diamond_red);
            backgroundView.setBackgroundResource(R.drawable.bg_hd_red);

            String splitSalePrice = SplitUtil.split(mDetailsHomeBean.getSale_price());
            salePriceTextView.setText(DecimalUtil.getInstance().formatDecimalNotPrice(_mActivity, splitSalePrice));

            setCountDownView(activityInfo.getDiff_end(), countdownViewHolder);
            statePrefixTextView.setText(getResources().getString(R.string.activity_tips));
        } else {
            tagNameTextView.setBackgroundResource(R.drawable.ic_hd_diamond_green);
            backgroundView.setBackgroundResource(R.drawable.bg_hd_green);

            String splitSalePrice = SplitUtil.split(mDetailsHomeBean.getMs_qj_price());
            salePriceTextView.setText(DecimalUtil.getInstance().formatDecimalNotPrice(_mActivity, splitSalePrice));

            setCountDownView(activityInfo.getDiff_begin(), countdownViewHolder);
            statePrefixTextView.setText(getResources().getString(R.string.presell_tips));
        }
    }

    /**
     * Guests get an empty string, which bindPriceInfo later reads as no original price and hides
     * the view.
     */
    private void updateSTRIKEText(TextView tempTextView, String temp) {
        tempTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        if (CommonUtil.getInstance().isLogin()) {
            tempTextView.setText(temp);
        } else {
            tempTextView.setText("");
        }
    }

    /**
     * Only activity type 6 shows the group purchase area; it starts the rule request and gives the
     * view holder a callback that opens the rule in a bottom sheet.
     */
    private void bindGroupPurchaseInfo(@NonNull ProductActivityInfoBean activityInfo) {
        if (activityInfo.getActivity_type() == 6) {
            setupGroupPurchaseRule();
            // Returns null to satisfy Kotlin's Function0 of Unit; the rule text is read when
            // tapped, not when bound.
            Function0<Unit> callback = () -> {
                FragmentManager fragmentManager = getChildFragmentManager();
                new BottomWebViewFragment.Builder()
                        .setData(mGroupPurchaseRule)
                        .setTitle("预售团批说明")
                        .build()
                        .show(fragmentManager, null);
                return null;
            };
            new GroupPurchaseViewHolder(groupPurchaseArea, callback)
                    .bindData(activityInfo);
            groupPurchaseArea.setVisibility(View.VISIBLE);
        } else {
            groupPurchaseArea.setVisibility(View.GONE);
        }
    }

    //预售团批说明
    private void setupGroupPurchaseRule() {
        // Requests rule 0x01 and observes its LiveData with the view lifecycle, copying each value
        // into mGroupPurchaseRule. The lambda parameter shadows the field, so the field is written
        // through this.
        RuleViewModel viewModel = getViewModel();
        viewModel.getRule(0x01);
        viewModel.getRuleLiveData(0x01).observe(getViewLifecycleOwner(), mGroupPurchaseRule -> this.mGroupPurchaseRule = mGroupPurchaseRule);
    }

    /**
     * Lazy, so every caller shares one fragment-scoped instance without repeating the
     * ViewModelProvider lookup.
     */
    private RuleViewModel getViewModel() {
        if (mRuleViewModel == null) {
            mRuleViewModel = new ViewModelProvider(ScrollTopViewFragment.this).get(RuleViewModel.class);
        }
        return mRuleViewModel;
    }

    /**
     * Rebuilds the custom tabs: position 0 is a sale-mode tab named from the activity type,
     * followed by common custom and brand custom tabs when their flags are 1. Because adding a tab
     * to an empty TabLayout selects it, the listener added above runs customTabSelected for
     * position 0 as the first tab is added.
     */
    private void bindCustomTabInfo() {
        TabLayout cTabLayout = this.customTabs;
        ProductDetailsHomeBean detailsBean = this.mDetailsHomeBean;
        ProductActivityInfoBean activityInfo = detailsBean.getActivityInfo();
        cTabLayout.setVisibility(View.VISIBLE);
        cTabLayout.addOnTabSelectedListener(new SimpleOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                customTabSelected(tab);
            }
        });
        cTabLayout.removeAllTabs();

        //判断活动类型
        if ((activityInfo.getActivity_state() != null && activityInfo.getActivity_state().equals(PRODUCT_ACTIVITY_WAITING))) {
            if (activityInfo.getActivity_type() == 2) {
                cTabLayout.addTab(cTabLayout.newTab().setText(getResources().getString(R.string.purchasing_meeting)));
            } else if (activityInfo.getActivity_type() == 6) {
                cTabLayout.addTab(cTabLayout.newTab().setText("预售团批"));
            } else if (activityInfo.getActivity_type() == 4 && activityInfo.getActivity_state().equals(PRODUCT_ACTIVITY_GOING)) {
                cTabLayout.addTab(cTabLayout.newTab().setText(getResources().getString(R.string.presell)));
            } else {
                cTabLayout.addTab(cTabLayout.newTab().setText(getResources().getString(R.string.spot_goods)));
            }
        } else {
            if (activityInfo.getActivity_type() == 2) {
                cTabLayout.addTab(cTabLayout.newTab().setText(getResources().getString(R.string.purchasing_meeting)));
            } else if (activityInfo.getActivity_type() == 4 && activityInfo.getActivity_state().equals(PRODUCT_ACTIVITY_GOING)) {
                cTabLayout.addTab(cTabLayout.newTab().setText(getResources().getString(R.string.presell)));
            } else if (activityInfo.getActivity_type() == 6) {
                cTabLayout.addTab(cTabLayout.newTab().setText("预售团批"));
            } else {//相当于现货
                cTabLayout.addTab(cTabLayout.newTab().setText(getResources().getString(R.string.spot_goods)));
            }
        }
        //普通定制
        if (mDetailsHomeBean.getIs_common_custom() == 1) {
            cTabLayout.addTab(cTabLayout.newTab().setText(getResources().getString(R.string.common_custom)));
        }
        //品牌定制
        if (mDetailsHomeBean.getIs_brand_custom() == 1) {
            cTabLayout.addTab(cTabLayout.newTab().setText(getResources().getString(R.string.brand_custom)));
        }

    }

    /**
     * Fills the price row. The custom sale price is used when a tab above position 0 is selected;
     * with no tabs the selected position is -1 and the normal price is used. Example: activity_id
     * 12 with background_img_display 1 hides the price on tab 0 but shows the custom price on tab
     * 1.
     */
    private void bindPriceInfo() {
        ProductDetailsHomeBean detailsBean = this.mDetailsHomeBean;
        ProductActivityInfoBean activityInfo = getActivityInfo();
        boolean isActivityPrice = activityInfo.getActivity_id() > 0;
        boolean hasActivityTagName = !TextUtils.isEmpty(activityInfo.getActivity_tag_name());
        boolean hasDiscountTagName = !TextUtils.isEmpty(activityInfo.getDiscount_tag_name());
        boolean isPriceHidden = isActivityPrice && activityInfo.getBackground_img_display() == 1;

        int selectedTabPosition = customTabs.getSelectedTabPosition();
        boolean isCustomTabSelected = selectedTabPosition > 0;

        boolean visibility = !isPriceHidden || isCustomTabSelected;

        TextView tvPrice = salesInfoArea.findViewById(R.id.tv_price);
        TextView tvOriginalPrice = salesInfoArea.findViewById(R.id.tv_original_price);
        TextView tvSuggestPrice = salesInfoArea.findViewById(R.id.tv_suggest_price);
        TextView tvOrderCount = salesInfoArea.findViewById(R.id.tv_order_count);
        TextView tvDiscountType = salesInfoArea.findViewById(R.id.tv_discount_type);
        TextView tvTagName = salesInfoArea.findViewById(R.id.tv_tag_name);

        //建议零售价
        String splitSuggestPrice = SplitUtil.split(detailsBean.getSuggested_price());
        // The suggested retail price is written regardless of login or selected tab.
        tvSuggestPrice.setText(getString(R.string.suggest_price_format, DecimalUtil.getInstance().formatDecimal(requireContext(), splitSuggestPrice)));

        //销售价：定制标签用定制价格
        String splitSalePrice;
        if (isCustomTabSelected) {
            splitSalePrice = SplitUtil.split(detailsBean.getCustom_sale_price());
        } else {
            splitSalePrice = SplitUtil.split(detailsBean.getSale_price());
        }
        String displayPrice = DecimalUtil.getInstance().formatDecimalNotPrice(requireContext(), splitSalePrice);
        tvPrice.setText(LabelColorUtil.INSTANCE.formatPriceTextColorSpannable(requireContext(), displayPrice, 12, 20));

        //产品原价（划线价）
        String splitOriginalPrice = SplitUtil.split(detailsBean.getOld_price());

        // Compares the split strings, not numbers, so the struck-through original price appears
        // only when its text differs from the chosen sale price text.
        if (!splitOriginalPrice.equals(splitSalePrice)) {
            String displayOriginalPrice = DecimalUtil.getInstance().formatDecimalNotPrice(requireContext(), splitOriginalPrice);
            updateSTRIKEText(tvOriginalPrice, getString(R.string.tk_product_detail_now_price, displayOriginalPrice));
        } else {
            tvOriginalPrice.setText("");
        }

        //成交量
        String textOrderCount = getResources().getString(R.string.set_deal_count, detailsBean.getProduct_count());
        tvOrderCount.setText(textOrderCount);

        // Tag colors come from the server; an unparseable color throws IllegalArgumentException,
        // which is swallowed so the tag keeps its text but gets no outlined background or color.
        if (hasDiscountTagName) {
            tvDiscountType.setVisibility(View.VISIBLE);
            tvDiscountType.setText(activityInfo.getDiscount_tag_name());
            try {
                int color = Color.parseColor(activityInfo.getDiscount_tag_name_color());
                int backgroundColor = Color.parseColor("#ffffff");
                tvDiscountType.setBackground(TKViewHelper.INSTANCE.createGradientDrawableStrokeShape(backgroundColor, color, ConvertUtils.dp2px(10)));
                tvDiscountType.setTextColor(color);
            } catch (IllegalArgumentException ignored) {
            }
        } else {
            tvDiscountType.setVisibility(View.GONE);
        }

        // Same handling as the discount tag, applied to the activity tag.
        if (hasActivityTagName) {
            tvTagName.setVisibility(View.VISIBLE);
            tvTagName.setText(activityInfo.getActivity_tag_name());
            try {
                int color = Color.parseColor(activityInfo.getActivity_tag_name_color());
                int backgroundColor = Color.parseColor("#ffffff");
                tvTagName.setBackground(TKViewHelper.INSTANCE.createGradientDrawableStrokeShape(backgroundColor, color, ConvertUtils.dp2px(10)));
                tvTagName.setTextColor(color);
            } catch (IllegalArgumentException ignored) {
            }
        } else {
            tvTagName.setVisibility(View.GONE);
        }

        // When prices are visible, the whole sales area shows only for product states 1, 2, 4 and
        // 5. When hidden, only the two price views are hidden and the area keeps its current
        // visibility.
        if (visibility) {
            final int state = this.mDetailsHomeBean.getState();
            if (state == 1 || state == 2 || state == 5 || state == 4) {
                salesInfoArea.setVisibility(View.VISIBLE);
            } else {
                salesInfoArea.setVisibility(View.GONE);
            }
            tvPrice.setVisibility(View.VISIBLE);
            // Relies on the text set above: an empty original price, from equal prices or a guest
            // user, hides the view.
            if (tvOriginalPrice.getText().length() > 0) {
                tvOriginalPrice.setVisibility(View.VISIBLE);
            } else {
                tvOriginalPrice.setVisibility(View.GONE);
            }
        } else {
            tvPrice.setVisibility(View.GONE);
            tvOriginalPrice.setVisibility(View.GONE);
        }
    }

    /**
     * Position 0 is the sale-mode tab: it shows the presale delivery date and ladder grid, while
     * custom tabs hide them. The method then rebinds prices, tells a host implementing
     * OnGetMyProductListener the code and tab text, and resets the activity and group purchase
     * areas.
     */
    private void customTabSelected(@NonNull TabLayout.Tab tab) {
        activityCode = tab.getPosition();
        if (activityCode == 0) {
            togglePreSaleInfoVisibility(View.VISIBLE);
            toggleCleanViewVisibility(View.VISIBLE);
        } else {
            togglePreSaleInfoVisibility(View.GONE);
            toggleCleanViewVisibility(View.GONE);
        }

        bindPriceInfo();

        // The tab text must be non-null here; requireNonNull throws otherwise.
        if (getActivity() instanceof OnGetMyProductListener) {
            ((OnGetMyProductListener) getActivity()).setTabCode(activityCode, Objects.requireNonNull(tab.getText()).toString());
        }
        ProductActivityInfoBean activityInfo = getActivityInfo();

        boolean isActivityPrice = activityInfo.getActivity_id() > 0;
        //现货&活动价格设置显示
        if (activityCode == 0 && isActivityPrice && activityInfo.getBackground_img_display() == 1) {
            toggleActivityAreaVisibility(View.VISIBLE);
        } else {
            toggleActivityAreaVisibility(View.GONE);
        }

        // The group purchase area follows the same tab rule for activity type 6.
        if (activityCode == 0 && activityInfo.getActivity_type() == 6) {
            groupPurchaseArea.setVisibility(View.VISIBLE);
        } else {
            groupPurchaseArea.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a fresh empty bean when the product has no activity, so callers read default fields
     * without null checks; that empty bean is not stored.
     */
    private ProductActivityInfoBean getActivityInfo() {
        if (mDetailsHomeBean.getActivityInfo() == null) {
            return new ProductActivityInfoBean();
        }
        return mDetailsHomeBean.getActivityInfo();
    }

    /**
     * Hides the bundle section on an empty list. Otherwise the open link passes -1L as the
     * collocation id, each of up to four thumbnails passes its own id, and list entries beyond
     * four are skipped.
     */
    @Override
    public void bindCollocationInfo(List<CollocationProductInfo> collocationInfoList) {
        if (collocationInfoList.size() == 0) {
            collocationPurchase.setVisibility(View.GONE);
            return;
        }

        collocationPurchase.setVisibility(View.VISIBLE);

        List<ImageView> imageViews = new ArrayList<>();
        imageViews.add(collocationImage1);
        imageViews.add(collocationImage2);
        imageViews.add(collocationImage3);
        imageViews.add(collocationImage4);

        collocationPurchase
                .findViewById(R.id.llProductCollocationOpen)
                .setOnClickListener(v -> {
                    if (AntiShakeUtils.isInvalidClick(v)) {
                        return;
                    }
                    Intent intent = TKProductContentActivity.Companion.intentFor(requireContext(), ProductCollocationFragment.class, ProductCollocationFragment.Companion.getCollocationArgs(itemNumber, -1L), null, null);
                    requireActivity().startActivity(intent);
                });

        // Thumbnails are requested at 56 dp square through a resize URL.
        int imageSize = ConvertUtils.dp2px(56);

        for (int current = 0; current < collocationInfoList.size(); current++) {
            if (current < imageViews.size()) {
                final CollocationProductInfo collocationProductInfo = collocationInfoList.get(current);
                final ImageView currentImageView = imageViews.get(current);
                LogUtils.d(GlideUtil.getImageFillResize(collocationProductInfo.getSuitImgUrl(), imageSize, imageSize));
                GlideUtil.loadCenterCrop(requireContext(), GlideUtil.getImageFillResize(collocationProductInfo.getSuitImgUrl(), imageSize, imageSize), currentImageView);
                // AntiShakeUtils drops repeated taps on the same view.
                currentImageView.setOnClickListener(v -> {
                    if (AntiShakeUtils.isInvalidClick(v)) {
                        return;
                    }
                    Intent intent1 = TKProductContentActivity.Companion.intentFor(requireContext(), ProductCollocationFragment.class, ProductCollocationFragment.Companion.getCollocationArgs(itemNumber, collocationProductInfo.getCollocationId()), null, null);
                    requireActivity().startActivity(intent1);
                });
            }
        }
    }

    private void hideNavBackButton() {
        btnNavBack.setVisibility(View.GONE);
    }

    private void toggleShareButtonVisibility(int visibility) {
        btnShare.setVisibility(visibility);
    }

    private void toggleToolbarVisibility(int visibility) {
        toolbar.setVisibility(visibility);
    }

    /**
     * Visitors get no share button. The offset listener attached here is detached only briefly by
     * setAppBarLayoutExpend.
     */
    private void setupAppBarLayoutBehavior() {
        if (CommonUtil.getInstance().isVisitor()) {
            toggleShareButtonVisibility(View.GONE);
        } else {
            toggleShareButtonVisibility(View.VISIBLE);
        }

        appBarLayout.addOnOffsetChangedListener(mOffsetChangedListener);
    }

    private void setupHeaderTabsBehavior() {
        headerTabs.addOnTabSelectedListener(mOnHeaderTabSelectedListener);
    }

    /**
     * Detaches the offset listener while resetting nested scroll targets and requesting the new
     * state, then reattaches it. On expand the nested content is scrolled to the top first.
     */
    private void setAppBarLayoutExpend(boolean expend) {
        appBarLayout.removeOnOffsetChangedListener(mOffsetChangedListener);
        if (expend) {
            scrollNestedTargetIfNeeded();
        }
        appBarLayout.setExpanded(expend);
        appBarLayout.addOnOffsetChangedListener(mOffsetChangedListener);
    }

    /**
     * Acts only with QuickScrollAppBarLayoutBehavior: RecyclerViews jump to item 0 and other views
     * to (0, 0). Any other behavior makes this a no-op.
     */
    private void scrollNestedTargetIfNeeded() {
        ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
        if (params instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams _params = (CoordinatorLayout.LayoutParams) params;
            CoordinatorLayout.Behavior behavior = _params.getBehavior();
            if (behavior instanceof QuickScrollAppBarLayoutBehavior) {
                List<View> scrollTarget = ((QuickScrollAppBarLayoutBehavior) behavior).getNestedScrollTarget();
                for (View view : scrollTarget) {
                    if (view instanceof RecyclerView) {
                        ((RecyclerView) view).scrollToPosition(0);
                    } else {
                        view.scrollTo(0, 0);
                    }
                }
            }
        }
    }

    /**
     * percent 0 is fully expanded and 1 fully collapsed; the header tabs are clickable only at
     * 0.99 or more. The tab listener is removed while tabs are selected here, so programmatic
     * selection does not call setAppBarLayoutExpend and start another expand or collapse.
     */
    private void setupTitleTab(float percent, boolean expandToCollapse) {
        headerTabs.setTabClickable(percent >= 0.99);
        headerTabs.removeOnTabSelectedListener(mOnHeaderTabSelectedListener);

        if (expandToCollapse) {
            TabLayout.Tab tabAt = headerTabs.getTabAt(0);
            if (tabAt != null) {
                tabAt.select();
                TabLayoutCompat.Companion.setTabViewTextBold(tabAt.view, true);
            }
            fab.hide();
        } else {
            TabLayout.Tab tabAt = headerTabs.getTabAt(1);
            if (tabAt != null) {
                tabAt.select();
                TabLayoutCompat.Companion.setTabViewTextBold(tabAt.view, true);
            }
            fab.show();
        }

        // Toolbar background and header tab alpha follow the scroll: at percent 0.5 the tabs are
        // half transparent.
        int color = ContextCompat.getColor(requireContext(), R.color.white);
        toolbar.setBackgroundColor(StatusBarUtil.mixtureColor(color, percent));
        headerTabs.setAlpha(percent);

        headerTabs.addOnTabSelectedListener(mOnHeaderTabSelectedListener);
    }

    /**
     * Sets up the lower pager of three child fragments and its custom bottom tabs.
     */
    private void setupPictureDetail() {
        final Context context = requireContext();

        // Serves as both page count and offscreen limit, so all three pages stay created once
        // built.
        final int offscreenPageLimit = 3;
        // Only the current page is resumed; the others are held at STARTED.
        final FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 1:
                        return SpecificationParameterFragment.newInstance(itemNumber);
                    case 2:
                        return RecordTransactionFragment.newInstance(itemNumber);
                    default:
                        return ProductDetailPicListFragment.Companion.instanceFor(itemNumber);
                }
            }

            @Override
            public int getCount() {
                return offscreenPageLimit;
            }
        };

        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(offscreenPageLimit);

        // bottomTabsTitle and bottomTabsbg are indexed by i, so they need at least
        // offscreenPageLimit entries.
        for (int i = 0; i < offscreenPageLimit; i++) {
            TabLayout.Tab tab = bottomTabs.newTab();
            View customView = LayoutInflater.from(context).inflate(R.layout.tk_product_detail_bottom_tab, null);
            TextView title = customView.findViewById(R.id.tvBottomTabTitle);
            title.setBackgroundResource(bottomTabsbg[i]);
            title.setText(bottomTabsTitle[i]);
            tab.setCustomView(customView);
            // Adding the first tab selects it before the tab listener below is attached, so tab 0
            // is styled here by hand.
            if (i == 0) {
                title.setSelected(true);
                title.setTextColor(getResources().getColor(R.color.white));
            }
            bottomTabs.addTab(tab);
        }

        // Swipes update the tabs through this listener, and tab taps move the pager through the
        // listener below.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(bottomTabs));
        bottomTabs.addOnTabSelectedListener(new SimpleOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
                View view = tab.getCustomView();
                if (view == null) {
                    return;
                }
                TextView textView = view.findViewById(R.id.tvBottomTabTitle);
                int color = ContextCompat.getColor(context, R.color.white);
                textView.setTextColor(color);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view == null) {
                    return;
                }
                TextView textView = view.findViewById(R.id.tvBottomTabTitle);
                int color = ContextCompat.getColor(context, R.color.gray_666666);
                textView.setTextColor(color);
            }
        });
    }

    /**
     * Starts with a fully transparent white toolbar and status bar overlay, dark status bar icons
     * and toolbar padding for the status bar. Live info is observed with the view lifecycle so
     * mLiveInfoObserver stops with the view.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = requireActivity();
        final View rootView = this.requireView();

        int colorWhite = ContextCompat.getColor(activity, R.color.white);
        toolbar.setBackgroundColor(StatusBarUtil.mixtureColor(colorWhite, 0f));
        ViewGroup translucentView = rootView.findViewById(R.id.translucent_view);
        StatusBarUtil.setTranslucentView(translucentView, colorWhite, 0f);
        StatusBarUtil.darkMode(activity);
        StatusBarUtil.setPaddingSmart(activity, toolbar);

        final RuleViewModel viewModel = getViewModel();
        viewModel.getProductLiveInfoLiveData().observe(getViewLifecycleOwner(), mLiveInfoObserver);
    }

    /**
     * Splits recommendations into pages of RECOMMENDED_PAGE_SIZE keyed by page index. Example: 14
     * items give page 0 with items 0 to 5, page 1 with 6 to 11 and page 2 with 12 and 13; an empty
     * list gives an empty array.
     */
    @NonNull
    private SparseArray<List<LookAndSeeBean>> wrapRecommendData(List<LookAndSeeBean> recommendList) {
        final SparseArray<List<LookAndSeeBean>> pageList = new SparseArray<>();
        final int nListSize = recommendList.size();
        final int pageSize = RECOMMENDED_PAGE_SIZE;

        for (int nSerial = 0; nSerial < nListSize; nSerial = nSerial + pageSize) {
            final List<LookAndSeeBean> newList = new ArrayList<>();
            for (int current = 0; current < pageSize; current++) {
                final int nCurrent = current + nSerial;
                if (nCurrent < nListSize) {
                    LookAndSeeBean bean = recommendList.get(nCurrent);
                    newList.add(bean);
                } else {
                    break;
                }
            }
            final int pageIndex = nSerial / pageSize;
            pageList.put(pageIndex, newList);
        }
        return pageList;
    }

    /**
     * Only a ProductDetailActivity host becomes the product-state listener; other hosts leave it
     * null, and showProductInfoError then skips the notification.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ProductDetailActivity) {
            onProductStateListener = (ProductDetailActivity) context;
        }
    }

    /**
     * Hides the skeleton 800 ms later through MyHandler; handleMessage does not read the what
     * value 1.
     */
    @Override
    public void dismissSkeleton() {
        mHandler = new MyHandler(this);
        mHandler.sendEmptyMessageDelayed(1, 800);
    }

    /**
     * Registers the banner page counter and seeds the banner with the preview image from
     * newInstance, so something shows before loadProductImageInfo.
     */
    private void initBannerView() {
        viewpagerBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter shows the 1-based position over the list size, for example 3/5 on
                // the third of five images.
                tvCurrentPage.setText(String.format("%s/%s", position + 1, bannerImageList.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (imageUrl != null && imageUrl.length() > 0) {
            bannerImageList.clear();
            bannerImageList.add(imageUrl);
            bannerImagesChanged();
        }
    }

    /**
     * Starts the four requests; results come back through the load callbacks. MyCountDownTimer
     * also calls this when an activity countdown ends, reloading the page data.
     */
    @Override
    protected void getData() {
        mPresenter.getProductImages(itemNumber);
        mPresenter.getProductBaseInfo(itemNumber, 0);
        mPresenter.getLookSeeData(LOAD_PICTURE_COUNT);
        mPresenter.addUserFootMark(itemNumber);
    }

    /**
     * On a base-info failure hides back and share, forwards the message to the host listener and
     * disposes the presenter's pending requests.
     */
    @Override
    public void showProductInfoError(String errMsg) {
        hideNavBackButton();
        toggleShareButtonVisibility(View.GONE);
        BasicInfoTopViewContract.OnProductStateListener listener = this.onProductStateListener;
        if (listener != null) {
            listener.onProductStateError(errMsg);
        }
        mPresenter.unDisposable();
    }

    /**
     * Ignores a null bean. Order matters: the bean is stored first because each bind method reads
     * mDetailsHomeBean, and prices are bound before the custom tabs exist, so bindCustomTabInfo's
     * first tab selection rebinds them for tab 0 and resets the activity and group purchase areas.
     */
    @Override
    public void loadProductBaseInfo(ProductDetailsHomeBean bean) {
        if (bean == null) {
            return;
        }
        mDetailsHomeBean = bean;
        toggleCollection(bean.isCollect());

        ProductActivityInfoBean activityInfo = getActivityInfo();

        if (getActivity() instanceof OnGetMyProductListener) {
            OnGetMyProductListener activity = (OnGetMyProductListener) getActivity();
            activity.setTextCompleted(activityInfo, mDetailsHomeBean.isCollect(), bean.getProduct_name());
            activity.setProductBasicBean(mDetailsHomeBean);
        }

        bindPriceInfo();
        bindActivityInfo(activityInfo);
        bindGroupPurchaseInfo(activityInfo);

        // Only activity type 5 loads ladder prices; loadLadderPrice then fills the grid.
        if (activityInfo.getActivity_type() == 5) {
            mPresenter.getLadderPrice(itemNumber, "");
        }

        // Shows the presale date for the default tab; customTabSelected hides it again for custom
        // tabs.
        togglePreSaleInfoVisibility(View.VISIBLE);
        //构建定制的内容
        if (mDetailsHomeBean.getIs_custom() == 1) {
            bindCustomTabInfo();
        }

        // The standard selector row shows only for product states 1 and 2.
        if (mDetailsHomeBean.getState() == 1 || mDetailsHomeBean.getState() == 2) {
            rlStandard.setVisibility(View.VISIBLE);
        } else {
            rlStandard.setVisibility(View.GONE);
        }

        tvProductSubtitle.setText(bean.getProduct_subtitle());
        salePrice = bean.getSale_price();

        SpannableString str = LabelColorUtil.INSTANCE.setLabelColor(requireContext(), bean,
                getResources().getString(R.string.product_out_stock),
                getResources().getString(R.string.product_custom),
                getResources().getColor(R.color.green_60c95f),
                getResources().getColor(R.color.blue_4b9bfc),
                getResources().getColor(R.color.white));

        tvProductName.setText(str);

        // The shop, with-code and coupon requests answer through loadShopInfo, loadWithCodeInfo
        // and loadCouponDes.
        if (bean.getIs_open_shop()) {
            //调用接口获取店铺信息
            mPresenter.getShopInfo(bean.getItemnumber());
        }

        if (bean.getIs_box_code()) {
            //获取配码信息
            mPresenter.getWithCodeInfo(itemNumber, mWithCodeList);
        }

        //根据供应商的id获取优惠券信息
        mPresenter.getCouponDes(bean.getStationed_user_id(), bean.getItemnumber());

        bindBasicParamsInfo(bean);

        // 加载直播相关
        getViewModel().getProductLiveInfo(bean.getItemnumber());
    }

    /**
     * Builds the basic parameter rows. SparseArray iterates by ascending key, so rows come out in
     * resource-id order, not insertion order. Names in the comma-separated hide_basic_str drop
     * their row: "t_brand,t_year" removes brand and year. Tokens are matched exactly and unknown
     * ones are ignored.
     */
    private void bindBasicParamsInfo(@NonNull ProductDetailsHomeBean bean) {
        basicParamsArea.removeAllViews();

        SparseArray<String> params = new SparseArray<>();
        params.put(R.string.brand, bean.getBrand());
        params.put(R.string.a_particular_year, bean.getYear());
        params.put(R.string.adapt_season, bean.getSeason());
        params.put(R.string.the_category, bean.getType());
        params.put(R.string.sex, bean.getSex());

        String hideString = bean.getHide_basic_str();
        if (!StringUtils.isEmpty(hideString)) {
            //t_brand,t_type,t_season,t_year,t_gender
            String[] hideWords = hideString.split(",");
            for (String hideWord : hideWords) {
                switch (hideWord) {
                    case "t_brand":
                        params.remove(R.string.brand);
                        break;
                    case "t_type":
                        params.remove(R.string.the_category);
                        break;
                    case "t_year":
                        params.remove(R.string.a_particular_year);
                        break;
                    case "t_gender":
                        params.remove(R.string.sex);
                        break;
                    case "t_season":
                        params.remove(R.string.adapt_season);
                        break;
                }
            }
        }

        for (int i = 0; i < params.size(); i++) {
            int key = params.keyAt(i);
            String value = params.get(key);
            View itemView = buildBasicParamItem(getString(key), value);
            basicParamsArea.addView(itemView);
        }
    }

    /**
     * Inflated without a parent, so the item's root layout params from XML are not applied and
     * addView gives it basicParamsArea's defaults.
     */
    private View buildBasicParamItem(String key, String value) {
        View itemView = getLayoutInflater().inflate(R.layout.product_detail_basic_param_item, null);
        TextView tvKey = itemView.findViewById(R.id.tv_key);
        TextView tvValue = itemView.findViewById(R.id.tv_value);
        tvKey.setText(key);
        tvValue.setText(value);
        return itemView;
    }

    /**
     * 显示发货时间
     */
    private void togglePreSaleInfoVisibility(int visibility) {
        ProductActivityInfoBean activityInfo = mDetailsHomeBean.getActivityInfo();
        // Shown only when VISIBLE is asked, the activity type is 4 and a delivery date exists; any
        // other case hides the date.
        if (activityInfo != null && activityInfo.getActivity_type() == 4 && activityInfo.getPlan_delivery_date() != null && visibility == View.VISIBLE) {
            LogUtils.e("发货时间：" + activityInfo.getPlan_delivery_date());
            tvPresellTime.setVisibility(View.VISIBLE);
            tvPresellTime.setText(getResources().getString(R.string.presell_time, activityInfo.getPlan_delivery_date()));
        } else {
            tvPresellTime.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels any running timer so only one updates the views, then counts down the given
     * milliseconds with a 10 ms tick; callers pass diff_end for going activities too, despite the
     * parameter name.
     */
    private void setCountDownView(long diff_begin, CountDownViewHolder countdownViewHolder) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        //创建倒计时类的实例
        countDownTimer = new MyCountDownTimer(countdownViewHolder, diff_begin, 10);
        countDownTimer.start();
    }

    /**
     * Replaces banner URLs with versions resized to the screen width, resets the counter to the
     * first page and shows the video icon only for a non-empty video URL. Example: three images
     * give "1/3".
     */
    @Override
    public void loadProductImageInfo(List<String> imageList, List<Uri> imageUriList, String videoUrl) {
        this.bannerImageList.clear();

        int width = getResources().getDisplayMetrics().widthPixels;

        for (String s : imageList) {
            this.bannerImageList.add(GlideUtil.getImageGifResizeW(s, width));
        }

        // Stored before any player exists; initVideoView reads it once when the player is first
        // built.
        this.videoUrl = videoUrl;

        tvCurrentPage.setText(String.format("%s/%s", 1, this.bannerImageList.size()));
        bannerImagesChanged();

        if (StringUtils.isEmpty(videoUrl)) {
            videoImg.setVisibility(View.GONE);
        } else {
            videoImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the adapter on the first call, attaching it and the image-ready observer; later
     * calls only notify it, and nothing is notified for an empty list.
     */
    private void bannerImagesChanged() {
        Log.d(TAG, "bannerImagesChanged, current size: " + bannerImageList.size());
        if (viewPagerAdapter == null) {
            final FragmentManager fragmentManager = getChildFragmentManager();
            final FragmentActivity activity = requireActivity();
            final ProductBannerPagerAdapter bannerPagerAdapter = new ProductBannerPagerAdapter(activity, fragmentManager, bannerImageList);
            bannerPagerAdapter.attachTo(viewpagerBanner);
            bannerPagerAdapter.registerOnImageReadyObserver(mOnBannerImageReadyObserver);
            viewPagerAdapter = bannerPagerAdapter;
        }

        if (bannerImageList.size() > 0) {
            viewPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the player once with the current videoUrl and hides its back button. Close pauses and
     * hides it and restores the toolbar, download sends the single video URL to the presenter, and
     * full screen opens it over the activity.
     */
    private ProductVideo initVideoView() {
        if (mProductVideo == null) {
            mProductVideo = new ProductVideo(_mActivity);
            mProductVideo.getBackButton().setVisibility(View.GONE);
            getOptionBuilder(videoUrl).build(mProductVideo);
            mProductVideo.setOnVideoPerformClickListener(new ProductVideo.OnVideoPerformClickListener() {
                @Override
                public void onClose() {
                    mProductVideo.setVisibility(View.GONE);
                    mProductVideo.onVideoPause();
                    toggleToolbarVisibility(View.VISIBLE);
                }

                @Override
                public void onDownload() {
                    List<String> videoList = new ArrayList<>();
                    videoList.add(videoUrl);
                    mPresenter.downloadImg(videoList);
                }

                @Override
                public void fullScreen() {
                    if (mProductVideo != null) {
                        mProductVideo.startWindowFullscreen(requireActivity(), false, true);
                    }
                }
            });
        }
        return mProductVideo;
    }

    /**
     * Lazy setup, no looping and locked landscape in full screen; on completion the player hides
     * and the toolbar returns, as in onClose.
     */
    private GSYVideoOptionBuilder getOptionBuilder(String uri) {
        return new GSYVideoOptionBuilder()
                .setIsTouchWiget(false)
                .setUrl(uri)
                .setSetUpLazy(true)
                .setRotateViewAuto(false)
                .setLockLand(true)
                .setLooping(false)
                .setPlayTag("ProductVideo")
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setCacheWithPlay(true)
                .setBottomProgressBarDrawable(ContextCompat.getDrawable(_mActivity, R.drawable.custom_video_progress))
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        mProductVideo.setVisibility(View.GONE);
                        toggleToolbarVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * One ButterKnife click handler for the listed ids.
     */
    @OnClick({R.id.btn_nav_back, R.id.tv_with_code, R.id.rl_standard, R.id.btn_share, R.id.iv_video_open, R.id.fab})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nav_back:
                requireActivity().supportFinishAfterTransition();
                break;
            case R.id.tv_with_code:
                // Disabled for 500 ms so a double tap cannot open two dialogs; the view becomes
                // visible only after loadWithCodeInfo has set groupBeans.
                v.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, 500);

                WithCodeDetailDialog.newInstance(itemNumber, groupBeans).show(getChildFragmentManager(), "WithCodeDetailDialog");
                break;
            case R.id.rl_standard:
                // Fast repeated taps are dropped; the listener gets activityCode, the selected
                // custom tab position.
                if (!RepeatClickUtils.isFastClick()) {
                    OnClickSkuListener listener = this.onClickSkuListener;
                    if (listener != null) {
                        listener.onClick(this.activityCode);
                    }
                }
                break;
            case R.id.btn_share:
                shareItem();
                break;
            // The toolbar hides while the video plays and returns on close or completion.
            case R.id.iv_video_open:
                playVideo();
                toggleToolbarVisibility(View.GONE);
                break;
            case R.id.fab:
                setAppBarLayoutExpend(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void loginAuth() {
        LoginActivityKt.Companion.lunch(requireContext());
    }

    /**
     * Runs once the presenter has confirmed sharing; opens the share dialog with the product
     * images, name and video URL.
     */
    @Override
    public void loadShareSuccess() {
        ShareProductInfoDialog dialog = ShareProductInfoDialog.newInstance(itemNumber, mDetailsHomeBean.getAll_img_url(), mDetailsHomeBean.getProduct_name(), "detail", videoUrl);
        dialog.show(getChildFragmentManager(), "detail");
    }

    /**
     * Without an item number or a loaded bean the share button is hidden instead of requesting
     * confirmation.
     */
    private void shareItem() {
        if (StringUtils.isEmpty(itemNumber) || mDetailsHomeBean == null) {
            btnShare.setVisibility(View.GONE);
        } else {
            mPresenter.getShareConfirm(itemNumber);
        }
    }

    /**
     * 注意，这里进行了Fragment和Activity之间的通信
     */
    public void setOnShopInfoCallBack(OnShopInfoCallBack onShopInfoCallBack) {
        this.onShopInfoCallBack = onShopInfoCallBack;
    }

    /**
     * Stores the shop info, which onResume checks before refreshing it, and forwards it to the
     * host, the store helper and the callback. The VIP helper is bound only when isShowApply is
     * true, and the callback runs only when mShopStoreHelper exists.
     */
    @Override
    public void loadShopInfo(ProductDetailShopInfo shopInfo) {
        mProductDetailShopInfo = shopInfo;

        if (getActivity() instanceof OnGetMyProductListener) {
            ((OnGetMyProductListener) getActivity()).loadMallInfo(shopInfo);
        }

        if (mShopStoreHelper != null) {
            mShopStoreHelper.bindData(shopInfo);
            if (shopInfo.isShowApply()) {
                //设置vip申请信息
                mShopVIPHelper.bindData(shopInfo.getState(), shopInfo.getMallId());
            }
            if (onShopInfoCallBack != null) {
                onShopInfoCallBack.callBackShopInfo(shopInfo);
            }
        }
    }

    /**
     * An empty list leaves the with-code button hidden and groupBeans unchanged.
     */
    @Override
    public void loadWithCodeInfo(List<WithCodeGroupBean> withCodeList) {
        if (withCodeList.size() > 0) {
            tvWithCode.setVisibility(View.VISIBLE);
            groupBeans = withCodeList;
        }
    }

    /**
     * The ladder grid shows only for non-visitors, when ladder prices exist and VISIBLE is asked;
     * anything else hides it.
     */
    private void toggleCleanViewVisibility(int visibility) {
        final CommonUtil util = CommonUtil.getInstance();
        boolean isVisitor = util.isVisitor();
        boolean hasLadderPrice = !mCleanList.isEmpty();

        if (!isVisitor && hasLadderPrice && visibility == View.VISIBLE) {
            mRvCleanView.setVisibility(visibility);
        } else {
            mRvCleanView.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadLadderPrice(List<DetailsLadderPriceBean> list) {
        // Appended before the visibility check so hasLadderPrice sees the new entries; the adapter
        // itself receives only this call's list.
        mCleanList.addAll(list);
        toggleCleanViewVisibility(View.VISIBLE);
        mCleanAdapter.setNewData(list);
    }

    /**
     * Back goes first to a picture-list child that handles it, then to the banner adapter; false
     * lets the host handle it.
     */
    @Override
    public boolean onBackPressedSupport() {
        FragmentManager fm = getChildFragmentManager();

        List<Fragment> fragments = fm.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof ProductDetailPicListFragment
                    && ((ProductDetailPicListFragment) fragment).onBackPressed()) {
                return true;
            }
        }

        if (viewPagerAdapter != null) {
            return (((ProductBannerPagerAdapter) viewPagerAdapter).handleOnBackPressed());
        }
        return false;
    }

    /**
     * isInit skips the first resume, so shop info is refreshed only on coming back to this screen
     * after it was loaded once. A visible video resumes playing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mProductDetailShopInfo != null && mDetailsHomeBean != null) {
            if (isInit) {
                mPresenter.getShopInfo(mDetailsHomeBean.getItemnumber());
            }
        }
        isInit = true;

        if (mProductVideo != null && mProductVideo.getVisibility() == View.VISIBLE) {
            mProductVideo.onVideoResume();
        }
    }

    @Override
    public void onPause() {
        // Pauses a visible video before the fragment itself pauses.
        if (mProductVideo != null && mProductVideo.getVisibility() == View.VISIBLE) {
            mProductVideo.onVideoPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Releases the player before the view goes away; dismissSkeleton then schedules the
        // skeleton hide.
        if (mProductVideo != null) {
            mProductVideo.release();
        }
        dismissSkeleton();
        super.onDestroyView();
        LogUtils.d("product onDestroyView");
    }

    /**
     * Unregisters the presenter's bus, stops the countdown, hides the skeleton and drops pending
     * handler messages so no view work runs after destroy.
     */
    @Override
    public void onDestroy() {
        mPresenter.unregisterRxBus();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (skeletonScreen != null) {
            skeletonScreen.hide();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


    /**
     * Set in onAttach only for a ProductDetailActivity host.
     */
    private BasicInfoTopViewContract.OnProductStateListener onProductStateListener;
    /**
     * Current collection state, flipped on tap in createPresenter and reset from the server value
     * in loadProductBaseInfo.
     */
    private boolean mIsCollection = false;

    /**
     * Draws the collected or uncollected icon above the collection text.
     */
    private void toggleCollection(Boolean isCollect) {
        mIsCollection = isCollect;
        Drawable drawable;
        if (mIsCollection) {
            drawable = ContextCompat.getDrawable(this.requireContext(), R.drawable.tk_product_collection_selected_icon);
        } else {
            drawable = ContextCompat.getDrawable(this.requireContext(), R.drawable.tk_uncollect_icon);
        }
        if (drawable != null) {
            // setCompoundDrawables uses the drawable's bounds, so they are set to its minimum size
            // first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            //使用代码设置图片
            tvCollection.setCompoundDrawables(null, drawable, null, null);
        }
    }

    /**
     * Passes the supplier id and item number with the coupon list; an empty list leaves the coupon
     * area unbound.
     */
    @Override
    public void loadCouponDes(ProductCouponDes productCouponDes) {
        if (productCouponDes.getCouponDesList().size() > 0) {
            mProductDetailCouponHelper.bindCouponData(mDetailsHomeBean.getStationed_user_id(), mDetailsHomeBean.getItemnumber(), productCouponDes.getCouponDesList());
        }
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.product_detail_content_fragment;
    }

    /**
     * Implemented by a host that wants the shop info after loadShopInfo.
     */
    public interface OnShopInfoCallBack {
        void callBackShopInfo(ProductDetailShopInfo productDetailShopInfo);
    }

    /**
     * An inner class so onFinish can call getData on this fragment and reload the page after the
     * countdown ends.
     */
    private class MyCountDownTimer extends CountDownTimer {

        private TextView tvDays;
        private TextView tvDayUnit;
        private TextView tvHours;
        private TextView tvMinutes;
        private TextView tvSeconds;

        MyCountDownTimer(CountDownViewHolder holder, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            tvDays = holder.tvDays;
            tvDayUnit = holder.tvDayUnit;
            tvHours = holder.tvHours;
            tvMinutes = holder.tvMinutes;
            tvSeconds = holder.tvSeconds;
        }

        @Override
        public void onFinish() {
            getData();
        }

        /**
         * Splits the remaining time: 90,061,000 ms gives 1 day, 1 hour and 1 minute. Seconds come
         * from stampToDate with pattern "ss.S", and a leading zero is dropped, so "07.5" becomes
         * "7.5".
         */
        @Override
        public void onTick(long millisUntilFinished) { //millisUntilFinished：剩余时间，单位毫秒
            if (millisUntilFinished > 0) {
                final long days = millisUntilFinished / (1000 * 60 * 60 * 24);
                final long hours = (millisUntilFinished % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                final long minutes = (millisUntilFinished % (1000 * 60 * 60)) / (1000 * 60);
                //将毫秒转化为时间格式
                String second = MyStringUtils.stampToDate(millisUntilFinished, "ss.S");

                if (second.length() > 0 && second.startsWith("0")) {
                    second = second.substring(1);
                }

                // The day number and unit show only while a full day remains; below that both are
                // hidden.
                if (days > 0) {
                    if (tvDays.getVisibility() != View.VISIBLE) {
                        tvDays.setVisibility(View.VISIBLE);
                    }

                    if (tvDayUnit.getVisibility() != View.VISIBLE) {
                        tvDayUnit.setVisibility(View.VISIBLE);
                    }

                    tvDays.setText(String.valueOf(days));
                } else {
                    if (tvDayUnit.getVisibility() != View.GONE) {
                        tvDayUnit.setVisibility(View.GONE);
                    }

                    if (tvDays.getVisibility() != View.GONE) {
                        tvDays.setVisibility(View.GONE);
                    }
                }

                tvHours.setText(String.valueOf(hours));
                tvMinutes.setText(String.valueOf(minutes));
                tvSeconds.setText(second);
            }
        }
    }

    /**
     * Holds the fragment through a WeakReference so the delayed message does not keep a destroyed
     * fragment alive; any message hides the skeleton.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<ScrollTopViewFragment> activityWeakReference;

        MyHandler(ScrollTopViewFragment fragment) {
            activityWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityWeakReference.get() != null) {
                ScrollTopViewFragment fragment = activityWeakReference.get();
                fragment.skeletonScreen.hide();
            }
        }
    }

    /**
     * Groups the five countdown views handed to MyCountDownTimer.
     */
    private static class CountDownViewHolder {

        private TextView tvDays;
        private TextView tvDayUnit;
        private TextView tvHours;
        private TextView tvMinutes;
        private TextView tvSeconds;

        CountDownViewHolder(
                TextView tvDays, TextView tvDayUnit, TextView tvHours, TextView tvMinutes, TextView tvSeconds) {
            this.tvDays = tvDays;
            this.tvDayUnit = tvDayUnit;
            this.tvHours = tvHours;
            this.tvMinutes = tvMinutes;
            this.tvSeconds = tvSeconds;
        }
    }

    /**
     * Receives the selected custom tab position from onClick.
     */
    public interface OnClickSkuListener {
        void onClick(int tabCode);
    }
}
