/*
 * Binds a mixed community feed in a RecyclerView and picks each row's layout from the item's type:
 * activity cards, product cards with up to three images, product cards with a video cover, an
 * error row with a retry button, and a loading row. convert sends each holder to the binder for
 * its view type. Activity rows also build a nested six-column image grid and start countdowns,
 * which restart when the row is attached and stop when it is detached. Product taps are registered
 * as child clicks for the caller's item-child listener. Retry and image-viewer taps go through the
 * two listener interfaces, which are read at tap time.
 */
package com.vallevel.platform.adapter.main.social

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.apkfuns.logutils.LogUtils
import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.home.social.ProductImageBean
import com.vallevel.platform.bean.main.home.social.SocialActivityBean
import com.vallevel.platform.bean.main.home.social.SocialProductBean
import com.vallevel.platform.bean.main.home.social.SocialSpecBean
import com.vallevel.platform.module.main.home.SocialHelper
import com.vallevel.platform.utils.AntiShakeUtils
import com.vallevel.platform.utils.CommonUtil
import com.vallevel.platform.utils.DecimalUtil
import com.vallevel.platform.utils.GlideUtil
import com.vallevel.live.widget.CircleImageView
import com.vallevel.ui.widgets.ExpandableTextView
import com.vallevel.widgets.countdownview.CountdownView

import java.math.BigDecimal
import java.text.SimpleDateFormat

/**
 * Each data item's item type must be one of the five companion constants. Activity rows must hold
 * SocialActivityBean and both product rows SocialProductBean, or the casts in the binders throw.
 */
class NewActivityProductAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    /**
     * Read when the error row's retry view is tapped; while it is null the tap does nothing.
     */
    private var onErrorCallBackListener: OnErrorCallBackListener? = null
    /**
     * Receives taps on images in an activity card's nested grid. It is read at tap time, so it can
     * be set or replaced after rows are bound.
     */
    private var onProductActivityPicImageWatcherClickListener: OnProductActivityPicImageWatcherClickListener? = null
    /**
     * Implemented by the owner of the feed to reload data when the error row's retry view is
     * tapped.
     */
    interface OnErrorCallBackListener {
        fun onRetryClick()
    }

    /**
     * onPicClick gets the nested grid, the tapped ImageView, its position in that grid and the
     * same image list the grid shows, which is enough to open a viewer at that image.
     */
    interface OnProductActivityPicImageWatcherClickListener {
        fun onPicClick(recyclerView: RecyclerView, view: ImageView, position: Int, imgList: List<ProductImageBean>?)
    }

    fun setOnErrorCallBackListener(onErrorCallBackListener: OnErrorCallBackListener?) {
        this.onErrorCallBackListener = onErrorCallBackListener
    }

    fun setOnProductActivityPicImageWatcherClickListener(onProductActivityPicImageWatcherClickListener: OnProductActivityPicImageWatcherClickListener?) {
        this.onProductActivityPicImageWatcherClickListener = onProductActivityPicImageWatcherClickListener
    }

    /**
     * Maps each item type to its row layout. LOAD_TYPE rows are inflated, but convert binds
     * nothing on them, so their layout shows as it is.
     */
    init {
        addItemType(NewActivityProductAdapter.SOCIAL_ACTIVITY, R.layout.list_item_social_activity)
        addItemType(NewActivityProductAdapter.SOCIAL_PRODUCT, R.layout.list_item_social_product)
        addItemType(NewActivityProductAdapter.SOCIAL_PRODUCT_VIDEO, R.layout.list_item_social_product_video)
        addItemType(NewActivityProductAdapter.ERROR_TYPE, R.layout.tk_recycle_new_activity_error_view)
        addItemType(NewActivityProductAdapter.LOAD_TYPE, R.layout.tk_recycle_new_activity_loading_view)
    }

    /**
     * Dispatches on the holder's view type rather than on the item, so the item must be the class
     * that type expects. ERROR_TYPE rows only get the retry click wired.
     */
    override fun convert(helper: BaseViewHolder, itemEntity: MultiItemEntity) {

        if (helper.itemViewType == NewActivityProductAdapter.SOCIAL_PRODUCT) {
            //社区商品
            bindSocailProduct(helper, itemEntity)
        } else if (helper?.itemViewType == NewActivityProductAdapter.SOCIAL_ACTIVITY) {
            //社区活动
            bindSocailActivity(helper, itemEntity)
        } else if (helper.itemViewType == NewActivityProductAdapter.SOCIAL_PRODUCT_VIDEO) {
            //社区视频
            bindSocailProductVideo(helper, itemEntity)
        } else if (helper.itemViewType == NewActivityProductAdapter.ERROR_TYPE) {
            // The listener field is read again on every tap, so a listener set after binding still
            // gets the call.
            helper.getView<View>(R.id.error_retry_view).setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (onErrorCallBackListener != null) onErrorCallBackListener!!.onRetryClick()
                        }
                    }
            )
        }

    }

    /**
     * 绑定活动 View
     */
    private fun bindSocailActivity(helper: BaseViewHolder, itemEntity: MultiItemEntity) {
        val socialData = itemEntity as SocialActivityBean
        val imgList = ArrayList<ProductImageBean>()
        // More than nine images keeps only the first ten, and nine or fewer are all kept, so the
        // nested grid shows at most ten. The images are copied into a new list.
        if (socialData.product.size > 9) {
            imgList.addAll(socialData.product.subList(0, 10))
        } else {
            imgList.addAll(socialData.product)
        }


        // A new nested adapter and grid manager are created on every bind and replace whatever the
        // recycled holder's inner RecyclerView held before.
        val adapter = ActivityImageAdapter(imgList)
        val imgRecycler = helper.getView<RecyclerView>(R.id.recycler_img)
        // Six columns let the span lookup place six single images on a row, or three double-width
        // images on the first row.
        val layoutManager = GridLayoutManager(mContext, 6)
        imgRecycler.layoutManager = layoutManager
        adapter.bindToRecyclerView(imgRecycler)
        adapter.setSpanSizeLookup(ActivityViewTypeEqualizeListener(imgList))

        // An empty image list hides the grid, so no blank area is left in the card.
        if (imgList.size == 0) {
            imgRecycler.visibility = View.GONE
        } else {
            imgRecycler.visibility = View.VISIBLE
        }

        // The button and the info area open the same activity target. AntiShakeUtils drops taps it
        // judges to come too quickly in a row.
        helper.getView<View>(R.id.tv_go_activity).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AntiShakeUtils.isInvalidClick(v)) return
                SocialHelper.goToActivity(mContext, socialData.activity.recommen_social_url.code, socialData.activity.recommen_social_url.value)
            }
        })
        helper.getView<View>(R.id.rl_social_activity_info).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AntiShakeUtils.isInvalidClick(v)) return
                LogUtils.d(socialData.activity)
                SocialHelper.goToActivity(mContext, socialData.activity.recommen_social_url.code, socialData.activity.recommen_social_url.value)
            }
        })

        GlideUtil.load(mContext, socialData.activity.activity_image, helper.getView<CircleImageView>(R.id.iv_logo))
        helper.setText(R.id.tv_activity_type_name, socialData.activity.tag_name)
        helper.setText(R.id.tv_activity_abstract, socialData.activity.activity_abstract)
        // end_date is parsed with TimeUtils' default pattern, re-formatted down to minutes, and
        // placed into the social_activity_end_time string.
        helper.setText(R.id.tv_end, mContext.getString(R.string.social_activity_end_time, TimeUtils.date2String(TimeUtils.string2Date(socialData.activity.end_date), SimpleDateFormat("yyyy-MM-dd HH:mm"))))


        //绑定倒计时
        bindCountDownHolder(helper, socialData)


        // The same list object given to the nested adapter is later passed to onPicClick. A tapped
        // position therefore indexes straight into the list the listener receives.
        adapter.setNewData(imgList)
        // Only child clicks on the id img are forwarded. Child clicks reach this listener only for
        // ids the nested adapter registers.
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
                val id = view.getId()
                if (id == R.id.img) {
                    if (onProductActivityPicImageWatcherClickListener != null) {
                        onProductActivityPicImageWatcherClickListener!!.onPicClick(imgRecycler, view as ImageView, position, imgList)
                    }
                }
            }
        })


    }

    /**
     * 绑定商品 View
     */
    private fun bindSocailProduct(helper: BaseViewHolder, itemEntity: MultiItemEntity) {
        // SOCIAL_PRODUCT rows must hold SocialProductBean; the cast throws otherwise.
        val bean = itemEntity as SocialProductBean

        val imageView = helper.getView<CircleImageView>(R.id.iv_logo)

        //计划发货时间
        if (!StringUtils.isEmpty(bean.plan_delivery_date)) {
            // The plan-time line shows only when plan_delivery_date is non-empty. In this library
            // setGone(id, true) makes the view visible and false sets it to GONE.
            helper.setText(R.id.tv_plan_time, mContext.getString(R.string.social_plan_time, bean.plan_delivery_date))
            helper.setGone(R.id.tv_plan_time, true)
        } else {
            helper.setGone(R.id.tv_plan_time, false)
        }
        GlideUtil.load(mContext, bean.brand_logo, imageView)

        helper.setText(R.id.tv_product_name, bean.product_name)

        // A range whose two ends are equal collapses to one value. "99.00-99" splits into "99.00"
        // and "99", BigDecimal compareTo ignores scale and returns 0, so "99.00" is shown. "10-20"
        // stays a range, and null becomes an empty string.
        var salePriceStr = bean.sale_price
        if (salePriceStr != null && salePriceStr.contains("-")) {
            val splitArray = salePriceStr.split("-").toTypedArray()
            if (splitArray.size == 2 && BigDecimal(splitArray[0]).compareTo(BigDecimal(splitArray[1])) == 0) {
                salePriceStr = splitArray[0]
            }
        } else if (salePriceStr == null) {
            salePriceStr = ""
        }

        // The price goes through money_string and then subZeroAndDot. The first character of the
        // result is drawn at 11dp and every later character at 16dp.
        val priceSpan = SpannableString(DecimalUtil.getInstance().subZeroAndDot(mContext.getString(R.string.money_string, salePriceStr)))
        priceSpan.setSpan(AbsoluteSizeSpan(11, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        priceSpan.setSpan(AbsoluteSizeSpan(16, true), 1, priceSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        helper.setText(R.id.tv_span_price, priceSpan)

        // Builds "货号：" plus the item number plus ", ". When specs exist, it then appends "尺码：" and
        // each product_group_member followed by a comma.
        val itemNumberAndSize = StringBuilder("货号：")
        itemNumberAndSize.append(bean.product_itemnumber)
        itemNumberAndSize.append(", ")
        if (bean.specs != null && bean.specs.size > 0) {
            itemNumberAndSize.append("尺码：")
            // A null entry in specs throws on the !! here.
            for (specsBean: SocialSpecBean? in bean.specs) {
                itemNumberAndSize.append(specsBean!!.product_group_member).append(",")
            }
            // Dropping the last character removes the trailing comma, so "货号：A1, 尺码：38,39,"
            // becomes "货号：A1, 尺码：38,39".
            if (itemNumberAndSize.isNotEmpty()) {
                helper.setText(R.id.tv_product_size, itemNumberAndSize.substring(0, itemNumberAndSize.length - 1))
                        .setGone(R.id.tv_product_size, true)
            } else {
                helper.setText(R.id.tv_product_size, "").setGone(R.id.tv_product_size, false)
            }
        } else {
            // With no specs the last two characters, ", ", are cut, leaving "货号：A1".
            helper.setText(R.id.tv_product_size, itemNumberAndSize.substring(0, itemNumberAndSize.length - 2))
                    .setGone(R.id.tv_product_size, true)
        }
        helper.setText(R.id.tv_time, bean.update_date)

        // The share button is hidden when the user is a visitor.
        val commonUtil = CommonUtil.getInstance()
        if (commonUtil.isVisitor) {
            helper.setGone(R.id.tv_share_product, false)
        }
        //增加点击事件

        helper.addOnClickListener(R.id.tv_go_detail)
                .addOnClickListener(R.id.rl_social_product_top)
                .addOnClickListener(R.id.tv_share_product)
        // The custom badge shows only when is_custom is exactly "1".
        helper.setGone(R.id.tv_item_is_custom, bean.is_custom == "1")
        val tvItemProductSales = helper.getView<TextView>(R.id.tv_item_product_sales)
        // A level-2 tag shows with a white fill outlined in the tag color, and any other level
        // hides the tag. If activity_tag_color is null or cannot be parsed, parseColor throws and
        // the catch hides the tag.
        try {
            if (bean.activity_tag_level == 2) {
                tvItemProductSales.visibility = View.VISIBLE
                val gradientDrawable = getProductTagShape(Color.parseColor(bean.activity_tag_color))
                tvItemProductSales.background = gradientDrawable
            } else {
                tvItemProductSales.visibility = View.GONE
            }
            // The text color is parsed in both branches, so a bad color also ends in the catch for
            // tags that were already hidden.
            tvItemProductSales.setTextColor(Color.parseColor(bean.activity_tag_color))
        } catch (e: Exception) {
            tvItemProductSales.visibility = View.GONE

        }
        // The tag text is set even when the tag is hidden, so the view always holds this item's
        // tag name.
        tvItemProductSales.text = bean.activity_tag_name
        // Registered ids go to the caller's item-child click listener with this row's position.
        // The detail button, top area, share button, product area and each thumbnail are all
        // routed this way.
        helper.addOnClickListener(R.id.ll_product_click)

        //只有图片
        helper.addOnClickListener(R.id.iv_product_thumb)
                .addOnClickListener(R.id.iv_1)
                .addOnClickListener(R.id.iv_2)
        val productThumbImageView = helper.getView<ImageView>(R.id.iv_product_thumb)
        val productThumbImageView1 = helper.getView<ImageView>(R.id.iv_1)
        val productThumbImageView2 = helper.getView<ImageView>(R.id.iv_2)
        val rlThumbRelaView = helper.getView<RelativeLayout>(R.id.rl_thumb)
        val linearLp = rlThumbRelaView.layoutParams

        // Only exactly one, two or three images are sized and loaded here; any other count,
        // including null, skips this block.
        if (bean.img_url != null && bean.img_url.size == 1) {
            val cardProductThumbCardView = helper.getView<CardView>(R.id.cardProductThumb)
            val cardLayoutParams = cardProductThumbCardView.layoutParams as LinearLayout.LayoutParams
            //居中显示
            cardLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
            productThumbImageView1.visibility = View.GONE
            productThumbImageView2.visibility = View.GONE
            val lp = productThumbImageView.layoutParams
            // One image is a square half the width left after two 22dp margins. On a 1080px screen
            // at density 3 that is (1080 - 66*2) / 2 = 474px, centred horizontally in its card.
            val pWid = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(22f) * 2) / 2
            lp.width = pWid
            lp.height = pWid
            productThumbImageView.layoutParams = lp
            //使用了特定本库的特殊加载图片工具
            productThumbImageView.setTag(R.id.imageloader_uri, bean.img_url[0])
            // The URL is also stored under the imageloader_uri tag, and the image is requested at
            // the displayed pixel size through getImageFillResize.
            GlideUtil.load(mContext, GlideUtil.getImageFillResize(bean.img_url[0], pWid, pWid), productThumbImageView)
            linearLp.width = pWid
            linearLp.height = pWid
            rlThumbRelaView.layoutParams = linearLp

        } else if (bean.img_url != null && bean.img_url.size == 2) {
            productThumbImageView1.visibility = View.VISIBLE
            productThumbImageView2.visibility = View.GONE
            val lp = productThumbImageView.layoutParams
            // Two images share the row with a 5dp gap: (1080 - 132 - 15) / 2 = 466px each at
            // density 3. The second image is pushed right by a 5dp start margin.
            val pWid = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(22f) * 2 - ConvertUtils.dp2px(5f)) / 2
            lp.width = pWid
            lp.height = pWid
            productThumbImageView.layoutParams = lp
            //使用了特定本库的特殊加载图片工具

            productThumbImageView.setTag(R.id.imageloader_uri, bean.img_url[0])
            GlideUtil.load(mContext, GlideUtil.getImageFillResize(bean.img_url[0], pWid, pWid), productThumbImageView)
            linearLp.width = pWid
            linearLp.height = pWid
            rlThumbRelaView.layoutParams = linearLp
            val lp1 = productThumbImageView1.layoutParams as LinearLayout.LayoutParams
            lp1.width = pWid
            lp1.height = pWid
            lp1.marginStart = ConvertUtils.dp2px(5f)
            productThumbImageView1.setTag(R.id.imageloader_uri, bean.img_url[1])
            GlideUtil.load(mContext, GlideUtil.getImageFillResize(bean.img_url[1], pWid, pWid), productThumbImageView1)
        } else if (bean.img_url != null && bean.img_url.size == 3) {
            productThumbImageView1.visibility = View.VISIBLE
            productThumbImageView2.visibility = View.VISIBLE
            // Three images use one large tile and two small ones. total is 5 + 2*10 + 2*12 = 49dp,
            // which is 147px at density 3, so each small tile is (1080 - 147) / 3 = 311px.
            val total = ConvertUtils.dp2px(5f) + ConvertUtils.dp2px(10f) * 2 + ConvertUtils.dp2px(12f) * 2
            val peerWidth = (ScreenUtils.getScreenWidth() - total) / 3
            val peerHeight = (ScreenUtils.getScreenWidth() - total) / 3
            val lp = productThumbImageView.layoutParams
            // The large tile's width is two small tiles plus the 5dp gap (622 + 15 = 637px). Its
            // height is two tiles plus 2dp (622 + 6 = 628px), so it is not square.
            val width = peerWidth * 2 + ConvertUtils.dp2px(5f)
            lp.width = width
            lp.height = ConvertUtils.dp2px(2f) + peerWidth * 2
            productThumbImageView.layoutParams = lp
            //使用了特定本库的特殊加载图片工具
            productThumbImageView.setTag(R.id.imageloader_uri, bean.img_url[0])
            // The large image is requested at 2*peerWidth + 10dp, which is 652px, a little larger
            // than the tile it fills.
            GlideUtil.load(mContext, GlideUtil.getImageFillResize(bean.img_url[0], peerWidth * 2 + ConvertUtils.dp2px(10f), peerWidth * 2 + ConvertUtils.dp2px(10f)), productThumbImageView)
            linearLp.width = lp.width
            linearLp.height = lp.height
            rlThumbRelaView.layoutParams = linearLp

            val lp1 = productThumbImageView1.layoutParams as LinearLayout.LayoutParams
            lp1.marginStart = ConvertUtils.dp2px(5f)
            lp1.width = peerWidth
            lp1.height = peerHeight
            productThumbImageView1.layoutParams = lp1
            // In the three-image layout each view stores its URL under its own key:
            // imageloader_uri, imageloader2_uri and imageloader3_uri. The two-image layout stores
            // the second URL under imageloader_uri.
            productThumbImageView1.setTag(R.id.imageloader2_uri, bean.img_url[1])
            GlideUtil.load(mContext, GlideUtil.getImageFillResize(bean.img_url[1], peerWidth, peerWidth), productThumbImageView1)
            val lp2 = productThumbImageView2.layoutParams as LinearLayout.LayoutParams
            lp2.marginStart = ConvertUtils.dp2px(5f)
            lp2.width = peerWidth
            lp2.height = peerHeight
            productThumbImageView2.layoutParams = lp2
            productThumbImageView2.setTag(R.id.imageloader3_uri, bean.img_url[2])
            GlideUtil.load(mContext, GlideUtil.getImageFillResize(bean.img_url[2], peerWidth, peerWidth), productThumbImageView2)
        }

        // The expandable description shows only when product_describe is non-null and non-empty.
        val productTitleTextView = helper.getView<ExpandableTextView>(R.id.productTitle)
        if (bean.product_describe != null && bean.product_describe.isNotEmpty()) {
            productTitleTextView.visibility = View.VISIBLE
            productTitleTextView.text = bean.product_describe
        } else {
            productTitleTextView.visibility = View.GONE
        }

    }



    /**
     * 绑定视频 View
     */
    private fun bindSocailProductVideo(helper: BaseViewHolder, itemEntity: MultiItemEntity) {
        // Matches bindSocailProduct for text, tag and click wiring, but shows one 16:9 video cover
        // instead of the image layouts and has no plan-time line.
        val bean = itemEntity as SocialProductBean

        val imageView = helper.getView<CircleImageView>(R.id.iv_logo)
        GlideUtil.load(mContext, bean.brand_logo, imageView)

        helper.setText(R.id.tv_product_name, bean.product_name)

        // Equal-ended ranges collapse to one value in the same way as on image rows, so "99.00-99"
        // shows as "99.00".
        var salePriceStr = bean.sale_price
        if (salePriceStr.contains("-")) {
            val splitArray = salePriceStr.split("-").toTypedArray()
            if (splitArray.size == 2 && BigDecimal(splitArray[0]).compareTo(BigDecimal(splitArray[1])) == 0) {
                salePriceStr = splitArray[0]
            }
        }

        val priceSpan = SpannableString(DecimalUtil.getInstance().subZeroAndDot(mContext.getString(R.string.money_string, salePriceStr)))
        priceSpan.setSpan(AbsoluteSizeSpan(11, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        priceSpan.setSpan(AbsoluteSizeSpan(16, true), 1, priceSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        helper.setText(R.id.tv_span_price, priceSpan)

        // Specs are joined with a full-width comma and the last character is trimmed. With no
        // specs, tv_product_size is left as it was.
        val itemNumberAndSize = StringBuilder("货号：")
        itemNumberAndSize.append(bean.product_itemnumber)
        itemNumberAndSize.append(", ")
        if (bean.specs != null && bean.specs.size > 0) {
            itemNumberAndSize.append("尺码：")
            for (specsBean: SocialSpecBean? in bean.specs) {
                itemNumberAndSize.append(specsBean!!.product_group_member).append("，")
            }
            if (itemNumberAndSize.isNotEmpty()) {
                helper.setText(R.id.tv_product_size, itemNumberAndSize.substring(0, itemNumberAndSize.length - 1))
                        .setGone(R.id.tv_product_size, true)
            } else {
                helper.setText(R.id.tv_product_size, "").setGone(R.id.tv_product_size, false)
            }
        }
        helper.setText(R.id.tv_time, bean.update_date)

        val commonUtil = CommonUtil.getInstance()
        if (commonUtil.isVisitor) {
            helper.setGone(R.id.tv_share_product, false)
        }
        //增加点击事件

        helper.addOnClickListener(R.id.tv_go_detail)
                .addOnClickListener(R.id.rl_social_product_top)
                .addOnClickListener(R.id.tv_share_product)
        helper.setGone(R.id.tv_item_is_custom, bean.is_custom == "1")
        val tvItemProductSales = helper.getView<TextView>(R.id.tv_item_product_sales)
        try {
            if (bean.activity_tag_level == 2) {
                tvItemProductSales.visibility = View.VISIBLE
                val gradientDrawable = getProductTagShape(Color.parseColor(bean.activity_tag_color))
                tvItemProductSales.background = gradientDrawable
            } else {
                tvItemProductSales.visibility = View.GONE
            }
            tvItemProductSales.setTextColor(Color.parseColor(bean.activity_tag_color))
        } catch (e: Exception) {
            tvItemProductSales.visibility = View.GONE

        }
        tvItemProductSales.text = bean.activity_tag_name
        helper.addOnClickListener(R.id.ll_product_click)

        val imageView1 = helper.getView<ImageView>(R.id.iv_socail_video_thumb)
        helper.addOnClickListener(R.id.iv_socail_video_thumb)
        val lp = imageView1.layoutParams
        // The cover width is the screen width minus 12dp on each side. The height divides by 16
        // before multiplying by 9, so 1008px gives 63 * 9 = 567px, and 1000px gives 62 * 9 = 558px
        // because the remainder is dropped.
        val pWid = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(12f) - ConvertUtils.dp2px(12f)
        lp.height = pWid / 16 * 9
        lp.width = pWid
        imageView1.layoutParams = lp
        //使用了特定本库的特殊加载图片工具
        if (bean.img_url.size > 0) {
            // The first URL is used as the cover. With no URLs, an empty string goes to the same
            // loader at the same size.
            GlideUtil.loadVideoColorBitmapCacheSize(mContext, bean.img_url[0], imageView1, pWid, pWid / 16 * 9)
        } else {
            GlideUtil.loadVideoColorBitmapCacheSize(mContext, "", imageView1, pWid, pWid / 16 * 9)
        }
        val productTitleTextView = helper.getView<ExpandableTextView>(R.id.productTitle)
        if (bean.product_describe != null && bean.product_describe.isNotEmpty()) {
            productTitleTextView.visibility = View.VISIBLE
            productTitleTextView.text = bean.product_describe
        } else {
            productTitleTextView.visibility = View.GONE
        }
    }



    /**
     * Gives spans for the six-column nested grid. With up to six images each takes one column, so
     * a single row holds them all. With seven or more, positions 0 to 2 take two columns each and
     * fill the first row, and the rest take one each; for example, eight images give three wide
     * tiles, then five narrow ones.
     */
    private class ActivityViewTypeEqualizeListener(private val imgList: List<ProductImageBean>?) : BaseQuickAdapter.SpanSizeLookup {
        /**
         * A null or empty list returns 1 for any position.
         */
        override fun getSpanSize(gridLayoutManager: GridLayoutManager?, position: Int): Int {
            if (imgList == null || imgList.size <= 0) {
                return 1
            }
            if (imgList.size in 1..6) {
                return 1
            }
            // 超过 6 张时前三张各占两列
            return if (position == 0 || position == 1 || position == 2) {
                2
            } else {
                1
            }
        }
    }

    /**
     * 活动倒计时
     */
    private fun bindCountDownHolder(helper: BaseViewHolder, socialData: SocialActivityBean) {
        // Chooses the start or end countdown block from start_flag. Within that block it uses the
        // day view or the hour view, depending on whether at least one full day remains.
        val timerViewStart = helper.getView<LinearLayout>(R.id.ll_start_count_view)
        val timerViewEnd = helper.getView<LinearLayout>(R.id.ll_end_count_view)
        val countDownEnd = helper.getView<CountdownView>(R.id.count_down_end)
        val countDownStart = helper.getView<CountdownView>(R.id.count_down_start)
        val countDownEndHour = helper.getView<CountdownView>(R.id.count_down_end_hour)
        val countDownStartHour = helper.getView<CountdownView>(R.id.count_down_start_hour)

        // Listeners are cleared first because holders are recycled and may still carry listeners
        // from an earlier item.
        countDownEnd.setOnCountdownEndListener(null)
        countDownStart.setOnCountdownEndListener(null)
        countDownEndHour.setOnCountdownEndListener(null)
        countDownStartHour.setOnCountdownEndListener(null)
        //活动已开始
        if ("1" == socialData.activity.start_flag) {


            // timeSpan is the span between end_date and the current time, in milliseconds, as
            // TimeUtils computes it.
            val timeSpan = TimeUtils.getTimeSpan(socialData.activity.end_date, TimeUtils.getNowString(), TimeConstants.MSEC)
            helper.setText(R.id.tv_go_activity, mContext.getString(R.string.social_buy))
            (helper.getView<View>(R.id.tv_go_activity)).setBackgroundResource(R.drawable.shape_btn_social_buy)
            // This is integer division by TimeConstants.DAY. 90,000,000 ms (25 hours) gives 1 and
            // uses the day view; 82,800,000 ms (23 hours) gives 0 and uses the hour view.
            if (timeSpan / TimeConstants.DAY >= 1) {
                countDownEnd.visibility = View.VISIBLE
                countDownEndHour.visibility = View.GONE
                // The end listener is an empty lambda, so reaching zero triggers nothing.
                countDownEnd.setOnCountdownEndListener(CountdownView.OnCountdownEndListener { })
                countDownEnd.start(timeSpan)
            } else {
                countDownEnd.visibility = View.GONE
                countDownEndHour.visibility = View.VISIBLE
                countDownEndHour.setOnCountdownEndListener(CountdownView.OnCountdownEndListener { })
                countDownEndHour.start(timeSpan)
            }
            timerViewStart.visibility = View.GONE
            timerViewEnd.visibility = View.VISIBLE
        } else {
            // Before the activity starts, the button uses the social_buy_look text and background,
            // and the countdown runs toward begin_date.
            helper.setText(R.id.tv_go_activity, mContext.getString(R.string.social_buy_look))
            (helper.getView<View>(R.id.tv_go_activity)).setBackgroundResource(R.drawable.shape_btn_social_go_look)
            val timeSpan = TimeUtils.getTimeSpan(socialData.activity.begin_date, TimeUtils.getNowString(), TimeConstants.MSEC)
            timerViewStart.visibility = View.VISIBLE
            timerViewEnd.visibility = View.GONE
            if (timeSpan / TimeConstants.DAY >= 1) {
                countDownStart.visibility = View.VISIBLE
                countDownStartHour.visibility = View.GONE
                countDownStart.setOnCountdownEndListener(CountdownView.OnCountdownEndListener { })
                countDownStart.start(timeSpan)
            } else {
                countDownStart.visibility = View.GONE
                countDownStartHour.visibility = View.VISIBLE
                countDownStartHour.setOnCountdownEndListener(CountdownView.OnCountdownEndListener { })
                countDownStartHour.start(timeSpan)
            }
        }
    }

    interface OnActivityTimerEndListener {
        fun onTimerEnd()
        fun onTimerStart()
    }

    /**
     * Rebinds the countdown each time an activity row comes on screen. The remaining time is
     * therefore recomputed from the current clock, not resumed from where the view stopped.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder.itemViewType == NewActivityProductAdapter.SOCIAL_ACTIVITY) {
            // getAdapterPosition counts header rows, so headerLayoutCount is subtracted to index
            // the data list. With one header, adapter position 3 reads data item 2.
            val socialItem = getData()[holder.getAdapterPosition() - headerLayoutCount] as SocialActivityBean
            bindCountDownHolder(holder, socialItem)
        }
    }

    /**
     * Stops all four countdown views when an activity row leaves the screen;
     * onViewAttachedToWindow starts the right one again.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder.itemViewType == NewActivityProductAdapter.SOCIAL_ACTIVITY) {
            val countDownEnd = holder.getView<CountdownView>(R.id.count_down_end)
            val countDownStart = holder.getView<CountdownView>(R.id.count_down_start)
            val countDownEndHour = holder.getView<CountdownView>(R.id.count_down_end_hour)
            val countDownStartHour = holder.getView<CountdownView>(R.id.count_down_start_hour)
            countDownEnd.stop()
            countDownStart.stop()
            countDownEndHour.stop()
            countDownStartHour.stop()
        }
    }

    /**
     * Item type values the data items report. Each one is mapped to a layout in init.
     */
    companion object {
        const val SOCIAL_ACTIVITY = 0 //活动 

        const val SOCIAL_PRODUCT = 1 //商品

        const val SOCIAL_PRODUCT_VIDEO = 2 //视频

        const val ERROR_TYPE = 3 //错误

        const val LOAD_TYPE = 4 //Loading
        /**
         * Builds a rounded rectangle from a fill color, a stroke of the given pixel width and
         * color, and a corner radius in pixels.
         */
        fun getDrawable(solidColor: Int, strokeColor: Int, strokeWidth: Int, radius: Float): GradientDrawable {
            val drawable = GradientDrawable()//create a new shape
            drawable.setColor(solidColor)
            drawable.setStroke(strokeWidth, strokeColor)
            drawable.cornerRadius = radius
            return drawable
        }
    }

    /**
     * 商品标签背景色
     */
    private fun getProductTagShape(strokeColor: Int): GradientDrawable {
        // Tag background: a white fill, a 0.5dp border in the tag's color, and 4px corners.
        val drawable = GradientDrawable()//create a new shape
        drawable.setColor(Color.parseColor("#ffffff"))
        drawable.setStroke(ConvertUtils.dp2px(0.5f), strokeColor)
        drawable.cornerRadius = 4f
        return drawable
    }

}
