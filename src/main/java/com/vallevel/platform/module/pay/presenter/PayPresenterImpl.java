/*
 * Drives the payment screen. It loads credit, balance and order data, requests and checks SMS
 * codes, sends payments through the gateway and checks bank payment results, turning each response
 * into view calls. Payment requests come from PayModelImpl and user data from MyModelImpl. Each
 * chain is bound to the view's lifecycle and registers its Disposable with the base presenter on
 * subscription. The pay_type field links payGateway's request building to its response handling,
 * and payState carries the bank check result from _onNext to onComplete.
 */
package com.vallevel.platform.module.pay.presenter;

import com.blankj.utilcode.util.EncryptUtils;
import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.bean.login.UserBean;
import com.vallevel.platform.bean.main.my.fund.AccountBean;
import com.vallevel.platform.bean.pay.AlipayWebBean;
import com.vallevel.platform.bean.pay.PayOrderBean;
import com.vallevel.platform.module.main.my.MyModelImpl;
import com.vallevel.platform.module.main.my.contract.MyContract;
import com.vallevel.platform.module.pay.contract.PayContract;
import com.vallevel.platform.module.pay.model.PayModelImpl;
import com.vallevel.platform.utils.gson.GsonUtil;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.HttpResult;
import com.vallevel.platform.utils.http.MySubscriber;
import com.vallevel.platform.wxapi.WXPayBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayPresenterImpl extends BasePresenter<PayContract.View> implements PayContract.Presenter {

    /**
     * payGateway sets this before subscribing and reads it when the gateway answers, so the
     * response is parsed for the channel that was requested.
     */
    private int pay_type; //支付方式(-1余额或授信 1微信 2网银 3支付宝H5 4支付宝)

    /**
     * Written only by checkBankPayState; 1 is the only value treated as paid.
     */
    private Integer payState; //支付状态
    private PayContract.PayModel payModel;
    private MyContract.MyModel userModel;

    public PayPresenterImpl(PayContract.View view) {
        super(view);
        payModel = new PayModelImpl();
        userModel = new MyModelImpl();
    }

    /**
     * Runs the three requests one after another in concat order: credit, then account, then
     * orders. Each starts only after the previous one completes. An error in any of them skips the
     * ones after it and reports loadOrderFail.
     */
    @Override
    public void getOrderInfo(String payId) {
        Observable<AccountBean> userInfo = payModel.getPayAccountInfo(); //获取账户信息
        Observable<HttpResult<List<PayOrderBean>>> orderInfo = payModel.getPayOrderList(payId); //获取订单信息

        Observable.concat(payModel.query_account_credit(), userInfo, orderInfo)
                .compose(getView().bindToLife())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        getView().showProgress();
                        addDisposable(disposable);
                    }
                })
                .subscribe(new MySubscriber<Object>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        getView().loadOrderFail();
                        getView().hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().hideProgress();
                    }

                    @Override
                    public void _onNext(Object response) {
                        // Items of different types arrive on one stream, so the runtime type
                        // chooses the view method. The order list is the only item wrapped in
                        // HttpResult, and the credit figure is the only Integer.
                        if (response instanceof AccountBean) {
                            AccountBean data = (AccountBean) response;
                            getView().loadBalanceInfo(data); //加载余额数据
                        } else if (response instanceof HttpResult) {
                            HttpResult<List<PayOrderBean>> result = (HttpResult<List<PayOrderBean>>) response;
                            getView().loadOrderInfo(result); //加载订单数据
                        } else if (response instanceof Integer) {
                            Integer credit = (Integer) response;
                            getView().loadAccountCredit(credit); //加载用户授信额度
                        }
                    }
                });
    }

    /**
     * Shows no progress. The server or error message is shown in both outcomes, and
     * sendCodeSuccess or sendCodeFail tells the view which one happened.
     */
    @Override
    public void getPaySmsCode() {
        payModel.getPayVerify()
                .compose(getView().bindToLife())
                .subscribe(new MySubscriber<String>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        getView().showMessage(e.message);
                        getView().sendCodeFail();
                    }

                    @Override
                    public void _onNext(String message) {
                        getView().showMessage(message);
                        getView().sendCodeSuccess();
                    }
                });
    }

    /**
     * Builds the gateway request and applies local limits, then checks the SMS code before
     * sending. A payment refused locally returns before any request is made.
     */
    @Override
    public void payGateway(final String pay_id,
                           String password,
                           String verifyCode, //支付验证码
                           boolean isAlipay,
                           boolean isWechat,
                           boolean isBank,
                           boolean useBalance,
                           boolean useCredit,
                           final AccountBean bean, //用户账户VO
                           final BigDecimal totalFee
    ) {
        // Reset on each call, so -1 stands for balance or credit payment unless the combined
        // branch below picks a third-party channel.
        pay_type = -1;
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("order_name", "通通平台订单");
        objectMap.put("payid", pay_id);
        objectMap.put("total_fee", totalFee.toString());
        // The password is sent as a lowercase hex MD5 digest, not as entered.
        objectMap.put("pay_pwd", EncryptUtils.encryptMD5ToString(password).toLowerCase());

        // The combined branch needs both a third-party flag and useBalance. When several
        // third-party flags are set, WeChat wins over Alipay and Alipay over bank. Otherwise the
        // else branch tests useBalance first, then useCredit.
        if ((isWechat || isAlipay || isBank) && useBalance) { //余额加第三方支付
            if (isWechat) {
                pay_type = 1;
            } else if (isAlipay) {
                pay_type = 4;
            } else if (isBank) {
                pay_type = 2;
            }
            objectMap.put("pay_type", pay_type);
            // The whole balance is spent first and the rest goes to the third party: with totalFee
            // 100.00 and a balance of 30.00, balance_fee is 30.00 and other_fee is 70.00.
            BigDecimal balanceFee = new BigDecimal(bean.getAccount_balance());
            objectMap.put("other_fee", totalFee.subtract(balanceFee).toString());
            objectMap.put("balance_fee", balanceFee.toString());
        } else {
            if (useBalance) { //仅余额支付
                // A balance-only payment is refused locally when the total exceeds the balance.
                // For example, a total of 50 against a balance of 40 shows the message and sends
                // nothing, while equal amounts pass.
                if (totalFee.doubleValue() > Double.valueOf(bean.getAccount_balance())) {
                    getView().showMessage("您的余额无法支付，请选择其他付款方式！");
                    return;
                }
                objectMap.put("balance_fee", totalFee.toString());
            }
            //仅授信支付
            else if (useCredit) {
                // Same check against the remaining credit, with the same message text.
                if (totalFee.doubleValue() > Double.valueOf(bean.getCredit_money_balance())) {
                    getView().showMessage("您的余额无法支付，请选择其他付款方式！");
                    return;
                }
                objectMap.put("credit_fee", totalFee.toString());
            }
        }
        objectMap.put("operate_type", 1);

        // flatMap makes the gateway call start only after payCheckVerify emits. A failed code
        // check goes straight to _onError, and no payment is sent.
        payModel.payCheckVerify(verifyCode)
                .flatMap(new Function<Object, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Object o) throws Exception {
                        return payModel.gateway(objectMap);
                    }
                })
                .compose(getView().bindToLife())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                        getView().showProgress();
                        getView().onPayStart();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        getView().hideProgress();
                        getView().onPayComplete();
                    }
                })
                .subscribe(new MySubscriber<Object>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        getView().showMessage(e.message);
                    }

                    @Override
                    public void _onNext(Object response) {
                        // The response is parsed according to the pay_type chosen above. -1 needs
                        // no client step and reports success at once. WeChat and Alipay responses
                        // are parsed into WXPayBuilder or AlipayWebBean for the matching view
                        // method. A bank payment yields an HTML string, passed on together with
                        // the pay id.
                        if (pay_type == -1) { //通过余额或授信支付
                            getView().paySuccess();
                        } else if (pay_type == 1) { //微信支付
                            WXPayBuilder wxPayBuilder = GsonUtil.getInstance().fromHttpParsing(response, WXPayBuilder.class);
                            getView().loadWechatPay(wxPayBuilder);
                        } else if (pay_type == 3) { //支付宝H5支付
                            AlipayWebBean webBean = GsonUtil.getInstance().fromHttpParsing(response, AlipayWebBean.class);
                            getView().loadAliPayH5(webBean);
                        } else if (pay_type == 4) { //支付宝原生支付
                            AlipayWebBean webBean = GsonUtil.getInstance().fromHttpParsing(response, AlipayWebBean.class);
                            getView().loadAliPay(webBean);
                        } else if (pay_type == 2) { //银行支付
                            String htmlInfo = GsonUtil.getInstance().fromHttpParsing(response, String.class);
                            getView().loadBankPayHtmlInfo(htmlInfo, pay_id);
                        }
                    }
                });
    }

    /**
     * Sends a third-party-only payment with no SMS check and no password; the names and fees are
     * passed on as given.
     */
    @Override
    public void payOther(String pay_id, String orderName, String totalFee, int pay_type, String otherFee) {
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("payid", pay_id);
        objectMap.put("order_name", orderName);
        objectMap.put("total_fee", totalFee);
        objectMap.put("pay_type", pay_type);
        objectMap.put("other_fee", otherFee);

        payModel.gateway(objectMap)
                .compose(getView().bindToLife())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                        getView().showProgress();
                        getView().onPayStart();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        getView().hideProgress();
                        getView().onPayComplete();
                    }
                })
                .subscribe(new MySubscriber<Object>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        getView().showMessage(e.message);
                    }

                    @Override
                    public void _onNext(Object response) {
                        // pay_type here is the parameter, which hides the field, so the field is
                        // left unchanged. A value outside 1 to 4 leaves the response unused.
                        if (pay_type == 1) { //微信支付
                            WXPayBuilder wxPayBuilder = GsonUtil.getInstance().fromHttpParsing(response, WXPayBuilder.class);
                            getView().loadWechatPay(wxPayBuilder);
                        } else if (pay_type == 3) { //支付宝H5支付
                            AlipayWebBean webBean = GsonUtil.getInstance().fromHttpParsing(response, AlipayWebBean.class);
                            getView().loadAliPayH5(webBean);
                        } else if (pay_type == 4) { //支付宝原生支付
                            AlipayWebBean webBean = GsonUtil.getInstance().fromHttpParsing(response, AlipayWebBean.class);
                            getView().loadAliPay(webBean);
                        } else if (pay_type == 2) { //银行支付
                            String htmlInfo = GsonUtil.getInstance().fromHttpParsing(response, String.class);
                            getView().loadBankPayHtmlInfo(htmlInfo, pay_id);
                        }
                    }
                });
    }

    /**
     * Loads the user profile through MyModelImpl and hands it to the view.
     */
    @Override
    public void getUserInfo() {
        userModel.getUserInfo()
                .compose(getView().bindToLife())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                        getView().showProgress();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        getView().hideProgress();
                    }
                })
                .subscribe(new MySubscriber<UserBean>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        getView().showMessage(e.message);
                    }

                    @Override
                    public void _onNext(UserBean bean) {
                        getView().loadUserInfo(bean);
                    }
                });
    }

    @Override
    public void checkBankPayState(String payId) {
        // Starting at 0 makes a stream that completes without any item count as a failure.
        payState = 0;
        payModel.payCheck(payId)
                .compose(getView().bindToLife())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                        getView().showProgress();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        getView().hideProgress();
                    }
                })
                .subscribe(new MySubscriber<Integer>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        getView().showMessage(e.message);
                    }

                    @Override
                    public void _onNext(Integer integer) {
                        // Only the last emitted state is kept; the decision waits for onComplete.
                        payState = integer;
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The Integer is unboxed for the comparison with 1; any other value shows
                        // the failure message.
                        if (payState == 1) {
                            getView().paySuccess();
                        } else {
                            getView().showMessage("订单支付失败");
                        }
                    }
                });
    }
}
