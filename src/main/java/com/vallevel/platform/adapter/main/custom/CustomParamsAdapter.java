/*
 * Shows custom parameters as a list, one row per CustomValuesBean, with its name and its value in
 * the two text views of list_item_custom_params.
 */
package com.vallevel.platform.adapter.main.custom;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.custom.CustomValuesBean;

import java.util.List;

/** Rows of the custom parameters: name and value. */
public class CustomParamsAdapter extends BaseQuickAdapter<CustomValuesBean, BaseViewHolder> {

    public CustomParamsAdapter(List<CustomValuesBean> data) {
        // Every row uses this one layout, and data is the list that the adapter shows.
        super(R.layout.list_item_custom_params, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomValuesBean item) {
        helper.setText(R.id.tv_custom_param_name, item.getName())
                .setText(R.id.tv_custom_param_value, item.getValue());
    }
}
