/*
 * Presenter for the first registration step. It checks whether a field value is already
 * registered, sends an SMS code only after the phone number passes that check, and verifies the
 * entered code. Every request comes from RegisterActivityModelIml and is bound to the view's
 * lifecycle through bindToLife. Results return through MySubscriber, whose _onError receives a
 * ResponseThrowable.
 */
package com.vallevel.platform.module.login.register.presenter;

import com.vallevel.platform.module.base.BaseRxBusPresenter;
import com.vallevel.platform.module.login.register.contract.RegisterActivityContract;
import com.vallevel.platform.module.login.register.model.RegisterActivityModelIml;
import com.vallevel.platform.utils.http.BaseException;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class RegisterActivityPresenterImpl extends BaseRxBusPresenter<RegisterActivityContract.View>
    implements RegisterActivityContract.Presenter {

  /**
   * Created in the constructor and shared by all three requests.
   */
  private RegisterActivityContract.Model model;

  public RegisterActivityPresenterImpl(RegisterActivityContract.View view) {
    super(view);
    model = new RegisterActivityModelIml();
  }

  /**
   * Hands the raw status code to the view together with param_key, leaving the view to interpret
   * it. param_key is final because the anonymous subscriber captures it.
   */
  @Override
  public void getInfoExist(final String param_key, String value) {
    /**
     * 验证用户是否已存在
     */
    model.getUserExist(param_key, value)
         .compose(getView().bindToLife())
         .subscribe(new MySubscriber<Integer>() {
           @Override
           public void _onError(ExceptionHandle.ResponseThrowable throwable) {
             getView().showMessage(throwable.message);
           }

           @Override
           public void _onNext(Integer response) {
             getView().loadVerifyUserName(param_key, response);
           }
         });
  }

  @Override
  public void getSMS(final String mobile_phone) {
    /**
     * 验证手机号
     * */
    model.getUserExist("user_manage_mobilephone", mobile_phone)
         .flatMap(new Function<Integer, ObservableSource<String>>() {
           @Override
           public ObservableSource<String> apply(Integer integer) throws Exception {
             /**
              * 2 手机号合法，可以注册
              * 1 手机号已经被使用
              * 0 手机号格式错误
              * */
             if (integer == 2) {
               return model.getSMS(mobile_phone);
             } else if (integer == 1) {
               return Observable.error(new BaseException("手机号已被使用，请换一个再试试哦"));
             } else if (integer == 0) {
               return Observable.error(new BaseException("手机号格式错误"));
             } else {
               return Observable.error(new BaseException("发送验证码失败"));
             }
           }
         })
         .compose(getView().<String>bindToLife())
         .subscribe(new MySubscriber<String>() {
           @Override
           public void _onError(ExceptionHandle.ResponseThrowable throwable) {
             getView().showMessage(throwable.message);
             // Runs on every failure, whether the check rejected the number or the SMS request
             // itself failed.
             getView().sendSmsCodeError();
           }

           @Override
           public void _onNext(String response) {
             getView().showMessage("短信验证码已发送");
             // The response string is not used; reaching _onNext is what counts as success.
             getView().loadSendSMS();
           }
         });
  }

  @Override
  public void getVerifySMS(String mobilePhone, String code) {
    // No progress indicator is shown here, and the response content is ignored.
    model.getVerifySMS(mobilePhone, code)
         .compose(getView().<String>bindToLife())
         .subscribe(new MySubscriber<String>() {
           @Override
           public void _onError(ExceptionHandle.ResponseThrowable throwable) {
             getView().showMessage(throwable.message);
           }

           @Override
           public void _onNext(String response) {
             getView().loadVerifySmsSuccess();
           }
         });
  }
}
