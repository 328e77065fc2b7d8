/*
 * Renders one home-feed section of recommended products as a card with an optional banner image,
 * an optional title row, a countdown or a "more" label, and a horizontal product strip. The
 * companion's onCreateViewHolder inflates the card, and bindData fills it from
 * HomeProductControlData. bindData then calls start, which picks a countdown phase from the
 * section's start and end times. The nested HomeRecommendProductAdapter draws the strip, using
 * ProductHolder for view type 0 and MoreHolder for every other type. Countdown end listeners can
 * hide the whole card and zero its height, so bindData restores both on every successful bind.
 */
package com.vallevel.platform.home.holder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.TimeUtils
import com.vallevel.common.utils.ImageLoader
import com.vallevel.platform.R
import com.vallevel.platform.home.adapter.HomeMainAdapter
import com.vallevel.platform.home.data.bean.HomeItemEntity
import com.vallevel.platform.home.data.bean.HomeProductControlData
import com.vallevel.platform.home.data.bean.HomeProductInfo
import com.vallevel.platform.home.data.bean.HomeProductMore
import com.vallevel.platform.home.data.bean.HomeViewInfo
import com.vallevel.platform.module.main.TkNavHelper
import com.vallevel.platform.utils.AntiShakeUtils
import com.vallevel.platform.utils.CommonUtil
import com.vallevel.platform.utils.DecimalUtil
import com.vallevel.platform.utils.GlideUtil
import com.vallevel.platform.utils.IntentUtil
import com.vallevel.platform.utils.LabelColorUtil
import com.vallevel.widgets.countdownview.CountdownView
import com.vallevel.widgets.countdownview.DynamicConfig

import java.util.Date

class HomeProductRecommendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Views are looked up once, when the holder is built; bindData and start write to them again
     * on each bind, because a recycled holder keeps the state of its previous section.
     */
    val cardview: CardView = itemView.findViewById(R.id.cardView)
    val topBannerImage: ImageView = itemView.findViewById(R.id.ivTopThumb)
    val titleParentView: View = itemView.findViewById(R.id.clTitleParent)
    val titleImg: ImageView = itemView.findViewById(R.id.ivTitleImg)
    val titleText: TextView = itemView.findViewById(R.id.tvTitleText)
    val moreTv: TextView = itemView.findViewById(R.id.tvMore)
    val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerProduct)
    val countDownView: CountdownView = itemView.findViewById(R.id.countDownView)
    val titleTimeTv: TextView = itemView.findViewById(R.id.tvTimeTitle)

    /**
     * Stops the countdown ticking but leaves its end listener in place; start clears that listener
     * the next time it runs.
     */
    fun stopPlay() {
        countDownView.stop()
    }

    /**
     * Chooses one of three phases: not started, running or ended. It needs a non-null section with
     * a non-empty product list and a non-empty start time. Otherwise it changes nothing, so the
     * title-time label and countdown stay in the GONE state bindData set before the call.
     */
    fun start(mHomeProductData: HomeProductControlData?) {
        // Drops any end listener left from an earlier bind, so an old section's callback cannot
        // hide or relabel this card when its countdown finishes.
        countDownView.setOnCountdownEndListener(null)
        if (mHomeProductData != null && mHomeProductData.getList().isNotEmpty() && mHomeProductData.getStartTime().isNotEmpty()) {
            val nowMills = TimeUtils.getNowMills()
            val startTim = TimeUtils.string2Millis(mHomeProductData.getStartTime())
            val endTime = TimeUtils.string2Millis(mHomeProductData.getEndTime())
            val startDate = Date(startTim)
            val nowDate = Date(nowMills)
            val endDate = Date(endTime)
            // Assigned only inside the first countdown's end callback, where it holds the whole
            // days left until the end time.
            var distanceDay: Long
            when {
                // Not-started phase. The countdown runs to the start time, and its end callback
                // then chains a second countdown to the end time.
                startDate.after(nowDate) -> {
                    // getTimeSpan returns the milliseconds from now to the start time, which is
                    // the value the countdown runs down.
                    val startDis = TimeUtils.getTimeSpan(mHomeProductData.getStartTime(), TimeUtils.getNowString(), TimeConstants.MSEC)
                    val startSpaceMills = startTim - nowMills
                    // Integer division by a day's milliseconds. For example, 30 hours left gives
                    // startSpaceMills / 3600000 = 30, which is within the 99-hour limit, and
                    // startDays = 1, so the day field is shown. With 20 hours left, startDays = 0
                    // and the day field is hidden.
                    val startDays = startSpaceMills / (3600 * 1000 * 24)
                    // The countdown is only shown when less than 100 hours remain
                    if ((startSpaceMills / (3600 * 1000)) > 99) {
                        // When more than 99 whole hours remain, no countdown starts and no end
                        // listener is set, because the listener was cleared above.
                        titleTimeTv.text = ""
                        titleTimeTv.visibility = View.GONE
                        countDownView.visibility = View.GONE
                    } else {
                        countDownView.dynamicShow(DynamicConfig.Builder().setShowDay(startDays >= 1).build())
                        countDownView.start(startDis)
                        titleTimeTv.text = "距离开始"
                        titleTimeTv.visibility = View.VISIBLE
                        countDownView.visibility = View.VISIBLE
                        // When the start countdown finishes, the card moves to its running phase
                        // without a rebind. Any time left until the end time is measured from that
                        // moment.
                        countDownView.setOnCountdownEndListener(object : CountdownView.OnCountdownEndListener {
                            override fun onEnd(cv: CountdownView) {
                                val endDis = TimeUtils.getTimeSpan(mHomeProductData.getEndTime(), TimeUtils.getNowString(), TimeConstants.MSEC)
                                // endTime is compared with the time at which the first countdown
                                // ended.
                                val endNowMills = TimeUtils.getNowMills()
                                if (endTime > endNowMills) {
                                    distanceDay = (endTime - endNowMills) / (3600 * 1000 * 24)
                                    countDownView.dynamicShow(DynamicConfig.Builder().setShowDay(distanceDay >= 1).build())
                                    countDownView.start(endDis)
                                    titleTimeTv.text = "进行中"
                                    titleTimeTv.visibility = View.VISIBLE
                                    countDownView.visibility = View.VISIBLE
                                } else {
                                    titleTimeTv.text = ""
                                    titleTimeTv.visibility = View.GONE
                                    countDownView.visibility = View.GONE
                                }
                                // Replaces the start-phase listener, so the next end event means
                                // the running phase has ended. The whole card is then collapsed.
                                countDownView.setOnCountdownEndListener(object : CountdownView.OnCountdownEndListener {
                                    override fun onEnd(cv: CountdownView?) {
                                        itemView.visibility = View.GONE
                                        // Visibility GONE alone would still let the RecyclerView
                                        // reserve space for the item. Zeroing the height collapses
                                        // it, and bindData sets WRAP_CONTENT again when the holder
                                        // is reused.
                                        itemView.layoutParams?.height = 0
                                    }
                                })

                            }
                        })
                    }
                }
                // Running phase: the start time has passed and the end time is still ahead. Here
                // the countdown runs straight to the end time.
                endDate.after(nowDate) -> {
                    val allSpan = TimeUtils.getTimeSpan(mHomeProductData.getEndTime(), TimeUtils.getNowString(), TimeConstants.MSEC)
                    val allSpanMills = endTime - nowMills
                    val allDays = allSpanMills / (3600 * 1000 * 24)
                    // The same 99-hour limit as the start phase. For example, 120 hours left
                    // leaves the label and countdown hidden, while 50 hours left shows them with
                    // the day field because allDays = 2.
                    if ((allSpanMills / (3600 * 1000)) > 99) {
                        titleTimeTv.text = ""
                        titleTimeTv.visibility = View.GONE
                        countDownView.visibility = View.GONE
                    } else {
                        countDownView.dynamicShow(DynamicConfig.Builder().setShowDay(allDays >= 1).build())
                        countDownView.start(allSpan)
                        titleTimeTv.text = "进行中"
                        titleTimeTv.visibility = View.VISIBLE
                        countDownView.visibility = View.VISIBLE
                    }
                    // Set whether or not the countdown was started above, so the card collapses
                    // when a running countdown reaches the end time.
                    countDownView.setOnCountdownEndListener(object : CountdownView.OnCountdownEndListener {
                        override fun onEnd(cv: CountdownView?) {
                            itemView.visibility = View.GONE
                            itemView.layoutParams?.height = 0
                        }
                    })

                }
                else -> {
                    // The end time is not after now, so the section has ended and only the timing
                    // views are hidden. The card itself stays visible.
                    titleTimeTv.text = ""
                    titleTimeTv.visibility = View.GONE
                    countDownView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Uses the given list as is, without copying it. The item type of each entity decides which
     * holder draws it.
     */
    class HomeRecommendProductAdapter(private val list: List<HomeItemEntity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // View type 0 inflates a product card. Any other type inflates the more card.
            return when (viewType) {
                0 -> {
                    val root = LayoutInflater.from(parent.context)
                            .inflate(R.layout.home__recycler_home_product_recommend_detail, parent, false)
                    ProductHolder(root)
                }
                else -> {
                    val root = LayoutInflater.from(parent.context)
                            .inflate(R.layout.home__recycler_home_product_recommend_more_detail, parent, false)
                    MoreHolder(root)
                }
            }
        }

        override fun getItemViewType(position: Int): Int {
            val entity = list[position]
            return entity.getItemType()
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val entity = list[position]
            when (holder.itemViewType) {
                0 -> {
                    // The entity and the holder must both match. If either type does not match,
                    // the recycled view is left with whatever it showed before.
                    if (entity is HomeProductInfo && holder is ProductHolder) {
                        holder.itemView.setOnClickListener {

                            IntentUtil.lunchProductDetail(holder.itemView.context, entity.itemNumber)
                        }
                        // The product image is requested resized to a 90dp square, converted to
                        // pixels for the current screen density.
                        ImageLoader.load(holder.productImg, GlideUtil.getImageFillResize(entity.product_img_url, ConvertUtils.dp2px(90f), ConvertUtils.dp2px(90f)))
                        if (entity.getBannerTag().isNotEmpty()) {
                            // A non-empty banner tag is still hidden for visitors, so only users
                            // who are not visitors see it.
                            if (!CommonUtil.getInstance().isVisitor) {
                                holder.productTag.text = entity.getBannerTag()
                                holder.productTag.visibility = View.VISIBLE
                            } else {
                                holder.productTag.visibility = View.GONE
                            }
                        } else {
                            holder.productTag.visibility = View.GONE
                        }
                        val formatFloatStr = DecimalUtil.getInstance().formatOneDecimalPrice(holder.productPrice.context, entity.sale_price_min)
                        // A color span is applied only when the formatted price contains the yuan
                        // sign. Any other formatted text is shown plain.
                        val sequence = if (formatFloatStr.contains("¥")) {
                            LabelColorUtil.formatPriceTextColorSpannable(holder.productPrice.context, formatFloatStr, 10, 15)
                        } else {
                            formatFloatStr
                        }
                        holder.productPrice.text = sequence
                        // Color.parseColor throws on a malformed color string, so the catch falls
                        // back to a fixed color instead of failing the bind.
                        try {
                            holder.productPrice.setTextColor(Color.parseColor(entity.getPriceColor()))
                        } catch (e: Exception) {
                            holder.productPrice.setTextColor(Color.parseColor("#FF1818"))
                        }
                    }
                }
                1 -> {
                    if (entity is HomeProductMore && holder is MoreHolder) {
                        holder.itemView.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // Returns early when isInvalidClick reports the tap as invalid, so
                                // rapid repeat taps do not open the page twice.
                                if (AntiShakeUtils.isInvalidClick(v)) return
                                TkNavHelper.navToNativePage(holder.itemView.context, entity.moreLink)
                            }
                        })
                    }
                }
            }
        }


        class ProductHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val productImg: ImageView = itemView.findViewById(com.vallevel.ui.R.id.ivProductThumb)
            val productTag: TextView = itemView.findViewById(R.id.tvProductTag)
            val productPrice: TextView = itemView.findViewById(R.id.tvProductPrice)
        }

        class MoreHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    }

    companion object {
        /**
         * Inflates with attachToRoot false, because the RecyclerView attaches the returned item
         * view itself.
         */
        fun onCreateViewHolder(parent: ViewGroup): HomeProductRecommendViewHolder {
            val root = LayoutInflater.from(parent.context)
                    .inflate(R.layout.home__recycler_home_product_recommend, parent, false)
            return HomeProductRecommendViewHolder(root)
        }

        /**
         * Binds a section only when its local data has products. Otherwise it only toggles the
         * item's space view off through HomeMainAdapter and leaves the rest of the card as it was.
         */
        fun bindData(holder: HomeProductRecommendViewHolder, data: HomeViewInfo<HomeProductControlData>) {
            val localData = data.localData
            if (localData != null && localData.getList().isNotEmpty()) {
                HomeMainAdapter.toggleSpaceItemViewVisibility(holder, true)
                // Undoes the collapse that a countdown end listener may have applied to this
                // recycled holder during an earlier bind.
                holder.itemView.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                holder.itemView.visibility = View.VISIBLE
                holder.topBannerImage.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (AntiShakeUtils.isInvalidClick(v)) return
                        // bannerLink goes through toString before navigation, so a null link
                        // reaches navToNativePage as the text "null" rather than as null.
                        TkNavHelper.navToNativePage(holder.topBannerImage.context, localData.bannerLink.toString())
                    }
                })
                holder.topBannerImage.visibility = if (localData.getShowBanner()) {
                    ImageLoader.loadTransition(holder.topBannerImage.context, holder.topBannerImage, localData.getBannerImg(), ImageLoader.getDefaultOp())
                    View.VISIBLE
                } else {
                    View.GONE
                }
                holder.titleParentView.visibility = if (localData.getShowTitle()) {
                    if (localData.getTitleImg().isNotEmpty()) {
                        holder.titleImg.visibility = View.VISIBLE
                        ImageLoader.load(holder.titleImg, localData.getTitleImg())
                    } else {
                        holder.titleImg.visibility = View.GONE
                    }
                    holder.titleText.text = localData.getTitleText()
                    holder.titleText.paint.isFakeBoldText = true
                    holder.titleText.setTextColor(Color.parseColor(localData.getTextColor()))
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // A missing or malformed background color falls back to a fixed color, the same
                // way the product price color does.
                try {
                    holder.cardview.setCardBackgroundColor(Color.parseColor(localData.getBackgroundColor()))
                } catch (e:Exception) {
                    holder.cardview.setCardBackgroundColor(Color.parseColor("#ffffff"))
                }

                // Both views are reset to GONE before start runs. After start, titleTimeTv's
                // visibility therefore shows whether a countdown is on screen, and that result
                // drives the more-label choice below.
                holder.titleTimeTv.visibility = View.GONE
                holder.countDownView.visibility = View.GONE
                holder.titleTimeTv.setTextColor(Color.parseColor(localData.getTextColor()))
                holder.start(localData)
                // The more label and the countdown are never both shown in the title row. The more
                // label appears only when no countdown was started, and only if the more text is
                // non-empty.
                if (holder.titleTimeTv.visibility == View.GONE) {
                    holder.moreTv.visibility = if (localData.getMoreText().isNotEmpty()) {
                        holder.moreTv.text = localData.getMoreText()
                        holder.moreTv.setTextColor(Color.parseColor(localData.getMoreTextColor()))
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    holder.moreTv.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (AntiShakeUtils.isInvalidClick(v)) return
                            TkNavHelper.navToNativePage(holder.moreTv.context, localData._moreLink.toString())
                        }
                    })
                } else {
                    holder.moreTv.visibility = View.GONE
                }

                val list = localData.getList()
                // A new horizontal layout manager and adapter are created on every bind, so the
                // strip always reflects the current section's list.
                val linearLayoutManager = LinearLayoutManager(holder.recyclerView.context, RecyclerView.HORIZONTAL, false)

                holder.recyclerView.layoutManager = linearLayoutManager
                // Copies the products into a new list and, when more text exists, appends one
                // HomeProductMore entry at the end. This leaves the section's own list unchanged.
                val mList = mutableListOf<HomeItemEntity>().apply {
                    addAll(list)
                    if (localData.getMoreText().isNotEmpty()) {
                        add(HomeProductMore(localData.getMoreText(), localData._moreLink.toString()))
                    }
                }
                holder.recyclerView.adapter = HomeRecommendProductAdapter(mList)
            } else {
                HomeMainAdapter.toggleSpaceItemViewVisibility(holder, false)
            }
        }
    }
}
