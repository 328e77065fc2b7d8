/*
 * Prepares the data for a product share screen: placeholder template drawables, price and
 * colour/size data, and the QR code results of the share requests. Each request shows and hides a
 * loading flag through localLoadingState and delivers its result to its own LiveData, so the UI
 * observes each stream separately. getDefaultList works offline and picks templates from the share
 * type, the number of images and whether the custom option is checked. The other methods call the
 * model through RxJava and register each subscription with the base class for disposal. The three
 * QR-code requests differ only in the fixed arguments they pass and in the LiveData they post to.
 */
package com.vallevel.platform.module.share.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.vallevel.platform.R
import com.vallevel.platform.bean.share.ShareColorSizeBean
import com.vallevel.platform.bean.share.ShareDefaultImgBean
import com.vallevel.platform.bean.share.SharePriceBean
import com.vallevel.platform.bean.share.ShareQrCodeBean
import com.vallevel.platform.bean.share.ShareSpecsBean
import com.vallevel.platform.bean.share.SPriceBean
import com.vallevel.platform.module.share.contract.ShareProductInfoContract
import com.vallevel.platform.module.share.model.ShareInfoModelImpl
import com.vallevel.platform.utils.gson.GsonUtil
import com.vallevel.platform.utils.http.ExceptionHandle.ResponseThrowable
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.v2.ui.BaseViewModel
import io.reactivex.Observable

class ShareProductInfoViewModel : BaseViewModel() {

    /**
     * This loading flag belongs to this ViewModel and is driven only by its own requests, not by
     * the base class loading state.
     */
    private val _localLoadingState = MutableLiveData<Boolean>()
    val localLoadingState: LiveData<Boolean> = _localLoadingState

    private fun updateLocalState(state: Boolean) {
        _localLoadingState.postValue(state)
    }


    /**
     * @desc 单主图1张
     */
    private val singleDefaultList = intArrayOf(
        R.drawable.default_share_single_pic_
    )

    /**
     * @desc 单主图1张（无二维码）
     */
    private val singleNoQrDefaultList = intArrayOf(
        R.drawable.default_share_single_pic_no_qr
    )

    /**
     * @desc 拼主图模板
     */
    private val mergeDefaulList = intArrayOf(
        R.drawable.default_share_merge_1,
        R.drawable.default_share_merge_2,
        R.drawable.default_share_merge_3,
        R.drawable.default_share_merge_4,
        R.drawable.default_share_merge_5
    )

    /**
     * @desc 拼主图模板（无二维码）
     */
    private val mergeDefaulNoQrList = intArrayOf(
        R.drawable.default_share_merge_no_qr_1,
        R.drawable.default_share_merge_no_qr_2,
        R.drawable.default_share_merge_no_qr_3,
        R.drawable.default_share_merge_no_qr_4,
        R.drawable.default_share_merge_no_qr_5
    )

    /**
     * @desc 全部主图模板
     */
    private val allImageList = intArrayOf(
        R.drawable.default_share_master_img,
        R.drawable.default_share_video_img
    )

    /**
     * @desc 全部主图模板（无二维码）
     */
    private val allNoQrImageList = intArrayOf(
        R.drawable.default_share_master_img_no_qr,
        R.drawable.default_share_video_img
    )

    private val model: ShareProductInfoContract.Model = ShareInfoModelImpl()


    /**
     * Set to true only when either request in getProductInfo fails, which lets the screen react to
     * missing share parameters.
     */
    private val _shareParamErrorLiveData = MutableLiveData<Boolean>()
    val shareParamErrorLiveData: LiveData<Boolean> = _shareParamErrorLiveData

    private val _sharePriceLiveData = MutableLiveData<SharePriceBean>()
    val sharePriceLiveData: LiveData<SharePriceBean> = _sharePriceLiveData

    private val _shareColorLiveData = MutableLiveData<ShareColorSizeBean>()
    val shareColorLiveData: LiveData<ShareColorSizeBean> = _shareColorLiveData

    private val _shareDefaultDataLiveData = MutableLiveData<List<ShareDefaultImgBean>>()
    val shareDefaultDataLiveData: LiveData<List<ShareDefaultImgBean>> = _shareDefaultDataLiveData

    /**
     * Each of these three LiveData receives the ShareQrCodeBean from exactly one request method:
     * retail sale, retail custom and wholesale.
     */
    private val _shareRetailInfoLiveData = MutableLiveData<ShareQrCodeBean>()
    val shareRetailInfoLiveData: LiveData<ShareQrCodeBean> = _shareRetailInfoLiveData

    private val _shareQrCodeLiveData = MutableLiveData<ShareQrCodeBean>()
    val shareQrCodeLiveData: LiveData<ShareQrCodeBean> = _shareQrCodeLiveData

    private val _shareSaleInfoLiveData = MutableLiveData<ShareQrCodeBean>()
    val shareSaleInfoLiveData: LiveData<ShareQrCodeBean> = _shareSaleInfoLiveData


    /**
     * Builds the list of template items for the share type: 0 gives a single image, 1 gives a
     * merged image, 2 gives every image plus the master template, and 3 gives the video template.
     * isCustomChecked switches to the templates without a QR code.
     */
    fun getDefaultList(type: Int, imgList: List<String>, isCustomChecked: Boolean) {

        val list = mutableListOf<ShareDefaultImgBean>()
        when (type) {
            0 -> {
                ShareDefaultImgBean().apply {
                    if (isCustomChecked) {
                        setDrawableRes(singleNoQrDefaultList[0])
                    } else {
                        setDrawableRes(singleDefaultList[0])
                    }
                    list.add(this)
                }
            }
            1 -> {
                ShareDefaultImgBean().apply {
                    if (isCustomChecked) {
                        // The merged template index follows the image count. For example, 3 images
                        // choose mergeDefaulNoQrList[2], and 7 images fail the size check and fall
                        // back to the last of the five templates.
                        if (imgList.size <= 5 && imgList.size <= mergeDefaulNoQrList.size) {
                            setDrawableRes(mergeDefaulNoQrList[imgList.size - 1])
                        } else {
                            setDrawableRes(mergeDefaulNoQrList[mergeDefaulNoQrList.size - 1])
                        }
                    } else {
                        if (imgList.size <= 5 && imgList.size <= mergeDefaulList.size) {
                            setDrawableRes(mergeDefaulList[imgList.size - 1])
                        } else {
                            setDrawableRes(mergeDefaulList[mergeDefaulList.size - 1])
                        }
                    }
                    list.add(this)
                }
            }

            // Each image path becomes its own item, followed by one master template item, so n
            // images produce n + 1 entries.
            2 -> {
                imgList.forEach {
                    ShareDefaultImgBean().apply {
                        imagePath = it
                        list.add(this)
                    }
                }

                ShareDefaultImgBean().apply {
                    if (isCustomChecked) {
                        setDrawableRes(allNoQrImageList[0])
                    } else {
                        setDrawableRes(allImageList[0])
                    }
                    list.add(this)
                }
            }

            // The video template is the same for both options, so isCustomChecked is not checked
            // here.
            3 -> {

                ShareDefaultImgBean().apply {
                    setDrawableRes(allImageList[1])
                    list.add(this)
                }
            }
        }
        // A type outside 0 to 3 leaves the list empty, and in that case nothing is posted.
        if (list.size > 0) {
            _shareDefaultDataLiveData.postValue(list)
        }
    }

    fun getProductInfo(itemNumber: String?) {

        val shareSpecs = model.getShareSpec(itemNumber)
        val colorSizes = model.getShareProductInfoColorSize(itemNumber)

        // concat subscribes to the colour/size request only after the spec request completes, so
        // the two calls run one after the other, and an error in either one stops the sequence.
        Observable.concat(shareSpecs, colorSizes)
            .doOnSubscribe {
                updateLocalState(true)
                addDisposable(it)
            }.subscribe(object : MySubscriber<Any>() {
                override fun _onError(responseThrowable: ResponseThrowable) {
                    updateToastMessage(responseThrowable.responseMessage)
                    _shareParamErrorLiveData.postValue(true)
                    updateLocalState(false)
                }

                // The merged stream has type Any, so each item is sent to a LiveData by its
                // runtime type; items of any other type are dropped.
                override fun _onNext(tObjet: Any) {
                    when (tObjet) {
                        is SharePriceBean -> {
                            _sharePriceLiveData.postValue(tObjet)
                        }

                        is ShareColorSizeBean -> {
                            _shareColorLiveData.postValue(tObjet)
                        }
                    }
                }


                override fun onComplete() {
                    super.onComplete()
                    updateLocalState(false)

                }
            })
    }

    /**
     * Requests a retail QR code, passing share_price_json through unchanged with fixed arguments
     * "1", "1" and "1"; the loading flag is turned off on either the result or an error.
     */
    fun addRetailSaleShareInfo(product_itemnumber: String?, share_price_json: String?, share_source: String?) {

        model.getShareQrCode(product_itemnumber, "1", "1", "1", share_price_json, share_source).doOnSubscribe {
            addDisposable(it)
            updateLocalState(true)
        }.subscribe(object : MySubscriber<ShareQrCodeBean>() {
            override fun _onError(responseThrowable: ResponseThrowable) {
                updateToastMessage(responseThrowable.responseMessage)
                updateLocalState(false)
            }

            override fun _onNext(tObjet: ShareQrCodeBean) {
                _shareRetailInfoLiveData.postValue(tObjet)
                updateLocalState(false)
            }
        })
    }

    fun addRetailCustomShareInfo(product_itemnumber: String?, specsList: List<ShareSpecsBean>, share_source: String?) {
        // The emitted list is not used in the map body; the captured specsList is converted
        // instead, and each entry becomes an SPriceBean of its spec and realPrice, which is
        // serialised to JSON for the request.
        Observable.just<List<ShareSpecsBean>>(specsList).map<String> {
            val spriceBeans = mutableListOf<SPriceBean>()
            specsList.forEach {
                spriceBeans.add(SPriceBean(it.product_spec, it.realPrice))
            }
            GsonUtil.getInstance().toJson(spriceBeans)
        }.flatMap<ShareQrCodeBean> {
            // This request is the same as the retail sale one except that the fourth argument is
            // "2" and the price JSON is built here; its result goes to shareQrCodeLiveData.
            model.getShareQrCode(product_itemnumber, "1", "1", "2", it, share_source)
        }.doOnSubscribe {
            addDisposable(it)
            updateLocalState(true)
        }.subscribe(object : MySubscriber<ShareQrCodeBean>() {
            override fun _onError(responseThrowable: ResponseThrowable) {
                updateToastMessage(responseThrowable.responseMessage)
                updateLocalState(false)
            }

            override fun _onNext(tObjet: ShareQrCodeBean) {
                _shareQrCodeLiveData.postValue(tObjet)
                updateLocalState(false)

            }
        })

    }


    /**
     * Requests a wholesale QR code with type "2" and empty price arguments. doFinally turns the
     * loading flag off on success, on error and on disposal, so the callbacks do not need to do
     * it.
     */
    fun addWholeSaleShareInfo(product_itemnumber: String?, share_source: String?) {

        model.getShareQrCode(product_itemnumber, "2", "1", "", "", share_source).doOnSubscribe {
            addDisposable(it)
            updateLocalState(true)
        }.doFinally {
            updateLocalState(false)
        }.subscribe(object : MySubscriber<ShareQrCodeBean>() {
            override fun _onError(responseThrowable: ResponseThrowable) {
                updateToastMessage(responseThrowable.responseMessage)
            }

            override fun _onNext(tObjet: ShareQrCodeBean) {
                _shareSaleInfoLiveData.postValue(tObjet)
            }
        })

    }
}
