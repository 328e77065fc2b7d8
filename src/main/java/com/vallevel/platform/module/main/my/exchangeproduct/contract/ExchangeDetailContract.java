/*
 * Declares the model, view and presenter for one return's detail screen. Most presenter calls
 * mirror a model Observable for the detail, the reasons, revoking, the express lookup, adding
 * logistics or logistics info, and their results come back through the view's load callbacks. The
 * view also has a failure callback for the detail and a callback for customer-service parameters.
 * uploadImage and getCustomService have no model method here.
 */
package com.vallevel.platform.module.main.my.exchangeproduct.contract;

import android.widget.RelativeLayout;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.luck.picture.lib.entity.LocalMedia;
import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.bean.main.my.exchange.ExchangeDetailBean;
import com.vallevel.platform.bean.main.my.exchange.ProductImgBean;
import com.vallevel.platform.bean.main.my.exchange.ReturnLogisticsBean;
import com.vallevel.platform.bean.main.my.exchange.ReturnReasonBean;
import com.vallevel.platform.bean.main.my.order.ExpressBean;
import com.vallevel.platform.bean.product.ProductServiceInfo;
import com.vallevel.platform.module.base.IRxBusPresenter;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

public interface ExchangeDetailContract {
    interface Model {
        Observable<ExchangeDetailBean> getDetailInfo(String returnNumber);
        Observable<List<ReturnReasonBean>> getReturnReason(String returnNumber, String productSku);
        Observable<String> revokeReturnApply(String returnNumber);
        Observable<ExpressBean> getLogisticsExpress(String code);
        Observable<String> addLogistics(String returnNumber, String expressNumber, String expressCode, String remark, List<ProductImgBean> images);
        Observable<ReturnLogisticsBean> getLogisticsInfo(String orderNumber);
    }

    interface View extends IBaseView {
        void loadDetailInfo(ExchangeDetailBean data);
        void loadReasonInfo(List<ReturnReasonBean> items);
        void loadRevokeSuccess();
        void loadExpress(ExpressBean data);
        void loadExpressImageList(String path);
        void addLogisticSuccess();
        void loadDetailInfoFaild();
        void loadCustomServiceParams(ProductServiceInfo params);
    }

    interface Presenter extends IRxBusPresenter<View> {
        void getDetailInfo(String returnNumber);
        void getReturnReason(String returnNumber, String productSku);
        void revokeReturnApply(String returnNumber);
        void getLogisticsExpress(String code);
        void uploadImage(List<LocalMedia> list);
        /**
         * Takes screen inputs, integer-keyed layouts and multi-item list entities, while the
         * model's addLogistics takes an express number, an express code and ProductImgBean images.
         */
        void addLogistics(String returnNumber, String expressNumber, HashMap<Integer, RelativeLayout> keymap, String remark, List<MultiItemEntity> imagelist);
        /**
         * Marked deprecated, while the model still declares a matching getLogisticsInfo that
         * returns ReturnLogisticsBean. No view callback takes that bean.
         */
        @Deprecated
        void getLogisticsInfo(String orderNumber);
        void getCustomService(String stationedUserId);
    }

}
