/*
 * Subscribes to DownloadManager's stream for one URL and turns each DownloadInfo into a progress
 * fraction for the view. On completion it hands the saved file's path to
 * DownloadManager.updateImageLocal, hides the progress and shows a success message. On error it
 * hides the progress and shows the error text. The subscription ends at the activity's DESTROY
 * event.
 */
package com.vallevel.platform.module.productdatails.presenter;

import com.vallevel.library.base.presenter.BasePresenter;
import com.vallevel.platform.bean.DownloadInfo;
import com.vallevel.platform.module.productdatails.contract.PhotoViewContract;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;
import com.vallevel.platform.utils.http.download.DownloadManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * Saves the shown image (or video) to the gallery, reporting the progress as a 0..1 fraction.
 */
public class PhotoViewPresenterImpl extends BasePresenter<PhotoViewContract.View> implements PhotoViewContract.Presenter {

    /**
     * Rebuilt from the file name on every progress event; onComplete uses the last one.
     */
    private String savedPath;

    public PhotoViewPresenterImpl(PhotoViewContract.View view) {
        super(view);
    }

    @Override
    public void downloadVideo(String url) {
        DownloadManager.getInstance().download(url)
                .compose(getView().bindToUntilActivityEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(this::addDisposable)
                .subscribe(new MySubscriber<DownloadInfo>() {
                    @Override
                    public void _onNext(DownloadInfo info) {
                        savedPath = DownloadManager.filePath + info.getFileName();
                        // The total check avoids dividing by zero: progress 512 of total 2048
                        // gives 0.25, and a total of 0 gives 0.
                        getView().showDownloadProgress(info.getTotal() > 0 ? (double) info.getProgress() / info.getTotal() : 0d);
                    }

                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        getView().hideDownloadProgress();
                        getView().showMessage(e.message);
                    }

                    @Override
                    public void onComplete() {
                        // Keeps MySubscriber's own completion handling before the local steps.
                        super.onComplete();
                        DownloadManager.getInstance().updateImageLocal(savedPath);
                        getView().hideDownloadProgress();
                        getView().showMessage("已成功保存至相册");
                    }
                });
    }
}
