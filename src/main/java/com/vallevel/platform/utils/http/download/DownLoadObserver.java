package com.vallevel.platform.utils.http.download;

import com.vallevel.platform.bean.DownloadInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one DownloadManager download: keeps the latest progress and hands it to
 * _onComplete when the file is written.
 */
public abstract class DownLoadObserver implements Observer<DownloadInfo> {
    protected DownloadInfo downloadInfo;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
        _onComplete(downloadInfo);
    }

    public abstract void _onComplete(DownloadInfo downloadInfo);
}
