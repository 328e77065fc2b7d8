/*
 * Fetches collocation purchase data for one item number and turns it into a flat list of
 * multi-type rows for display. The request map always holds itemnumber and, unless the id is -1L,
 * collocation_id. It is wrapped by ParamsUtil.getMapRequest together with the inherited logToken.
 * The Rx chain unwraps the response as a BuyProductInfo list and applies the io_main transformer.
 * It sets the view model's loading flag when subscribed and clears it on both error and success
 * before calling the optional callback. Each BuyProductInfo becomes one block of rows bracketed by
 * EmptyTop and EmptyBottom markers.
 */
package com.vallevel.platform.v2.repository

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.vallevel.platform.api.ResultMoreCallBack
import com.vallevel.platform.utils.ParamsUtil
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler
import com.vallevel.platform.v2.repo.entity.BuyProductInfo
import com.vallevel.platform.v2.repo.entity.EmptyBottom
import com.vallevel.platform.v2.repo.entity.EmptyTop
import com.vallevel.platform.v2.repo.entity.ImageShow
import com.vallevel.platform.v2.ui.productdetail.ProductCollocationViewModel
import io.reactivex.functions.Function

class ProductCollocationRepository : BaseRepository() {
    fun getCollocationPurchase(itemnumber: String, collocation_id: Long,model: ProductCollocationViewModel, moreCallBack: ResultMoreCallBack<List<MultiItemEntity>>?) {
        val map = HashMap<String, Any>().apply {
            put("itemnumber", itemnumber)
        }
        // -1 means no collocation id is sent
        if (collocation_id != -1L) {
            map["collocation_id"] = collocation_id
        }
        // logToken comes from BaseRepository, so every call from this instance sends the same
        // token.
        RetrofitUtil.getDefault().getCollocationPurchase(ParamsUtil.getMapRequest(map, logToken))
                .compose(RxResultCompat.handleObjListResult(BuyProductInfo::class.java))
                .compose(RxSchedulerHepler.io_main())
                .doOnSubscribe { model.localLoadingState(true) }
                .map(object : Function<List<BuyProductInfo>, List<MultiItemEntity>> {
                    // Example: two infos, the first with image URLs and 3 products, the second
                    // with neither, give EmptyTop, ImageShow, 3 products, EmptyBottom, EmptyTop,
                    // EmptyBottom, which is 8 rows. An empty response gives an empty list.
                    override fun apply(it: List<BuyProductInfo>): List<MultiItemEntity> {
                        val list: MutableList<MultiItemEntity> = ArrayList()
                        for (info in it) {
                            list.add(EmptyTop())
                            if (!info.suitImgUrl.isEmpty()) {
                                val suitImgUrl: List<String> = info.suitImgUrl
                                val suit_img_width: Int = info.suit_img_width
                                val suit_img_height: Int = info.suit_img_height
                                // The image row is added only when URLs exist, and it carries the
                                // suit image's width and height alongside them.
                                list.add(ImageShow(suit_img_width, suit_img_height, suitImgUrl))
                            }
                            if (!info.product.isEmpty()) {
                                // Products are inserted directly as rows, so their relative order
                                // is kept inside each block.
                                list.addAll(info.product)
                            }
                            list.add(EmptyBottom())
                        }
                        return list
                    }
                })
                .subscribe(object : MySubscriber<List<MultiItemEntity>>() {
                    // The callback is nullable, so with no callback the only effect is the loading
                    // flag going off. Failures pass false as the first argument to onFailure.
                    override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                        model.localLoadingState(false)
                        moreCallBack?.onFailure(false, responseThrowable.responseMessage)
                    }

                    override fun _onNext(tObjet: List<MultiItemEntity>) {
                        model.localLoadingState(false)
                        moreCallBack?.onSuccess(tObjet)
                    }
                })

    }
}
