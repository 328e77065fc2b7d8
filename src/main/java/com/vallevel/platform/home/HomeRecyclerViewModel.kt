/*
 * Builds the home page's list of typed modules twice in one load: first from a JSON snapshot kept
 * in the local database, then from the server's control list, and publishes each result through
 * LiveData. Each raw module is routed by its type value to a decoder, which yields a HomeViewInfo
 * that carries the typed payload and a HomeModuleType tag. Modules whose loadType is 1 are queued
 * in detailDataList, so that getItemDetail can fetch their content once the layout completes and
 * push it out through per-type LiveData. The waterfall tab layout found during the network load
 * gates the product paging calls, which report through resultListBack, resultMoreListBack and
 * refreshLoadMoreState. The server list is also written back to the database under the "tk_home"
 * key for the next cache read.
 */
package com.vallevel.platform.home

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.apkfuns.logutils.LogUtils
import com.vallevel.platform.api.ResultMoreCallBack
import com.vallevel.platform.database.DataBaseHelper
import com.vallevel.platform.database.TkHomeMainData
import com.vallevel.platform.home.data.bean.HomeADList
import com.vallevel.platform.home.data.bean.HomeBanner
import com.vallevel.platform.home.data.bean.HomeChannelInfo
import com.vallevel.platform.home.data.bean.HomeDetailParam
import com.vallevel.platform.home.data.bean.HomeIconInfo
import com.vallevel.platform.home.data.bean.HomeIconRecommend
import com.vallevel.platform.home.data.bean.HomeItemType
import com.vallevel.platform.home.data.bean.HomeLive
import com.vallevel.platform.home.data.bean.HomeModule
import com.vallevel.platform.home.data.bean.HomeModuleType
import com.vallevel.platform.home.data.bean.HomePicture
import com.vallevel.platform.home.data.bean.HomeProductControlData
import com.vallevel.platform.home.data.bean.HomeProductInfoIndex
import com.vallevel.platform.home.data.bean.HomeSeparator
import com.vallevel.platform.home.data.bean.HomeTabDetailInfo
import com.vallevel.platform.home.data.bean.HomeTabInfo
import com.vallevel.platform.home.data.bean.HomeViewCacheInfo
import com.vallevel.platform.home.data.bean.HomeViewInfo
import com.vallevel.platform.home.data.bean.HomeWebViewInfo
import com.vallevel.platform.utils.gson.GsonUtil
import com.vallevel.platform.utils.http.BaseException
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.v2.ui.BaseAppViewModel
import com.vallevel.webservice.utils.JsonUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Shares state between its methods. getNewHomeData fills detailDataList, which getItemDetail
 * reads. getNewHomeData also sets _tabLayoutMutable and _tabHomeTabDetailInfo, which both product
 * methods read. So the product calls do nothing until a network load with a non-empty tab list has
 * reached its flatMap step.
 */
class HomeRecyclerViewModel(application: Application) : BaseAppViewModel(application) {

    //首页数据类
    private val homeResponse: NewHomeResponse by lazy { NewHomeResponse() }

    //拉取后台数据json 配置数据
    private val _dataMutableLiveData = MutableLiveData<MutableList<HomeItemType>>()
    /**
     * Receives the list built from the server response. It is posted before that same list is
     * serialized and stored.
     */
    val dataLiveData: LiveData<MutableList<HomeItemType>>
        get() = _dataMutableLiveData

    //Dao 缓存数据
    private val _cacheLiveData = MutableLiveData<MutableList<HomeItemType>>()
    /**
     * Receives the list decoded from the stored snapshot. Nothing is posted when the store is
     * empty or its JSON cannot be read, because the cache pipeline's error handler is empty.
     */
    val cacheData: LiveData<MutableList<HomeItemType>> = _cacheLiveData

    /**
     * getItemDetail writes this with setValue when a CHANNEL detail decodes, so observers get the
     * single refreshed module rather than the whole list.
     */
    val updateChannelLiveData = MutableLiveData<HomeViewInfo<HomeChannelInfo>>()

    /**
     * Set by getItemDetail with a decoded PICTURE detail. A failed decode leaves it untouched.
     */
    val updatePictureLiveData = MutableLiveData<HomeViewInfo<HomePicture>>()

    /**
     * Set by getItemDetail with a decoded LIVE detail. A failed decode leaves it untouched.
     */
    val updateLiveLiveData = MutableLiveData<HomeViewInfo<HomeLive>>()

    /**
     * Set by getItemDetail with a decoded PRODUCT detail. A failed decode leaves it untouched.
     */
    val updateProductLiveData = MutableLiveData<HomeViewInfo<HomeProductControlData>>()

    /**
     * Becomes true when the network pipeline completes, including the database write, and false
     * when any step of it fails.
     */
    private val _adapterLiveData = MutableLiveData<Boolean>()

    val adapterLiveData: LiveData<Boolean>
        get() = _adapterLiveData

    private val _homeSeparatorMutable = MutableLiveData<HomeSeparator>()

    val homeSeparatorLiveData: LiveData<HomeSeparator>
        get() = _homeSeparatorMutable

    /**
     * Holds the last WATERFALL_FOLLOW module from the network path. It is posted only when its
     * tab_list is non-empty. The product methods read its controlId and tab_list through .value,
     * which postValue fills only after the main-thread dispatch has run.
     */
    private val _tabLayoutMutable = MutableLiveData<HomeViewInfo<HomeTabInfo>>()
    val tabLayoutLiveData: LiveData<HomeViewInfo<HomeTabInfo>>
        get() = _tabLayoutMutable

    /**
     * The first tab of the latest network layout. Both product methods return early while it is
     * null.
     */
    private var _tabHomeTabDetailInfo :HomeTabDetailInfo ?= null

    private val _webViewMutable = MutableLiveData<HomeWebViewInfo>()
    val webViewLiveData: LiveData<HomeWebViewInfo>
        get() = _webViewMutable


    /**
     * Holds the controlId and control_sort of each loadType 1 module from the latest network load,
     * in server order. It is emptied in doOnSubscribe and refilled during collect.
     */
    private var detailDataList: MutableList<HomeDetailParam> = mutableListOf()

    /**
     * First-page product results from getNewHomeProduct(indexPosition).
     */
    val resultListBack = MutableLiveData<HomeProductInfoIndex>()

    /**
     * Later-page product results from getHomePageProductIndex, kept apart from first-page results.
     */
    val resultMoreListBack = MutableLiveData<HomeProductInfoIndex>()


    /**
     * Both product methods set this: true when a page arrives, false when the request fails.
     */
    val refreshLoadMoreState = MutableLiveData<Boolean>()

    //拉取后台json 并匹配首页数据
    fun getNewHomeData() {
        // Cache pipeline. It reads the stored rows, decodes the first row's params into a list of
        // HomeViewCacheInfo, and folds the entries one by one into typed items. The chain runs on
        // the io scheduler and posts on the main thread. Unlike the network pipeline, each cached
        // entry keeps its payload in localData.
        DataBaseHelper.instance
            .queryTkHomeData()
            .flatMap {
                // Only the first row is used. If the query returns three rows, the two after it[0]
                // are ignored.
                if (it.isNotEmpty()) {
                    Observable.just(it[0])
                } else {
                    // An empty store ends the chain with this error. The empty error consumer then
                    // swallows it, so cacheData keeps its previous value.
                    Observable.error<TkHomeMainData>(BaseException("empty cache data"))
                }
            }
            .map {
                // The row's params is the JSON that getNewHomeData or insertTkHomeData stored,
                // read back as a list of cache entries.
                GsonUtil.getInstance()
                    .fromJsonList(it.params, HomeViewCacheInfo::class.java)
            }
            .flatMap { items ->
                Observable.fromIterable(items)
            }
            .collect(
                { mutableListOf<HomeItemType>() },
                { list, item ->
                    when (item.type) {
                        // In the SEPARATOR, BANNER, CELL_ICON, WATERFALL_FOLLOW, ROLL_ICON and
                        // IMAGE_AD branches, a null from decodeObject skips list.add through the
                        // ?.let chain. An undecodable module of these types is therefore left out
                        // of the list.
                        HomeModule.SEPARATOR.value -> {
                            item.localData.let { data ->
                                JsonUtil.decodeObject(
                                    item.localData,
                                    HomeSeparator::class.java
                                )?.let {
                                    HomeViewInfo(
                                        item.control_sort,
                                        item.controlId,
                                        item.loadType,
                                        localData = it
                                    ).apply { homeItemType = HomeModuleType.SEPARATOR }
                                }
                            }?.let { list.add(it) }

                        }
                        // Same rule as SEPARATOR: only a decoded HomeBanner is added.
                        HomeModule.BANNER.value -> {
                            item.localData.let { data ->
                                JsonUtil.decodeObject(
                                    item.localData,
                                    HomeBanner::class.java
                                )?.let {
                                    HomeViewInfo(
                                        item.control_sort,
                                        item.controlId,
                                        item.loadType,
                                        localData = it
                                    ).apply { homeItemType = HomeModuleType.BANNER }
                                }
                            }?.let { list.add(it) }
                        }
                        // Same rule: only a decoded HomeIconInfo is added.
                        HomeModule.CELL_ICON.value -> {
                            item.localData.let { data ->
                                JsonUtil.decodeObject(
                                    item.localData,
                                    HomeIconInfo::class.java
                                )?.let {
                                    HomeViewInfo(
                                        item.control_sort,
                                        item.controlId,
                                        item.loadType,
                                        localData = it
                                    ).apply { homeItemType = HomeModuleType.CELL_ICON }
                                }
                            }?.let {
                                list.add(it)
                            }
                        }
                        // The cached tab layout is added to the list only. It neither posts
                        // _tabLayoutMutable nor sets a first tab, so the product methods stay
                        // blocked until the network path supplies the layout.
                        HomeModule.WATERFALL_FOLLOW.value -> {
                            item.localData.let { data ->
                                JsonUtil.decodeObject(
                                    item.localData,
                                    HomeTabInfo::class.java
                                )?.let {
                                    HomeViewInfo(
                                        item.control_sort,
                                        item.controlId,
                                        item.loadType,
                                        localData = it
                                    ).apply {
                                        homeItemType = HomeModuleType.WATERFALL_FOLLOW
                                    }.apply {
                                        // Numbers the tabs by list position. A tab_list of three
                                        // gets indexPosition 0, 1 and 2, and
                                        // getHomePageProductIndex later matches on this number.
                                        var indexPosition = 0
                                        it.tab_list.forEach{ orientTabInfo ->
                                            orientTabInfo.indexPosition = indexPosition
                                            indexPosition++
                                        }

                                    }
                                }
                            }?.let {
                                list.add(it)

                            }
                        }
                        // Same drop-on-null rule: only a decoded HomeIconRecommend is added.
                        HomeModule.ROLL_ICON.value -> {
                            item.localData.let { data ->
                                JsonUtil.decodeObject(
                                    item.localData,
                                    HomeIconRecommend::class.java
                                )?.let {
                                    HomeViewInfo(
                                        item.control_sort,
                                        item.controlId,
                                        item.loadType,
                                        localData = it
                                    ).apply { homeItemType = HomeModuleType.ROLL_ICON }
                                }
                            }?.let {
                                list.add(it)
                            }
                        }
                        // Same drop-on-null rule: only a decoded HomeADList is added.
                        HomeModule.IMAGE_AD.value -> {
                            item.localData.let { data ->
                                JsonUtil.decodeObject(
                                    item.localData,
                                    HomeADList::class.java
                                )?.let {
                                    HomeViewInfo(
                                        item.control_sort,
                                        item.controlId,
                                        item.loadType,
                                        localData = it
                                    ).apply { homeItemType = HomeModuleType.IMAGE_AD }
                                }
                            }?.let {
                                list.add(it)
                            }
                        }

                        // LIVE, PICTURE, PRODUCT, CHANNEL and WEBVIEW are added even when decoding
                        // returns null. Their row keeps its place with a null localData. A type
                        // matching no branch adds nothing, because this when has no else.
                        HomeModule.LIVE.value -> {
                            val homeLive =
                                JsonUtil.decodeObject(item.localData, HomeLive::class.java)
                            HomeViewInfo<HomeLive>(
                                item.control_sort,
                                item.controlId,
                                item.loadType,
                                localData = homeLive
                            ).apply { homeItemType = HomeModuleType.LIVE }
                                .let { list.add(it) }
                        }
                        // Added whatever the decode result, as with LIVE.
                        HomeModule.PICTURE.value -> {
                            val homePicture =
                                JsonUtil.decodeObject(item.localData, HomePicture::class.java)
                            HomeViewInfo<HomePicture>(
                                item.control_sort,
                                item.controlId,
                                item.loadType,
                                localData = homePicture
                            ).apply { homeItemType = HomeModuleType.PICTURE }

                                .let { list.add(it) }
                        }

                        // Added whatever the decode result, as with LIVE.
                        HomeModule.PRODUCT.value -> {
                            val homeProduct =
                                JsonUtil.decodeObject(
                                    item.localData,
                                    HomeProductControlData::class.java
                                )
                            HomeViewInfo<HomeProductControlData>(
                                item.control_sort,
                                item.controlId,
                                item.loadType,
                                localData = homeProduct
                            ).apply { homeItemType = HomeModuleType.PRODUCT }

                                .let { list.add(it) }
                        }
                        // Plain .let instead of ?.let, so a null HomeChannelInfo still yields an
                        // item.
                        HomeModule.CHANNEL.value -> {
                            item.localData.let {
                                JsonUtil.decodeObject(
                                    it,
                                    HomeChannelInfo::class.java
                                )
                            }
                                .let {
                                    HomeViewInfo(
                                        item.control_sort,
                                        item.controlId,
                                        item.loadType,
                                        localData = it
                                    )
                                        .apply { homeItemType = HomeModuleType.CHANNEL }
                                }
                                .let { it1 ->
                                    list.add(
                                        it1
                                    )
                                }
                        }
                        // Plain .let again: a null HomeWebViewInfo still yields an item.
                        HomeModule.WEBVIEW.value -> {
                            item.localData.let {
                                JsonUtil.decodeObject(
                                    it,
                                    HomeWebViewInfo::class.java
                                )
                            }.let {
                                HomeViewInfo(
                                    item.control_sort,
                                    item.controlId,
                                    item.loadType,
                                    localData = it
                                )
                                    .apply { homeItemType = HomeModuleType.WEBVIEW }
                            }
                                .let { it1 ->
                                    list.add(
                                        it1
                                    )
                                }
                        }
                    }
                })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Items keep the stored order, because fromIterable emits in list order and
                // collect appends in emission order.
                _cacheLiveData.postValue(it)
            }, { })

        // Network pipeline. It flattens the control list, maps each module to a typed HomeViewInfo
        // in server order, then posts it, stores it and triggers the detail requests.
        // First tab of this layout; it replaces _tabHomeTabDetailInfo only once the layout arrives.
        var firstTab: HomeTabDetailInfo? = null
        // Network pipeline: the control list is flattened, so each module is decoded and appended
        // in server order into one list.
        homeResponse.getNewHomeControl()
            .flatMap {
                Observable.fromIterable(it)
            }
            .collect(
                { mutableListOf<HomeItemType>() },
                { list, item ->
                    if (item.loadType == 1) {
                        // Queues the module for a detail request with its controlId and
                        // control_sort. With modules of loadType 0, 1 and 1, two params are
                        // queued. They are sent only after onComplete.
                        detailDataList.add(
                            HomeDetailParam(
                                page_control_id = item.controlId,
                                control_sort = item.control_sort
                            )
                        )
                    }
                    // Unlike the cache path, each network item also passes item.type into
                    // HomeViewInfo. The else branch drops unknown types.
                    when (item.type) {
                        // The same drop-on-null rule applies to the same six types as in the cache
                        // path.
                        HomeModule.SEPARATOR.value -> {
                            item.data.let { data ->
                                JsonUtil.decodeObject(
                                    item.data,
                                    HomeSeparator::class.java
                                )?.let {
                                    HomeViewInfo(
                                        item.control_sort,
                                        item.controlId,
                                        item.loadType,
                                        item.type,
                                        localData = it
                                    ).apply { homeItemType = HomeModuleType.SEPARATOR }
                                }
                            }?.let { list.add(it) }

                        }
                        HomeModule.BANNER.value -> {
                            item.data.let { data ->
                                JsonUtil.decodeObject(
                                    item.data,
                                    HomeBanner::class.java
                                )?.let {
                                    HomeViewInfo(
                                        item.control_sort,
                                        item.controlId,
                                        item.loadType,
                                        item.type,
                                        localData = it
                                    ).apply { homeItemType = HomeModuleType.BANNER }
                                }
                            }?.let { list.add(it) }
                        }
                        HomeModule.CELL_ICON.value -> {
                            item.data.let { data ->
                                JsonUtil.decodeObject(
                                    item.data,
                                    HomeIconInfo::class.java
                                )?.let {
                                    HomeViewInfo(
                                        item.control_sort,
                                        item.controlId,
                                        item.loadType,
                                        item.type,
                                        localData = it
                                    ).apply { homeItemType = HomeModuleType.CELL_ICON }
                                }
                            }?.let {
                                list.add(it)

                            }
                        }
                        // Besides adding the item, this branch supplies the tab layout that gates
                        // the product methods.
                        HomeModule.WATERFALL_FOLLOW.value -> {
                            item.data.let { data ->
                                JsonUtil.decodeObject(
                                    item.data,
                                    HomeTabInfo::class.java
                                )?.let {
                                    HomeViewInfo(
                                        item.control_sort,
                                        item.controlId,
                                        item.loadType,
                                        item.type,
                                        localData = it
                                    ).apply { homeItemType = HomeModuleType.WATERFALL_FOLLOW }
                                        .apply {
                                            // The same positional numbering as the cache path: tab
                                            // i gets indexPosition i.
                                            var indexPosition = 0
                                            it.tab_list.forEach{ orientTabInfo ->
                                                orientTabInfo.indexPosition = indexPosition
                                                indexPosition++
                                            }
                                        }
                                }
                            }?.let {
                                list.add(it)
                                // The tab layout is published and the first tab remembered only
                                // when there is at least one tab. This keeps tabList[0] in
                                // getNewHomeProduct from meeting an empty list. Otherwise
                                // firstTab stays null, which blocks the product requests.
                                val tabList = it.localData?.tab_list
                                if(!tabList.isNullOrEmpty()){
                                    firstTab = tabList[0]
                                    _tabLayoutMutable.postValue(
                                        it
                                    )
                                }
                            }
                        }
                        HomeModule.ROLL_ICON.value -> {
                            item.data.let { data ->
                                JsonUtil.decodeObject(
                                    item.data,
                                    HomeIconRecommend::class.java
                                )?.let {
                                    HomeViewInfo(
                                        item.control_sort,
                                        item.controlId,
                                        item.loadType,
                                        item.type,
                                        localData = it
                                    ).apply { homeItemType = HomeModuleType.ROLL_ICON }
                                }
                            }?.let {
                                list.add(it)
                            }
                        }
                        HomeModule.IMAGE_AD.value -> {
                            item.data.let { data ->
                                JsonUtil.decodeObject(
                                    item.data,
                                    HomeADList::class.java
                                )?.let {
                                    HomeViewInfo(
                                        item.control_sort,
                                        item.controlId,
                                        item.loadType,
                                        item.type,
                                        localData = it
                                    ).apply { homeItemType = HomeModuleType.IMAGE_AD }
                                }
                            }?.let {
                                list.add(it)
                            }
                        }

                        // Added whatever the decode result, so a loadType 1 LIVE module keeps its
                        // row before its detail arrives.
                        HomeModule.LIVE.value -> {
                            val homeLive =
                                JsonUtil.decodeObject(item.data, HomeLive::class.java)
                            HomeViewInfo<HomeLive>(
                                item.control_sort,
                                item.controlId,
                                item.loadType,
                                item.type,
                                localData = homeLive
                            ).apply { homeItemType = HomeModuleType.LIVE }
                                .let { list.add(it) }
                        }
                        // Added whatever the decode result, as with LIVE.
                        HomeModule.PICTURE.value -> {
                            val homePicture =
                                JsonUtil.decodeObject(item.data, HomePicture::class.java)
                            HomeViewInfo<HomePicture>(
                                item.control_sort,
                                item.controlId,
                                item.loadType,
                                item.type,
                                localData = homePicture
                            ).apply { homeItemType = HomeModuleType.PICTURE }

                                .let { list.add(it) }
                        }

                        // Added whatever the decode result, as with LIVE.
                        HomeModule.PRODUCT.value -> {
                            val homeProduct =
                                JsonUtil.decodeObject(
                                    item.data,
                                    HomeProductControlData::class.java
                                )
                            HomeViewInfo<HomeProductControlData>(
                                item.control_sort,
                                item.controlId,
                                item.loadType,
                                item.type,
                                localData = homeProduct
                            ).apply { homeItemType = HomeModuleType.PRODUCT }

                                .let { list.add(it) }
                        }
                        // A null HomeChannelInfo still yields an item, as in the cache path.
                        HomeModule.CHANNEL.value -> {
                            item.data.let {
                                JsonUtil.decodeObject(
                                    it,
                                    HomeChannelInfo::class.java
                                )
                            }
                                .let {
                                    HomeViewInfo(
                                        item.control_sort,
                                        item.controlId,
                                        item.loadType,
                                        item.type,
                                        localData = it
                                    )
                                        .apply { homeItemType = HomeModuleType.CHANNEL }
                                }
                                .let { it1 ->
                                    list.add(
                                        it1
                                    )
                                }
                        }
                        // A null HomeWebViewInfo still yields an item, as in the cache path.
                        HomeModule.WEBVIEW.value -> {
                            item.data.let {
                                JsonUtil.decodeObject(
                                    it,
                                    HomeWebViewInfo::class.java
                                )
                            }.let {
                                HomeViewInfo(
                                    item.control_sort,
                                    item.controlId,
                                    item.loadType,
                                    item.type,
                                    localData = it
                                )
                                    .apply { homeItemType = HomeModuleType.WEBVIEW }
                            }
                                .let { it1 ->
                                    list.add(
                                        it1
                                    )
                                }
                        }
                        else -> {

                        }
                    }
                })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // doOnSubscribe runs before any item is collected. Clearing detailDataList here
                // therefore empties the queue before this load starts adding to it, so a reload
                // does not resend the previous load's modules.
                onCleared()
                // Hands this subscription to the base view model.
                addDisposable(it)
                detailDataList.clear()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .toObservable()
            .flatMap {
                // The first tab is published only once the whole list is built. The list is then
                // posted and stored. Because flatMap switches to the insert Observable,
                // onComplete, and with it getItemDetail, fires only after the database write
                // finishes.
                _tabHomeTabDetailInfo = firstTab
                _dataMutableLiveData.postValue(it)
                // The stored JSON is read back as HomeViewCacheInfo, and the cache path reads each
                // entry's type and localData. The serialized field names of HomeViewInfo must
                // therefore stay readable as HomeViewCacheInfo.
                val json = GsonUtil.getInstance().toJson(it)
                val tkHomeMainData = TkHomeMainData()
                // The same key that insertTkHomeData uses.
                tkHomeMainData.url_key = "tk_home"
                tkHomeMainData.params = json
                DataBaseHelper.instance.insertTkHomeData(tkHomeMainData)
            }
            .subscribe(object : MySubscriber<Any?>() {
                // Whatever the insert emits is ignored. Only completion or failure matters here.
                override fun _onNext(tObjet: Any?) {
                }

                // Any failing step, the network request, decoding or the database write, lands
                // here. The adapter flag becomes false and no detail request is made.
                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    _adapterLiveData.postValue(false)
                }

                // Signals the adapter first, then requests the detail data for the loadType 1
                // modules collected above.
                override fun onComplete() {
                    super.onComplete()
                    LogUtils.d("onComplete ")
                    _adapterLiveData.postValue(true)
                    getItemDetail()

                }

            })

    }

    /**
     * Sends the queued detail params. Each result delivered to onSuccess is decoded by its type
     * and pushed to the matching update LiveData. onFailure and onMoreSuccess ignore their input.
     */
    fun getItemDetail() {
        homeResponse.getHomeItemDetailData(detailDataList, object :
            ResultMoreCallBack<HomeViewInfo<out Any?>> {

            override fun onMoreSuccess(moreresult: HomeViewInfo<out Any?>?) {
            }

            override fun onFailure(isRefresh: Boolean, message: String) {
            }

            // A null result is ignored. A PRODUCT, CHANNEL, LIVE or PICTURE payload that fails to
            // decode posts nothing. Other types fall to else and update nothing.
            override fun onSuccess(result: HomeViewInfo<out Any?>?) {
                result?.apply {
                    when (result.type) {
                        HomeModule.PRODUCT.value -> {
                            JsonUtil.decodeObject(
                                result.data,
                                HomeProductControlData::class.java
                            )?.let {
                                HomeViewInfo(
                                    result.control_sort,
                                    result.controlId,
                                    result.loadType,
                                    result.type,
                                    localData = it
                                ).apply {
                                    homeItemType = HomeModuleType.PRODUCT
                                    // setValue delivers synchronously to observers on the calling
                                    // thread, and LiveData accepts it only on the main thread.
                                    updateProductLiveData.value = this
                                }
                            }

                            Observable.just("product data")

                        }
                        HomeModule.CHANNEL.value -> {
                            result.data.let {
                                JsonUtil.decodeObject(
                                    it,
                                    HomeChannelInfo::class.java
                                )
                            }?.let {
                                HomeViewInfo(
                                    result.control_sort,
                                    result.controlId,
                                    result.loadType,
                                    result.type,
                                    localData = it
                                ).apply {
                                    homeItemType = HomeModuleType.CHANNEL
                                    // Uses the same setValue delivery as the PRODUCT branch.
                                    updateChannelLiveData.value = this
                                }
                            }

                            Observable.just("channel data")
                        }
                        HomeModule.LIVE.value -> {
                            result.data.let {
                                JsonUtil.decodeObject(
                                    it,
                                    HomeLive::class.java
                                )
                            }?.let {
                                HomeViewInfo(
                                    result.control_sort,
                                    result.controlId,
                                    result.loadType,
                                    result.type,
                                    localData = it
                                ).apply {
                                    // Tagged LIVE before it is set on updateLiveLiveData.
                                    homeItemType = HomeModuleType.LIVE
                                }.apply { updateLiveLiveData.value = this }
                            }

                            Observable.just("live data")
                        }
                        HomeModule.PICTURE.value -> {

                            result.data.let {
                                JsonUtil.decodeObject(
                                    it,
                                    HomePicture::class.java
                                )
                            }?.let {
                                HomeViewInfo(
                                    result.control_sort,
                                    result.controlId,
                                    result.loadType,
                                    result.type,
                                    localData = it
                                ).apply {
                                    // Tagged PICTURE before it is set on updatePictureLiveData.
                                    homeItemType = HomeModuleType.PICTURE
                                }.apply { updatePictureLiveData.value = this }
                            }

                            Observable.just("picture data")
                        }
                        else -> {
                            Observable.just("no data")
                        }
                    }
                }
            }

        })
    }

    /**
     * Loads the first page for the first tab. After the numbering in getNewHomeData, that tab's
     * indexPosition is 0. Nothing happens before a tab layout has been posted.
     */
    fun getNewHomeProduct(){
        _tabLayoutMutable.value?.let {
            it.localData?.tab_list?.let { tabList ->
                getNewHomeProduct(tabList[0].indexPosition)
            }
        }

    }

    /**
     * Requests page 1 for the tab at this position, sending the tab's select_index. indexPosition
     * serves both as the list index and as the value passed on. The two agree because tab i was
     * numbered i, so the argument must lie in 0 until tab_list.size.
     */
    fun getNewHomeProduct(indexPosition: Int){
        _tabLayoutMutable.value?.let { tabLayout ->
            _tabHomeTabDetailInfo?:return
            val controlId = tabLayout.controlId
            tabLayout.localData?.tab_list?.let { tabList ->
                homeResponse.getProductInfoInit(controlId ,tabList[indexPosition].select_index, 1, indexPosition)
                    .doOnSubscribe {
                        addDisposable(it)
                    }
                    .subscribe(object : MySubscriber<HomeProductInfoIndex>() {
                        // A failed first page sets only the state flag. resultListBack keeps its
                        // previous value.
                        override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                            LogUtils.e(responseThrowable)
                            refreshLoadMoreState.postValue(false)
                        }

                        override fun _onNext(tObjet: HomeProductInfoIndex) {

                            // postValue is dispatched later, while setValue delivers at once.
                            // Observers therefore see the new page in resultListBack before
                            // refreshLoadMoreState turns true.
                            refreshLoadMoreState.postValue(true)
                            resultListBack.value = tObjet
                        }
                    })
            }
        }

    }

    /**
     * Loads a given page for the tab whose indexPosition matches. Unlike the other overload, it
     * searches by indexPosition rather than indexing the list.
     */
    fun getHomePageProductIndex(indexPosition: Int, pageIndex: Int){
        _tabLayoutMutable.value?.let { tabLayout ->
            _tabHomeTabDetailInfo?:return
            val controlId = tabLayout.controlId
            tabLayout.localData?.tab_list?.let { tabList ->
                var selectIndex = 0
                // If no tab matches, selectIndex stays 0. If several match, the last one wins.
                // With indexPositions 0, 1, 2 and select_index values 5, 7, 9, indexPosition 1
                // gives selectIndex 7.
                tabList.forEach { tabInfo ->
                    if(tabInfo.indexPosition == indexPosition){
                        selectIndex=tabInfo.select_index
                    }
                }
                homeResponse.getProductInfoInit(controlId, selectIndex, pageIndex, indexPosition)
                    .doOnSubscribe {
                        addDisposable(it)
                    }
                    .subscribe(object : MySubscriber<HomeProductInfoIndex>() {
                        override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                            LogUtils.e(responseThrowable)
                            // On failure only the flag is set. resultMoreListBack keeps its
                            // previous page.
                            refreshLoadMoreState.postValue(false)
                        }

                        override fun _onNext(tObjet: HomeProductInfoIndex) {

                            refreshLoadMoreState.postValue(true)
                            // The same ordering as the first-page case: this value arrives before
                            // the posted state flag.
                            resultMoreListBack.value = tObjet
                        }
                    })
            }
        }

    }

    /**
     * Stores a caller-supplied list in the same JSON form and under the same "tk_home" key as the
     * network path, so the cache pipeline can decode it later.
     */
    fun insertTkHomeData(it: List<HomeItemType>) {
        val json = GsonUtil.getInstance().toJson(it)
        val tkHomeMainData = TkHomeMainData()
        tkHomeMainData.url_key = "tk_home"
        tkHomeMainData.params = json
        // Subscribes with empty callbacks, so the outcome and any error are discarded and no flag
        // or LiveData reports it.
        DataBaseHelper.instance
            .insertTkHomeData(tkHomeMainData)
            .subscribe({ }, { })
    }


}
