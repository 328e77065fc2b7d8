/*
 * Shows preview entries, each drawn one of two ways: an image path loaded through GlideUtil, or a
 * drawable resource when the path is null. Each bind sets the image view one way or the other, so
 * a recycled row never keeps the previous picture.
 */
package com.vallevel.platform.adapter.share;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.share.ShareDefaultImgBean;
import com.vallevel.platform.utils.GlideUtil;

import java.util.List;

/** Preview of what will be shared: the product images and the template of the share type. */
public class ShareDefaultAdapter extends BaseQuickAdapter<ShareDefaultImgBean, BaseViewHolder> {

    public ShareDefaultAdapter(List<ShareDefaultImgBean> data) {
        super(R.layout.list_item_share_default_img, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareDefaultImgBean item) {
        ImageView imageView = helper.getView(R.id.iv_share_default_img);
        // A null path selects the drawable resource; any non-null path goes to GlideUtil.
        if (item.getImagePath() != null) {
            GlideUtil.load(mContext, item.getImagePath(), imageView);
        } else {
            imageView.setImageResource(item.getDrawableRes());
        }
    }
}
