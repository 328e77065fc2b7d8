package com.vallevel.platform.module.productdatails.contract;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;

/**
 * Contract for the full-size photo screen: download the shown image and report its progress.
 */
public interface PhotoViewContract {

    interface View extends IBaseView {
        void showDownloadProgress(Double progress);

        void hideDownloadProgress();
    }

    interface Presenter extends IBasePresenter<View> {
        void downloadVideo(String url);
    }
}
