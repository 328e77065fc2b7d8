/*
 * Shows one product's detail screen and runs its bottom action bar: buy, remind, presale,
 * shop-VIP, cart badge and customer service. The item number is resolved from intent extras, then
 * handed to a scrolling top fragment that shows the product body. getData starts a version check.
 * loadUpdateInfo then either hands off to the H5 detail page or fetches the cart count. Presenter
 * and fragment callbacks (setProductBasicBean, setTextCompleted, loadMallInfo, setTabCode) write
 * shared flags and button visibilities. Most then call toggleActionLayout, which derives the
 * placeholder and presale row from that combined state, so the order of the callbacks shapes the
 * final bar.
 */
package com.vallevel.platform.module.productdatails;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.StringUtils;
import com.classic.common.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vallevel.live.PlayerManager;
import com.vallevel.platform.Content;
import com.vallevel.platform.R;
import com.vallevel.platform.adapter.productdetail.ProductServiceAdapter;
import com.vallevel.platform.bean.login.UpdateBean;
import com.vallevel.platform.bean.main.ProductBean;
import com.vallevel.platform.bean.main.shop.ProductDetailShopInfo;
import com.vallevel.platform.bean.product.ActivityRemindRequestBean;
import com.vallevel.platform.bean.product.ProductActivityInfoBean;
import com.vallevel.platform.bean.product.ProductDetailsHomeBean;
import com.vallevel.platform.bean.product.ProductServiceInfo;
import com.vallevel.platform.bean.product.ProductServicePhone;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.module.main.MainActivity;
import com.vallevel.platform.module.main.category.ProductDetailH5Activity;
import com.vallevel.platform.module.main.shop.ShopActivity;
import com.vallevel.platform.module.main.shop.ShopVipRegisterActivity;
import com.vallevel.platform.module.main.shoppingcart.ShoppingCartActivity;
import com.vallevel.platform.module.productdatails.contract.BasicInfoTopViewContract;
import com.vallevel.platform.module.productdatails.contract.DetailsActivityContract;
import com.vallevel.platform.module.productdatails.presenter.DetailsActivityPresenterImpl;
import com.vallevel.platform.module.sku.SkuDialogFragment;
import com.vallevel.platform.utils.CommonUtil;
import com.vallevel.platform.utils.IntentUtil;
import com.vallevel.platform.utils.RepeatClickUtils;
import com.vallevel.platform.utils.TKViewHelper;
import com.vallevel.platform.utils.permission.RomUtils;
import com.vallevel.platform.utils.rx.event.ProductSkuRefreshEvent;
import com.vallevel.platform.utils.rx.event.UpdateCartCountEvent;
import com.vallevel.platform.v2.ui.productdetail.DropdownFootMarkDialogFragment;
import com.vallevel.platform.widgets.dialog.interfaces.OnGetActivityRemindListener;
import com.vallevel.platform.widgets.dialog.interfaces.OnGetMyProductListener;
import com.vallevel.platform.widgets.dialog.product.ActivityRemindDialog;
import com.vallevel.ui.dialog.TKCommonDialog;

import io.reactivex.disposables.Disposable;

import java.util.List;

import q.rorbin.badgeview.Badge;

/**
 * Serves as the presenter's view, the remind dialog's result listener, the product-state listener
 * and the top fragment's shop-info callback, so most UI updates arrive through the overridden
 * methods below.
 */
public class ProductDetailActivity extends BaseActivity<DetailsActivityContract.Presenter>
        implements DetailsActivityContract.View,
        OnGetMyProductListener,
        OnGetActivityRemindListener,
        BasicInfoTopViewContract.OnProductStateListener, ScrollTopViewFragment.OnShopInfoCallBack {

    //公共字段
    public static final String KEY_LIVE_ID = "com.vallevel:liveId";
    public static final String ACTIVITY_CODE = "com.vallevel:activityCode";
    /**
     * Used as the fragment tag when the activity-remind dialog is shown from onClick.
     */
    public static final String ACTIVITY_REMIND_REQUEST_BEAN = "com.vallevel:activity_remind_request_bean";
    /**
     * Extra key written by lunch and read first in initViews.
     */
    public static final String PRODUCT_ITEM_NUMBER = "com.vallevel:product_item_number";
    public static final String PAGE_NAME = "detail";

    //传递过来的字段
    public static final String PRODUCT_IMAGE_URL = "goods_image_url_key";// 商品主图的url地址

    /**
     * Comes from KEY_LIVE_ID or the "live_id" bundle entry; openSkuFragment passes an empty string
     * when it stays null.
     */
    private String liveId;
    private String itemNumber;
    /**
     * Last code given to setTabCode; 0 selects the activity or standard buttons, any other value
     * the custom-product buttons, and openSkuFragment forwards it to the SKU dialog.
     */
    private int selectedCode;// 属于哪个tab页
    /**
     * Set in setTextCompleted; setTabCode with code 0 and the remind click read it with no null
     * check, so they expect setTextCompleted to have run first.
     */
    public ProductActivityInfoBean activityInfoBean;

    @BindView(R.id.btnPresentPricePurchasing)
    Button btnPresentPricePurchasing;
    @BindView(R.id.ll_presell)
    LinearLayout llPresell;
    @BindView(R.id.tv_immediate_purchase)
    TextView tvImmediatePurchase;
    @BindView(R.id.tv_snap_up_remind)
    TextView tvSnapUpRemind;
    @BindView(R.id.rlBottomView)
    RelativeLayout rlBottomView;
    /**
     * Shown in place of the bottom bar when setProductBasicBean finds the product off shelf or
     * sold out.
     */
    private TextView tvProductStateOut;
    @BindView(R.id.placeholder)
    View placeholder;
    @BindView(R.id.view_line)
    View viewLine;
    /**
     * Stays hidden until callBackShopInfo delivers shop data and makes it a link to the shop.
     */
    private View rlStoreView;

    /**
     * Created on the first valid cart count and reused after that.
     */
    private Badge countBadge;
    /**
     * Null until setProductBasicBean; purchase and service clicks do nothing while it is null.
     */
    private ProductDetailsHomeBean mDetailsHomeBean;
    private String productName; // 商品名称

    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;

    @BindView(R.id.ll_shopping_cart)
    LinearLayout llShoppingCart;
    /**
     * Not bound by ButterKnife; initViews looks it up and disables it until
     * loadCustomServiceParams runs.
     */
    LinearLayout llService;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private RxPermissions rxPermissions = new RxPermissions(this);
    private ScrollTopViewFragment topViewFragment;
    private SkuDialogFragment mSkuDialogFragment;
    /**
     * The emitted timestamp is ignored. Any value posted to mShowFootMarkLiveData opens the
     * footmark dialog, and LiveData delivers it only while the activity is active.
     */
    private Observer<Long> mShowFootMarkObserver = aLong -> showFootMarkView();
    private MutableLiveData<Long> mShowFootMarkLiveData = new MutableLiveData<>();

    private Button btnApplyShopVip;
    /**
     * Null until loadCustomServiceParams; the service click checks it before reading the contact
     * type.
     */
    private ProductServiceInfo mProductServiceInfo = null;
    /**
     * True only when an activity is in the "waiting" state; setTextCompleted clears it first, and
     * non-zero tabs clear it.
     */
    private boolean showPresale = false;
    /**
     * Starts true. setProductBasicBean resets it and raises it only for a logged-in member-only
     * product, and loadMallInfo sets it per shop-VIP state; the presale row needs it false.
     */
    private boolean vipNeeded = true;

    /**
     * Puts only the item number in the extras, so no live id is set and no image URL postpones the
     * transition.
     */
    public static void lunch(Context context, String itemNumber) {
        Bundle bundle = new Bundle();
        bundle.putString(PRODUCT_ITEM_NUMBER, itemNumber);
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter transition is postponed only when a main image URL was passed; without one it
        // runs at once.
        if (getMainImageUrl() != null) {
            supportPostponeEnterTransition();
        }

        // Observing with the activity as owner ties the observer to its lifecycle, so it is
        // removed on destroy.
        mShowFootMarkLiveData.observe(this, mShowFootMarkObserver);
    }

    @Override
    protected DetailsActivityContract.Presenter createPresenter() {
        return new DetailsActivityPresenterImpl(this);
    }

    /**
     * 初始化 View 页面
     */
    @Override
    protected void initViews() {

        btnApplyShopVip = findViewById(R.id.btn_apply_shop_vip);
        llService = findViewById(R.id.ll_service);
        // Disabled so taps do nothing before customer-service parameters have loaded.
        llService.setEnabled(false);
        tvProductStateOut = findViewById(R.id.tvProductStateOut);
        rlStoreView = findViewById(R.id.rlStoreView);

        itemNumber = getIntent().getStringExtra(PRODUCT_ITEM_NUMBER);
        liveId = getIntent().getStringExtra(KEY_LIVE_ID);
        String imgUrl = getMainImageUrl();

        // A passed ProductBean overrides the item number extra. The "item_number" and "live_id"
        // keys are read only when neither gave a number.
        ProductBean productBean = getIntent().getParcelableExtra("productBean");
        if (productBean != null) {
            itemNumber = productBean.getProduct_itemnumber();
        }

        // The generic "item_number" and "live_id" keys are a fallback; a liveId read above is
        // overwritten here even when the bundle lacks "live_id".
        if (itemNumber == null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                itemNumber = bundle.getString("item_number");
                liveId = bundle.getString("live_id");
            }
        }
        //购物车数量变化时刷新购物车数量
        mPresenter.registerRxBus(UpdateCartCountEvent.class, updateCartCountEvent ->
                mPresenter.getCartCount()
        );

        // A SKU refresh closes any open SKU dialog and drops the reference; the next
        // openSkuFragment looks it up by tag again.
        mPresenter.registerRxBus(ProductSkuRefreshEvent.class, productSkuRefreshEvent -> {
            if (mSkuDialogFragment != null) {
                mSkuDialogFragment.dismiss(true);
                mSkuDialogFragment = null;
            }
        });

        // Must come after the extras are resolved, because the fragment is created with the final
        // itemNumber.
        ScrollTopViewFragment topViewFragment = ScrollTopViewFragment.newInstance(itemNumber, imgUrl);
        topViewFragment.setOnShopInfoCallBack(this);
        // SKU clicks from the top fragment go straight to openSkuFragment, without the bean and
        // fast-click checks that onClick applies.
        topViewFragment.setOnClickSkuListener(v -> openSkuFragment());
        this.topViewFragment = topViewFragment;

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, topViewFragment)
                .commit();

        //足迹
        ClassicsHeader header = (ClassicsHeader) getLayoutInflater().inflate(R.layout.foot_mark_dragdown_header, refreshLayout, false);
        header.setEnableLastTime(false);
        refreshLayout.setRefreshHeader(header);
        // Pull-down is used only to open the footmark dialog. It is enabled for users logged in
        // when the screen is built, and the refresh finishes at once after posting.
        refreshLayout.setEnableRefresh(CommonUtil.getInstance().isLogin());
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {

            mShowFootMarkLiveData.postValue(System.currentTimeMillis());
            refreshLayout.finishRefresh();
        });

        // Contact type "1" opens the consult screen and "2" the phone list dialog; any other
        // value, or data not yet loaded, leaves the tap without effect.
        llService.setOnClickListener(view -> {
            if (mDetailsHomeBean != null && mProductServiceInfo != null) {
                if (mProductServiceInfo.getContact_type().equals("1")) {
                    IntentUtil.consultService(this, "商品详情页", mDetailsHomeBean);
                } else if (mProductServiceInfo.getContact_type().equals("2")) {
                    showServiceDialog(mProductServiceInfo.getPhone_list());
                }
            }
        });
    }

    /**
     * Builds the dialog on the first call and caches it in serviceDialog; later calls only show it
     * again, so its list is the one passed first. The grid has one column per number, e.g. three
     * numbers give three columns in one row, and an empty list sets no layout manager.
     */
    private void showServiceDialog(List<ProductServicePhone> phoneList) {
        if (serviceDialog == null) {
            RecyclerView recyclerView = new RecyclerView(this);
            if (phoneList.size() > 0) {
                recyclerView.setLayoutManager(new GridLayoutManager(this, phoneList.size()));
            }
            ProductServiceAdapter productServiceAdapter = new ProductServiceAdapter(phoneList);
            recyclerView.setAdapter(productServiceAdapter);
            productServiceAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                // Each tap asks for the call permission again; the subscription is handed to the
                // presenter so it can be disposed with it.
                Disposable disposable = rxPermissions.request(Content.CALL_PHONE_PERMISSIONS)
                        .subscribe(isGranted -> {
                            if (isGranted) {
                                // Dashes are removed before dialing, e.g. "12-34" becomes "1234".
                                PhoneUtils.call(phoneList.get(position).getPhone_number().replace("-", ""));
                            } else {
                                showMessage("拨打电话权限被拒绝，请在设置里面开启相应权限。");
                                // On denial the app's system settings page is opened so the user
                                // can grant the permission there.
                                RomUtils.getAppDetailSettingIntent(this);
                            }
                        });
                mPresenter.addDisposable(disposable);
            });
            serviceDialog = new TKCommonDialog.Builder(this)
                    .setCustomView(recyclerView)
                    .create();
        }

        // Avoids calling show on a dialog that is already on screen.
        if (!serviceDialog.isShowing()) {
            serviceDialog.show();
        }
    }


    /**
     * A new dialog fragment is created and shown on every call, with no tag.
     */
    private void showFootMarkView() {
        DropdownFootMarkDialogFragment fragment = new DropdownFootMarkDialogFragment();
        fragment.show(getSupportFragmentManager(), null);
    }

    @Override
    protected void getData() {
        // Sends the app version code as a string and the platform name; the result comes back in
        // loadUpdateInfo.
        mPresenter.checkVersion(String.valueOf(AppUtils.getAppVersionCode()), "android");
    }

    private String getMainImageUrl() {
        return getIntent().getStringExtra(PRODUCT_IMAGE_URL);
    }

    @Override
    public void loadCustomServiceParams(ProductServiceInfo info) {
        mProductServiceInfo = info;
        // Enabling here makes the service click handler reachable.
        llService.setEnabled(true);
    }

    /**
     * Logged-out users never see the VIP button. If setProductBasicBean has already set it GONE,
     * it stays GONE. Otherwise shop state -1 shows "apply", 0 "pending" and 3 "resubmit"; any
     * other state hides it and clears vipNeeded.
     */
    @Override
    public void loadMallInfo(ProductDetailShopInfo info) {
        if (!CommonUtil.getInstance().isLogin()) {
            btnApplyShopVip.setVisibility(View.GONE);
        } else if (btnApplyShopVip.getVisibility() == View.INVISIBLE || btnApplyShopVip.getVisibility() == View.VISIBLE) {
            vipNeeded = true;

            if (info.getState() == -1) {
                btnApplyShopVip.setVisibility(View.VISIBLE);
                btnApplyShopVip.setBackgroundResource(R.drawable.tk_product_detail_apply_shop_vip_shape);
                btnApplyShopVip.setText(getString(R.string.tk_product_detail_apply_shop_vip));
                btnApplyShopVip.setTextColor(Color.parseColor(("#E6B447")));
            } else if (info.getState() == 0) {
                btnApplyShopVip.setVisibility(View.VISIBLE);
                btnApplyShopVip.setBackgroundResource(R.drawable.tk_product_detail_waitting_shop_vip_shape);
                btnApplyShopVip.setText(getString(R.string.tk_product_detail_apply_shop_vip_2));
                btnApplyShopVip.setTextColor(Color.parseColor(("#000000")));
            } else if (info.getState() == 3) {
                btnApplyShopVip.setVisibility(View.VISIBLE);
                btnApplyShopVip.setBackgroundResource(R.drawable.tk_product_detail_resubmit_shop_vip_shape);
                btnApplyShopVip.setText(getString(R.string.tk_product_detail_apply_shop_vip_3));
                btnApplyShopVip.setTextColor(Color.parseColor(("#ffffff")));
            } else {
                btnApplyShopVip.setVisibility(View.GONE);
                vipNeeded = false;
            }

            // States -1 and 3 open VIP registration for the shop's mall id, state 0 only shows a
            // review message, and login is checked in each branch.
            btnApplyShopVip.setOnClickListener(v -> {
                if (CommonUtil.getInstance().checkLogin(ProductDetailActivity.this) && (info.getState() == -1 || info.getState() == 3)) {
                    ShopVipRegisterActivity.Companion.lunch(ProductDetailActivity.this, info.getMallId());
                } else if (CommonUtil.getInstance().checkLogin(ProductDetailActivity.this) && info.getState() == 0) {
                    showMessage("您申请店铺会员正在审核中。");
                }
            });

        } else {
            btnApplyShopVip.setVisibility(View.GONE);
        }


        toggleActionLayout();
    }


    @Override
    public void setTextCompleted(ProductActivityInfoBean activityInfoBean, boolean isPresale, String productName) {
        this.productName = productName;
        this.activityInfoBean = activityInfoBean;
        showPresale = false;
        tvImmediatePurchase.setVisibility(View.GONE);

        if (activityInfoBean.getActivity_subscription() == 1) {
            tvSnapUpRemind.setClickable(false);
            tvSnapUpRemind.setText(getResources().getString(R.string.have_to_remind));
            tvSnapUpRemind.setBackgroundResource(R.drawable.bg_gray_layout);
        } else {
            tvSnapUpRemind.setClickable(true);
            tvSnapUpRemind.setBackgroundResource(R.drawable.shape_remind_btn);
            String snapUpRemindText = getResources().getString(R.string.snap_up_remind);
            if (activityInfoBean.getActivity_type() == 6) {
                snapUpRemindText = "开团提醒";
            }
            tvSnapUpRemind.setText(snapUpRemindText);
        }

        String state = activityInfoBean.getActivity_state();
        // A non-positive activity id means no activity, which gives the plain purchase button.
        if (activityInfoBean.getActivity_id() > 0) {
            if (state.equals("going")) {


                if (activityInfoBean.getActivity_type() == 4) {
                    tvImmediatePurchase.setBackground(getResources().getDrawable(R.drawable.tk_product_detail_purchase_btn_shape_rob));
                    tvImmediatePurchase.setText(getResources().getString(R.string.Snapped_immediately));
                } else if (activityInfoBean.getActivity_type() == 6) {
                    tvImmediatePurchase.setBackground(getResources().getDrawable(R.drawable.tk_product_detail_activity_btn_red_shape));
                    tvImmediatePurchase.setText("团批下单");
                } else {
                    tvImmediatePurchase.setBackground(getResources().getDrawable(R.drawable.tk_product_detail_activity_btn_red_shape));
                    tvImmediatePurchase.setText(getResources().getString(R.string.Snapped_immediately));
                }

                tvImmediatePurchase.setVisibility(View.VISIBLE);
            } else if (state.equals("waiting")) {
                tvImmediatePurchase.setVisibility(View.GONE);

                showPresale = true;
                if(activityInfoBean.getActivity_type() == 6) {
                    btnPresentPricePurchasing.setVisibility(View.GONE);
                } else {
                    btnPresentPricePurchasing.setVisibility(View.VISIBLE);
                }
            }
        } else {
            tvImmediatePurchase.setVisibility(View.VISIBLE);
            tvImmediatePurchase.setText(getResources().getString(R.string.immediate_purchase));
            tvImmediatePurchase.setBackground(getResources().getDrawable(R.drawable.tkui_selector_bottom_button));
        }

        toggleActionLayout();
    }

    private void toggleActionLayout() {
        // The placeholder keeps weight 1 and stays invisible, still taking space, unless both the
        // remind and presale-price buttons are visible, in which case it collapses to GONE.
        if (tvSnapUpRemind.getVisibility() != View.VISIBLE || btnPresentPricePurchasing.getVisibility() != View.VISIBLE) {
            LinearLayout.LayoutParams placeholderLp = (LinearLayout.LayoutParams) placeholder.getLayoutParams();
            placeholderLp.weight = 1f;
            placeholder.setVisibility(View.INVISIBLE);
        } else {
            placeholder.setVisibility(View.GONE);
        }

        // The presale row appears only for a waiting activity with no VIP gate while buy is not
        // visible; e.g. showPresale true, vipNeeded false and buy GONE show it.
        if (showPresale && !vipNeeded && tvImmediatePurchase.getVisibility() != View.VISIBLE) {
            llPresell.setVisibility(View.VISIBLE);
        } else {
            llPresell.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTabCode(int code, String title) {
        selectedCode = code;
        LogUtils.e("activityCode===" + code + " string title :" + title);

        if (code == 0) {
            String state = activityInfoBean.getActivity_state();
            if (activityInfoBean.getActivity_id() > 0) {
                if (state.equals("going")) {
                    if (activityInfoBean.getActivity_type() == 4) {
                        tvImmediatePurchase.setBackground(getResources().getDrawable(R.drawable.tk_product_detail_purchase_btn_shape_rob));
                        tvImmediatePurchase.setText(getResources().getString(R.string.Snapped_immediately));
                    } else {
                        tvImmediatePurchase.setBackground(getResources().getDrawable(R.drawable.tk_product_detail_activity_btn_red_shape));
                        tvImmediatePurchase.setText(getResources().getString(R.string.Snapped_immediately));
                    }

                    tvImmediatePurchase.setVisibility(View.VISIBLE);
                } else if (state.equals("waiting")) {
                    tvImmediatePurchase.setVisibility(View.GONE);
                    showPresale = true;
                }
            } else {
                tvImmediatePurchase.setText(getResources().getString(R.string.immediate_purchase));
                tvImmediatePurchase.setBackground(getResources().getDrawable(R.drawable.tkui_selector_bottom_button));
                tvImmediatePurchase.setVisibility(View.VISIBLE);
            }

            if (activityInfoBean.getActivity_subscription() == 1) {
                tvSnapUpRemind.setClickable(false);
                tvSnapUpRemind.setText(getResources().getString(R.string.have_to_remind));
                tvSnapUpRemind.setBackgroundResource(R.drawable.bg_gray_layout);
            } else {
                String snapUpRemindText = getResources().getString(R.string.snap_up_remind);
                if (activityInfoBean.getActivity_type() == 6) {
                    snapUpRemindText = "开团提醒";
                }
                tvSnapUpRemind.setClickable(true);
                tvSnapUpRemind.setText(snapUpRemindText);
                tvSnapUpRemind.setBackgroundResource(R.drawable.shape_remind_btn);
            }
        } else {
            tvImmediatePurchase.setBackground(getResources().getDrawable(R.drawable.tk_product_detail_custom_product_btn_shape));

            // A null or empty title falls through to the custom label; only titles containing "品牌"
            // get the next-step label.
            if (title != null && title.length() > 0 && title.contains("品牌")) {
                tvImmediatePurchase.setText(getResources().getString(R.string.immediately_next_step));
            } else {
                tvImmediatePurchase.setText(getResources().getString(R.string.immediately_custom));
            }

            tvImmediatePurchase.setVisibility(View.VISIBLE);

            showPresale = false;
        }
        toggleActionLayout();
    }

    @Override
    public void setProductBasicBean(ProductDetailsHomeBean detailsHomeBean) {
        // The bottom bar is shown and the out-of-stock label hidden first, so a reload of an
        // available product undoes an earlier off-shelf display.
        this.mDetailsHomeBean = detailsHomeBean;
        tvProductStateOut.setVisibility(View.GONE);
        rlBottomView.setVisibility(View.VISIBLE);

        // Reset so that only a member-only product seen by a logged-in user raises the VIP gate.
        vipNeeded = false;
        if (mDetailsHomeBean.getState() == 1 || mDetailsHomeBean.getState() == 2) {
            // 1、2: 保持底部按钮的默认状态
        } else if (mDetailsHomeBean.getState() == 5) {
            // 5: 登录后需要是会员才能购买

            if (CommonUtil.getInstance().isLogin()) {
                // INVISIBLE, not GONE, so that loadMallInfo still fills in the VIP button later.
                btnApplyShopVip.setVisibility(View.INVISIBLE);
                tvImmediatePurchase.setVisibility(View.GONE);
                vipNeeded = true;
            } else {
                tvImmediatePurchase.setVisibility(View.VISIBLE);
                btnApplyShopVip.setVisibility(View.GONE);
                vipNeeded = false;
            }

        } else {
            // 其他情况: 商品下架或售罄
            if (mDetailsHomeBean.getState() == 3) {
                tvProductStateOut.setText("商品已下架，看看别的吧~");
            } else {
                tvProductStateOut.setText("此商品暂时已售罄~");
            }

            // INVISIBLE keeps the bar's space in the layout while hiding its buttons.
            rlBottomView.setVisibility(View.INVISIBLE);// 隐藏底部操作栏
            tvProductStateOut.setVisibility(View.VISIBLE);
        }
        // Requested for every state, including off-shelf products; the answer arrives in
        // loadCustomServiceParams.
        mPresenter.getCustomService(mDetailsHomeBean.getStationed_user_id());

        showContent();
    }

    // 获取版本更新信息
    @Override
    public void loadUpdateInfo(UpdateBean updateBean) {
        // Function state 2 moves the user to the H5 detail page and closes this screen, so the
        // cart count is never fetched.
        if (updateBean.getFunction_state() == 2) {
            // 跳转到 H5 商品详情页
            ProductDetailH5Activity.lunch(this, itemNumber);
            this.finish();
        } else {
            mPresenter.getCartCount();
        }
    }


    @Override
    public void loadCartCount(String cartCount) {
        // Empty or negative counts are ignored; the badge is created hidden on first use and bound
        // to the cart entry.
        if (!StringUtils.isEmpty(cartCount) && Integer.parseInt(cartCount) >= 0) {
            int count = Integer.parseInt(cartCount);

            if (countBadge == null) {
                countBadge = TKViewHelper.INSTANCE.createQBadgeView(this, R.color.tk_base_color);
                countBadge.hide(true);
                countBadge.bindTarget(llShoppingCart);
            }

            // Counts above 99 are capped in text, e.g. 120 shows "99+" while 5 shows 5.
            if (count <= 99) {
                countBadge.setBadgeNumber(count);
            } else {
                countBadge.setBadgeText("99+");
            }
        }
    }

    @Override
    public void loadAddCollect() {
        showMessage(getResources().getString(R.string.collect_success));
    }

    @Override
    public void loadRemoveCollect() {
        showMessage(getResources().getString(R.string.cancel_collect));
    }

    @Override
    public void onBackPressedSupport() {

        if (this.topViewFragment != null) {
            // The top fragment gets back presses first; the activity handles one only when the
            // fragment returns false.
            boolean flag = this.topViewFragment.onBackPressedSupport();
            if (!flag) {
                super.onBackPressedSupport();
            }
        }
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_product_detail;
    }

    /**
     * Buy and presale-price taps both open the SKU dialog, the cart needs login, and remind needs
     * a valid user state.
     */
    @OnClick({R.id.ll_shopping_cart, R.id.tv_snap_up_remind, R.id.btnPresentPricePurchasing, R.id.tv_immediate_purchase})
    void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_immediate_purchase:
            case R.id.btnPresentPricePurchasing:
                if (mDetailsHomeBean != null && !RepeatClickUtils.isFastClick() && activityInfoBean != null) {
                    openSkuFragment();
                }
                break;
            case R.id.ll_shopping_cart:
                if (CommonUtil.getInstance().checkLogin(ProductDetailActivity.this)) {
                    ShoppingCartActivity.lunch(ProductDetailActivity.this);
                }
                break;
            case R.id.tv_snap_up_remind:
                if (CommonUtil.getInstance().checkUserState(this)) {
                    // The request is built from the item number, the activity id and start time,
                    // and the product name from setTextCompleted.
                    ActivityRemindRequestBean activityRemindRequestBean =
                            new ActivityRemindRequestBean(itemNumber,
                                    activityInfoBean.getActivity_id(), productName,
                                    activityInfoBean.getStart_time());
                    // Fast repeat taps are filtered before the dialog is created; the activity is
                    // passed in to receive setActivityRemindCode.
                    if (!RepeatClickUtils.isFastClick()) {
                        ActivityRemindDialog activityRemindDialog =
                                ActivityRemindDialog.newInstance(activityRemindRequestBean);
                        activityRemindDialog.setmOnGetActivityRemindListener(ProductDetailActivity.this); // 设置刷新提醒事件
                        activityRemindDialog.show(getSupportFragmentManager(), ACTIVITY_REMIND_REQUEST_BEAN);
                    }

                }
                break;
        }
    }

    /**
     * The user-state check runs before anything else, so a blocked user never reaches the SKU
     * dialog.
     */
    private void openSkuFragment() {

        if (!CommonUtil.getInstance().checkUserState(this)) {
            return;
        }

        // The dialog is tagged with the item number. An existing one is reused through showT with
        // the current tab; otherwise a new one is shown with the tab and the live id, which
        // becomes an empty string when null.
        mSkuDialogFragment = (SkuDialogFragment) getSupportFragmentManager().findFragmentByTag(itemNumber);
        if (mSkuDialogFragment == null) {
            mSkuDialogFragment = SkuDialogFragment.Companion.newInstance(itemNumber, false, selectedCode, liveId == null ? "" : liveId);
            mSkuDialogFragment.show(getSupportFragmentManager(), itemNumber);
        } else {
            mSkuDialogFragment.showT(selectedCode);
        }
    }

    @Override
    protected void onDestroy() {
        // The RxBus subscriptions are removed before the base class tears down.
        mPresenter.unregisterRxBus();
        super.onDestroy();
    }

    /**
     * Created on the first service tap for contact type "2" and reused afterwards.
     */
    private TKCommonDialog serviceDialog;

    @Override
    public void setActivityRemindCode(int code) {

        // Only code 1 turns the remind button grey and non-clickable; other codes leave it as it
        // is.
        if (code == 1) {
            tvSnapUpRemind.setClickable(false);
            tvSnapUpRemind.setText(getResources().getString(R.string.have_to_remind));
            tvSnapUpRemind.setBackgroundResource(R.drawable.bg_gray_layout);
        }

        toggleActionLayout();
    }

    // 商品不合法时，调用的方法
    @Override
    public void onProductStateError(String msg) {
        showEmpty(msg);
    }

    @Override
    public void showEmpty(String errorMsg) {

        // After the base class shows the empty state, its two buttons are wired: one finishes this
        // screen, the other opens the main screen at tab 0.
        super.showEmpty(errorMsg);
        // 返回上级菜单
        if (multipleStatusView != null) {
            TextView btnBack = multipleStatusView.findViewById(R.id.tv_empty_no_product_back);
            TextView btnBackMain = multipleStatusView.findViewById(R.id.tv_empty_no_product_back_main);

            btnBack.setOnClickListener(v -> ProductDetailActivity.this.finish());
            btnBackMain.setOnClickListener(v -> MainActivity.lunchTabFragment(ProductDetailActivity.this, 0, false));
        }
    }

    @Override
    public void callBackShopInfo(ProductDetailShopInfo productDetailShopInfo) {
        rlStoreView.setVisibility(View.VISIBLE);

        // The tap opens the shop for the mall id from this callback's data.
        rlStoreView.setOnClickListener(v -> ShopActivity.lunch(ProductDetailActivity.this, productDetailShopInfo.getMallId()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the floating live window check repeats after returning from any
        // other screen.
        PlayerManager.Companion.getInstance().checkAndShowFloatingLiveWindow(this);
    }
}
