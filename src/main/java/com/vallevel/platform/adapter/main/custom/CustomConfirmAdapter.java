package com.vallevel.platform.adapter.main.custom;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.product.ProductDetailsHomeBean;
import com.vallevel.platform.bean.purchase.BaseProductSkuBean;
import com.vallevel.platform.bean.purchase.ProductColorBean;
import com.vallevel.platform.utils.DecimalUtil;
import com.vallevel.platform.utils.GlideUtil;

import java.util.List;
import java.util.Objects;

/**
 * Rows are a product header (ProductDetailsHomeBean) or one row per SKU (ProductColorBean), chosen
 * by view type.
 */
public class CustomConfirmAdapter extends BaseMultiItemQuickAdapter<BaseProductSkuBean, BaseViewHolder> {
    public static int CUSTOM_GB_CODE_TYPE = 1;
    public static int CUSTOM_SKU_CODE_TYPE = 2;
    public static int CUSTOM_EDIT_CODE_TYPE = 3;
    public static int CUSTOM_EMPTY_CODE_TYPE = 0;
    /**
     * These view types are separate from the CUSTOM_*_CODE_TYPE values, although both sets use 0
     * and 1.
     */
    public static final int PRODUCT_INFO_TYPE = 0;
    public static final int PRODUCT_SKU_TYPE = 1;

    public void setCode_type(int code_type) {
        this.code_type = code_type;
    }

    public int getCode_type() {
        return code_type;
    }

    //type=0 代表国标和色款都没有 =1 代表国标有 =2 代表色款有
    private int code_type = CUSTOM_EMPTY_CODE_TYPE;

    public CustomConfirmAdapter(List<BaseProductSkuBean> data) {
        super(data);
        addItemType(PRODUCT_INFO_TYPE, R.layout.list_item_custom_product_title);
        addItemType(PRODUCT_SKU_TYPE, R.layout.list_item_custom_product_sku);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseProductSkuBean item) {
        if (helper.getItemViewType() == PRODUCT_INFO_TYPE) {
            // This cast holds only if every PRODUCT_INFO_TYPE item is a ProductDetailsHomeBean.
            // Otherwise it throws ClassCastException.
            ProductDetailsHomeBean goodsInfo = (ProductDetailsHomeBean) item;
            ImageView avatar = helper.getView(R.id.iv_product_thumb);
            GlideUtil.loadCenterCrop(mContext, goodsInfo.getProduct_img_url(), avatar);
            helper.setText(R.id.tv_product_title, goodsInfo.getItemnumber() + "—" + goodsInfo.getProduct_name());
        } else if (helper.getItemViewType() == PRODUCT_SKU_TYPE) {
            ProductColorBean productColorSize = (ProductColorBean) item;
            helper.setText(R.id.tv_product_color_size, productColorSize.getProduct_color() + "/" + productColorSize.getProduct_group_member())
                    .setText(R.id.tv_product_price, mContext.getString(R.string.money_string, DecimalUtil.getInstance().forDecimal(productColorSize.getProduct_prize_sale())))
                    .setText(R.id.tv_unit, "/" + productColorSize.getUnit())
                    .setText(R.id.tv_sku_number, "× " + productColorSize.getCurrent_count());
            EditText editText = helper.getView(R.id.edt_custom_code);
            TextWatcher oldWatcher = (TextWatcher) editText.getTag(R.id.edt_custom_code);
            if (oldWatcher != null) {
                editText.removeTextChangedListener(oldWatcher);
            }
            // The tag is set before setText. The watcher from the earlier bind is removed above, so
            // the text change below does not write to any SKU.
            editText.setTag(productColorSize.getSku_id());
            // Every row shows the stored code; choosing CUSTOM_EDIT_CODE_TYPE stores an empty one,
            // so those rows start empty and keep what the user typed when rebound.
            editText.setText(productColorSize.getCode());
            // A new watcher replaces the previous one on every bind. It writes only to the SKU it
            // was created for.
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // the view may have been recycled for another sku; ignore stale watchers
                    if (!Objects.equals(editText.getTag(), productColorSize.getSku_id())) {
                        return;
                    }
                    //编辑之后更新输入的编码
                    productColorSize.setCode(s.toString());
                }
            };
            editText.addTextChangedListener(watcher);
            editText.setTag(R.id.edt_custom_code, watcher);
        }
    }
}
