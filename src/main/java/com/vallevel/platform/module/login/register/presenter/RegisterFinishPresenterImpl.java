/*
 * Presenter for the final registration step: it loads working groups and prefilled register info,
 * and submits the registration. RegisterFinishModelImpl serves the group, info and register
 * requests, and RegisterActivityModelIml is reused for the card id existence check.
 * getUserRegister builds the register observable up front. It subscribes to it directly when
 * cardId is empty, or only after the card id check returns 2. Both register paths show progress on
 * subscribe and hide it in doFinally.
 */
package com.vallevel.platform.module.login.register.presenter;

import com.blankj.utilcode.util.StringUtils;
import com.vallevel.platform.bean.login.RegisterInfoBean;
import com.vallevel.platform.bean.register.WorkingGroupBean;
import com.vallevel.platform.module.base.BaseRxBusPresenter;
import com.vallevel.platform.module.login.register.contract.RegisterActivityContract;
import com.vallevel.platform.module.login.register.contract.RegisterFinishContract;
import com.vallevel.platform.module.login.register.model.RegisterActivityModelIml;
import com.vallevel.platform.module.login.register.model.RegisterFinishModelImpl;
import com.vallevel.platform.utils.http.BaseException;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class RegisterFinishPresenterImpl extends BaseRxBusPresenter<RegisterFinishContract.View>
    implements RegisterFinishContract.Presenter {

  private RegisterFinishContract.Model model;
  /**
   * Used only for the card id existence check in getUserRegister.
   */
  private RegisterActivityContract.Model registerModel;

  public RegisterFinishPresenterImpl(RegisterFinishContract.View view) {
    super(view);
    model = new RegisterFinishModelImpl();
    registerModel = new RegisterActivityModelIml();
  }

  @Override
  public void getUserWorkingGroup() {
    // Passes the list unchanged to loadManagerState, without the loading states that
    // getUserRegisterInfo uses.
    model.getManagerState()
         .compose(getView().bindToLife())
         .subscribe(new MySubscriber<List<WorkingGroupBean>>() {
           @Override
           public void _onError(ExceptionHandle.ResponseThrowable throwable) {
             getView().showMessage(throwable.message);
           }

           @Override
           public void _onNext(List<WorkingGroupBean> response) {
             getView().loadManagerState(response);
           }
         });
  }

  @Override
  public void getUserRegister(String username, String password, final String cardId, String mobilePhone,
                              final String email, String address, long bankCardCity, long bankCardOpen,
                              long ignoreCardCity, String bankCardOpenBranch, String bankCardNumber, String name,
                              String remark, int workingGroupId){
    // Built once and used on both branches: subscribed to directly, or returned from flatMap once
    // the card id is accepted.
    final Observable<String> observableSource = this.model.getRegister
        (username, password, cardId, bankCardCity, bankCardOpen, ignoreCardCity, bankCardOpenBranch, bankCardNumber,
            name, remark, workingGroupId);
    // StringUtils.isEmpty treats both null and "" as empty, and in that case the existence check
    // is skipped.
    if (StringUtils.isEmpty(cardId)) {
      observableSource.compose(this.getView().bindToLife())
          .doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
              // doOnSubscribe runs before the request starts, so progress appears first. doFinally
              // hides it after success, after error, or on disposal.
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
          .subscribe(new MySubscriber<String>() {
            @Override
            public void _onError(ExceptionHandle.ResponseThrowable throwable) {
              getView().showMessage(throwable.message);
            }

            @Override
            public void _onNext(String response) {
              getView().loadRegisterSuccess();
            }
          });
    } else {
      this.registerModel
          .getUserExist("user_manage_cardid", cardId)
          .flatMap(new Function<Integer, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(Integer integer) throws Exception {
              // Example: 2 returns the register observable, and 1 becomes the "already exists"
              // error. Any other value, including 0, becomes the "enter a correct id" error. The
              // last two reach _onError, and registration is never requested.
              if (integer == 2) {
                return observableSource;
              } else if (integer == 1) {
                return Observable.error(new BaseException("该身份证号已存在"));
              }

              return Observable.error(new BaseException("请输入正确的身份证号码"));
            }
          })
          .compose(this.getView().bindToLife())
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
          .subscribe(new MySubscriber<String>() {
            @Override
            public void _onError(ExceptionHandle.ResponseThrowable throwable) {
              getView().showMessage(throwable.message);
            }

            @Override
            public void _onNext(String response) {
              getView().loadRegisterSuccess();
            }
          });
    }
  }

  @Override
  public void getUserRegisterInfo() {
    // Runs in sequence: working groups first, then register info.
    model.getManagerState()
         .flatMap(new Function<List<WorkingGroupBean>, ObservableSource<RegisterInfoBean>>() {
           @Override
           public ObservableSource<RegisterInfoBean> apply(List<WorkingGroupBean> workingGroupBeans) throws Exception {
             // Groups reach the view before the info request starts. If that request then fails,
             // the view already has the groups but shows its error state.
             getView().loadManagerState(workingGroupBeans);
             return model.getUserRegisterInfo();
           }
         })
         .compose(getView().bindToLife())
         .doOnSubscribe(new Consumer<Disposable>() {
           @Override
           public void accept(Disposable disposable) throws Exception {
             addDisposable(disposable);
             // Uses the view's loading, content and error states instead of showProgress and
             // hideProgress. Either showContent or showError ends the loading state, so no
             // doFinally is needed.
             getView().showLoading();
           }
         })
         .subscribe(new MySubscriber<RegisterInfoBean>() {
           @Override
           public void _onError(ExceptionHandle.ResponseThrowable throwable) {
             // Shows responseMessage, whereas every other handler shows message.
             getView().showError(throwable.responseMessage);
           }

           @Override
           public void _onNext(RegisterInfoBean response) {
             getView().loadRegisterInfo(response);
             getView().showContent();
           }
         });
  }
}
