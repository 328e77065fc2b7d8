/*
 * Shows the second refund step: the chosen goods with their counts, the added fees and the total,
 * plus a required remark. The intent brings the order number, the selected RefundInfoBean list and
 * the goods total as a string. initViews builds the display rows, the item count and one
 * RefundCostBean per SKU. getData sends those beans to the presenter for the fees, which come back
 * through loadcostInfo. The apply button sends goods total, fees, remark and beans to the
 * presenter, and loadRefundApplyInfo then hands the refund number to RefundApplyActivity.
 */
package com.vallevel.platform.module.main.my.refund;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallevel.platform.R;
import com.vallevel.platform.adapter.DividerLine;
import com.vallevel.platform.bean.main.my.refund.RefundCostBean;
import com.vallevel.platform.bean.main.my.refund.RefundInfoBean;
import com.vallevel.platform.bean.main.my.refund.RefundSkuBean;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.module.main.my.refund.contract.RefundCostContract;
import com.vallevel.platform.module.main.my.refund.presenter.RefundCostPresenterImpl;
import com.vallevel.platform.utils.DecimalUtil;
import com.vallevel.platform.v2.repo.entity.refund.RefundDetail;
import com.vallevel.platform.v2.ui.adapter.AdapterViewData;
import com.vallevel.platform.v2.ui.common.FixedItemsRVAdapter;
import com.vallevel.platform.v2.ui.common.VH;
import com.vallevel.platform.v2.ui.order.RefundProductItemVH;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RefundCostActivity extends BaseActivity<RefundCostContract.Presenter> implements RefundCostContract.View {

    @BindView(com.totopi.platform.R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.edt_refund_remark)
    EditText remarkEdt;
    @BindView(R.id.tv_refund_total_money)
    TextView totalTv;
    @BindView(R.id.tv_logistics_money)
    TextView logistisTv;
    @BindView(R.id.tv_df_money)
    TextView dfTv;
    @BindView(com.totopi.platform.R.id.tv_goods_count)
    TextView tvCount;
    @BindView(com.totopi.platform.R.id.tv_refund_amount)
    TextView tvRefundAmount;

    /**
     * One entry per SKU across all selected items; the same list goes to both getOtherCost and
     * applyRefund.
     */
    private List<RefundCostBean> skuBeanList;

    private String order_number;

    /**
     * Kept exactly as loadcostInfo received them and forwarded unchanged in applyRefund; null
     * until that callback has run.
     */
    private String return_logistics_money;
    private String df_money;

    @Override
    protected RefundCostContract.Presenter createPresenter() {
        return new RefundCostPresenterImpl(this);
    }

    /**
     * initViews casts the list extra back to ArrayList, so the list passed here has to be one.
     */
    public static void lunch(Context context, String order_number, String goods_money, List<RefundInfoBean> list) {
        Intent intent = new Intent(context, RefundCostActivity.class);
        intent.putExtra("list", (Serializable) list);
        intent.putExtra("order_number", order_number);
        // Goods total as text; totalRefundMoney parses it on every call.
        intent.putExtra("totalMoney", goods_money);
        context.startActivity(intent);
    }


    @Override
    protected void initViews() {
        initToolBar(toolbar, true, "申请退款");
        // Must be read before getRefundCostList runs, because that method copies order_number into
        // every cost bean.
        order_number = getIntent().getStringExtra("order_number");
        skuBeanList = new ArrayList<>();

        int totalCount = 0;
        //初始化头部数据
        List<MultiItemEntity> list = new ArrayList<>((ArrayList<RefundInfoBean>) getIntent().getSerializableExtra("list"));

        // Reads the same extra again, this time to build the per-SKU cost beans.
        skuBeanList = getRefundCostList((List<RefundInfoBean>) getIntent().getSerializableExtra("list"));

        List<AdapterViewData> dataList = new ArrayList<>();
        for (MultiItemEntity item : list) {
            RefundInfoBean test = (RefundInfoBean) item;
            // Every selected item becomes one row of view type 1, wrapped for RefundProductItemVH.
            dataList.add(new AdapterViewData(1, new RefundDetail.RefundInfoBeanWrapper(test)));
            // Sums the requested counts; two items asking for 2 and 3 show "5件".
            totalCount = totalCount + test.getRefund_apply_count();  //总数 计算


        }

        // Runs after the display rows were built and attaches each item's SKUs as sub-items of its
        // bean.
        initDataList(list); //初始化子数据
        mRv.setNestedScrollingEnabled(false);
        mRv.setLayoutManager(new LinearLayoutManager(RefundCostActivity.this));
        mRv.addItemDecoration(DividerLine.getDefaultLine());
        // The second argument is passed as showMoreButton to FixedItemsRVAdapter.
        mRv.setAdapter(new RefundItemAdapter(dataList, false));
        tvCount.setText(String.format(Locale.CHINA, "%d件", totalCount));


    }

    /**
     * 商品数据初始化生成折叠类
     *
     * @param list 数据
     */
    private void initDataList(List<MultiItemEntity> list) {
        for (MultiItemEntity item : list) {
            RefundInfoBean test = (RefundInfoBean) item;
            for (RefundSkuBean innerItem : test.getSku_list()) {
                test.addSubItem(innerItem);
            }
        }
    }


    @Override
    protected void getData() {
        mPresenter.getOtherCost(order_number, skuBeanList);
    }

    @OnClick(R.id.btn_apply)
    void applyRefund() {
        // A blank remark stops the request before anything is sent.
        if (StringUtils.isEmpty(remarkEdt.getText().toString())) {
            showMessage("退款说明不能为空。");
            return;
        }
        // Sends the goods total without fees; logistics and df fees go as separate strings.
        mPresenter.applyRefund(order_number, totalRefundMoney().toString(), return_logistics_money, df_money, remarkEdt.getText().toString(), skuBeanList);
    }


    /**
     * Flattens items into SKUs: two items with 1 and 2 SKUs give 3 beans, each carrying
     * order_number, the SKU's refund count and its product_sku.
     */
    private List<RefundCostBean> getRefundCostList(List<RefundInfoBean> list) {
        List<RefundCostBean> costList = new ArrayList<>();
        for (RefundInfoBean refund_detail : list) {
            for (RefundSkuBean sku_list : refund_detail.getSku_list()) {
                RefundCostBean refundCost = new RefundCostBean();
                refundCost.setOrder_number(order_number);
                refundCost.setCount(sku_list.getRefundCount());
                refundCost.setProduct_sku(sku_list.getProduct_sku());
                costList.add(refundCost);
            }
        }
        return costList;
    }


    @Override
    public void loadcostInfo(String return_logistics_money, String df_money) {

        this.return_logistics_money = return_logistics_money;       //物流费用
        this.df_money = df_money;

        // A df fee that does not parse as a number leaves this at zero.
        BigDecimal totalMoney_bigDecimal = new BigDecimal("0");
        try {
            totalMoney_bigDecimal = new BigDecimal(df_money);

        } catch (NumberFormatException e) {
        }
        boolean isHaveDfMoney = false;
        // The df area is shown only for a fee above zero.
        if (totalMoney_bigDecimal.floatValue() > 0) {
            isHaveDfMoney = true;
        }

        final View dfLayout = findViewById(R.id.on_behalf_area);
        if (isHaveDfMoney) {
            dfTv.setText(getString(R.string.money_string, DecimalUtil.getInstance().forDecimal(df_money)));
            dfLayout.setVisibility(View.VISIBLE);
        } else {
            dfLayout.setVisibility(View.GONE);
        }

        // Starts from the goods total and adds logistics; either part that fails to parse is left
        // out.
        BigDecimal refundMoneyBigDecimal = new BigDecimal("0");      //退款总金额
        try {
            refundMoneyBigDecimal = totalRefundMoney();
        } catch (NumberFormatException ignored) {
        }

        try {
            refundMoneyBigDecimal = refundMoneyBigDecimal.add(new BigDecimal(return_logistics_money));        // 加上物流
        } catch (NumberFormatException ignored) {
        }

        // Total equals goods plus logistics plus df, cut to two decimals: "100.00", "8.5" and
        // "3.456" give 111.956, shown as 111.95.
        BigDecimal total_moneyBigDecimal = refundMoneyBigDecimal.add(totalMoney_bigDecimal).setScale(2, RoundingMode.DOWN);    //总金额 依次累加
        // This field shows the goods total alone, without fees.
        totalTv.setText(getString(R.string.money_string, DecimalUtil.getInstance().forDecimal(totalRefundMoney().doubleValue())));

        // Shows the full total with fees, formatted as "￥111.95".
        tvRefundAmount.setText(String.format(Locale.CHINA, "￥%.2f", total_moneyBigDecimal.doubleValue()));
        logistisTv.setText(getString(R.string.money_string, DecimalUtil.getInstance().forDecimal(return_logistics_money)));

        showContent();

    }

    /**
     * Parses the "totalMoney" extra and truncates to two decimals, so "12.349" becomes 12.34. Text
     * that is not a number throws NumberFormatException.
     */
    private BigDecimal totalRefundMoney() {
        String total_string = getIntent().getStringExtra("totalMoney");

        return new BigDecimal(total_string).setScale(2, BigDecimal.ROUND_DOWN);
    }

    @Override
    public void loadCostError() {
        showError("");
    }

    @Override
    public void loadRefundApplyInfo(String refund_number, String apply_number) {
        showMessage("申请退款成功");
        // RefundApplyActivity opens the success page with this number and closes itself.
        RefundApplyActivity.lunchRefundSuccess(RefundCostActivity.this, refund_number);

    }


    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_refund_cost;
    }


    /**
     * Every row uses RefundProductItemVH whatever its view type, with side margins removed so rows
     * span the list's width.
     */
    private static class RefundItemAdapter extends FixedItemsRVAdapter<AdapterViewData> {

        private RefundItemAdapter(List<AdapterViewData> items, boolean showMoreButton) {
            super(items, showMoreButton);
        }

        @Override
        public VH<AdapterViewData> onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
            VH<AdapterViewData> holder = new RefundProductItemVH(viewGroup);
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // Margins are zeroed only when the holder's layout params support margins.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
                marginLayoutParams.leftMargin = 0;
                marginLayoutParams.rightMargin = 0;
                holder.itemView.setLayoutParams(marginLayoutParams);
            }
            return holder;
        }

    }
}
