package com.vallevel.platform.wxapi

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.vallevel.platform.AppApplication
import com.vallevel.platform.module.share.model.WechatShareModel

import java.io.ByteArrayOutputStream

/**
 * Shares to WeChat through the WeChat SDK. The app's WeChat id comes from the system property
 * "vallevel.wx.app.id".
 */
class WxUtil private constructor() {

    enum class SharePlace { Friend, Zone }

    private val appId = System.getProperty("vallevel.wx.app.id", "")
    private val api: IWXAPI = WXAPIFactory.createWXAPI(AppApplication.getInstance(), appId, true).apply {
        registerApp(appId)
    }

    /** Shares the web page (title, description, link, thumbnail) to a chat or to moments. */
    fun shareURL(shareModel: WechatShareModel, place: SharePlace) {
        val msg = WXMediaMessage(WXWebpageObject(shareModel.url))
        msg.title = shareModel.title
        msg.description = shareModel.description
        msg.thumbData = shareModel.thumbData
        send("webpage", msg, place)
    }

    /** Shares the picture, scaled to width by height, to a chat or to moments. */
    fun shareImage(bitmap: Bitmap, place: SharePlace, width: Int, height: Int) {
        val image = Bitmap.createScaledBitmap(bitmap, width, height, true)
        val msg = WXMediaMessage(WXImageObject(image))
        msg.thumbData = bmpToByteArray(Bitmap.createScaledBitmap(image, width / 10, height / 10, true), 30)
        send("img", msg, place)
    }

    private fun send(type: String, msg: WXMediaMessage, place: SharePlace) {
        val req = SendMessageToWX.Req()
        req.transaction = type + System.currentTimeMillis()
        req.message = msg
        req.scene = if (place == SharePlace.Friend) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
        api.sendReq(req)
    }

    /**
     * Starts a WeChat payment: an app payment for pay type 1, otherwise the pay mini program. The
     * outcome comes back to the WXPayEntry / mini-program callback; nothing here marks it paid.
     */
    fun sendWxPay(context: Context, builder: WXPayBuilder) {
        if (builder.payType == 1) {
            val req = PayReq()
            req.appId = builder.appid
            req.partnerId = builder.partnerId
            req.prepayId = builder.prepayId
            req.packageValue = builder.packageValues
            req.nonceStr = builder.noncestr
            req.timeStamp = builder.timestamp
            req.sign = builder.sign
            api.sendReq(req)
        } else {
            val req = WXLaunchMiniProgram.Req()
            req.userName = builder.miniTypeParams?.userName
            req.path = builder.miniTypeParams?.pathUrl
            req.miniprogramType = builder.miniTypeParams?.inputMiniProgramType?.toIntOrNull() ?: 0
            api.sendReq(req)
        }
    }

    companion object {
        private val wxUtil by lazy { WxUtil() }

        @JvmStatic
        fun getInstance(): WxUtil = wxUtil

        /** The bitmap as JPEG bytes, the quality lowered until they fit in maxKb kilobytes. */
        @JvmStatic
        fun bmpToByteArray(bitmap: Bitmap, maxKb: Int): ByteArray {
            val out = ByteArrayOutputStream()
            var quality = 100
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            while (out.size() > maxKb * 1024 && quality > 10) {
                quality -= 10
                out.reset()
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            }
            return out.toByteArray()
        }

        /** The bitmap re-encoded as JPEG of at most about maxKb kilobytes. */
        @JvmStatic
        fun bmpToCompress(bitmap: Bitmap, maxKb: Int): Bitmap {
            val bytes = bmpToByteArray(bitmap, maxKb)
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }
    }
}
