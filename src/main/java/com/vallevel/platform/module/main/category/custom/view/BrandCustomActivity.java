/*
 * Collects a brand name and label and passes them on to CustomConfirmActivity, together with the
 * item number, SKU list and live id this screen was started with, then finishes. lunchSku packs
 * these extras under CustomConfirmActivity's keys, and the next button reads them back unchanged,
 * so both screens depend on the same keys. The screen has no presenter and nothing to load.
 */
package com.vallevel.platform.module.main.category.custom.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.vallevel.platform.R;
import com.vallevel.platform.bean.purchase.BaseProductSkuBean;
import com.vallevel.platform.module.base.BaseActivity;
import com.vallevel.platform.module.base.BaseContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Brand custom order, first step: the brand's custom parameters are entered here and then
 * confirmed with the chosen SKUs in CustomConfirmActivity (brand type).
 */
public class BrandCustomActivity extends BaseActivity<BaseContract.Presenter> {

    public static void lunchSku(Activity activity, String itemNumber, ArrayList<BaseProductSkuBean> skuBeans, String liveId) {
        Intent intent = new Intent(activity, BrandCustomActivity.class);
        intent.putExtra(CustomConfirmActivity.CUSTOM_PRODUCT_ITEM_NUMBER, itemNumber);
        intent.putParcelableArrayListExtra(CustomConfirmActivity.CUSTOM_SKU_DATA, skuBeans);
        intent.putExtra(CustomConfirmActivity.CUSTOM_PRODUCT_LIVE_ID, liveId);
        activity.startActivity(intent);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_brand_custom;
    }

    @Override
    protected void initViews() {
        initToolBar(toolbar, true, "品牌定制");
        EditText brandEdt = findViewById(R.id.edt_brand_name);
        EditText labelEdt = findViewById(R.id.edt_brand_label);
        findViewById(R.id.btn_brand_next).setOnClickListener(v -> {
            // Only the brand name is required; an empty label is sent as an empty string.
            if (brandEdt.getText().toString().trim().isEmpty()) {
                showMessage("请填写品牌名称");
                return;
            }
            // LinkedHashMap keeps the brand entry before the label entry when iterated.
            Map<String, Object> map = new LinkedHashMap<>();
            map.put(getString(R.string.brand_custom_brand), brandEdt.getText().toString().trim());
            map.put(getString(R.string.brand_custom_label), labelEdt.getText().toString().trim());
            CustomConfirmActivity.lunchSku(this, getIntent().getStringExtra(CustomConfirmActivity.CUSTOM_PRODUCT_ITEM_NUMBER),
                    getIntent().getParcelableArrayListExtra(CustomConfirmActivity.CUSTOM_SKU_DATA), map,
                    getIntent().getStringExtra(CustomConfirmActivity.CUSTOM_PRODUCT_LIVE_ID));
            // Finishing removes this step from the back stack, so pressing back on the
            // confirmation skips it.
            finish();
        });
    }

    @Override
    protected void getData() {
    }

    @Override
    protected BaseContract.Presenter createPresenter() {
        // Returns no presenter, as the screen makes no requests.
        return null;
    }
}
