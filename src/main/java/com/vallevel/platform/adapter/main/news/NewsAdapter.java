/*
 * Binds a news list with two row layouts, chosen by each item's view type: type 0 uses the head
 * layout and type 1 the content layout. Both cases cast the item to NewsListBean, so every item in
 * the list must be one. Both load the image with Glide through a rounded-corner transform and show
 * the name.
 */
package com.vallevel.platform.adapter.main.news;

import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.news.NewsListBean;

import java.util.List;

public class NewsAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private static final int NEWS_HEAD = 0;
    private static final int NES_CONTENT = 1;

    public NewsAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(NEWS_HEAD, R.layout.content_news_head);
        addItemType(NES_CONTENT, R.layout.content_news);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // One corner transform of radius 6 is shared by both cases.
        RoundedCorners roundedCorners = new RoundedCorners(6);
        switch (helper.getItemViewType()) {
            case NEWS_HEAD:
                NewsListBean bean = (NewsListBean) item;
                ImageView headImageView = helper.getView(R.id.iv_image);
                RequestOptions options1 = RequestOptions.bitmapTransform(roundedCorners);
                Glide.with(mContext).load(bean.getImg_url()).apply(options1).into(headImageView);
                helper.setText(R.id.tv_content, bean.getName());
                break;
            case NES_CONTENT:
                NewsListBean contentBean = (NewsListBean) item;
                ImageView contentImageView = helper.getView(R.id.iv_image);
                // Content thumbnails are also requested at 300 by 300, while head images are
                // loaded without an override.
                RequestOptions options2 = RequestOptions.bitmapTransform(roundedCorners).override(300, 300);
                Glide.with(mContext).load(contentBean.getImg_url()).apply(options2).into(contentImageView);
                // BaseViewHolder.setGone takes a visible flag, so the label is shown only when its
                // text is non-empty; otherwise it is removed from the layout.
                helper.setGone(R.id.tv_label, !StringUtils.isEmpty(contentBean.getLabel_text()));
                helper.setText(R.id.tv_content, contentBean.getName())
                        .setText(R.id.tv_label, contentBean.getLabel_text())
                        .setText(R.id.tv_count, String.valueOf(contentBean.getBrowse_amount()));
                break;
            // Other view types are left unbound.
            default:
                break;
        }
    }
}
