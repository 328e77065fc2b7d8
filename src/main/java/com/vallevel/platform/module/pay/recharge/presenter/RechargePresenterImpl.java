/*
 * Drives the recharge screen: each public method subscribes to one model Observable, passes it
 * through the view's bindToLife transformer, shows progress while it runs and reports the outcome
 * through a view callback or message. getPayCharge is a two-step chain in which the charge-init
 * reply decides whether a gateway request follows. The channel code passed in selects both the
 * gateway pay_type and the view method that gets the final reply. order_number carries the number
 * assigned by charge-init across to the bank-card callback, and getPersonalChargeCheck confirms a
 * payment by order number.
 */
package com.vallevel.platform.module.pay.recharge.presenter;

import com.apkfuns.logutils.LogUtils;
import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.bean.pay.AlipayWebBean;
import com.vallevel.platform.bean.pay.ChargeInitBean;
import com.vallevel.platform.bean.pay.PayTypeInfo;
import com.vallevel.platform.module.pay.recharge.contract.RechargeContract;
import com.vallevel.platform.module.pay.recharge.model.RechargeModelImpl;
import com.vallevel.platform.utils.gson.GsonUtil;
import com.vallevel.platform.utils.http.BaseException;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.HttpResult;
import com.vallevel.platform.utils.http.MySubscriber;
import com.vallevel.platform.wxapi.WXPayBuilder;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class RechargePresenterImpl extends BasePresenter<RechargeContract.View> implements RechargeContract.Presenter {
    /**
     * Holds the order number from the latest charge-init reply. It is reset at the start of each
     * getPayCharge and read when the bank-card reply arrives.
     */
    private String order_number = "";
    private RechargeContract.RechargeModel rechargeModel;
    private Map<String, Object> objectMap = new HashMap<>();

    public RechargePresenterImpl(RechargeContract.View view) {
        super(view);
        rechargeModel = new RechargeModelImpl();
    }

    @Override
    public void getPayTypeList() {
        rechargeModel.getPayTypeList()
                .compose(getView().bindToLife())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Registering the disposable with the base presenter lets it cancel the
                        // request, and progress is shown once the subscription starts.
                        addDisposable(disposable);
                        getView().showProgress();
                    }
                }).subscribe(new MySubscriber<PayTypeInfo>() {
            @Override
            public void _onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                // This chain has no doFinally, so each callback hides progress itself.
                getView().hideProgress();
                getView().showMessage(responseThrowable.responseMessage);
            }

            @Override
            public void _onNext(PayTypeInfo payTypeInfo) {
                getView().loadPayTypeList(payTypeInfo);
                getView().hideProgress();
            }
        });
    }

    @Override
    public void getPayCharge(final int chargeType, final int record_channel, final String rechargeMoney, final String remark) {
        // new BigDecimal throws NumberFormatException for non-numeric text, before any request is
        // made. compareTo returns -1, 0 or 1, so i < 1 rejects zero and negative amounts: "0.00"
        // gives 0 and stops here, while "10.5" gives 1 and continues.
        BigDecimal decimal = new BigDecimal(rechargeMoney);
        int i = decimal.compareTo(BigDecimal.ZERO);
        if (i < 1) {
            getView().showMessage("请输入正确的充值金额");
            return;
        }
        objectMap.clear();
        // Clearing the number keeps a previous order's number from reaching loadBankPay if this
        // attempt never gets one.
        order_number = "";
        rechargeModel.getChargeInit(chargeType, record_channel, rechargeMoney, remark)
                .flatMap(new Function<HttpResult<ChargeInitBean>, Observable<Object>>() {
                    @Override
                    public Observable<Object> apply(HttpResult<ChargeInitBean> result) throws Exception {
                        // Any exception in this block, such as a null payload or state, becomes an
                        // error emission, so it reaches _onError instead of breaking the chain.
                        try {
                            ChargeInitBean chargeInitBean = result.getObj();
                            if (chargeInitBean.getState().equals("1")) {
                                //1:可支付
                                getView().loadPayMoney(chargeInitBean.getPay_money());
                                // Channel 3 needs no gateway call, so the ChargeInitBean itself is
                                // emitted and then handled in _onNext.
                                if (record_channel == 3) {
                                    return Observable.just(chargeInitBean);
                                }
                                Map<String, Object> params = new HashMap<>();
                                params.put("payid", chargeInitBean.getOrder_number());
                                order_number = chargeInitBean.getOrder_number();
                                params.put("order_name", "通通账户充值");
                                params.put("total_fee", chargeInitBean.getPay_money());
                                params.put("other_fee", chargeInitBean.getPay_money());
                                //接口支付类型 微信(1)、支付宝(4)、银行卡(2)
                                if (record_channel == 0) {
                                    params.put("pay_type", 4);
                                } else {
                                    params.put("pay_type", record_channel);
                                }
                                params.put("operate_type", 2);
                                params.put("remark", remark);
                                return rechargeModel.gateway(params);
                            } else if (chargeInitBean.getState().equals("2")) {
                                //2:已支付
                                return Observable.error(new BaseException("验款通过 （已支付）!"));
                            } else {
                                // Any other state fails with the server's own code and message
                                // taken from the wrapper.
                                return Observable.error(new BaseException(result.getCode(), result.getMessage(),
                                        "00000000"));
                            }
                        } catch (Exception e) {
                            return Observable.error(e);
                        }
                    }
                })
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
                .subscribe(new MySubscriber<Object>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        LogUtils.e(responseThrowable);
                        // Errors from every step end here as a message, including the rejected
                        // states built above.
                        getView().showMessage(responseThrowable.message);

                    }

                    @Override
                    public void _onNext(Object o) {
                        LogUtils.d(o);
                        //充值渠道 支付宝(0)、微信(1)、银行卡(2)
                        if (record_channel == 0) {
                            getView().loadAlipay(GsonUtil.getInstance().fromHttpParsing(o, AlipayWebBean.class));
                        } else if( record_channel == 1){
                            WXPayBuilder wechatBuilder = GsonUtil.getInstance().fromHttpParsing(o, WXPayBuilder.class);
                            getView().loadWechatPay(wechatBuilder);
                        }else if( record_channel == 2){
                            String content = GsonUtil.getInstance().fromHttpParsing(o, String.class);
                            getView().loadBankPay(content, order_number);
                        }else if( record_channel == 3){
                            // Only the channel-3 path emits a ChargeInitBean, so the type check
                            // keeps a gateway reply from being cast.
                            if(o instanceof ChargeInitBean){
                                getView().loadPostPay(((ChargeInitBean)o).getOrder_number(), ((ChargeInitBean)o).getPay_money());
                            }
                        }
                    }
                });
    }

    @Override
    public void getPersonalChargeCheck(final String orderNumber) {
        rechargeModel.getPersonalChargeCheck(orderNumber).compose(getView().bindToLife())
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
                }).subscribe(new MySubscriber<Integer>() {
            @Override
            public void _onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                LogUtils.d(responseThrowable);
                getView().showMessage(responseThrowable.message);
            }

            @Override
            public void _onNext(Integer integer) {
                // Only 1 counts as paid; any other value shows the failure message.
                if (integer == 1) {
                    //支付成功
                    getView().loadPaySuccess();
                } else {
                    //支付失败
                    getView().showMessage("支付失败");
                }
            }
        });
    }
}
