/*
 * Submits a return request and uploads its images for the confirm-return screen. putReturnInfo
 * writes the form fields into the shared objectMap, posts it and hands the returned return number
 * to the view. uploadImage wraps the picked media in upload beans, obtains an OSS token, runs the
 * upload and counts status-200 results in uploadCount. Both calls register their subscription with
 * the base presenter, show progress when subscribed and hide it when the stream ends.
 */
package com.vallevel.platform.module.main.my.exchangeproduct.presenter;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.apkfuns.logutils.LogUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.vallevel.platform.bean.UpImageBean;
import com.vallevel.platform.bean.main.my.exchange.ProductImgBean;
import com.vallevel.platform.bean.main.my.exchange.ReturnOrderBean;
import com.vallevel.platform.bean.main.my.exchange.SkuBean;
import com.vallevel.platform.module.base.BaseRxBusPresenter;
import com.vallevel.platform.module.main.my.exchangeproduct.contract.ConfirmReturnContract;
import com.vallevel.platform.module.oss.OssContract;
import com.vallevel.platform.module.oss.OssModelImpl;
import com.vallevel.platform.utils.OssService;
import com.vallevel.platform.utils.ParamsUtil;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfirmReturnPresenter extends BaseRxBusPresenter<ConfirmReturnContract.View> implements ConfirmReturnContract.Presenter {

    private OssContract.OssModel ossModel;
    /**
     * Reset to 0 at the start of each uploadImage call and compared with the number of images on
     * completion.
     */
    private int uploadCount;
    /**
     * Kept across calls: each putReturnInfo overwrites the keys it sets, and any key it skips
     * keeps its earlier value.
     */
    private Map<String, Object> objectMap = new HashMap<>();

    public ConfirmReturnPresenter(ConfirmReturnContract.View view) {
        super(view);
        ossModel = new OssModelImpl();
    }

    @Override
    public void putReturnInfo(String return_type, String return_remark, String return_reason, int create_user_type, List<SkuBean> skuBeanList, List<ProductImgBean> returnImageList) {
        objectMap.put("return_type", return_type);
        objectMap.put("return_remark", return_remark);
        objectMap.put("return_reason", return_reason);
        // The screen's values 1 and 2 are sent as 0 and 1. Any other value leaves create_user_type
        // untouched, so the key is absent on the first call and otherwise holds the previous
        // call's value.
        if (create_user_type == 1) {
            objectMap.put("create_user_type", 0);
        } else if (create_user_type == 2) {
            objectMap.put("create_user_type", 1);
        }
        objectMap.put("return_sku_list", skuBeanList);
        objectMap.put("return_image_list", returnImageList);
        RetrofitUtil.getDefault().returnRefundsApply(ParamsUtil.getMapRequest(objectMap))
                .compose(RxResultCompat.<ReturnOrderBean>handleBaseResult(ReturnOrderBean.class))
                .compose(RxSchedulerHepler.<ReturnOrderBean>io_main())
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
                        // doFinally runs after success, error or disposal, so progress is hidden
                        // on every path that ends the request.
                        getView().hideProgress();
                    }
                })
                .subscribe(new MySubscriber<ReturnOrderBean>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        getView().showMessage(e.message);
                    }

                    @Override
                    public void _onNext(ReturnOrderBean data) {
                        getView().sumbitSuccess(data.getRETURN_NUMBER());
                    }
                });
    }

    @Override
    public void uploadImage(List<LocalMedia> list) {
        // Only the file path is set on each bean here. The endpoint and file name read in
        // onComplete come from the stages above, which are given this same list.
        final List<UpImageBean> upImageList = new ArrayList<>();
        for (LocalMedia image : list) {
            UpImageBean imageBean = new UpImageBean();
            imageBean.setFilePath(image.getPath());
            upImageList.add(imageBean);
        }
        uploadCount = 0;
        ossModel.getOssToken()
                .compose(ossModel._transformerFileNameList(upImageList))
                .compose(OssModelImpl._transformerOssService())
                .flatMap(new Function<OssService, ObservableSource<PutObjectResult>>() {
                    @Override
                    public ObservableSource<PutObjectResult> apply(OssService ossService) throws Exception {
                        return ossService.uploadImages(upImageList);
                    }
                })
                .compose(getView().<PutObjectResult>bindToLife())
                .compose(RxSchedulerHepler.<PutObjectResult>io_main())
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
                .subscribe(new Observer<PutObjectResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PutObjectResult putObjectResult) {
                        // Only status 200 counts. Null results and other statuses raise no error
                        // and show up only as a count mismatch in onComplete.
                        if (putObjectResult != null) {
                            if (putObjectResult.getStatusCode() == 200) {
                                LogUtils.d("上传成功");
                                uploadCount++;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the stream, so onComplete does not run and the view is not
                        // updated.
                        getView().showMessage("图片上传失败");
                    }

                    @Override
                    public void onComplete() {
                        // Needs a non-empty list and a 200 for every image. With three images and
                        // three 200 results the count is 3, and the first image's endpoint plus
                        // file name goes to the view. With one non-200 result the count is 2 and
                        // nothing is reported. Only the first image's path is passed on.
                        if (upImageList.size() > 0) {
                            if (uploadCount == upImageList.size()) {
                                getView().showMessage("上传成功");
                                getView().updataListData(upImageList.get(0).getEndPoint() + upImageList.get(0).getFileName());
                            }
                        }
                    }
                });
    }
}
