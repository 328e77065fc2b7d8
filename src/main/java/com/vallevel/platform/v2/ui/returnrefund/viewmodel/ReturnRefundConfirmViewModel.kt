/*
 * Backs a return-and-refund confirmation screen. It builds a list of ReturnConfirmProductInfo in
 * one of two ways: from a return request already on the server, fetched by order number, or from
 * products the user selected locally. Either way the list is kept in returnProductList and
 * published through confirmDataLiveData. Image uploads and the final submission both read and
 * change that same list, so one of the two loaders must run first. Loading state and toast
 * messages go through BaseViewModel, and each subscription is registered with addDisposable.
 */
package com.vallevel.platform.v2.ui.returnrefund.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.apkfuns.logutils.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.google.gson.annotations.SerializedName
import com.vallevel.platform.AppApplication
import com.vallevel.platform.bean.UpImageBean
import com.vallevel.platform.bean.main.my.exchange.ReturnProductBean
import com.vallevel.platform.utils.OssService
import com.vallevel.platform.utils.http.ExceptionHandle
import com.vallevel.platform.utils.http.MySubscriber
import com.vallevel.platform.v2.api.ReturnRefundApi
import com.vallevel.platform.v2.ui.BaseViewModel

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal
import java.util.Locale
import java.util.UUID

class ReturnRefundConfirmViewModel : BaseViewModel() {

    /**
     * Built on first use through createMApi and shared by every network call in this class.
     */
    private val mApi by lazy {
        createMApi()
    }

    /**
     * 退货数量
     */
    var returnTotalCountLiveData = MutableLiveData<Int>()
        private set

    var returnTypeLiveData = MutableLiveData<Int>()
        private set

    /**
     * Receives the picPosition whose product just gained an uploaded image, and only after an
     * upload that returned status 200.
     */
    var uploadImageLiveData = MutableLiveData<Int>()
        private set

    /**
     * Filled only by getReturnAgainData, from the stored request's remark.
     */
    var returnRemarkLiveData = MutableLiveData<String>()
        private set

    /**
     * 订单id
     */
    private var _orderNumber = ""

    /**
     * Plain pass-through to _orderNumber; postReturnData sends this value, and getReturnAgainData
     * overwrites it with the order number the server returns.
     */
    var orderNumber: String
        get() = _orderNumber
        set(value) {
            _orderNumber = value
        }

    /**
     * Holds the image bean for the current upload; it is cleared when an upload subscribes, and
     * the success handler reads its first entry to build the URL.
     */
    private val filePathList = mutableListOf<UpImageBean>()
    /**
     * Taken from the endpoint field of the OSS token and prefixed to the generated file name to
     * form the stored image URL.
     */
    private var imgEndPoint = ""

    /**
     * Receives the toString of the submission response after a successful postReturnData.
     */
    val returnSuccessLiveData = MutableLiveData<String>()

    /**
     * Sum of the items' refundAmount values, computed in dataSetChanged.
     */
    private val _totalAmount = MutableLiveData<Double>()
    val totalAmount:LiveData<Double>
        get() = _totalAmount

    /**
     * Loads a previous return request for the order and rebuilds the confirmation list from its
     * products, SKUs and voucher images.
     */
    fun getReturnAgainData(orderNumber: String) {
        mApi.getReturnAgainData(orderNumber)
            .map {

                // Replaces the order number so a later postReturnData submits the server's value.
                _orderNumber = it.orderNumber
                val warehouseType = it.warehouseType
                returnTotalCountLiveData.postValue(it.total_return_count)
                returnRemarkLiveData.postValue(it.return_remark)
                returnTypeLiveData.postValue(it.return_type.toInt())
                val productSkuInfoList = mutableListOf<ReturnRefundApi.ReturnConfirmProductSku>()
                val productSkuList = mutableListOf<ReturnRefundApi.ReturnImage>()
                val tempProductList = mutableListOf<ReturnRefundApi.ReturnConfirmProductInfo>()
                // The two working lists are reused for each product: they are cleared at the start
                // of every iteration and copied with toMutableList when added, so each product
                // keeps its own SKUs and images.
                it.product_list.forEach { product ->
                    productSkuList.clear()
                    productSkuInfoList.clear()
                    product.voucher_list.forEach { url ->
                        productSkuList.add(ReturnRefundApi.ReturnImage(url))
                    }
                    var totalCount = 0
                    product.sku_list.forEach { sku ->
                        totalCount += sku.count
                        // codenumber fills both argument slots that the local path fills with
                        // product_specs and product_size.
                        productSkuInfoList.add(
                            ReturnRefundApi.ReturnConfirmProductSku(
                                sku.product_color,
                                sku.product_sku,
                                sku.codenumber,
                                sku.codenumber,
                                sku.count.toString(),
                                sku.availableCount,
                                sku.unitPrice
                            )
                        )
                    }

                    // Products with no SKUs are skipped; isExpand is true above five units, e.g.
                    // SKU counts 3 and 4 give 7, so the product starts expanded.
                    if (productSkuInfoList.size > 0) {
                        tempProductList.add(
                            ReturnRefundApi.ReturnConfirmProductInfo(
                                warehouseType, product.product_itemnumber, product.product_img_url,
                                product.product_name,
                                productSkuInfoList.toMutableList(),
                                productSkuList.toMutableList(),
                                totalCount > 5, totalCount
                            )
                        )
                    }

                }

                LogUtils.d(tempProductList)

                tempProductList

            }.doOnSubscribe {
                addDisposable(it)
                LogUtils.d("doOnSubscribe")
                updateLoadingState(true)
            }.doFinally {
                LogUtils.d("doFinally")
                updateLoadingState(false)
            }.subscribe(object : MySubscriber<List<ReturnRefundApi.ReturnConfirmProductInfo>>() {
                override fun _onNext(tObjet: List<ReturnRefundApi.ReturnConfirmProductInfo>) {
                    // Replaces the working list wholesale, so uploads and the submission now act
                    // on the loaded products.
                    returnProductList.clear()
                    returnProductList.addAll(tObjet)
                    updateProductData(returnProductList)
                }

                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    LogUtils.e(responseThrowable.responseMessage)
                    updateToastMessage(responseThrowable.responseMessage)
                }

            })
    }

    private val returnRefundProductConfirmDataLiveData =
        MutableLiveData<List<ReturnRefundApi.ReturnConfirmProductInfo>>()

    private fun updateProductData(tList: List<ReturnRefundApi.ReturnConfirmProductInfo>) {
        returnRefundProductConfirmDataLiveData.postValue(tList)
    }

    /**
     * Exposes the same MutableLiveData object that updateProductData posts to.
     */
    val confirmDataLiveData: MutableLiveData<List<ReturnRefundApi.ReturnConfirmProductInfo>>
        get() = returnRefundProductConfirmDataLiveData

    /**
     * 商品列表 已选商品列表
     */
    private val returnProductList: MutableList<ReturnRefundApi.ReturnConfirmProductInfo> =
        mutableListOf()

    /**
     * Builds the confirmation list from locally chosen products, keeping only SKUs with
     * selectedCount above zero.
     */
    fun getReturnRefundConfirmData(data: List<ReturnProductBean>) {
        Observable.just(data)
            .map {
                val productSkuInfoList = mutableListOf<ReturnRefundApi.ReturnConfirmProductSku>()
                val tempProductList = mutableListOf<ReturnRefundApi.ReturnConfirmProductInfo>()
                // Running total across all products, posted as the return count; e.g. product A
                // with 2 and 1 selected plus product B with 4 gives 7.
                var listCount = 0
                it.forEach { item ->
                    var totalCount = 0
                    item.color_list.forEach { colorList ->
                        colorList.sku_list.forEach { sku ->
                            if (sku.selectedCount > 0) {
                                totalCount += sku.selectedCount
                                listCount += sku.selectedCount
                                productSkuInfoList.add(
                                    ReturnRefundApi.ReturnConfirmProductSku(
                                        sku.product_color,
                                        sku.product_sku,
                                        sku.product_specs,
                                        sku.product_size,
                                        sku.selectedCount.toString(),
                                        sku.selectedCount,
                                        sku.unitPrice
                                    )
                                )
                            }
                        }
                    }
                    // The SKU list is shared across items and cleared only after a copy has been
                    // taken; when it is empty there is nothing to clear.
                    if (productSkuInfoList.size > 0) {
                        tempProductList.add(
                            ReturnRefundApi.ReturnConfirmProductInfo(
                                item.warehouse_type,
                                item.product_itemnumber,
                                item.product_img_url,
                                item.product_name,
                                productSkuInfoList.toMutableList(),
                                isExpand = totalCount > 5,
                                totalCount = totalCount
                            )
                        )
                        productSkuInfoList.clear()
                    }
                }
                returnTotalCountLiveData.postValue(listCount)
                LogUtils.d("listCount : $listCount")

                tempProductList

            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                // The observer is typed Any, so the result is checked as a List and then cast
                // unchecked to the product-info type.
                override fun onNext(t: Any) {
                    if (t is List<*>) {
                        val dataList = t as List<ReturnRefundApi.ReturnConfirmProductInfo>
                        returnProductList.clear()
                        returnProductList.addAll(dataList)
                        updateProductData(dataList)
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

            })

    }

    /**
     * Gets an OSS token, uploads one local file, and on status 200 attaches the resulting URL to
     * the product at picPosition in returnProductList.
     */
    fun uploadImage(mUploadFilePath: String, picPosition: Int) {

        LogUtils.d(mUploadFilePath)

        val o = object : MySubscriber<PutObjectResult>() {
            override fun _onNext(tObjet: PutObjectResult) {
                updateLoadingState(false)
                // Status codes other than 200 leave the lists untouched and post nothing, though
                // loading has already been hidden.
                if (tObjet.statusCode == 200) {
                    val imgUrl = imgEndPoint + filePathList[0].fileName
                    LogUtils.d(imgUrl)
                    // picPosition is an index into returnProductList; a value out of range matches
                    // no product, so no image is added, but the position is still posted.
                    var index = 0
                    returnProductList.forEach {
                        if (index == picPosition) {
                            it.imgList.add(ReturnRefundApi.ReturnImage(imgUrl))
                        }
                        index++
                    }
                    uploadImageLiveData.postValue(picPosition)
                }
            }

            override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                LogUtils.e(responseThrowable)
                updateToastMessage(responseThrowable.responseMessage)
                updateLoadingState(false)
            }

        }

        mApi.getAliyunOssToken()
            .doOnSubscribe {
                addDisposable(it)
                // Clearing here ensures filePathList[0] in the success handler is this upload's
                // bean.
                filePathList.clear()
                updateLoadingState(true)
            }
            .flatMap { mOSSBean ->
                val oss = OssService(
                    AppApplication.getInstance() as Context?,
                    mOSSBean.accessKeyId,
                    mOSSBean.accessKeySecret,
                    mOSSBean.securityToken,
                    mOSSBean.host,
                    mOSSBean.bucketName
                )
                oss.initOSSClient()
                val imgBean = UpImageBean()
                // The name is the token's key, then the current milliseconds, then a UUID without
                // dashes, then ".jpg", which keeps each upload's object name distinct.
                imgBean.fileName =
                    mOSSBean.key + TimeUtils.getNowMills() + UUID.randomUUID().toString()
                        .replace("-", "") + ".jpg"
                imgBean.filePath = mUploadFilePath
                filePathList.add(imgBean)
                imgEndPoint = mOSSBean.endpoint
                Observable.just(oss)
            }
            .flatMap {
                // uploadImages receives the whole list, which holds only the bean added just
                // above.
                it.uploadImages(filePathList)
            }
            .subscribe(o)

    }

    /**
     * 提交退货申请
     */
    fun postReturnData(remarkStr: String) {

        // just emits the list object itself, so its contents are read when flatMap runs at
        // subscription time.
        Observable.just(returnProductList)
            .flatMap {
                val productSkuList = mutableListOf<ReturnRefundApi.PostReturnSku>()
                val productImgList = mutableListOf<ReturnRefundApi.PostReturnImg>()
                val productInfoList = mutableListOf<ProductInfo>()
                it.forEach { product ->
                    val number = product.product_itemnumber
                    // Locale.US keeps a dot as the decimal separator, and %.2f rounds to two
                    // places, e.g. 12.5 becomes "12.50".
                    productInfoList.add(ProductInfo(number,String.format(Locale.US,"%.2f",product.refundAmount),product.totalCount))
                    product.skuList.forEach { sku ->
                        productSkuList.add(
                            ReturnRefundApi.PostReturnSku(
                                number,
                                sku.productSku,
                                sku.skuCount.toInt()
                            )
                        )
                    }
                    product.imgList.forEach { image ->
                        productImgList.add(ReturnRefundApi.PostReturnImg(number, image.imgUri))
                    }
                }
                mApi.returnRefundNewApply(orderNumber, remarkStr, productSkuList, productImgList,productInfoList)
            }.doOnSubscribe {
                addDisposable(it)
                updateLoadingState(true)
            }.subscribe(object : MySubscriber<Any>() {
                override fun _onNext(tObjet: Any) {
                    LogUtils.d(tObjet)
                    // With no doFinally in this chain, each handler hides the loading indicator
                    // itself.
                    updateLoadingState(false)
                    returnSuccessLiveData.postValue(tObjet.toString())
                }

                override fun _onError(responseThrowable: ExceptionHandle.ResponseThrowable) {
                    updateToastMessage(responseThrowable.responseMessage)
                    updateLoadingState(false)
                }

            })
    }

    /**
     * Recomputes the refund total from the given items, e.g. 10.5 and 3.25 sum to 13.75.
     */
    fun dataSetChanged(dataSet: List<ReturnRefundApi.ReturnConfirmProductInfo>) {
        // BigDecimal(double) keeps the exact binary value of each double, and the sum is turned
        // back into a Double when posted.
        var totalAmount = BigDecimal(0.00)
        dataSet.forEach {
            totalAmount = totalAmount.add(BigDecimal(it.refundAmount))
        }
        _totalAmount.postValue(totalAmount.toDouble())
    }

    private fun createMApi(): ReturnRefundApi {
        return ReturnRefundApi();
    }


    /**
     * With Gson these fields are serialized under the keys product_itemnumber, return_amount and
     * return_quantity; postReturnData sends one instance per product.
     */
    private data class ProductInfo(
        @SerializedName("product_itemnumber")
        val number: String,
        @SerializedName("return_amount")
        val amount: String,
        @SerializedName("return_quantity")
        val count: Int
    )


}
