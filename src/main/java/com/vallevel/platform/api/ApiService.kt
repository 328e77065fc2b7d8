/*
 * Declares the server calls as a Retrofit interface. Each method sends its RequestBody unchanged
 * as the POST body, so the caller builds and encodes the request. The reply is converted into a
 * RequestParams<String> whose ciphertext still has to be decrypted before use. The named methods
 * differ from one another only in their path, while post takes its path on each call. Each method
 * returns a cold Observable, so nothing is sent until it is subscribed to, and every subscription
 * sends its own request.
 */
package com.vallevel.platform.api

import com.vallevel.platform.bean.RequestParams

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The app server's calls, each POSTing a prebuilt RequestBody to the path of its own name and
 * getting the encrypted envelope back in RequestParams.
 */
interface ApiService {

    @POST
    fun post(@Url url: String, @Body body: RequestBody): Observable<RequestParams<String>>

    /**
     * The path sent is the annotation string, not the Kotlin name. It is appended to the base URL
     * as written and is case-sensitive, so renaming the method is harmless but editing the string
     * points the call elsewhere. With no leading slash it keeps the base URL's path, which
     * therefore has to end in a slash.
     */
    @POST("add_logistics")
    fun add_logistics(@Body body: RequestBody): Observable<RequestParams<String>>
    /**
     * Retrofit passes a RequestBody parameter through without a converter, and the request's
     * Content-Type comes from the body's own media type, so whoever creates the body decides how
     * the server parses it.
     */
    @POST("addActivityRemind")
    fun addActivityRemind(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("addCommonGoods")
    fun addCommonGoods(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("addReservationGoods")
    fun addReservationGoods(@Body body: RequestBody): Observable<RequestParams<String>>
    /**
     * Retrofit implements this interface as a dynamic proxy, so the methods have no bodies and
     * nothing here can add defaults or logic; shared behaviour has to live with the caller or the
     * client.
     */
    @POST("addShareDetail")
    fun addShareDetail(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("addUserFootMark")
    fun addUserFootMark(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("cancelCollected")
    fun cancelCollected(@Body body: RequestBody): Observable<RequestParams<String>>
    /**
     * Retrofit rejects a null body with IllegalArgumentException when the request is built. From
     * Kotlin the non-null parameter type already stops this at compile time, but a Java caller can
     * still pass null.
     */
    @POST("cancelOrder")
    fun cancelOrder(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("cancelPreOrder")
    fun cancelPreOrder(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("checkVersion")
    fun checkVersion(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("checkVipCardUrl")
    fun checkVipCardUrl(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("confirmReceipt")
    fun confirmReceipt(@Body body: RequestBody): Observable<RequestParams<String>>
    /**
     * Each Observable here emits the converted reply once and completes. A non-2xx HTTP status or
     * a network or conversion failure arrives through onError instead, so the result has to be
     * read in onNext and failures handled separately.
     */
    @POST("doMobileLogin")
    fun doMobileLogin(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("editOrderUserPack")
    fun editOrderUserPack(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("gateway")
    fun gateway(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getBoxList")
    fun getBoxList(@Body body: RequestBody): Observable<RequestParams<String>>
    /**
     * Here the method name matches its path, but Retrofit never reads method names, so that match
     * is only a convention kept by hand across the file.
     */
    @POST("get_return_refunds")
    fun get_return_refunds(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("get_words_list")
    fun get_words_list(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getAddCollect")
    fun getAddCollect(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getAddressList")
    fun getAddressList(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getAllBuyoutProduct")
    fun getAllBuyoutProduct(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getAppProtocolDetail")
    fun getAppProtocolDetail(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getBankCityData")
    fun getBankCityData(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getBankList")
    fun getBankList(@Body body: RequestBody): Observable<RequestParams<String>>
    /**
     * Several methods come in parallel pairs, such as these two, getRemoveCommon and
     * getRemoveReserve, and getUpdateCommonCount and getUpdateReserveCount. Each pair shares
     * signature and return type, so calling the wrong one still compiles and only the server's
     * reply shows the mistake.
     */
    @POST("getCartCommonList")
    fun getCartCommonList(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getCartReserveList")
    fun getCartReserveList(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getChannelGroupInfo")
    fun getChannelGroupInfo(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getChannelPageInfo")
    fun getChannelPageInfo(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getChargeInit")
    fun getChargeInit(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getCollocationPurchase")
    fun getCollocationPurchase(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getConfirmCouponData")
    fun getConfirmCouponData(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getConfirmOrderData")
    fun getConfirmOrderData(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getConfirmOrderExpressMoney")
    fun getConfirmOrderExpressMoney(@Body body: RequestBody): Observable<RequestParams<String>>
    /**
     * getConfirmOrderLogistics, getLogisticsInfo, getLastExpress, getOrderExpress and
     * getExpressCompany are five separate paths with overlapping names; the path string alone
     * decides which server handler answers.
     */
    @POST("getConfirmOrderLogistics")
    fun getConfirmOrderLogistics(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getConfirmPreOrderTailListDetail")
    fun getConfirmPreOrderTailListDetail(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getCouponProductList")
    fun getCouponProductList(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getCustomService")
    fun getCustomService(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getDefaultAddress")
    fun getDefaultAddress(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getDotBankData")
    fun getDotBankData(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getExpressCompany")
    fun getExpressCompany(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getGroupConfirm")
    fun getGroupConfirm(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getHomeControl")
    fun getHomeControl(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getHomeControlDetail")
    fun getHomeControlDetail(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getHomeProductData")
    fun getHomeProductData(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getHomeSystemService")
    fun getHomeSystemService(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getInfoProductCheck")
    fun getInfoProductCheck(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getInfoProductCode")
    fun getInfoProductCode(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getLadderPrice")
    fun getLadderPrice(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getLastExpress")
    fun getLastExpress(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getLiveDataList")
    fun getLiveDataList(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getLogisticsInfo")
    fun getLogisticsInfo(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getLogout")
    fun getLogout(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getLookAndSee")
    fun getLookAndSee(@Body body: RequestBody): Observable<RequestParams<String>>
    /**
     * getMessageCount and getMessagerCount are two methods on two separate paths that differ by
     * one letter. Each is sent exactly as spelled, so neither can be respelled in its annotation
     * or merged with the other without changing which path the app calls.
     */
    @POST("getMessageCount")
    fun getMessageCount(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getMessagerCount")
    fun getMessagerCount(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getMessageUpdate")
    fun getMessageUpdate(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getNewsDetail")
    fun getNewsDetail(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getOrderCount")
    fun getOrderCount(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getOrderDetail")
    fun getOrderDetail(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getOrderExpress")
    fun getOrderExpress(@Body body: RequestBody): Observable<RequestParams<String>>
    /**
     * Disposing the subscription before the reply arrives cancels the underlying HTTP call, so a
     * screen that disposes on exit drops a list still loading instead of receiving it late.
     */
    @POST("getOrderList")
    fun getOrderList(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getOrderVip")
    fun getOrderVip(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getPayTypeList")
    fun getPayTypeList(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getPayVerify")
    fun getPayVerify(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getPersonalChargeCheck")
    fun getPersonalChargeCheck(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getPersonalToolMenu")
    fun getPersonalToolMenu(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getPhoneLoginVerifyCode")
    fun getPhoneLoginVerifyCode(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getPlatformHomeTopMenu")
    fun getPlatformHomeTopMenu(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getPosPayState")
    fun getPosPayState(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getPreOrderCount")
    fun getPreOrderCount(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getPreOrderCustomTail")
    fun getPreOrderCustomTail(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getPreOrderDetail")
    fun getPreOrderDetail(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getPreOrderList")
    fun getPreOrderList(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getPreOrderTailDetail")
    fun getPreOrderTailDetail(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getProductActivityInfo")
    fun getProductActivityInfo(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getProductBaseInfo")
    fun getProductBaseInfo(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getProductColorListInfo")
    fun getProductColorListInfo(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getProductDetailCollocationData")
    fun getProductDetailCollocationData(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getProductDetailCouponDes")
    fun getProductDetailCouponDes(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getProductDetailCouponList")
    fun getProductDetailCouponList(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getProductDetailCouponReceived")
    fun getProductDetailCouponReceived(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getProductH5Info")
    fun getProductH5Info(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getProductImages")
    fun getProductImages(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getProductInnerLength")
    fun getProductInnerLength(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getProductParameterInfo")
    fun getProductParameterInfo(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getProductRecommend")
    fun getProductRecommend(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getProductService")
    fun getProductService(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getProductShareAuth")
    fun getProductShareAuth(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getProductSKUInfo")
    fun getProductSKUInfo(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getProductStandard")
    fun getProductStandard(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getProductVideo")
    fun getProductVideo(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getProductWithCode")
    fun getProductWithCode(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getProtocol")
    fun getProtocol(@Body body: RequestBody): Observable<RequestParams<String>>
    /**
     * The path is sent exactly as spelled, and any change to the string, even one letter, changes
     * the path requested.
     */
    @POST("getRecordTransacionInfo")
    fun getRecordTransacionInfo(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getRemoveCollect")
    fun getRemoveCollect(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getRemoveCommon")
    fun getRemoveCommon(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getRemoveReserve")
    fun getRemoveReserve(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getReserveOrderData")
    fun getReserveOrderData(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getReturnReason")
    fun getReturnReason(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getReturnRefundsCount")
    fun getReturnRefundsCount(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getShopMallInfo")
    fun getShopMallInfo(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getShopProductData")
    fun getShopProductData(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getSkuProductBasicInfo")
    fun getSkuProductBasicInfo(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getSkuProductNewColor")
    fun getSkuProductNewColor(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getSkuProductNewLadderPrice")
    fun getSkuProductNewLadderPrice(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getSkuProductNewSku")
    fun getSkuProductNewSku(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getSkuProductSpace")
    fun getSkuProductSpace(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getSkuProductWarehouse")
    fun getSkuProductWarehouse(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getSocialHomePageActivity")
    fun getSocialHomePageActivity(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getSocialHomePageProduct")
    fun getSocialHomePageProduct(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getSocialProductMenu")
    fun getSocialProductMenu(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getSocialReplenish")
    fun getSocialReplenish(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getSocialTopProduct")
    fun getSocialTopProduct(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getSysBottomConfig")
    fun getSysBottomConfig(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getSysDate")
    fun getSysDate(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getSysDecorateAllConfig")
    fun getSysDecorateAllConfig(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getUpdateCommonCount")
    fun getUpdateCommonCount(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getUpdateReserveCount")
    fun getUpdateReserveCount(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getUserCartCount")
    fun getUserCartCount(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getUserCheckState")
    fun getUserCheckState(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getUserHeadList")
    fun getUserHeadList(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getUserInfoTotalData")
    fun getUserInfoTotalData(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getVideoCategory")
    fun getVideoCategory(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getWareHouseListInfo")
    fun getWareHouseListInfo(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("list_collected_product")
    fun list_collected_product(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("liveSubscribe")
    fun liveSubscribe(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("login")
    fun login(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("newsLike")
    fun newsLike(@Body body: RequestBody): Observable<RequestParams<String>>
    /**
     * Resubscribing, or applying retry or repeat operators, sends the POST again with the same
     * body. For calls like this one, withdrawCash or the submit calls, whatever the server does
     * per request then happens once per subscription.
     */
    @POST("payAccount")
    fun payAccount(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("payCheck")
    fun payCheck(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("payCheckVerify")
    fun payCheckVerify(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("payOrderList")
    fun payOrderList(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("postArrivalRemindingState")
    fun postArrivalRemindingState(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("query_account_credit")
    fun query_account_credit(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("query_user_info")
    fun query_user_info(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("readAppProtocolDetail")
    fun readAppProtocolDetail(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("remove_replenish_product")
    fun remove_replenish_product(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("repurchaseOrder")
    fun repurchaseOrder(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("resetPayPwd")
    fun resetPayPwd(@Body body: RequestBody): Observable<RequestParams<String>>
    /**
     * Retrofit checks a method's annotations when that method is first called, unless it validates
     * eagerly. A malformed declaration here therefore surfaces as an IllegalArgumentException at
     * that call rather than at startup.
     */
    @POST("returnRefundsApply")
    fun returnRefundsApply(@Body body: RequestBody): Observable<RequestParams<String>>
    /**
     * Declaration order has no effect on Retrofit, so entries such as this one and the four at the
     * end sit outside the alphabetical run without changing behaviour. A new entry can go anywhere
     * but needs a method name not already used.
     */
    @POST("getReturnProduct")
    fun getReturnProduct(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getReturnProductDetail")
    fun getReturnProductDetail(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("returnRefundsDetail")
    fun returnRefundsDetail(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("revoke_return_apply")
    fun revoke_return_apply(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("searchEntry")
    fun searchEntry(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("shopCountInfo")
    fun shopCountInfo(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("shopInfo")
    fun shopInfo(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("skuProductCheck")
    fun skuProductCheck(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("submitBookingPreOrder")
    fun submitBookingPreOrder(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("submitEarnestOrder")
    fun submitEarnestOrder(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("submitNormalOrder")
    fun submitNormalOrder(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("submitTailOrder")
    fun submitTailOrder(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("updateDeliveryMode")
    fun updateDeliveryMode(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("updateLoginName")
    fun updateLoginName(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("updateUserDataV2")
    fun updateUserDataV2(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("updateUserHead")
    fun updateUserHead(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("updateVideoCount")
    fun updateVideoCount(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("withdrawCash")
    fun withdrawCash(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getProductGroupList")
    fun getProductGroupList(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getCategoryAdList")
    fun getCategoryAdList(@Body body: RequestBody): Observable<RequestParams<String>>
    @POST("getProductList")
    fun getProductList(@Body body: RequestBody): Observable<RequestParams<String>>
    /**
     * Like every method here, the result type is fixed as RequestParams<String>, so list replies
     * such as this one arrive as one encrypted string; items and paging exist only after the
     * ciphertext is decrypted and parsed.
     */
    @POST("getProductFilterList")
    fun getProductFilterList(@Body body: RequestBody): Observable<RequestParams<String>>
}
