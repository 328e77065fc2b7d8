/*
 * Builds a share card showing product name, colours, sizes, price, a grid of parameter and
 * size-chart cells, an optional QR code and activity pricing, then renders it into a bitmap. The
 * constructor inflates the layout and wires the grid once. setData then fills every view and
 * rebuilds one shared item list that it hands to the adapter. createImage draws the scroll view's
 * content, so it needs the view to have been laid out after setData.
 */
package com.vallevel.platform.widgets.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallevel.platform.R;
import com.vallevel.platform.adapter.share.ShareParamsAdapter;
import com.vallevel.platform.bean.share.InLongBean;
import com.vallevel.platform.bean.share.InLongTitle;
import com.vallevel.platform.bean.share.ParamTitleBean;
import com.vallevel.platform.bean.share.ParamsBean;
import com.vallevel.platform.bean.share.ShareBaseInfoBean;
import com.vallevel.platform.bean.share.ShareColorBean;
import com.vallevel.platform.bean.share.ShareColorSizeBean;
import com.vallevel.platform.bean.share.ShareSpecsBean;
import com.vallevel.platform.utils.EncodingUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareParamView extends FrameLayout {

    private Context mContext;
    private View qrcodeView;
    private NestedScrollView nestedScrollView;
    private TextView nameTv;
    private TextView colorTv;
    private TextView sizeTv;
    private TextView priceTv;
    private RecyclerView recyclerView;
    private ShareParamsAdapter shareParamsAdapter;
    private ImageView qrcodeImg;
    private TextView realPriceTv;
    private TextView saleTitleTv;
    private ActivityStateView activityStateView;
    private List<MultiItemEntity> paramsDataList;
    private GridLayoutManager gridLayoutManager;

    public ShareParamView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        View rootLayout = View.inflate(getContext(), R.layout.include_share_params_view, this);
        nestedScrollView = rootLayout.findViewById(R.id.scroll_view);
        nameTv = rootLayout.findViewById(R.id.tv_product_name);
        colorTv = rootLayout.findViewById(R.id.tv_product_color);
        sizeTv = rootLayout.findViewById(R.id.tv_product_size);
        priceTv = rootLayout.findViewById(R.id.tv_product_price);
        qrcodeView = rootLayout.findViewById(R.id.ll_qrcode_view);
        recyclerView = rootLayout.findViewById(com.totopi.platform.R.id.recycler);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // 计算宽度
        layoutParams.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20);
        // The grid is as wide as the screen less 20dp; on a 1080px screen at density 3 that is
        // 1080 − 60 = 1020px.
        recyclerView.setLayoutParams(layoutParams);
        paramsDataList = new ArrayList<>();
        shareParamsAdapter = new ShareParamsAdapter(paramsDataList);
        gridLayoutManager = new GridLayoutManager(mContext, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        shareParamsAdapter.bindToRecyclerView(recyclerView);
        // Item types 2, 3 and 4 take half the row, so two of them sit side by side; every other
        // type fills a whole row.
        shareParamsAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // 标题需要占用4个
                if ((shareParamsAdapter.getData().get(position).getItemType() == 2)
                        || (shareParamsAdapter.getData().get(position).getItemType() == 3)
                        || (shareParamsAdapter.getData().get(position).getItemType() == 4)) {
                    // With 4 spans this returns 2.
                    return gridLayoutManager.getSpanCount() / 2;
                }
                return gridLayoutManager.getSpanCount();
            }
        });
        qrcodeImg = rootLayout.findViewById(R.id.iv_zxing_image);
        realPriceTv = rootLayout.findViewById(R.id.tv_real_price);
        // Strikes through the original price that is shown beside an activity price.
        realPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        saleTitleTv = rootLayout.findViewById(R.id.tv_sale_title);
        activityStateView = rootLayout.findViewById(R.id.activity_state_view);

    }

    /**
     * Clears and refills the same list on every call, so a reused view keeps no items from a
     * previous product.
     */
    public void setData(String name, String code, String price, ShareColorSizeBean colorSizeBean, String qrCodeUrl, String realPrice) {
        paramsDataList.clear();
        String showName = mContext.getString(R.string.share_image_title, name, code);
        String showPrice = mContext.getString(R.string.money_string, price);
        StringBuilder colorBuilder = new StringBuilder();
        colorBuilder.append("颜色：");
        // 取出颜色
        if (colorSizeBean != null && colorSizeBean.getColor() != null) {
            for (ShareColorBean colorBean : colorSizeBean.getColor()) {
                colorBuilder.append(colorBean.getProduct_color()).append("，");
            }
        }
        // Drops the last character. With colours A and B the builder holds the prefix, A, comma,
        // B, comma, and the cut removes the final comma. With no colours, or a null bean, it
        // removes the colon that ends the prefix instead.
        String showColor = colorBuilder.substring(0, colorBuilder.length() - 1);
        //　取出尺码
        StringBuilder sizeBuilder = new StringBuilder();
        sizeBuilder.append("尺码：");
        if (colorSizeBean != null && colorSizeBean.getSpecs_list() != null) {
            for (ShareSpecsBean specsBean : colorSizeBean.getSpecs_list()) {
                sizeBuilder.append(specsBean.getProduct_spec()).append("，");
            }
        }
        // Same trimming as the colour line, applied to the sizes.
        String showSize = sizeBuilder.substring(0, sizeBuilder.length() - 1);
        ShareBaseInfoBean shareBaseInfoBean = new ShareBaseInfoBean(showName, showPrice, showColor, showSize);
        nameTv.setText(shareBaseInfoBean.getName());
        colorTv.setText(shareBaseInfoBean.getColor());
        sizeTv.setText(shareBaseInfoBean.getSize());
        priceTv.setText(shareBaseInfoBean.getPrice());
        if (colorSizeBean != null && colorSizeBean.getParams() != null) {
            // A section title row comes first, then the parameter entries.
            paramsDataList.add(new ParamTitleBean("基本参数"));
            paramsDataList.addAll(colorSizeBean.getParams());
            // 如果是奇数则需要填充
            if (colorSizeBean.getParams().size() % 2 == 1) {
                ParamsBean emptyBean = new ParamsBean();
                emptyBean.setParam_value("");
                emptyBean.setParam_name("");
                paramsDataList.add(emptyBean);
            }
        }
        // 判断是否有尺码数据
        if (colorSizeBean != null && colorSizeBean.getInLong() != null) {
            paramsDataList.add(new ParamTitleBean("尺码表"));
            // Two InLongTitle entries come before the chart rows; the chart is padded to an even
            // count the same way.
            paramsDataList.add(new InLongTitle());
            paramsDataList.add(new InLongTitle());
            paramsDataList.addAll(colorSizeBean.getInLong());
            // 如果是奇数则需要填充
            if (colorSizeBean.getInLong().size() % 2 == 1) {
                InLongBean emptyInlong = new InLongBean();
                emptyInlong.setProduct_inlong("");
                emptyInlong.setProduct_group_member("");
                paramsDataList.add(emptyInlong);
            }
        }
        //　隐藏活动状态
        realPriceTv.setText(mContext.getString(R.string.money_string, realPrice));
        // Resets the optional parts to hidden and the price to the plain style before each fill,
        // so activity styling left from an earlier call does not carry over.
        realPriceTv.setVisibility(GONE);
        saleTitleTv.setVisibility(GONE);
        qrcodeView.setVisibility(GONE);
        priceTv.setText(mContext.getString(R.string.money_string, price));
        priceTv.setTextColor(ContextCompat.getColor(mContext, R.color.money_color));
        activityStateView.setVisibility(GONE);
        // Activity pricing is only considered when a QR URL is present; an empty or null URL
        // leaves the card in its plain state.
        if (!StringUtils.isEmpty(qrCodeUrl)) {
            qrcodeView.setVisibility(VISIBLE);
            // 编码二维码
            Bitmap qrBitmap = EncodingUtils.createQRCodeBitmap(qrCodeUrl, ConvertUtils.dp2px(90), ConvertUtils.dp2px(90));
            qrcodeImg.setImageBitmap(qrBitmap);
            // 判断是否是活动商品
            if (colorSizeBean != null && colorSizeBean.getActivity_type() != null && !colorSizeBean.getActivity_type().equals("0")) {
                // 改变价格
                SpannableString priceString = new SpannableString(mContext.getString(R.string.money_string, price));
                // The first character is set to 17dp and the rest of the price to 28dp, because
                // the true flag makes the sizes dp. An activity type of null or "0" never reaches
                // this point.
                priceString.setSpan(new AbsoluteSizeSpan(17, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceString.setSpan(new AbsoluteSizeSpan(28, true), 1, priceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceTv.setText(priceString);
                priceTv.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                saleTitleTv.setVisibility(VISIBLE);
                realPriceTv.setVisibility(VISIBLE);
                activityStateView.setActivityState(colorSizeBean.getActivity_state());
                activityStateView.setActivity_type_name(colorSizeBean.getActivity_type_name());
                activityStateView.setActivity_end_date_name(colorSizeBean.getActivity_date_tag());
                activityStateView.setVisibility(VISIBLE);
            }
        }
        // The adapter receives the same list instance that this view keeps clearing.
        shareParamsAdapter.setNewData(paramsDataList);
        // Sets the item view cache to the number of items, so a view can be kept for every item.
        recyclerView.setItemViewCacheSize(paramsDataList.size());
    }

    /**
     * 获取一个 View 的缓存视图
     */
    public Bitmap createImage() {
        // Width is this view's own width, and height is the sum of the scroll view children's
        // heights. Both are 0 before layout, and Bitmap.createBitmap rejects a zero size.
        int width = getWidth();
        int height = 0;
        for (int i = 0; i < nestedScrollView.getChildCount(); i++) {
            height += nestedScrollView.getChildAt(i).getHeight();
            // Paints each child's background white for good, not just while the bitmap is drawn.
            nestedScrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE); // 如果 不设置canvas画布为白色，则生成透明
        nestedScrollView.draw(canvas);
        return bitmap;
    }
}
