/*
 * Loads the home page's data through RetrofitUtil requests: the list of page controls, the detail
 * of each control, and the product lists behind a control's tabs. Every request carries the same
 * per-instance token through ParamsUtil.getMapRequest, and every reply is unwrapped by
 * RxResultCompat.handleBaseResult. The detail requests share a CompositeDisposable, so each new
 * detail call cancels the previous batch before starting its own. The product methods hand back
 * main-thread Observables for the caller to subscribe to, while the detail method subscribes
 * itself and pushes results through a callback.
 */
package com.vallevel.platform.home

import com.apkfuns.logutils.LogUtils
import com.vallevel.platform.api.ResultMoreCallBack
import com.vallevel.platform.home.data.bean.HomeBaseTabInfo
import com.vallevel.platform.home.data.bean.HomeDetailParam
import com.vallevel.platform.home.data.bean.HomeListData
import com.vallevel.platform.home.data.bean.HomeListInfo
import com.vallevel.platform.home.data.bean.HomeProductInfoIndex
import com.vallevel.platform.home.data.bean.HomeViewInfo
import com.vallevel.platform.utils.ParamsUtil
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler
import com.vallevel.webservice.utils.JsonUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.UUID

class NewHomeResponse {
    private val detailDisposables = CompositeDisposable()

    /**
     * 详情数据的，结果回调，每个model 都会更新，回调一次
     */
    private val observableList = mutableListOf<Observable<HomeViewInfo<*>>>()

    /**
     * Generated once per instance, so every request made by the same NewHomeResponse sends the
     * same token.
     */
    private val token = UUID.randomUUID().toString()

    /**
     * 栏目页面，， 获取首页inc数据流
     */
    fun getNewHomeControl(): Observable<MutableList<HomeViewInfo<*>>> {
        // Requests page_id 0 with page_type 1 and emits only the list inside the HomeListInfo
        // reply. No scheduler is applied here, so the caller must choose the threads.
        return RetrofitUtil.getDefault().getHomeControl(
            ParamsUtil.getMapRequest(
                mapOf(
                    "page_id" to 0,
                    "page_type" to 1
                ),
                token
            )
        ).compose(RxResultCompat.handleBaseResult(HomeListInfo::class.java))
            .map {
                it.list
            }
    }


    /**
     * 获取 明细数据
     * moreCallBack 会回调多次每次控件的数据内容
     */
    fun getHomeItemDetailData(
        data: MutableList<HomeDetailParam>,
        moreCallBack: ResultMoreCallBack<HomeViewInfo<*>>?
    ) {
        // Drops the previous batch so only this call's requests are subscribed below.
        // Subscriptions made by an earlier call are cancelled here and no longer deliver.
        detailDisposables.clear()
        observableList.clear()
        // One request per HomeDetailParam, all built before any is subscribed. An empty list
        // subscribes nothing, and the callback is never called.
        data.forEach { it ->
            val homeControlDetail = RetrofitUtil.getDefault()
                .getHomeControlDetail(
                    ParamsUtil.getMapRequest(
                        mapOf(
                            "page_control_id" to it.page_control_id,
                            "control_sort" to it.control_sort,
                        ),
                        token
                    )
                ).compose(RxResultCompat.handleBaseResult(HomeViewInfo::class.java))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { detailDisposables.add(it) }
            // doOnSubscribe above registers each subscription in detailDisposables, which is what
            // lets the clear() at the start of the next call cancel it.
            homeControlDetail.let { observableList.add(it) }
        }
        // Each request is subscribed on its own, so results reach the callback in the order they
        // finish, not the order of data.
        observableList.forEach {
            it.subscribe(object : MySubscriber<HomeViewInfo<*>>() {
                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    // A failed control is only logged. The callback is not told, so the caller
                    // simply gets one fewer result.
                    LogUtils.e(responseThrowable)
                }

                override fun _onNext(tObjet: HomeViewInfo<*>) {
                    // With a null callback the requests still run, but their results are dropped.
                    if (moreCallBack != null) {
                        moreCallBack.onSuccess(tObjet)
                    }
                }

            })
        }


    }

    /**
     * 获取商品列表
     *
     */
    fun getProductInfo(page_control_id: Long, select_index: Int, page_index: Int): Observable<HomeViewInfo<*>> {
        // control_sort is always 0 here. Unlike getProductInfoInit, no page_size is sent and the
        // raw HomeViewInfo is returned.
        return RetrofitUtil.getDefault().getHomeProductData(
            ParamsUtil.getMapRequest(
                mapOf(
                    "page_control_id" to page_control_id,
                    "control_sort" to 0,
                    "select_index" to select_index,
                    "page_index" to page_index
                ),
                token
            )
        ).compose(RxResultCompat.handleBaseResult(HomeViewInfo::class.java))
            .compose(RxSchedulerHepler.io_main())
    }


    /***
     * 初始化，对应一Tab
     * 数据
     */
    fun getProductInfoInit(
        page_control_id: Long,
        select_index: Int,
        page_index: Int,
        indexPosition: Int
    ): Observable<HomeProductInfoIndex> {
        // Asks for a fixed page size of 20 and tags the result with indexPosition, so the caller
        // can tell which tab a reply belongs to.
        return RetrofitUtil.getDefault().getHomeProductData(
            ParamsUtil.getMapRequest(
                mapOf(
                    "page_control_id" to page_control_id,
                    "control_sort" to 0,
                    "select_index" to select_index,
                    "page_index" to page_index,
                    "page_size" to 20
                ),
                token
            )
        ).compose(RxResultCompat.handleBaseResult(HomeViewInfo::class.java))
            .map {
                // The reply's data field holds a HomeListData, which is decoded here before
                // choosing a list.
                JsonUtil.decodeObject(
                    it.data,
                    HomeListData::class.java
                )
            }
            .flatMap {
                // menuType 1 takes list, 2 takes mallList, and any other value yields an empty
                // list. For example, menuType 2 with 3 mall items and indexPosition 1 gives
                // HomeProductInfoIndex(1, those 3 items).
                when (it.menuType) {
                    1 -> Observable.just(it.list)
                    //商城
                    2 -> Observable.just(it.mallList)
                    // 没有
                    else -> Observable.just(arrayListOf<HomeBaseTabInfo>() as MutableList<HomeBaseTabInfo>)
                }
            }.map {
                val mll = mutableListOf<HomeBaseTabInfo>()
                // The elements are copied into a new mutable list, so the result does not hold the
                // decoded list itself.
                mll.addAll(it)
                HomeProductInfoIndex(indexPosition, mll)
            }.compose(RxSchedulerHepler.io_main())

    }
}
