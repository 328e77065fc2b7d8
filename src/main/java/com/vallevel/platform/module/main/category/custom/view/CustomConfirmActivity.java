/*
 * Shows the confirmation screen for a custom order and submits it. lunchSku packs the SKU list,
 * item number, live id and an optional parameter map into one bundle. initViews unpacks that
 * bundle and picks the brand type when a map is present, or the normal type otherwise. getData
 * asks the presenter for product data and, for brand orders, the parameter list. The presenter
 * answers through the load* callbacks, which fill the two shared lists, cache SKU standard codes
 * and store prices. The first loadProductInfoSuccess picks a default code type, and submitting
 * needs a code type other than empty before the order is posted with the state those callbacks
 * left.
 */
package com.vallevel.platform.module.main.category.custom.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.vallevel.platform.R;
import com.vallevel.platform.adapter.main.custom.CustomConfirmAdapter;
import com.vallevel.platform.adapter.main.custom.CustomParamsAdapter;
import com.vallevel.platform.bean.login.UserBean;
import com.vallevel.platform.bean.main.custom.CustomOrderBackBean;
import com.vallevel.platform.bean.main.custom.CustomValuesBean;
import com.vallevel.platform.bean.main.custom.ProductCodeBean;
import com.vallevel.platform.bean.main.custom.SerializableMap;
import com.vallevel.platform.bean.purchase.BaseProductSkuBean;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.module.main.category.custom.CustomConfirmContract;
import com.vallevel.platform.module.main.category.custom.presenter.CustomConfirmPresenterImpl;
import com.vallevel.platform.module.pay.PayCashierActivity;
import com.vallevel.platform.utils.CommonUtil;
import com.vallevel.platform.utils.DecimalUtil;
import com.vallevel.platform.utils.StatusBarUtil;
import com.vallevel.platform.utils.rx.RxBus;
import com.vallevel.platform.utils.rx.event.CustomSuccessEvent;
import com.vallevel.platform.widgets.dialog.CustomDiscountDialog;
import com.vallevel.ui.popwindows.CustomPopWindow;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomConfirmActivity extends BaseActivity<CustomConfirmContract.Presenter> implements CustomConfirmContract.View {
    @BindView(R.id.custom_drop_view)
    RelativeLayout dropView;

    //----------------------商品详情列表-------------------------------
    @BindView(com.totopi.platform.R.id.recycler)
    RecyclerView recyclerView;
    //----------------------自定义参数-------------------------------
    @BindView(R.id.rl_params_title)
    RelativeLayout paramsTitle;
    @BindView(R.id.params_recycler)
    RecyclerView recyclerParams;
    //----------------------商品信息-------------------------------
    @BindView(R.id.tv_total_number)
    TextView totalCountTv;
    @BindView(R.id.tv_total_money)
    TextView totalMoney;
    @BindView(R.id.tv_custom_first_money)
    TextView firstMoneyTv;
    @BindView(R.id.tv_custom_first_money_string)
    TextView payFirstMoneyTv;
    @BindView(R.id.tv_discount_money)
    TextView discountTv;
    @BindView(R.id.rl_vip_discount_view)
    RelativeLayout vipDiscountView;
    @BindView(R.id.chk_custom_params)
    CheckBox paramsCheck;
    @BindView(R.id.edt_custom_remark)
    EditText remarkEdt;

    /**
     * Built on the first tap of the drop view and reused afterwards, so handleLogic wires its
     * buttons only once.
     */
    private CustomPopWindow customPopWindow;

    private CustomConfirmAdapter mCustomConfirmAdapter;
    private CustomParamsAdapter mCustomParamsAdapter;

    /**
     * Non-null only for brand orders; getData requests parameters only when it is set, and
     * payMoney passes it to postCustomOrder as it stands, null for normal orders.
     */
    private Map<String, Object> paramsMap;
    /**
     * Shared by reference with CustomConfirmAdapter and passed to the presenter, so
     * loadProductList refills this same list object instead of replacing it.
     */
    private List<BaseProductSkuBean> skuBeanList = new ArrayList<>();
    /**
     * Shared by reference with CustomParamsAdapter, so loadCustomParamsData refills it in place.
     */
    private List<CustomValuesBean> customValuesList = new ArrayList<>();

    private String itemNumber = "";
    private String liveId = "";

    /**
     * Starts empty so that getCodeData can run before loadProductSkuCodeList replaces it with the
     * presenter's map.
     */
    private LongSparseArray<ProductCodeBean> codeBeanMap;//存放sku的标准编码

    private static final int CUSTOM_BRAND_TYPE = 1;
    private static final int CUSTOM_NORMAL_TYPE = 2;
    /**
     * Set in initViews: brand when a parameter map arrived, normal otherwise. It decides the
     * default code type in loadProductInfoSuccess and is sent with the order.
     */
    private int custom_type = CUSTOM_NORMAL_TYPE;
    public static final String CUSTOM_SKU_DATA = "custom_sku_data";
    public static final String CUSTOM_PRODUCT_ITEM_NUMBER = "custom_product_item_number";
    public static final String CUSTOM_PRODUCT_LIVE_ID = "custom_product_live_id";
    public static final String CUSTOM_PARAMS = "CUSTOM_PARAMS";
    /**
     * All three stay null until loadPriceInfo runs; openDiscountDialog checks the first two, and
     * productMoneyBigDecimal is set only in initNotVipView.
     */
    private BigDecimal vipBigDecimal, totalBigDecimal, productMoneyBigDecimal;

    /**
     * Starts as USE_CARD, but initNotVipView sets NOT_USE_CARD on each price load; payMoney sends
     * whichever value is current.
     */
    private int mdr_card_flag = USE_CARD;// 是否使用年卡
    private static final int USE_CARD = 2;
    private static final int NOT_USE_CARD = 1;
    /**
     * Fraction of the total that is paid first, such as 0.5 for half; it stays 1 until
     * loadPriceInfo supplies it.
     */
    private double orderPercentage = 1;

    /**
     * Guards loadProductInfoSuccess so the default code type is chosen once, and later calls don't
     * override a type the user picked from the popup.
     */
    private boolean isInitDefaultSkuCode = false;

    /**
     * The whole bundle goes under CUSTOM_PARAMS, so initViews reads it with getBundleExtra rather
     * than from the intent's own extras. The map is wrapped in SerializableMap under the key
     * "map". A null map leaves that key out, which makes the screen a normal order.
     */
    public static void lunchSku(Context context, String item_number, ArrayList<BaseProductSkuBean> skuBeans, Map<String, Object> map, String liveId) {
        Intent intent = new Intent(context, CustomConfirmActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(CUSTOM_SKU_DATA, skuBeans);
        bundle.putString(CUSTOM_PRODUCT_ITEM_NUMBER, item_number);
        bundle.putString(CUSTOM_PRODUCT_LIVE_ID, liveId);
        if (map != null) {
            SerializableMap myMap = new SerializableMap();
            myMap.setStringMap(map);//将map集合给自定义map集合
            bundle.putSerializable("map", myMap);//放在中介Bundle中
        }
        intent.putExtra(CUSTOM_PARAMS, bundle);
        context.startActivity(intent);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_custom_comfir;
    }

    @Override
    protected void initViews() {
        initToolBar(toolbar, true, "确认定制订单");
        // Relies on the bundle layout written by lunchSku. The SKU list is copied into skuBeanList
        // so that the adapter below works on that field.
        Bundle bundle = getIntent().getBundleExtra(CUSTOM_PARAMS);
        itemNumber = bundle.getString(CUSTOM_PRODUCT_ITEM_NUMBER, "");
        liveId = bundle.getString(CUSTOM_PRODUCT_LIVE_ID, "");
        skuBeanList.addAll(bundle.getParcelableArrayList(CUSTOM_SKU_DATA));
        codeBeanMap = new LongSparseArray<>();
        mCustomConfirmAdapter = new CustomConfirmAdapter(skuBeanList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCustomConfirmAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.setPaddingSmart(this, toolbar);
        SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("map");
        // A wrapper whose inner map is null counts as no map, so the order stays normal and the
        // parameter section is hidden.
        if (serializableMap != null && null != serializableMap.getStringMap()) {
            custom_type = CUSTOM_BRAND_TYPE;
            paramsMap = serializableMap.getStringMap();
        } else {
            paramsTitle.setVisibility(View.GONE);
            recyclerParams.setVisibility(View.GONE);
            custom_type = CUSTOM_NORMAL_TYPE;
        }
        // Built for both order types, so loadCustomParamsData has an adapter to feed; for normal
        // orders the list is just hidden.
        mCustomParamsAdapter = new CustomParamsAdapter(customValuesList);
        recyclerParams.setLayoutManager(new LinearLayoutManager(this));
        mCustomParamsAdapter.bindToRecyclerView(recyclerParams);
        recyclerParams.setNestedScrollingEnabled(false);
        // The box starts checked. Each click then shows or hides the parameter list according to
        // the new checked state.
        paramsCheck.setChecked(true);
        paramsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paramsCheck.isChecked()) {
                    recyclerParams.setVisibility(View.VISIBLE);
                } else {
                    recyclerParams.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void getData() {
        // Product data is requested for every order, and the parameter list only when lunchSku
        // received a map.
        mPresenter.getProductData(itemNumber);
        if (paramsMap != null) {
            mPresenter.getProductParamsList(paramsMap);
        }
    }

    @Override
    protected CustomConfirmContract.Presenter createPresenter() {
        return new CustomConfirmPresenterImpl(this);
    }

    @OnClick(R.id.custom_drop_view)
    void createCodePopWindow() {
        // Inflated on the first tap with a fixed 118dp width and a wrapped height; later taps show
        // the same window below dropView.
        if (customPopWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.pop_custom_comfirm, null);
            handleLogic(contentView);
            customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                    .setView(contentView)
                    .size(ConvertUtils.dp2px(118), WindowManager.LayoutParams.WRAP_CONTENT)
                    .setFocusable(true)
                    .setOutsideTouchable(true)
                    .create();
        }
        customPopWindow.showAsDropDown(dropView);
    }

    private void handleLogic(View contentView) {
        if (contentView != null) {
            // One listener serves all three buttons. It dismisses the popup first, then maps the
            // clicked id to the platform, GB or self-entered code type.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (customPopWindow != null) {
                        customPopWindow.dissmiss();
                    }
                    if (view.getId() == R.id.tv_plat_code) {
                        getCodeData(CustomConfirmAdapter.CUSTOM_SKU_CODE_TYPE);
                    } else if (view.getId() == R.id.tv_gb_code) {
                        getCodeData(CustomConfirmAdapter.CUSTOM_GB_CODE_TYPE);
                    } else if (view.getId() == R.id.tv_self_code) {
                        getCodeData(CustomConfirmAdapter.CUSTOM_EDIT_CODE_TYPE);
                    }
                }
            };
            contentView.findViewById(R.id.tv_plat_code).setOnClickListener(listener);
            contentView.findViewById(R.id.tv_gb_code).setOnClickListener(listener);
            contentView.findViewById(R.id.tv_self_code).setOnClickListener(listener);
        }
    }

    /**
     * The adapter's type is set before the presenter fills in codes, so the redraw in loadCodeList
     * uses the new type. codeBeanMap is the cache from loadProductSkuCodeList, or still empty if
     * that hasn't arrived.
     */
    private void getCodeData(int codeType) {
        mCustomConfirmAdapter.setCode_type(codeType);
        mPresenter.getCodeData(codeType, codeBeanMap, skuBeanList);
    }

    @OnClick(R.id.iv_vip_ques)
    void openDiscountDialog() {
        // Before loadPriceInfo runs there is nothing to show. The dialog gets total minus the VIP
        // price, so 200 and 180 give 20, formatted by DecimalUtil.
        if (totalBigDecimal == null || vipBigDecimal == null) {
            return;
        }
        CustomDiscountDialog.newInstance(DecimalUtil.getInstance().forDecimal(totalBigDecimal.subtract(vipBigDecimal).toString())).show(getSupportFragmentManager(), "custom_dialog_price");
    }

    @OnClick(R.id.btnCustomPay)
    void submitCustomOrder() {
        // An order with no chosen code type is refused with a message; otherwise it is posted with
        // the current screen state.
        if (mCustomConfirmAdapter.getCode_type() == CustomConfirmAdapter.CUSTOM_EMPTY_CODE_TYPE) {
            showMessage("请填充商品代码");
            return;
        }
        payMoney();
    }

    @Override
    public void loadUserInfo(UserBean userInfoBean) {
        CommonUtil.getInstance().saveUserInfo(userInfoBean);
    }

    /**
     * 加载商品sku信息
     *
     * @param list
     */
    @Override
    public void loadProductList(List<BaseProductSkuBean> list) {
        LogUtils.d(list.size());
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        // Refilled in place because the adapter and getCodeData both work on this same list
        // object.
        skuBeanList.clear();
        skuBeanList.addAll(list);
        mCustomConfirmAdapter.setNewData(skuBeanList);
    }

    /**
     * 设置sku的标准码
     *
     * @param integerProductCodeBeanMap
     */
    @Override
    public void loadProductSkuCodeList(LongSparseArray<ProductCodeBean> integerProductCodeBeanMap) {
        // Replaces the empty array made in initViews; later getCodeData calls pass this one to the
        // presenter.
        this.codeBeanMap = integerProductCodeBeanMap;
    }

    /**
     * 加载商品的sku的商品代码
     *
     * @param list
     */
    @Override
    public void loadCodeList(List<BaseProductSkuBean> list) {
        // Codes are written into the SKU beans that the adapter already holds, so a redraw is
        // enough to show them.
        mCustomConfirmAdapter.notifyDataSetChanged();
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * 加载商品的sku列表和代码列表信息完成
     */
    @Override
    public void loadProductInfoSuccess() {
        //请求价格信息
        mPresenter.getProductPriceData(skuBeanList);
        // Prices are re-requested on every call, but the default code type is set only the first
        // time: platform SKU codes for normal orders, self-entered codes for brand orders.
        if (!isInitDefaultSkuCode) {
            //默认设置自定义商品的代码
            isInitDefaultSkuCode = true;
            if (custom_type == CUSTOM_NORMAL_TYPE) {
                getCodeData(CustomConfirmAdapter.CUSTOM_SKU_CODE_TYPE);
            } else {
                getCodeData(CustomConfirmAdapter.CUSTOM_EDIT_CODE_TYPE);
            }
        }
    }

    /**
     * 加载参数列表
     *
     * @param list
     */
    @Override
    public void loadCustomParamsData(List<CustomValuesBean> list) {
        // Cleared and refilled in place, since the params adapter holds this list.
        customValuesList.clear();
        customValuesList.addAll(list);
        recyclerParams.setFocusableInTouchMode(false);
        recyclerParams.requestFocus();
        mCustomParamsAdapter.setNewData(customValuesList);
    }

    /**
     * 加载价格和用户token
     *
     * @param totalBigDecimal
     * @param vipBigDecimal
     * @param count
     * @param mUnit
     * @param order_percentage
     */
    @Override
    public void loadPriceInfo(BigDecimal totalBigDecimal, BigDecimal vipBigDecimal, int count, String mUnit, double order_percentage) {
        // Stored because openDiscountDialog, initNotVipView and payMoney read these fields later,
        // not the arguments.
        this.vipBigDecimal = vipBigDecimal;
        this.totalBigDecimal = totalBigDecimal;
        this.orderPercentage = order_percentage;
        totalCountTv.setText(getString(R.string.custom_total_count, String.valueOf(count), mUnit));
        // BigDecimal.valueOf keeps the short decimal form of the double, so 0.5 is shown as "50".
        firstMoneyTv.setText(getString(R.string.custom_total_first_money, BigDecimal.valueOf(orderPercentage).movePointRight(2).toPlainString()));
        checkVipFlag();
        initPriceView();
    }

    private void checkVipFlag() {
        CommonUtil.getInstance().getTokens();
    }

    private void initPriceView() {
        initNotVipView();
    }

    /**
     * Sets the card flag to NOT_USE_CARD and makes product money equal the total. The first
     * payment is the total times orderPercentage, so 200 × 0.5 gives 100. The VIP discount row is
     * hidden.
     */
    private void initNotVipView() {
        mdr_card_flag = NOT_USE_CARD;
        this.productMoneyBigDecimal = totalBigDecimal;
        totalMoney.setText(getString(R.string.custom_total_money, DecimalUtil.getInstance().forDecimal(this.totalBigDecimal.toString())));
        payFirstMoneyTv.setText(getString(R.string.money_string, DecimalUtil.getInstance().forDecimal(this.totalBigDecimal.multiply(new BigDecimal(orderPercentage)).toString())));
        vipDiscountView.setVisibility(View.GONE);
    }

    /**
     * The remark is read from the field at submit time. The money values and the card flag are
     * those left by the last price load.
     */
    private void payMoney() {
        mPresenter.postCustomOrder(
                custom_type, skuBeanList, paramsMap, remarkEdt.getText().toString(),
                mdr_card_flag,
                productMoneyBigDecimal, totalBigDecimal, liveId);
    }

    /**
     * 提交定制订单成功
     *
     * @param customOrderBackBean
     */
    @Override
    public void postCustomOrderSuccess(CustomOrderBackBean customOrderBackBean) {
        // The event is posted before the cashier opens with the new order number, and finish takes
        // this screen off the back stack.
        RxBus.getIntanceBus().post(new CustomSuccessEvent());
        PayCashierActivity.Companion.lunchPayId(this, customOrderBackBean.getOrder_number());
        finish();
    }
}
