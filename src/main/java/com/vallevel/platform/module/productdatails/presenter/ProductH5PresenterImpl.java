/*
 * Fetches the product H5 detail for an id and hands it to the view. It also downloads a list of
 * image URLs and registers each saved file through DownloadManager once all downloads finish. Both
 * calls are bound to the view's lifecycle and report failures to the view as a message. The
 * imageMap field is shared state for downloadImg: each call clears it, fills it as downloads
 * report, and reads it in onComplete.
 */
package com.vallevel.platform.module.productdatails.presenter;

import com.blankj.utilcode.util.LogUtils;
import com.vallevel.platform.bean.DownloadInfo;
import com.vallevel.platform.bean.product.ProductH5Bean;
import com.vallevel.platform.module.base.BaseRxBusPresenter;
import com.vallevel.platform.module.productdatails.contract.ProductH5Contract;
import com.vallevel.platform.module.productdatails.model.ProductH5ModelImpl;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;
import com.vallevel.platform.utils.http.RxSchedulerHepler;
import com.vallevel.platform.utils.http.download.DownloadManager;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProductH5PresenterImpl extends BaseRxBusPresenter<ProductH5Contract.View> implements ProductH5Contract.Presenter {

    private ProductH5Contract.Model productH5Model;
    public ProductH5PresenterImpl(ProductH5Contract.View view) {
        super(view);
        productH5Model = new ProductH5ModelImpl();
    }

    @Override
    public void getProductH5Data(String id) {
        // The result bean is logged and then passed to the view, while an error reaches the view
        // only as the ResponseThrowable message.
        productH5Model.getProductH5Data(id).compose(getView().bindToLife()).compose(RxSchedulerHepler.io_main())
                .subscribe(new MySubscriber<ProductH5Bean>() {
                    @Override
                    public void _onNext(ProductH5Bean productH5Beans) {
                        LogUtils.d(productH5Beans);
                        getView().loadProductH5Data(productH5Beans);
                    }

                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        getView().showMessage(e.message);
                    }
                });
    }

    @Override
    public void downloadImg(List<String> urls) {
        // Clearing first stops paths from an earlier call from being registered again in
        // onComplete.
        imageMap.clear();
         Observable.fromIterable(urls)
                .flatMap(url -> {
                    // Any query string is dropped before downloading, so "img/a.jpg?w=200" is
                    // requested as "img/a.jpg", and URLs without "?" pass through unchanged.
                    if (url.contains("?")) {
                        url = url.split("\\?")[0];
                    }
                    return DownloadManager.getInstance().download(url);
                }).compose(getView().bindToLife())
                 .doOnSubscribe(disposable -> {
                     addDisposable(disposable);
                     getView().showProgress();
                 })
                 .doFinally(() -> getView().hideProgress())
                 .subscribe(new MySubscriber<DownloadInfo>() {
                     @Override
                     public void _onNext(DownloadInfo downloadInfo) {

                         long progress = downloadInfo.getProgress();
                         long total = downloadInfo.getTotal();
                         long proress = progress / total;
                         // Entries are keyed by URL, so repeated emissions for one download, or
                         // duplicate URLs, overwrite a single entry holding
                         // DownloadManager.filePath joined to the file name.
                         imageMap.put(downloadInfo.getUrl(), DownloadManager.filePath + downloadInfo.getFileName());
                     }

                     @Override
                     public void _onError(ExceptionHandle.ResponseThrowable e) {
                         com.apkfuns.logutils.LogUtils.e(e);
                         getView().showMessage(e.message);
                     }

                     @Override
                     public void onComplete() {
                         super.onComplete();
                         Set<Map.Entry<String, String>> entries = imageMap.entrySet();
                         for (Map.Entry<String, String> entry : entries) {
                             DownloadManager.getInstance().updateImageLocal(entry.getValue());
                         }
                         com.apkfuns.logutils.LogUtils.e(imageMap);
                         getView().showMessage("已成功保存至相册");
                     }
                 });
    }

    private Map<String, String> imageMap = new HashMap<>();

}
