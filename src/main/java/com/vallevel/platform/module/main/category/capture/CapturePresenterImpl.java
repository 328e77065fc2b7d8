/*
 * Presenter that turns scan input into server requests and reports the outcome to the scan view.
 * Each of its three methods puts one parameter into the shared objectMap and sends it through
 * RetrofitUtil. The request's result is unwrapped, bound to the view's lifecycle and registered
 * with addDisposable, and progress is hidden when the request ends either way. Successes call
 * scanProductSuccess or scanVipCardUrlSuccess, and every error calls scanFail and shows the error
 * message.
 */
package com.vallevel.platform.module.main.category.capture;

import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.bean.main.category.OneCodeBean;
import com.vallevel.platform.bean.main.my.CheckVipUrlBean;
import com.vallevel.platform.utils.ParamsUtil;
import com.vallevel.platform.utils.gson.GsonUtil;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

public class CapturePresenterImpl extends BasePresenter<CaptureContract.View> implements
    CaptureContract.Presenter {
  /**
   * Reused by every request; each method clears it first, so only that method's own key is present
   * when the map is passed to ParamsUtil.getMapRequest.
   */
  private Map<String, Object> objectMap = new HashMap<>();

  public CapturePresenterImpl(CaptureContract.View view) {
    super(view);
  }

  @Override
  public void getItemNumber(String code) {
    objectMap.clear();
    objectMap.put("code", code);
    RetrofitUtil.getDefault().getInfoProductCode(ParamsUtil.getMapRequest(objectMap))
        .compose(RxResultCompat.handleBaseResult(OneCodeBean.class))
        .compose(RxSchedulerHepler.io_main())
        .compose(getView().bindToLife())
        .doOnSubscribe(new Consumer<Disposable>() {
          @Override
          public void accept(Disposable disposable) throws Exception {
            // Progress is shown as the request starts and is hidden in doFinally after either a
            // success or an error.
            getView().showProgress();
            addDisposable(disposable);
          }
        })
        .doFinally(new Action() {
          @Override
          public void run() throws Exception {
            getView().hideProgress();
          }
        })
        .subscribe(new MySubscriber<OneCodeBean>() {
          @Override
          public void _onError(ExceptionHandle.ResponseThrowable e) {
            // scanFail makes the scan screen restart scanning, and the error text is then shown.
            getView().scanFail();
            getView().showMessage(e.message);
          }

          @Override
          public void _onNext(OneCodeBean bean) {
            getView().scanProductSuccess(bean.getItemnumber());
          }
        });
  }

  @Override
  public void checkVipCardUrl(String url) {
    objectMap.clear();
    objectMap.put("url", url);

    RetrofitUtil.getDefault().checkVipCardUrl(ParamsUtil.getMapRequest(objectMap))
        .compose(RxResultCompat.<String>handleResult())
        .compose(RxSchedulerHepler.io_main())
        .compose(getView().bindToLife())
        .flatMap(new Function<String, ObservableSource<CheckVipUrlBean>>() {
          @Override
          public ObservableSource<CheckVipUrlBean> apply(String json) throws Exception {
            return Observable
                .just(GsonUtil.getInstance().fromHttpParsing(json, CheckVipUrlBean.class));
          }
        })
        .doOnSubscribe(new Consumer<Disposable>() {
          @Override
          public void accept(Disposable disposable) throws Exception {
            addDisposable(disposable);
          }
        })
        .doFinally(new Action() {
          @Override
          public void run() throws Exception {
            getView().hideProgress();
          }
        })
        .subscribe(new MySubscriber<CheckVipUrlBean>() {
          @Override
          public void _onError(ExceptionHandle.ResponseThrowable e) {
            getView().showMessage(e.message);
            getView().scanFail();
          }

          @Override
          public void _onNext(CheckVipUrlBean checkVipUrlBean) {
            getView().scanVipCardUrlSuccess(checkVipUrlBean.getUserRealName());
          }
        });

  }

  @Override
  public void productCheck(String itemnumber) {
    objectMap.clear();
    objectMap.put("itemnumber", itemnumber);
    RetrofitUtil.getDefault().getInfoProductCheck(ParamsUtil.getMapRequest(objectMap))
        .compose(RxResultCompat.handleBaseResult(OneCodeBean.class))
        .compose(RxSchedulerHepler.io_main())
        .compose(getView().bindToLife())
        .doOnSubscribe(new Consumer<Disposable>() {
          @Override
          public void accept(Disposable disposable) throws Exception {
            getView().showProgress();
            addDisposable(disposable);
          }
        })
        .doFinally(new Action() {
          @Override
          public void run() throws Exception {
            getView().hideProgress();
          }
        })
        .subscribe(new MySubscriber<OneCodeBean>() {
          @Override
          public void _onError(ExceptionHandle.ResponseThrowable e) {
            getView().scanFail();
            getView().showMessage(e.message);
          }

          @Override
          public void _onNext(OneCodeBean bean) {
            getView().scanProductSuccess(itemnumber);
          }
        });
  }
}
