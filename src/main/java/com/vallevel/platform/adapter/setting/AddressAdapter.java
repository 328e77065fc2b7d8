/*
 * Binds one row per AddressBean with the receiver's name, phone, full address and a default mark.
 * The mark appears only for an address whose is_default equals 1, and only while the adapter is
 * not in search mode.
 */
package com.vallevel.platform.adapter.setting;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.main.my.AddressBean;

import java.util.List;

/**
 * Address rows; the row and its edit icon are reported through the item-child click listener.
 */
public class AddressAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {

    /**
     * Read at bind time. It is false by default, so the default mark can show until search mode is
     * set.
     */
    private boolean isSearch;

    public AddressAdapter(List<AddressBean> data) {
        super(R.layout.item_address, data);
    }

    /** Search results show no default mark. */
    public void setSearch(boolean search) {
        // Rows already on screen keep their old mark until they are bound again, because the
        // setter triggers no refresh.
        isSearch = search;
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBean item) {
        // Province, city, county and street detail are joined with no separator.
        helper.setText(R.id.tv_address_name, item.getReceiving_name())
                .setText(R.id.tv_address_phone, item.getReceiving_phone())
                .setText(R.id.tv_address_detail, item.getProvince_name() + item.getCity_name()
                        + item.getCounty_name() + item.getReceiving_address_details())
                .setGone(R.id.tv_address_default, !isSearch && item.getIs_default() == 1)
                .addOnClickListener(R.id.rl_user_info, R.id.iv_edit);
    }
}
