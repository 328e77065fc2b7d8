/*
 * Declares the model, view and presenter roles of the main payment screen. The model exposes each
 * backend call as an RxJava Observable. The presenter drives those calls for the pay id and the
 * chosen payment options, and the view receives the results through its load and status callbacks.
 * Within this file, View names the nested interface, not the Android class.
 */
package com.vallevel.platform.module.pay.contract;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.bean.login.UserBean;
import com.vallevel.platform.bean.main.my.fund.AccountBean;
import com.vallevel.platform.bean.pay.AlipayWebBean;
import com.vallevel.platform.bean.pay.PayOrderBean;
import com.vallevel.platform.bean.pay.PosStateBean;
import com.vallevel.platform.utils.http.HttpResult;
import com.vallevel.platform.wxapi.WXPayBuilder;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public interface PayContract {
    interface PayModel {

        Observable<HttpResult<List<PayOrderBean>>> getPayOrderList(String pay_id);

        Observable<AccountBean> getPayAccountInfo();

        /**
         * Emits an Integer, the same value type that View.loadAccountCredit takes as an int.
         */
        Observable<Integer> query_account_credit();

        Observable<String> getPayVerify();

        Observable<PosStateBean> getPosPayInfo(String payId);

        Observable<String> payCheckVerify(String payId);

        Observable<String> gateway(Map<String, Object> map);

        Observable<Integer> payCheck(String verifyCode);

    }

    interface View extends IBaseView {
        void loadOrderInfo(HttpResult<List<PayOrderBean>> result);

        void loadBalanceInfo(AccountBean bean);

        void loadOrderFail();

        void loadAccountCredit(int data);

        void sendCodeFail();

        void sendCodeSuccess();

        void onPayStart();

        void onPayComplete();

        void paySuccess();

        void loadWechatPay(WXPayBuilder wxPayBuilder);

        void loadUserInfo(UserBean data);

        void loadAliPay(AlipayWebBean req);

        void loadAliPayH5(AlipayWebBean req);

        /**
         * Bank payment arrives as an HTML string plus an orders string, both passed as plain text.
         */
        void loadBankPayHtmlInfo(String html,String orders);

    }

    /**
     * Bound to the nested View through IBasePresenter. payGateway takes separate flags for Alipay,
     * WeChat, bank, balance and credit, together with the account bean and the total, so a caller
     * passes every payment choice in one call.
     */
    interface Presenter extends IBasePresenter<View> {

        /**
         * 获取orderList
         */
        void getOrderInfo(String pay_id);

        /**
         * 支付
         */
        void payOther(String pay_id, String payTailType, String type, int job_no, String is_pad);

        /**
         * 验证码服务
         */
        void getPaySmsCode();

        /**
         * 获取用户信息
         */
        void getUserInfo();

        /**
         * 网关支付
         */
        void payGateway(String pay_id, String password, String verifyCode, boolean isAlipay, boolean isWechat, boolean isBank, boolean useBalance, boolean useCredit, AccountBean bean, BigDecimal totalFee);

        /**
         * 商户支付查询服务
         */
        void checkBankPayState(String uniqueRequestId);

    }
}
