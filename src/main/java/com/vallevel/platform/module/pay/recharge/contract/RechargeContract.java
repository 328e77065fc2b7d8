/*
 * Declares the three roles of the recharge screen. The model returns Observables for the
 * charge-init, gateway, charge-check and pay-type requests, the presenter turns view input into
 * those calls, and the view receives the results through its load methods.
 */
package com.vallevel.platform.module.pay.recharge.contract;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.bean.pay.AlipayWebBean;
import com.vallevel.platform.bean.pay.ChargeInitBean;
import com.vallevel.platform.bean.pay.PayTypeInfo;
import com.vallevel.platform.module.base.IBaseModel;
import com.vallevel.platform.utils.http.HttpResult;
import com.vallevel.platform.wxapi.WXPayBuilder;

import io.reactivex.Observable;

import java.util.Map;

public interface RechargeContract {
    interface RechargeModel extends IBaseModel{

        /**
         * rechargeType is the channel code that the presenter also uses to choose which view
         * callback receives the gateway reply.
         */
        Observable<HttpResult<ChargeInitBean>> getChargeInit(int chargeType, int rechargeType, String rechargeMoney, String remark);

        /**
         * Emits the server's check result, and the presenter treats 1 as paid.
         */
        Observable<Integer> getPersonalChargeCheck(String orderNumber);

        Observable<Object> gateway(Map<String, Object> orderParam);

        Observable<PayTypeInfo> getPayTypeList();
    }

    interface Presenter extends IBasePresenter<View> {
        void getPayCharge(int chargeType, int rechargeType, String rechargeMoney, String remark);

        void getPersonalChargeCheck(String orderNumber);

        void getPayTypeList();
    }

    interface View extends IBaseView {

        void loadAlipay(AlipayWebBean loadBuilder);
        void loadPostPay(String orderNumber, String totalPrice);

        void loadPayMoney(String payMoney);

        void loadWechatPay(WXPayBuilder wechatBuilder);

        void loadPaySuccess();

        void loadBankPay(String conetnt, String orderNumber);

        void loadPayTypeList(PayTypeInfo payTypeInfo);
    }
}
