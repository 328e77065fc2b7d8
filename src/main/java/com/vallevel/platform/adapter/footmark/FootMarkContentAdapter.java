/*
 * Binds one footmark day row. It shows the row's create date, reformatted from yyyyMMdd to a
 * month-and-day text, and fills a nested three-column grid with that day's products through
 * FootMarkGoodsAdapter. The same model, view and presenter are passed on, so collect actions
 * inside the grid report to the owning screen. Tapping a product opens its detail page with a
 * thumbnail URL sized to the grid image.
 */
package com.vallevel.platform.adapter.footmark;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.footmark.FootMarkDataBean;
import com.vallevel.platform.bean.footmark.ProductListBean;
import com.vallevel.platform.module.main.my.footmark.contract.FootMarkContract;
import com.vallevel.platform.utils.IntentUtil;
import com.vallevel.platform.utils.MyStringUtils;
import com.vallevel.platform.utils.RecyclerViewHelper;
import com.vallevel.platform.v2.utils.OSSUtils;
import com.vallevel.platform.widgets.RecyclerViewDivider;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class FootMarkContentAdapter extends BaseQuickAdapter<FootMarkDataBean, BaseViewHolder> {

    private Context mContext;
    private List<FootMarkDataBean> mData;
    private FootMarkContract.Presenter mPresenter;
    private FootMarkContract.View mView;
    private FootMarkContract.FootMarkModel mModel;

    public FootMarkContentAdapter(Context context, List<FootMarkDataBean> data, FootMarkContract.FootMarkModel model, FootMarkContract.View view, FootMarkContract.Presenter presenter) {
        super(R.layout.tk_recycle_item_footmark_content, data);
        this.mContext = context;
        this.mData = data;
        this.mModel = model;
        this.mView = view;
        this.mPresenter = presenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, final FootMarkDataBean item) {

        // If the date cannot be parsed or formatted and an exception is thrown, the catch shows
        // the raw create_date string instead.
        try {
            MyStringUtils.setNotNullText((TextView) helper.getView(R.id.tvSingleTime), TimeUtils.date2String(TimeUtils.string2Date(item.getCreate_date(), new SimpleDateFormat("yyyyMMdd", Locale.getDefault())), new SimpleDateFormat("MM月dd日", Locale.getDefault())));

        } catch (Exception e) {
            MyStringUtils.setNotNullText((TextView) helper.getView(R.id.tvSingleTime), item.getCreate_date());

        }

        final List<ProductListBean> product_list = item.getProduct_list();
        // A null or empty product list detaches the grid adapter in the else branch, so a recycled
        // row does not keep showing another day's products.
        if (product_list != null && product_list.size() > 0) {

            RecyclerView mGoodsRecyclerView = helper.getView(R.id.mGoodsRecyclerView);

            // Row holders are recycled, so the same nested RecyclerView is rebound many times.
            // Adding the two 3 dp dividers only when none exist keeps them from stacking up with
            // each bind.
            if (mGoodsRecyclerView.getItemDecorationCount() == 0) {

                mGoodsRecyclerView.addItemDecoration(new RecyclerViewDivider(1, ConvertUtils.dp2px(3)));

                mGoodsRecyclerView.addItemDecoration(new RecyclerViewDivider(2, ConvertUtils.dp2px(3)));
            }

            mGoodsRecyclerView.setFocusableInTouchMode(false);
            mGoodsRecyclerView.setNestedScrollingEnabled(true);

            // A fresh goods adapter is built on every bind, so the grid always reflects this
            // item's product list rather than one left over from a recycled row.
            final FootMarkGoodsAdapter goodsAdapter = new FootMarkGoodsAdapter(mContext, product_list, mModel, mView, mPresenter);
            RecyclerViewHelper.initGridLayout(mContext, mGoodsRecyclerView, 3);
            mGoodsRecyclerView.setAdapter(goodsAdapter);

            goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ProductListBean productListBean = product_list.get(position);

                    View imageView = view.findViewById(R.id.ivGoodsImage);

                    // The size is read at click time, after the goods adapter has bound its cells
                    // and set it to 123 dp in pixels; before any bind it would be 0.
                    int imageSize = goodsAdapter.getImageSize();
                    String thumbnail_url = OSSUtils.Companion.resizeImage(productListBean.getProduct_img_url(), imageSize, imageSize);

                    IntentUtil.lunchProductDetail(mContext, imageView, productListBean.getProduct_itemnumber(), thumbnail_url);
                }
            });
        } else {
            ((RecyclerView) helper.getView(R.id.mGoodsRecyclerView)).setAdapter(null);
        }

    }

}
