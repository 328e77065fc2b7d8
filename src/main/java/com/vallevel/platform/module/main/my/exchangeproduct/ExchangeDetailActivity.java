/*
 * Shows one after-sales return or exchange request, identified by the "return_number" intent
 * extra, and lets the user cancel it, submit return waybills with photos, edit a rejected request,
 * track parcels or contact customer service. initViews wires the lists, adapters, the RxBus
 * subscription and the timeline mask. getData then asks the presenter for the detail.
 * loadDetailInfo first hides every state-specific section, then shows only those matching
 * apply_state and warehouse_type. User actions go to the presenter, which answers through the View
 * callbacks (loadReasonInfo, loadExpress, loadExpressImageList, loadRevokeSuccess,
 * addLogisticSuccess); the last two reload the detail. The waybill editor shares state across
 * methods: the conditions map, the positionWay and itemId counters, and waybillImgList, which
 * keeps an add-image placeholder as its last element.
 */
package com.vallevel.platform.module.main.my.exchangeproduct;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.apkfuns.logutils.LogUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vallevel.common.text.SimpleTextWatcher;
import com.vallevel.platform.Content;
import com.vallevel.platform.R;
import com.vallevel.platform.adapter.BaseFragmentAdapter;
import com.vallevel.platform.adapter.main.exchange.LogiscicsImageAdapter;
import com.vallevel.platform.adapter.main.exchange.ReturnDetailAdapter;
import com.vallevel.platform.adapter.main.exchange.ReturnDetailProductAdapter;
import com.vallevel.platform.adapter.main.exchange.ReturnImgAdapter;
import com.vallevel.platform.adapter.main.refund.TimeLineAdapter;
import com.vallevel.platform.adapter.productdetail.ProductServiceAdapter;
import com.vallevel.platform.bean.main.my.exchange.CannotReturnBean;
import com.vallevel.platform.bean.main.my.exchange.DetailItemBean;
import com.vallevel.platform.bean.main.my.exchange.EmpeyImgBean;
import com.vallevel.platform.bean.main.my.exchange.ExchangeDetailBean;
import com.vallevel.platform.bean.main.my.exchange.ProductImgBean;
import com.vallevel.platform.bean.main.my.exchange.ReturnInfoBean;
import com.vallevel.platform.bean.main.my.exchange.ReturnLogistics;
import com.vallevel.platform.bean.main.my.exchange.ReturnProductBean;
import com.vallevel.platform.bean.main.my.exchange.ReturnReasonBean;
import com.vallevel.platform.bean.main.my.exchange.ReturnSkuBean;
import com.vallevel.platform.bean.main.my.order.ExpressBean;
import com.vallevel.platform.bean.main.my.refund.TimeLineBean;
import com.vallevel.platform.bean.product.ProductServiceInfo;
import com.vallevel.platform.bean.product.ProductServicePhone;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.module.main.my.exchangeproduct.contract.ExchangeDetailContract;
import com.vallevel.platform.module.main.my.exchangeproduct.presenter.ExchangePresenterImpl;
import com.vallevel.platform.module.main.my.exchangeproduct.viewmodel.ReturnRefundDetailViewModel;
import com.vallevel.platform.module.main.my.fund.view.FundManagerActivity;
import com.vallevel.platform.utils.DecimalUtil;
import com.vallevel.platform.utils.IntentUtil;
import com.vallevel.platform.utils.PictureUtil;
import com.vallevel.platform.utils.permission.RomUtils;
import com.vallevel.platform.v2.ui.refund.StateTimeLineFragment;
import com.vallevel.platform.v2.ui.returnrefund.ReturnRefundConfirmActivity;
import com.vallevel.platform.widgets.IconView;
import com.vallevel.platform.widgets.MeasureViewPage;
import com.vallevel.platform.widgets.dialog.ExpressDialog;
import com.vallevel.platform.widgets.dialog.MessageAlertDialog;
import com.vallevel.platform.widgets.dialog.ProductDialog;
import com.vallevel.platform.widgets.dialog.ReturnReasonDialog;
import com.vallevel.ui.dialog.TKCommonDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 售后详情
 */
public class ExchangeDetailActivity extends BaseActivity<ExchangeDetailContract.Presenter>
        implements ExchangeDetailContract.View {

    TextView stateSubTv;
    private TextView returnOrderNumberTv, returnDetailRemark;
    private TextView returnDetailApplyCount;
    private TextView returnRequestApplyTv;
    private Button returnCancelTv, returnAgPostTv;
    private TextView tvApplyDetail, tvReturnMoney;
    private TextView returnCheckApplyListTv;
    /**
     * Key read from the intent in initViews. It is sent with the detail, reason, timeline, revoke
     * and add-logistics requests, and stamped on each uploaded image bean.
     */
    private String return_number;
    private ImageView maskIv;
    /**
     * Helper built with this activity; here it is only used to derive the cannot-return pager data
     * from a loaded detail.
     */
    private DetailLogic mDetailLogic;
    private RecyclerView recyclerApply;
    private View isReturnProductLogisticsView;
    /**
     * Rows for recyclerApply: one title DetailItemBean followed by the can-return products. It is
     * cleared and rebuilt each time the split-list branch of loadDetailInfo runs.
     */
    private List<MultiItemEntity> mList;
    /**
     * Last loaded detail, null until the first loadDetailInfo. openCustomService checks for null;
     * openProductDialog and editOrder read it directly, so they expect a detail to have been
     * loaded.
     */
    private ExchangeDetailBean mExchangeDetailBean;

    private List<TimeLineBean> lineBeanList;
    private TimeLineAdapter timeLineAdapter;

    /**
     * Maps each waybill input row's itemId to its inflated layout. The row's delete icon removes
     * its entry by that id, and the whole map goes to the presenter in addLogisticPost, which
     * reads the entered numbers from these rows.
     */
    HashMap<Integer, RelativeLayout> conditions = new HashMap<>();

    /**
     * Latest text of the logistics company field, kept current by logisticsWatcher; null until
     * that field first changes.
     */
    private String mReturnLogistics;
    private LogiscicsImageAdapter mLogiscicsImageAdapter;
    /**
     * Built lazily on the first phone-contact request and reused afterwards.
     */
    private TKCommonDialog serviceDialog;

    @BindView(com.totopi.platform.R.id.rv)
    RecyclerView recyclerView;

    @BindView(R.id.tab_layout_item)
    TabLayout tabLayout;
    @BindView(R.id.vp)
    MeasureViewPage vp;

    @BindView(R.id.rv_line)
    RecyclerView lineRv;

    @BindView(R.id.tv_order_state_type)
    TextView stateTv;
    @BindView(R.id.ll_state_message_layout)
    LinearLayout messageLayout;
    @BindView(R.id.tv_state_message)
    TextView messageTv;
    @BindView(R.id.ll_return_logistics_numbers)
    LinearLayout logisticsNumbersLayout;
    @BindView(R.id.ll_return_back_address)
    LinearLayout returnBackAddressLAyout;
    @BindView(R.id.ll_logistics_root_layout)
    LinearLayout logisticsRootLayout;
    @BindView(R.id.ll_logistics_layout)
    LinearLayout logisticsNumberLayout;
    @BindView(R.id.log_rv)
    RecyclerView logisticsRv;
    @BindView(R.id.rv_logistics_img)
    RecyclerView logsticImgRv;
    @BindView(R.id.edt_logistics_remark)
    EditText logisticsRemarkEdt;
    @BindView(R.id.tv_logistics_company)
    TextView logisticsCompanyTv;
    @BindView(R.id.tv_return_logistics_remark)
    TextView logsticsRemarkTv;
    @BindView(R.id.llRemarkView)
    View logsticsRemarkView;
    //name address
    @BindView(R.id.tv_return_name)
    TextView nameTv;
    @BindView(R.id.tv_return_phone)
    TextView phoneTv;
    @BindView(R.id.tv_return_address)
    TextView addressTv;

    @BindView(R.id.ll_content_return_detail)
    LinearLayout returnDetailSLayout;
    @BindView(R.id.tv_return_total_money)
    TextView returnTotalMoneyTv;
    @BindView(R.id.tv_return_seller_freight_money)
    TextView returnSellerMoneyTv;
    @BindView(R.id.tv_return_product_money)
    TextView returnProductMoneyTv;
    @BindView(R.id.tv_return_debit_money)
    TextView returnDebitMoneyTv;
    @BindView(R.id.tv_return_compensate_money)
    TextView returnCompensateMoneyTv;

    @BindView(R.id.tv_address_name)
    TextView nameAddressTv;
    @BindView(R.id.tv_back_mobile)
    TextView mobileAddressTv;
    @BindView(R.id.tv_logistics_address)
    TextView logisticsAddressTv;
    @BindView(R.id.tv_return_type)
    TextView returnTypeTv;
    @BindView(R.id.tv_return_create_date)
    TextView createDateTv;

    @BindView(R.id.ll_cannot_root)
    LinearLayout cannotRoot;
    @BindView(R.id.llCannotParentView)
    LinearLayout cannotParentRoot;
    @BindView(R.id.tv_cannot_title)
    TextView cannotTitleTv;
    @BindView(R.id.llReturnDetailAddressView)
    View llReturnDetailAddressView;
    @BindView(R.id.llAfterInfoView)
    View llAfterInfoView;

    @BindView(R.id.llLogisticsView)
    View llLogisticsView;
    @BindView(R.id.tv_state_alert)
    TextView alertTv;
    @BindView(R.id.consLayoutLogCompany)
    View mConsLayoutLogCompany;
    @BindView(R.id.llLogImageView)
    View llLogImageView;
    @BindView(R.id.llLogisticsReturnInfoView)
    View llLogisticsReturnInfoView;
    private List<String> spinnerStringList;
    private List<ReturnLogistics> returnLogisticsList;

    /**
     * Index in logisticsNumberLayout where the next waybill row is inserted; it rises on each add
     * and falls on each delete, so new rows go after the existing ones.
     */
    private int positionWay = 0;
    /**
     * Ever-increasing key for conditions; it is never decremented, so ids stay unique after
     * deletions (two adds give ids 0 and 1, and the next add after deleting row 0 gets id 2).
     */
    private int itemId = 0;
    //售后服务信息
    private ProductServiceInfo serviceInfo = null;
    /**
     * Waybill photos for submission. Its last element is always the EmpeyImgBean placeholder added
     * in initViews, which is the add-image tile; uploads are inserted before it, and the list goes
     * to addLogistics with the placeholder included.
     */
    private List<MultiItemEntity> waybillImgList;
    private ReturnImgAdapter imgAdapter;

    /**
     * Built from the detail's applied products on the first tap and reused for later taps.
     */
    private ProductDialog mProductDialog;

    /**
     * SKU most recently received over RxBus; loadReasonInfo uses it for the dialog, so a reason
     * reply is expected only after such an event.
     */
    private ReturnSkuBean mReturnSkuBean;
    private ReturnRefundDetailViewModel mViewModel;

    /**
     * Starts this screen with the return number under the same "return_number" key that initViews
     * reads back.
     */
    public static void lunch(Context mContext, String return_number) {
        Intent intent = new Intent(mContext, ExchangeDetailActivity.class);
        intent.putExtra("return_number", return_number);
        mContext.startActivity(intent);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_exchange_detail;
    }

    @Override
    protected ExchangeDetailContract.Presenter createPresenter() {
        return new ExchangePresenterImpl(this);
    }

    /**
     * Finds the views not bound by annotations and creates the adapters and listeners.
     * return_number is read before any listener that sends it can fire.
     */
    @Override
    protected void initViews() {
        returnOrderNumberTv = findViewById(R.id.tv_return_number);
        returnDetailRemark = findViewById(R.id.tvReturnDetailRemark);
        returnDetailApplyCount = findViewById(R.id.tvApplyTotalCount);
        returnRequestApplyTv = findViewById(R.id.tv_request_return_apply);
        returnCancelTv = findViewById(R.id.btn_return_cancel);
        returnCheckApplyListTv = findViewById(R.id.tv_open_apply_list);
        returnAgPostTv = findViewById(R.id.btn_confirm_edit);
        tvApplyDetail = findViewById(R.id.tvApplyDetail);
        tvReturnMoney = findViewById(R.id.tvReturnMoney);
        stateSubTv = findViewById(R.id.tv_order_state_sub);

        maskIv = findViewById(R.id.ivMask);
        recyclerApply = findViewById(R.id.recyclerApply);

        recyclerApply.setLayoutManager(new LinearLayoutManager(this));

        isReturnProductLogisticsView = findViewById(R.id.rl_is_return_product_flag);

        initToolBar(toolbar, true, "售后详情");

        return_number = getIntent().getStringExtra("return_number");
        mDetailLogic = new DetailLogic(this);

        //时间线
        lineBeanList = new ArrayList<>();
        timeLineAdapter = new TimeLineAdapter(lineBeanList);
        // Horizontal strip of progress nodes; loadDetailInfo refills lineBeanList and scrolls it.
        lineRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        timeLineAdapter.bindToRecyclerView(lineRv);

        mList = new ArrayList<>();

        //商品
        recyclerView.setNestedScrollingEnabled(false);
        // Adds a 10dp top gap above every product row, including the first.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = ConvertUtils.dp2px(10);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //添加图片
        waybillImgList = new ArrayList<>();
        // Seed placeholder that renders as the add-image tile; the delete guard and
        // loadExpressImageList rely on it staying last.
        waybillImgList.add(new EmpeyImgBean());

        // Four-column grid for editable waybill photos.
        logisticsRv.setLayoutManager(new GridLayoutManager(this, 4));
        imgAdapter = new ReturnImgAdapter(waybillImgList);
        imgAdapter.bindToRecyclerView(logisticsRv);
        imgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions beyond the data (such as header or footer views) are ignored. A tap on
                // the placeholder opens a single-picture picker, whose result returns through
                // onActivityResult.
                if (position < adapter.getData().size())
                    // 3: the "add image" item
                    if (adapter.getItemViewType(position) == 3) {
                        PictureUtil.selectSinglePic(ExchangeDetailActivity.this);
                    }
            }
        });
        imgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_img_delete:
                        // Only indices before the last may be removed, which protects the
                        // placeholder: in [img, img, placeholder], positions 0 and 1 are deletable
                        // and 2 is not.
                        if (position < adapter.getData().size() - 1) {
                            imgAdapter.remove(position);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        spinnerStringList = new ArrayList<>();
        returnLogisticsList = new ArrayList<>();

        // Five-column grid for the read-only logistics images filled in loadLogisticsInfo.
        logsticImgRv.setLayoutManager(new GridLayoutManager(this, 5));

        // Subscribes to ReturnSkuBean events; the subscription is released in onDestroy.
        initRxBus();

        mViewModel = new ReturnRefundDetailViewModel();
        // Each emitted timeline shows a new StateTimeLineFragment tied to this activity's
        // lifecycle, then re-enables the mask after 300 ms.
        mViewModel.getTimeLineListAsLiveData().observe(this, timeLines -> {
            StateTimeLineFragment stateTimeLineFragment = StateTimeLineFragment.Companion.newInstance(timeLines);
            stateTimeLineFragment.show(getSupportFragmentManager(), null);
            //防连点
            maskIv.postDelayed(() -> maskIv.setClickable(true), 300);
        });
        // Disabling the mask right after requesting means repeated taps cannot start more requests
        // until the observer above re-enables it.
        maskIv.setOnClickListener(view -> {
            mViewModel.getRefundTimeLine(return_number);
            maskIv.setClickable(false);
        });

        // The watcher also fires when bindLogisticsData fills this field in code, so a prefilled
        // company reaches mReturnLogistics without user input.
        EditText logisticsEdt = findViewById(R.id.edit_logistics_name);
        logisticsEdt.addTextChangedListener(logisticsWatcher);
    }

    private void initRxBus() {
        // Each posted ReturnSkuBean is stored, then its SKU is used to request return reasons; the
        // presenter answers through loadReasonInfo.
        mPresenter.registerRxBus(ReturnSkuBean.class, new Consumer<ReturnSkuBean>() {
            @Override
            public void accept(ReturnSkuBean returnProductBean) throws Exception {
                mReturnSkuBean = returnProductBean;
                openReasonDialog(returnProductBean.getProduct_sku());
            }
        });
    }

    private void openReasonDialog(String sku) {
        mPresenter.getReturnReason(return_number, sku);
    }

    @Override
    public void loadReasonInfo(List<ReturnReasonBean> returnReasonBeans) {
        // The dialog is shown before its title and data are set, and both come from the stored
        // mReturnSkuBean.
        LogUtils.d(returnReasonBeans);

        ReturnReasonDialog dialog = ReturnReasonDialog.newInstance(mReturnSkuBean);
        dialog.show(getSupportFragmentManager(), "loadReasonInfo");
        dialog.setTitle(mReturnSkuBean).setNewData(returnReasonBeans);
    }

    @Override
    protected void getData() {
        // Also called after a successful revoke or logistics submission, so the whole screen is
        // rebuilt from fresh data.
        mPresenter.getDetailInfo(return_number);
    }

    @Override
    public void loadDetailInfoFaild() {
        // Switches the base screen to its error state with an empty message.
        showError("");
    }

    @Override
    public void loadDetailInfo(ExchangeDetailBean info) {

        // Kept for later taps (customer service, product dialog, edit) that need the return info.
        mExchangeDetailBean = info;

        //是否可以申请物流
        returnRequestApplyTv.setVisibility(View.GONE);
        ReturnInfoBean returnInfoBean = info.getReturn_info();

        // Clear-then-addAll reuses the list the adapter already holds, so repeated loads do not
        // stack nodes.
        lineBeanList.clear();
        lineBeanList.addAll(info.getReturn_node_list());

        // Finds the first node whose state is 1.
        int locationPosition = 0;
        for (int i = 0; i < lineBeanList.size(); i++) {
            TimeLineBean bean = lineBeanList.get(i);
            if (bean.getState() == 1) {
                locationPosition = i;
                break;
            }
        }
        timeLineAdapter.setNewData(lineBeanList);

        // Scrolls to the node before it so the preceding step stays visible: a match at index 3
        // scrolls to 2, and a match at 0 or no match scrolls to 0.
        int location = locationPosition - 1 < 0 ? 0 : locationPosition - 1;
        lineRv.scrollToPosition(location);

        stateTv.setText(returnInfoBean.getState_name());
        stateSubTv.setText(returnInfoBean.getState_describe());

        // Only types 1 and 2 set a label; any other type leaves the view's current text.
        if (returnInfoBean.getReturn_type() == 1) {
            returnTypeTv.setText("政策内退换货");
        } else if (returnInfoBean.getReturn_type() == 2) {
            returnTypeTv.setText("品质退换货");
        }
        createDateTv.setText(StringUtils.isEmpty(returnInfoBean.getCreate_date()) ? "" : returnInfoBean.getCreate_date());

        LogUtils.d(returnInfoBean.getApply_state());
        // For warehouse type 2 in apply states 5 or 6, products are split into can-return rows and
        // cannot-return tabs. Every other case lists the applied products in recyclerView and
        // hides the split section.
        if (returnInfoBean.getWarehouse_type() == 2 && (returnInfoBean.getApply_state() == 5 || returnInfoBean.getApply_state() == 6)) {
            cannotParentRoot.setVisibility(View.VISIBLE);
            // Title row that heads mList, showing the can-return count.
            DetailItemBean itemBean = new DetailItemBean();
            itemBean.setTitleName(
                    getString(R.string.return_detail_can_title,
                            String.valueOf(info.getReturn_info().getCan_return_count())));
            LogUtils.d(info.getCan_return_product());
            mList.clear();
            mList.add(itemBean);
            mList.addAll(info.getCan_return_product());
            recyclerApply.setAdapter(new ReturnDetailAdapter(mList));

            // A null result hides the cannot-return block and leaves the pager as it was.
            CannotReturnBean cannotReturnBean = mDetailLogic.getCannotReturnViewPagerData(info);
            if (cannotReturnBean != null) {
                List<Fragment> fragmentList = new ArrayList<>();
                List<String> titlList = new ArrayList<>();
                // A tab is added only for a non-empty group, so the pager holds zero, one or two
                // pages, each title carrying its group's count.
                if (cannotReturnBean.getProductBeanList() != null &&
                        cannotReturnBean.getProductBeanList().size() > 0) {
                    titlList.add("不符合调换货（" + cannotReturnBean.getProductCount() + "）");
                    fragmentList.add(ReturnCannotFragment.newInstance(cannotReturnBean.getProductBeanList()));
                }

                if (cannotReturnBean.getAbnormal_return_product() != null &&
                        cannotReturnBean.getAbnormal_return_product().size() > 0) {
                    titlList.add("异常货品（" + cannotReturnBean.getAbnormalCount() + "）");
                    fragmentList.add(ReturnErrorFragment.newInstance(cannotReturnBean.getAbnormal_return_product()));
                }


                BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList, titlList);
                vp.setAdapter(adapter);
                // A single tab uses scrollable mode; two tabs use fixed mode, which spreads them
                // across the width.
                if (fragmentList.size() == 1) {
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                } else {
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                }
                tabLayout.setupWithViewPager(vp);
                // The heading count comes from the usual and unusual counters in the return info,
                // not from the sizes of the tab lists.
                int cannotCount = returnInfoBean.getCan_not_return_usal_count() + returnInfoBean.getCan_not_return_unusal_count();
                cannotTitleTv.setText(getString(R.string.return_detail_cannot_title, String.valueOf(cannotCount)));
                cannotRoot.setVisibility(View.VISIBLE);
            } else {
                cannotRoot.setVisibility(View.GONE);
            }
        } else {
            // Copies the request's warehouse type onto each product so every row passed to
            // ReturnDetailProductAdapter carries it.
            List<ReturnProductBean> returnProduct = info.getApply_return_product();
            for (ReturnProductBean productBean : returnProduct) {
                productBean.setWarehouse_type(returnInfoBean.getWarehouse_type());
            }
            recyclerView.setAdapter(new ReturnDetailProductAdapter(returnProduct));
            cannotParentRoot.setVisibility(View.GONE);
        }

        // Every state-specific section is hidden first and the switch below re-shows only the
        // current state's parts; reloads after revoke or submit depend on this reset.
        hideStateLayout();
        returnDetailApplyCount.setVisibility(View.VISIBLE);
        returnCancelTv.setVisibility(View.GONE);

        // Default applied count; entityWarehouseComplete replaces it with the real return count in
        // state 6.
        returnDetailApplyCount.setText(getString(R.string.tk_return_detail_apply_count, String.valueOf(returnInfoBean.getReturn_product_count())));

        // The amount area depends only on warehouse type, not on apply state.
        bindAmountInfo(info);

        // 1 and 9 show the pending notice with cancel; 2 shows the return address and waybill
        // editor; 3 and 4 show read-only logistics; 6 branches on warehouse type; 7 and 10 show
        // the rejection reason with the edit button; any other state keeps only the common parts.
        switch (returnInfoBean.getApply_state()) {
            case 1:
            case 9: //待审核
                messageTv.setText(getString(R.string.return_message_001));
                alertTv.setText(getString(R.string.return_message_002));
                messageLayout.setVisibility(View.VISIBLE);
                returnCancelTv.setVisibility(View.VISIBLE);
                break;
            case 2://待收货
                bindLogisticsData(info);
                break;
            case 3:
                getLogisticsInfo(returnInfoBean);
                break;
            case 4:
                getLogisticsInfo(returnInfoBean);
                break;
            case 6://验货完成
                // Virtual warehouse (type 1) shows the success area with the total and logistics;
                // other types hide it and show the money breakdown instead.
                View view = findViewById(R.id.virtual_success_area);
                if (returnInfoBean.getWarehouse_type() == 1) {
                    virtualWarehouseComplete(info);
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                    entityWarehouseComplete(info);
                }
                break;
            case 7:
            case 10:
                messageTv.setText(getString(R.string.return_message_003));
                alertTv.setText(getString(R.string.return_message_004, returnInfoBean.getCheck_cancel_reason()));
                messageLayout.setVisibility(View.VISIBLE);
                returnAgPostTv.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        returnOrderNumberTv.setText(returnInfoBean.getReturn_number());
        returnDetailRemark.setText(returnInfoBean.getReturn_remark());

        // Replaces the loading state once all sections are filled.
        showContent();
    }

    private void bindLogisticsData(ExchangeDetailBean info) {
        ReturnInfoBean returnInfoBean = info.getReturn_info();

        // Submit and cancel buttons plus the return address appear only in the awaiting-parcel
        // state.
        returnRequestApplyTv.setVisibility(View.VISIBLE);
        returnCancelTv.setVisibility(View.VISIBLE);
        returnBackAddressLAyout.setVisibility(View.VISIBLE);

        nameTv.setText(getString(R.string.return_back_name, returnInfoBean.getReturn_after_sale_name()));
        phoneTv.setText(getString(R.string.return_back_phone, returnInfoBean.getReturn_after_sale_mobile()));
        addressTv.setText(getString(R.string.return_back_address, returnInfoBean.getReturn_after_sale_address()));

        // Adds one empty waybill input row so the user can type a number at once.
        createNewLogistics();

        // Appends the carrier choices; when any exist, the first name is prefilled, which through
        // the watcher also sets mReturnLogistics.
        returnLogisticsList.addAll(info.getReturn_logistics());

        if (returnLogisticsList.size() > 0) {
            for (ReturnLogistics l : returnLogisticsList) {
                spinnerStringList.add(l.getName());
            }
            EditText editText = findViewById(R.id.edit_logistics_name);
            editText.setText(returnLogisticsList.get(0).getName());
        }
    }

    private void virtualWarehouseComplete(ExchangeDetailBean info) {
        ReturnInfoBean returnInfoBean = info.getReturn_info();
        // Fills the address and logistics sections before the amount is written.
        getLogisticsInfo(returnInfoBean);
        View view = findViewById(R.id.virtual_success_area);
        TextView tvAmount = view.findViewById(R.id.tv_amount);
        // Shows the raw total after a currency sign, without DecimalUtil formatting.
        tvAmount.setText(String.format("￥ %s",returnInfoBean.getReturn_total_money()));

    }

    private void entityWarehouseComplete(ExchangeDetailBean info) {
        ReturnInfoBean returnInfoBean = info.getReturn_info();
        // Reveals the money breakdown, the applied-versus-rejected summary and the refund line.
        returnCheckApplyListTv.setVisibility(View.VISIBLE);
        initReturnMoneyDetail(returnInfoBean);
        returnDetailApplyCount.setVisibility(View.VISIBLE);
        tvApplyDetail.setVisibility(View.VISIBLE);

        // Fills the applied count and the sum of the usual and unusual cannot-return counts.
        tvApplyDetail.setText(getString(
                R.string.tk_return_detail_apply_detail,
                String.valueOf(returnInfoBean.getReturn_product_count()),
                String.valueOf(returnInfoBean.getCan_not_return_usal_count() + returnInfoBean.getCan_not_return_unusal_count())
                )
        );

        // Overwrites the count set in loadDetailInfo with the number of items actually accepted.
        returnDetailApplyCount.setText(getString(R.string.tk_return_detail_real_return_count, String.valueOf(returnInfoBean.getCan_return_count())));

        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.tk_return_detail_money,
                DecimalUtil.getInstance().forDecimal(returnInfoBean.getReturn_total_money().toString())));
        // Greys characters 0 to 6 of the formatted text, the leading label; setSpan throws if the
        // formatted string is shorter than 6 characters.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.color666)), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvReturnMoney.setText(builder);
        tvReturnMoney.setVisibility(View.VISIBLE);
    }

    private void bindAmountInfo(ExchangeDetailBean info) {
        ReturnInfoBean returnInfoBean = info.getReturn_info();
        View amountArea = findViewById(R.id.amount_area);
        // Only virtual-warehouse requests (type 1) show the total product amount, formatted to two
        // decimals.
        if (returnInfoBean.getWarehouse_type() == 1) {
            amountArea.setVisibility(View.VISIBLE);
            TextView tvApplyTotalCount = amountArea.findViewById(R.id.tv_apply_count);
            TextView tvReturnMoney = amountArea.findViewById(R.id.tv_amount);
            tvApplyTotalCount.setText("商品总额");
            tvReturnMoney.setText(DecimalUtil.getInstance().formatDecimalPriceTwo(this, returnInfoBean.getReturn_total_money().toString()));
        } else {
            amountArea.setVisibility(View.GONE);
        }
    }

    private void getLogisticsInfo(ReturnInfoBean returnInfoBean) {

        // Name, mobile and address each hide when empty, so only the supplied parts of the return
        // address show.
        nameAddressTv.setText(returnInfoBean.getReturn_after_sale_name());
        mobileAddressTv.setText(returnInfoBean.getReturn_after_sale_mobile());

        if (TextUtils.isEmpty(returnInfoBean.getReturn_after_sale_name())) {
            nameAddressTv.setVisibility(View.GONE);
        } else {
            nameAddressTv.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(returnInfoBean.getReturn_after_sale_mobile())) {
            mobileAddressTv.setVisibility(View.GONE);
        } else {
            mobileAddressTv.setVisibility(View.VISIBLE);
        }

        logisticsAddressTv.setText(getString(R.string.return_address_, returnInfoBean.getReturn_after_sale_address()));
        if (TextUtils.isEmpty(returnInfoBean.getReturn_after_sale_address())) {
            logisticsAddressTv.setVisibility(View.GONE);
        } else {
            logisticsAddressTv.setVisibility(View.VISIBLE);
        }

        LogUtils.d("returnInfoBean isIs_return_after_logistics : "
                + returnInfoBean.isIs_return_after_logistics() + "   isIs_return_logistics : " + returnInfoBean.isIs_return_logistics());

        // llAfterInfoView must be set before loadLogisticsInfo runs, because that method's last
        // step reads its visibility.
        if (returnInfoBean.isIs_return_after_logistics()) {
            llAfterInfoView.setVisibility(View.VISIBLE);
        } else {
            llAfterInfoView.setVisibility(View.GONE);
        }

        loadLogisticsInfo(returnInfoBean);
    }

    public void loadLogisticsInfo(ReturnInfoBean info) {
        logisticsCompanyTv.setText(info.getReturn_logistics_company());

        if (TextUtils.isEmpty(info.getReturn_logistics_company())) {
            mConsLayoutLogCompany.setVisibility(View.GONE);
        } else {
            mConsLayoutLogCompany.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(info.getReturn_logistics_remark())) {
            logsticsRemarkView.setVisibility(View.GONE);
        } else {
            logsticsRemarkView.setVisibility(View.VISIBLE);
        }

        logsticsRemarkTv.setText(info.getReturn_logistics_remark());
        LogUtils.d(info.getReturn_logistics_number());

        //初始化物流单号
        if (!TextUtils.isEmpty(info.getReturn_logistics_number())) {
            // Several numbers arrive as one comma-separated string: "A1,B2" yields two rows. Each
            // row's tag holds its number, and tapping it requests tracking that arrives in
            // loadExpress.
            String[] logisticsNumberArray = info.getReturn_logistics_number().split(",");
            for (String number : logisticsNumberArray) {
                //加载数据
                RelativeLayout layout = (RelativeLayout) View.inflate(this, R.layout.logistics_check_layout, null);
                ((TextView) layout.findViewById(R.id.tv_logistics_item_number)).setText(number);
                TextView tvOpenExpressDetail = layout.findViewById(R.id.tv_check_logistics_);
                tvOpenExpressDetail.setTag(number);
                tvOpenExpressDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.getLogisticsExpress(String.valueOf(v.getTag()));
                    }
                });
                logisticsNumbersLayout.addView(layout);
            }
            llLogisticsView.setVisibility(View.VISIBLE);
        } else {
            llLogisticsView.setVisibility(View.GONE);
        }

        // A new adapter is bound on each load, and its item click handler is empty, so the images
        // are display-only.
        mLogiscicsImageAdapter = new LogiscicsImageAdapter(info.getLogistics_images());
        mLogiscicsImageAdapter.bindToRecyclerView(logsticImgRv);
        mLogiscicsImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        if (info.getLogistics_images() != null && info.getLogistics_images().size() > 0) {
            llLogImageView.setVisibility(View.VISIBLE);
        } else {
            llLogImageView.setVisibility(View.GONE);
        }

        if (info.isIs_return_logistics()) {
            llLogisticsReturnInfoView.setVisibility(View.VISIBLE);
        } else {
            llLogisticsReturnInfoView.setVisibility(View.GONE);
        }

        // The outer logistics block shows when either the return-info section or the after-sale
        // section is visible.
        if (llLogisticsReturnInfoView.getVisibility() == View.VISIBLE ||
                llAfterInfoView.getVisibility() == View.VISIBLE) {
            logisticsRootLayout.setVisibility(View.VISIBLE);
        } else {
            logisticsRootLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadExpress(ExpressBean expressBean) {
        // Presenter callback: shows the tracking result for the number that was tapped.
        ExpressDialog.newInstance().setExpressBean(expressBean).show(getSupportFragmentManager(), "expressBean");
    }

    //添加物流运单 Dynamic add Post Logistics Layout
    @OnClick(R.id.ll_new_add_logistics)
    public void createNewLogistics() {
        //加载数据
        RelativeLayout layout = (RelativeLayout) View.inflate(this, R.layout.return_logistics_number_layout, null);
        // The delete icon is tagged with the row's itemId rather than its index, so it still finds
        // its own row after other rows are removed.
        IconView iconView = layout.findViewById(R.id.icv_delete_number);
        iconView.setTag(itemId);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                logisticsNumberLayout.removeView(conditions.get(position));
                conditions.remove(position);
                positionWay--;
            }
        });
        // Inserting at positionWay and then bumping both counters gives, after two adds, rows at 0
        // and 1 with ids 0 and 1, positionWay 2 and itemId 2.
        conditions.put(itemId, layout);
        logisticsNumberLayout.addView(layout, positionWay);
        positionWay += 1;
        itemId += 1;
    }

    @OnClick(R.id.ll_custom_service)
    void openCustomService() {
        // A cached ProductServiceInfo is reused. Otherwise a request goes out only when the detail
        // and its stationed user id exist, and the result returns through loadCustomServiceParams.
        if (serviceInfo != null) {
            loadCustomServiceParams(serviceInfo);
        } else {
            if (mExchangeDetailBean == null) return;
            String stationedId = mExchangeDetailBean.getReturn_info().getStationed_user_id();
            if (stationedId == null) return;
            mPresenter.getCustomService(stationedId);
        }

    }

    @Override
    public void loadCustomServiceParams(ProductServiceInfo productServiceInfo) {
        // The result is cached even when null. Contact type "1" opens in-app consultation, "2"
        // shows the phone dialog, and other values do nothing.
        serviceInfo = productServiceInfo;
        if (serviceInfo == null) return;

        if (serviceInfo.getContact_type().equals("1")) {
            IntentUtil.consultService(this, "退货退款", null);
        } else if (serviceInfo.getContact_type().equals("2")) {
            showServiceDialog(serviceInfo.getPhone_list());
        }
    }

    @OnClick(R.id.btn_return_cancel)
    void cancelApply() {
        // The presenter revoke runs only after confirmation; success arrives in loadRevokeSuccess,
        // which reloads the detail.
        new MessageAlertDialog(this)
                .setTitle("系统消息")
                .setMessage("您确定撤销退换货申请?")
                .setConfirmClickListener(new MessageAlertDialog.OnMessageClickListener() {
                    @Override
                    public void onClick(MessageAlertDialog dialog) {
                        dialog.dismiss();
                        mPresenter.revokeReturnApply(return_number);
                    }
                })
                .setCancelClickListener(new MessageAlertDialog.OnMessageClickListener() {
                    @Override
                    public void onClick(MessageAlertDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();

    }

    @OnClick(R.id.tv_request_return_apply)
    void applyReturnLogistics() {
        // The waybills are sent only after confirmation, through addLogisticPost.
        new MessageAlertDialog(this)
                .setTitle("系统消息")
                .setMessage("您确定要提交退货申请么?")
                .setConfirmClickListener(new MessageAlertDialog.OnMessageClickListener() {
                    @Override
                    public void onClick(MessageAlertDialog dialog) {
                        dialog.dismiss();
                        addLogisticPost();
                    }
                })
                .setCancelClickListener(new MessageAlertDialog.OnMessageClickListener() {
                    @Override
                    public void onClick(MessageAlertDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void addLogisticPost() {
        // Sends the company text, the row map, the trimmed remark and the image list with its
        // placeholder; success reloads through addLogisticSuccess.
        mPresenter.addLogistics(return_number,
                mReturnLogistics,
                conditions,
                logisticsRemarkEdt.getText().toString().trim(),
                waybillImgList);
    }

    private TextWatcher logisticsWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Stores the text untrimmed; trimming is applied only to the remark in
            // addLogisticPost.
            if (s != null) {
                mReturnLogistics = s.toString();
            }
        }
    };

    private void initReturnMoneyDetail(ReturnInfoBean info) {
        // Each amount is rendered through money_string from its toString value.
        returnDetailSLayout.setVisibility(View.VISIBLE);
        returnTotalMoneyTv.setText(getString(R.string.money_string, info.getReturn_total_money().toString()));
        returnSellerMoneyTv.setText(getString(R.string.money_string, info.getBuyer_freight_money().toString()));
        returnProductMoneyTv.setText(getString(R.string.money_string, info.getRefund_product_money().toString()));
        returnDebitMoneyTv.setText(getString(R.string.money_string, info.getDebit_money().toString()));
        returnCompensateMoneyTv.setText(getString(R.string.money_string, info.getCompensate_money().toString()));
        // The "product return logistics" flag shows only when at least one item could not be
        // returned, counting both usual and unusual.
        if (((info.getCan_not_return_unusal_count() + info.getCan_not_return_usal_count()) > 0)) {
            isReturnProductLogisticsView.setVisibility(View.VISIBLE);
        } else {
            isReturnProductLogisticsView.setVisibility(View.GONE);
        }
    }


    private void hideStateLayout() {
        // Lists every view any switch branch may reveal, so loadDetailInfo can reset them all in
        // one place.
        tvReturnMoney.setVisibility(View.GONE);
        returnCheckApplyListTv.setVisibility(View.GONE);
        tvApplyDetail.setVisibility(View.GONE);
        messageLayout.setVisibility(View.GONE);
        returnDetailSLayout.setVisibility(View.GONE);
        returnBackAddressLAyout.setVisibility(View.GONE);
        logisticsRootLayout.setVisibility(View.GONE);
        returnAgPostTv.setVisibility(View.GONE);
    }

    @OnClick({R.id.tv_return_check_balance, R.id.btn_view_balance, R.id.tv_open_apply_list})
    void returnCheckInfo(View view) {
        // Both balance entries open the fund manager screen.
        switch (view.getId()) {
            case R.id.tv_return_check_balance:
            case R.id.btn_view_balance:
                FundManagerActivity.lunch(ExchangeDetailActivity.this);
                break;
        }
    }

    @Override
    public void loadExpressImageList(String netUrl) {
        ProductImgBean bean = new ProductImgBean();
        bean.setVoucher_img_url(netUrl);
        bean.setReturn_number(return_number);
        // Inserts the uploaded image at size - 1, just before the placeholder: [placeholder]
        // becomes [img, placeholder].
        imgAdapter.addData(imgAdapter.getData().size() - 1, bean);
    }


    @Override
    public void loadRevokeSuccess() {
        // After a revoke, reloading refreshes every section for the new state.
        getData();
    }

    @OnClick(R.id.tvApplyDetail)
    void openProductDialog() {
        // Built once from a copy of the applied products; later taps reuse it.
        if (mProductDialog == null) {
            mProductDialog = ProductDialog.newInstance(new ArrayList<>(mExchangeDetailBean.getApply_return_product()));
        }
        mProductDialog.show(getSupportFragmentManager(), "openProductDialog");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the picture selector's request code sends the chosen media
        // to upload; the presenter returns the URL through loadExpressImageList.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                mPresenter.uploadImage(selectList);
            }
        }
    }

    @Override
    public void addLogisticSuccess() {
        // After a submit, reloading shows the logistics for the new state.
        getData();
    }

    @OnClick(R.id.btn_confirm_edit)
    void editOrder() {
        // Opens the confirm screen in edit mode for this return number, with an empty string and
        // an empty list for the other arguments.
        ReturnRefundConfirmActivity.Companion.lunch(
                this,
                "",
                new ArrayList<>(),
                mExchangeDetailBean.getReturn_info().getReturn_number(),
                true
        );
    }

    @Override
    protected void onDestroy() {
        // The RxBus subscription is released before the base class tears down.
        mPresenter.unregisterRxBus();
        super.onDestroy();

    }

    /**
     * Created while the activity is constructed and used for the phone-call permission.
     */
    private RxPermissions rxPermissions = new RxPermissions(this);

    private void showServiceDialog(List<ProductServicePhone> phoneList) {
        // The dialog is built only once, so later calls reuse the first phone list. The grid has
        // one column per phone, keeping all numbers in one row, and an empty list gets no layout
        // manager.
        if (serviceDialog == null) {
            RecyclerView serviceListView = new RecyclerView(this);
            if (phoneList.size() > 0)
                serviceListView.setLayoutManager(new GridLayoutManager(this, phoneList.size()));
            ProductServiceAdapter adapter = new ProductServiceAdapter(phoneList);
            serviceListView.setAdapter(adapter);
            adapter.setOnItemChildClickListener((adapter1, view, position) -> {
                // Permission is requested on each tap. When granted, the number is dialled with
                // hyphens removed ("12-34" becomes "1234"); when denied, a message appears and the
                // app's settings page opens. The subscription is handed to the presenter for
                // disposal.
                Disposable disposable = rxPermissions.request(Content.CALL_PHONE_PERMISSIONS).subscribe(granted -> {
                    if (granted) {
                        PhoneUtils.call(phoneList.get(position).getPhone_number().replace("-", ""));
                    } else {
                        showMessage("拨打电话权限被拒绝，请在设置里面开启相应权限。");
                        RomUtils.getAppDetailSettingIntent(this);
                    }
                });
                mPresenter.addDisposable(disposable);
            });
            serviceDialog = new TKCommonDialog.Builder(this)
                    .setCustomView(serviceListView)
                    .create();
        }

        // Show is skipped if the dialog is already on screen.
        if (!serviceDialog.isShowing()) {
            serviceDialog.show();
        }
    }


}
