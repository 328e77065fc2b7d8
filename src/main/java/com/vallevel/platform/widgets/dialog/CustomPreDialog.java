/*
 * Shows one custom-made product of a pre-order in a bottom dialog, reading every field from the
 * CusProductBean given to the constructor. BaseDialog's onCreate sets dialog_custom_pre as
 * content, binds views and then calls initView. initView pins the window and fills the picture,
 * name, info line and remark.
 */
package com.vallevel.platform.widgets.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.my.preorder.CusProductBean;
import com.vallevel.platform.utils.GlideUtil;

/**
 * The custom-made product of a pre-order: picture, name, item number, count, money and the
 * customer's remark.
 */
public class CustomPreDialog extends BaseDialog {
    /**
     * Held from construction until initView runs in onCreate; each field is read from it there, so
     * it must not be null.
     */
    private final CusProductBean bean;

    public CustomPreDialog(Context context, CusProductBean bean) {
        super(context);
        this.bean = bean;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.dialog_custom_pre;
    }

    @Override
    protected void initView() {
        // WRAP_CONTENT makes the window as tall as the filled layout, while initWindowConfig keeps
        // it full width at the bottom.
        initWindowConfig(ViewGroup.LayoutParams.WRAP_CONTENT);
        GlideUtil.load(getContext(), bean.getProduct_img_url(), findViewById(R.id.iv_custom_pre_product));
        ((TextView) findViewById(R.id.tv_custom_pre_name)).setText(bean.getProduct_name());
        ((TextView) findViewById(R.id.tv_custom_pre_info)).setText(getContext().getString(R.string.item_order_itemnumber, bean.getProduct_itemnumber())
                + "  " + getContext().getString(R.string.number_string, String.valueOf(bean.getProduct_count()))
                + "  " + getContext().getString(R.string.money_string, bean.getProduct_money()));
        ((TextView) findViewById(R.id.tv_custom_pre_remark)).setText(bean.getCustom_remark());
        findViewById(R.id.tv_custom_pre_close).setOnClickListener(v -> dismiss());
    }
}
