/*
 * Pairs the scan screen with its presenter: the presenter takes a scanned code, a VIP card link or
 * a typed item number, and answers through the view's success or failure callbacks.
 */
package com.vallevel.platform.module.main.category.capture;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;

public interface CaptureContract {
  interface View extends IBaseView {
    void scanProductSuccess(String itemNumber);

    void scanVipCardUrlSuccess(String userRealName);

    void scanFail();
  }

  interface Presenter extends IBasePresenter<View> {
    void checkVipCardUrl(String url);

    void getItemNumber(String code);

    void productCheck(String itemnumber);
  }
}
