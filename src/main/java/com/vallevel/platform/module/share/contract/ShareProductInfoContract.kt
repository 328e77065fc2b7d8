package com.vallevel.platform.module.share.contract

import com.vallevel.platform.bean.share.ShareColorSizeBean
import com.vallevel.platform.bean.share.SharePriceBean
import com.vallevel.platform.bean.share.ShareQrCodeBean
import io.reactivex.Observable

/**
 * 商品分享
 */
interface ShareProductInfoContract {

    interface Model {
        fun getShareSpec(product_itemnumber: String?): Observable<SharePriceBean>
        fun getShareProductInfoColorSize(product_itemnumber: String?): Observable<ShareColorSizeBean>

        /**
         * price_type "1" retail / "2" wholesale, code_type "1" with a QR code, retail_type "1" discount
         * (share_price_json is then the discount) / "2" custom prices (a JSON list of SPriceBean) / "".
         */
        fun getShareQrCode(product_itemnumber: String?, price_type: String, code_type: String, retail_type: String,
                           share_price_json: String?, share_source: String?): Observable<ShareQrCodeBean>
    }
}
