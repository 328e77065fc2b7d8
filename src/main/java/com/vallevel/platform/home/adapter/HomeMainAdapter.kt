/*
 * A RecyclerView adapter for a home screen that shows a list of HomeItemType rows, each drawn by a
 * holder chosen from its HomeModuleType value. Rows are bound only when the item is a HomeViewInfo
 * whose localData has the class expected for that module. Holders with banners, auto-scrolling
 * pictures or product animations start when attached to the window and stop when detached. The
 * single waterfall tab holder gets per-tab product lists through a SparseArray cache. Its page
 * requests are passed up to an outside HomeLoadMoreRequestedListener, which must be set before
 * those requests arrive.
 */
package com.vallevel.platform.home.adapter

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.apkfuns.logutils.LogUtils
import com.blankj.utilcode.util.ConvertUtils
import com.vallevel.platform.home.data.bean.HomeADList
import com.vallevel.platform.home.data.bean.HomeBanner
import com.vallevel.platform.home.data.bean.HomeBaseTabInfo
import com.vallevel.platform.home.data.bean.HomeChannelInfo
import com.vallevel.platform.home.data.bean.HomeIconInfo
import com.vallevel.platform.home.data.bean.HomeIconRecommend
import com.vallevel.platform.home.data.bean.HomeItemType
import com.vallevel.platform.home.data.bean.HomeLive
import com.vallevel.platform.home.data.bean.HomeModuleType
import com.vallevel.platform.home.data.bean.HomePicture
import com.vallevel.platform.home.data.bean.HomeProductControlData
import com.vallevel.platform.home.data.bean.HomeSeparator
import com.vallevel.platform.home.data.bean.HomeTabInfo
import com.vallevel.platform.home.data.bean.HomeViewInfo
import com.vallevel.platform.home.data.bean.HomeWebViewInfo
import com.vallevel.platform.home.holder.HomeBannerViewHolder
import com.vallevel.platform.home.holder.HomeCellViewHolder
import com.vallevel.platform.home.holder.HomeChannelViewHolder
import com.vallevel.platform.home.holder.HomeImageADViewHolder
import com.vallevel.platform.home.holder.HomeLiveViewHolder
import com.vallevel.platform.home.holder.HomePictureProductViewHolder
import com.vallevel.platform.home.holder.HomeProductRecommendViewHolder
import com.vallevel.platform.home.holder.HomeRollViewHolder
import com.vallevel.platform.home.holder.HomeSpaceViewHolder
import com.vallevel.platform.home.holder.HomeTabViewHolder
import com.vallevel.platform.home.holder.HomeWebHolder
import com.vallevel.platform.home.holder.ZHomeOtherViewHolder
import com.vallevel.platform.home.view.RequestPageLoadMoreListener
import com.vallevel.platform.widgets.nestedrecyclerview.ChildRecyclerView

/**
 * @Description: 首页主要 adapter
 */
class HomeMainAdapter(val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), RequestPageLoadMoreListener {
    /**
     * The backing list for every row; setNewData refills this same object, so the data getter
     * keeps returning it.
     */
    private var mData: MutableList<HomeItemType> = mutableListOf<HomeItemType>()

    /**
     * Product lists keyed by tab index. getCurrentChildRecyclerViewNewData stores each list, later
     * pages are appended to that same list, and the whole array is handed to the tab holder on
     * every bind.
     */
    private val cacheProductSparse = SparseArray<MutableList<HomeBaseTabInfo>>()
    /**
     * Holds only the most recently created WATERFALL_FOLLOW holder. It stays null until such a row
     * is first created.
     */
    private var mHomeTabViewHolder: HomeTabViewHolder? = null

    companion object {
        /**
         * Ten dp, converted to pixels once when the companion object is initialised.
         */
        val margin = ConvertUtils.dp2px(10f)

        /**
         * Shows or hides a separator row; showing it also applies the 10 dp side and bottom
         * margins.
         */
        fun toggleSpaceItemViewVisibility(holder: RecyclerView.ViewHolder, isShow: Boolean) {
            toggleItemViewVisibility(holder, isShow, true)
        }

        /**
         * Hiding sets GONE, zero height and zero margins, so the row takes no space in the list.
         * Showing restores WRAP_CONTENT height, but margins are set only when isSpace is true;
         * otherwise they keep their current values. The cast requires the item view to have
         * RecyclerView layout params.
         */
        fun toggleItemViewVisibility(holder: RecyclerView.ViewHolder, isShow: Boolean, isSpace: Boolean) {
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            if (isShow) {
                holder.itemView.visibility = View.VISIBLE
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                if (isSpace) {
                    params.setMargins(margin, 0, margin, margin)
                }
            } else {
                holder.itemView.visibility = View.GONE
                params.height = 0
                params.setMargins(0, 0, 0, 0)
            }
        }
    }


    /**
     * Read-only view of the live backing list, not a copy.
     */
    val data: List<HomeItemType>
        get() = mData

    val homeTabViewHolder: HomeTabViewHolder?
        get() = mHomeTabViewHolder

    /**
     * Null until a waterfall tab holder has been created.
     */
    val currentChildRecyclerView: ChildRecyclerView?
        get() {
            return mHomeTabViewHolder?.currentRecyclerView
        }


    /**
     * Positions at or past the end return null instead of throwing.
     */
    fun getItem(position: Int): HomeItemType? {
        if (position < mData.size) {
            return mData[position];
        }
        return null
    }


    /**
     * Out-of-range positions are ignored. No notify call is made, so the visible row changes only
     * after the caller notifies or the row is rebound.
     */
    fun replaceData(position: Int, anyData: HomeItemType) {
        if (position < mData.size) {
            mData[position] = anyData
        }
    }

    /**
     * Clears and refills the existing list, then redraws every row.
     */
    fun setNewData(data: List<HomeItemType>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * viewType is the HomeModuleType value returned by getItemViewType. Any value not listed here
     * gets ZHomeOtherViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            HomeModuleType.BANNER.value -> HomeBannerViewHolder.onCreateViewHolder(parent)
            HomeModuleType.PICTURE.value -> HomePictureProductViewHolder.onCreateViewHolder(parent)
            HomeModuleType.IMAGE_AD.value -> HomeImageADViewHolder.onCreateViewHolder(parent)
            HomeModuleType.WATERFALL_FOLLOW.value -> {
                // Each new waterfall holder replaces the stored reference and registers this
                // adapter as its listener. This is how its requests reach onLoadMoreRequested and
                // onRequestFirst.
                mHomeTabViewHolder = HomeTabViewHolder.onCreateViewHolder(parent)
                mHomeTabViewHolder?.setOnHomeTabLoadMoreListener(this)
                mHomeTabViewHolder!!
            }
            HomeModuleType.LIVE.value -> HomeLiveViewHolder.onCreateViewHolder(parent)
            HomeModuleType.PRODUCT.value -> HomeProductRecommendViewHolder.onCreateViewHolder(parent)
            HomeModuleType.CELL_ICON.value -> HomeCellViewHolder.onCreateViewHolder(parent)
            HomeModuleType.ROLL_ICON.value -> HomeRollViewHolder.onCreateViewHolder(parent)
            HomeModuleType.SEPARATOR.value -> HomeSpaceViewHolder.onCreateViewHolder(parent)
            HomeModuleType.CHANNEL.value -> HomeChannelViewHolder.onCreateViewHolder(parent)
            HomeModuleType.WEBVIEW.value -> HomeWebHolder.onCreateViewHolder(parent)
            else -> ZHomeOtherViewHolder.onCreateViewHolder(parent)
        }
    }

    /**
     * Uses the module's numeric value, so it matches the cases in onCreateViewHolder and
     * onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return mData[position].itemType.value
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Items that are not HomeViewInfo, or whose localData has the wrong class, are not bound at
     * all. For example, a BANNER item whose localData is not a HomeBanner leaves the holder with
     * whatever it showed before.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val anyValue = mData[position]
        if (anyValue is HomeViewInfo<*>) {
            val localValue = anyValue.localData
            when (holder.itemViewType) {
                HomeModuleType.BANNER.value -> if (localValue is HomeBanner) HomeBannerViewHolder.bindData(mContext, holder as HomeBannerViewHolder, localValue)
                HomeModuleType.WATERFALL_FOLLOW.value -> if (localValue is HomeTabInfo) {
                    // Binds through the stored tab holder rather than the holder parameter, and
                    // passes the per-tab cache along.
                    mHomeTabViewHolder?.bindData(anyValue as HomeViewInfo<HomeTabInfo>, cacheProductSparse)
                }
                HomeModuleType.PRODUCT.value -> if (localValue is HomeProductControlData) HomeProductRecommendViewHolder.bindData(holder as HomeProductRecommendViewHolder, anyValue as HomeViewInfo<HomeProductControlData>)
                HomeModuleType.ROLL_ICON.value -> if (localValue is HomeIconRecommend) HomeRollViewHolder.bindData(holder as HomeRollViewHolder, localValue)
                HomeModuleType.CELL_ICON.value -> if (localValue is HomeIconInfo) HomeCellViewHolder.bindView(mContext, holder as HomeCellViewHolder, localValue)
                HomeModuleType.PICTURE.value -> if (localValue is HomePicture) HomePictureProductViewHolder.bindData(holder as HomePictureProductViewHolder, anyValue as HomeViewInfo<HomePicture>)
                HomeModuleType.IMAGE_AD.value -> if (localValue is HomeADList) HomeImageADViewHolder.bindData(mContext, holder as HomeImageADViewHolder, localValue)
                HomeModuleType.SEPARATOR.value -> if (localValue is HomeSeparator) HomeSpaceViewHolder.bindData(holder as HomeSpaceViewHolder, localValue)
                HomeModuleType.LIVE.value -> if (localValue is HomeLive) HomeLiveViewHolder.bindData(holder as HomeLiveViewHolder, anyValue as HomeViewInfo<HomeLive>)
                HomeModuleType.CHANNEL.value -> if (localValue is HomeChannelInfo) HomeChannelViewHolder.bindData(holder as HomeChannelViewHolder, anyValue as HomeViewInfo<HomeChannelInfo>)
                HomeModuleType.WEBVIEW.value -> if (localValue is HomeWebViewInfo) HomeWebHolder.onBindViewHolder(holder as HomeWebHolder, localValue)
                else -> {
                }
            }
        }
    }

    /**
     * Only logs; no listeners or holders are released here.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        LogUtils.d("onDetachedFromRecyclerView")
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Animations run only while a row is on screen; onViewDetachedFromWindow stops the same
        // ones.
        if (holder is HomePictureProductViewHolder) {
            holder.autoImage.startAutoPlay()
        } else if (holder is HomeProductRecommendViewHolder) {
            // Looks up the row's item by its layout position and casts it to
            // HomeProductControlData data.
            holder.start((mData[holder.getLayoutPosition()] as HomeViewInfo<HomeProductControlData>).localData)
        } else if (holder is HomeBannerViewHolder) {
            holder.banner.let {
                // A banner starts only when it has more than one page.
                if (it.itemCount > 1) {
                    it.start()
                }
            }

        }
    }

    /**
     * Stops whatever onViewAttachedToWindow started for the same holder types.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is HomePictureProductViewHolder) {
            holder.autoImage.stopAutoPlay()
        } else if (holder is HomeProductRecommendViewHolder) {
            holder.stopPlay()
        } else if (holder is HomeBannerViewHolder) {
            holder.banner.stop()
        }
    }

    /**
     * Caches the first page for the tab before pushing it to the holder. If no tab holder exists
     * yet, only the cache is updated.
     */
    fun getCurrentChildRecyclerViewNewData(indexPosition: Int, newData: MutableList<HomeBaseTabInfo>) {
        cacheProductSparse.put(indexPosition, newData)
        mHomeTabViewHolder?.initHttpCateData(indexPosition, newData)
    }

    fun getCurrentChildRecyclerViewAddData(indexPosition: Int, newData: MutableList<HomeBaseTabInfo>) {
        // Appends to the list that getCurrentChildRecyclerViewNewData stored for the same tab
        // index. SparseArray returns null for an absent key, in which case nothing is cached for
        // this index.
        cacheProductSparse[indexPosition]?.addAll(newData)
        // The new page is forwarded to the holder even when no cached list existed for this index.
        mHomeTabViewHolder?.addData(indexPosition, newData)
    }

    /**
     * 清空 tab holder 及缓存的商品数据
     */
    fun cleanTabHolder() {
        // The holder is cleaned but its reference is kept, so later pages still reach the same
        // holder.
        mHomeTabViewHolder?.clean()
        cacheProductSparse.clear()
    }

    /**
     * Set from outside; while it is null, requests from the tab holder are dropped.
     */
    private var mHomeLoadMoreRequestedListener: HomeLoadMoreRequestedListener? = null

    /**
     * onRequestFirst asks for a tab's first page. onLoadMoreRequested asks for a later page of the
     * tab at indexPosition.
     */
    interface HomeLoadMoreRequestedListener {
        fun onRequestFirst(indexPosition: Int)
        fun onLoadMoreRequested(indexPosition: Int, pageIndex: Int)
    }

    fun setOnHomeLoadMoreRequestedListener(listener: HomeLoadMoreRequestedListener) {
        this.mHomeLoadMoreRequestedListener = listener
    }

    /**
     * Relays the tab holder's page request unchanged.
     */
    override fun onLoadMoreRequested(indexPosition: Int, pageIndex: Int) {
        this.mHomeLoadMoreRequestedListener?.onLoadMoreRequested(indexPosition, pageIndex)
    }

    /**
     * Relays the tab holder's first-page request unchanged.
     */
    override fun onRequestFirst(indexPosition: Int) {
        this.mHomeLoadMoreRequestedListener?.onRequestFirst(indexPosition)
    }

}
