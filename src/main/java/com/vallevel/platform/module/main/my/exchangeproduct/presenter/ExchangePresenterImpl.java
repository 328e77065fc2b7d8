/*
 * Drives the return-detail screen. Most calls build an Rx chain, bind it to the view's lifetime
 * with bindToLife, register the subscription through addDisposable and report through
 * MySubscriber's _onNext or _onError. Requests go through the ExchangeModelImpl in model, except
 * uploadImage, which gets a storage token from ReturnRefundApi and uploads through OssService, and
 * getCustomService, which calls RetrofitUtil; these two add the RxSchedulerHepler.io_main step
 * themselves. Revoking, uploading and sending logistics are wrapped in showProgress and
 * hideProgress, while the detail load uses showLoading and showContent. addLogistics checks its
 * input before any request is made.
 */
package com.vallevel.platform.module.main.my.exchangeproduct.presenter;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.luck.picture.lib.entity.LocalMedia;
import com.vallevel.platform.AppApplication;
import com.vallevel.platform.R;
import com.vallevel.platform.bean.UpImageBean;
import com.vallevel.platform.bean.main.my.exchange.ExchangeDetailBean;
import com.vallevel.platform.bean.main.my.exchange.ProductImgBean;
import com.vallevel.platform.bean.main.my.exchange.ReturnLogisticsBean;
import com.vallevel.platform.bean.main.my.exchange.ReturnReasonBean;
import com.vallevel.platform.bean.main.my.order.ExpressBean;
import com.vallevel.platform.bean.product.ProductServiceInfo;
import com.vallevel.platform.module.base.BaseRxBusPresenter;
import com.vallevel.platform.module.main.my.exchangeproduct.contract.ExchangeDetailContract;
import com.vallevel.platform.module.main.my.exchangeproduct.model.ExchangeModelImpl;
import com.vallevel.platform.utils.OssService;
import com.vallevel.platform.utils.PictureUtil;
import com.vallevel.platform.utils.ParamsUtil;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.MySubscriber;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;
import com.vallevel.platform.v2.api.ReturnRefundApi;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A return request's detail and what can be done on it: revoke it, send the goods back (courier,
 * waybill numbers, pictures), follow a waybill, read why SKUs were refused, reach the service.
 */
public class ExchangePresenterImpl extends BaseRxBusPresenter<ExchangeDetailContract.View> implements ExchangeDetailContract.Presenter {

    /**
     * Created with the presenter; it serves every request here except the token upload and the
     * service lookup.
     */
    private final ExchangeDetailContract.Model model = new ExchangeModelImpl();

    public ExchangePresenterImpl(ExchangeDetailContract.View view) {
        super(view);
    }

    /**
     * Loads the whole return. showLoading is raised at subscribe time and showContent is called
     * only on success, so after a failure the view is not switched to content and is told through
     * loadDetailInfoFaild instead.
     */
    @Override
    public void getDetailInfo(String returnNumber) {
        model.getDetailInfo(returnNumber)
                .compose(getView().<ExchangeDetailBean>bindToLife())
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    getView().showLoading();
                })
                .subscribe(new MySubscriber<ExchangeDetailBean>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        getView().loadDetailInfoFaild();
                    }

                    @Override
                    public void _onNext(ExchangeDetailBean bean) {
                        getView().showContent();
                        getView().loadDetailInfo(bean);
                    }
                });
    }

    /**
     * This call touches no progress state; on failure only the error's message is shown, and on
     * success the reason list goes to loadReasonInfo.
     */
    @Override
    public void getReturnReason(String returnNumber, String productSku) {
        model.getReturnReason(returnNumber, productSku)
                .compose(getView().<List<ReturnReasonBean>>bindToLife())
                .doOnSubscribe(this::addDisposable)
                .subscribe(new MySubscriber<List<ReturnReasonBean>>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        getView().showMessage(responseThrowable.message);
                    }

                    @Override
                    public void _onNext(List<ReturnReasonBean> list) {
                        getView().loadReasonInfo(list);
                    }
                });
    }

    /**
     * The String the server returns is not read; success alone triggers loadRevokeSuccess.
     * doFinally hides the progress after success, error or disposal, so the indicator raised in
     * doOnSubscribe does not stay up.
     */
    @Override
    public void revokeReturnApply(String returnNumber) {
        model.revokeReturnApply(returnNumber)
                .compose(getView().<String>bindToLife())
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    getView().showProgress();
                })
                .doFinally(() -> getView().hideProgress())
                .subscribe(new MySubscriber<String>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        getView().showMessage(responseThrowable.message);
                    }

                    @Override
                    public void _onNext(String result) {
                        getView().loadRevokeSuccess();
                    }
                });
    }

    /**
     * Fetches the tracking of one waybill code without touching progress state, like
     * getReturnReason, and hands the ExpressBean to loadExpress.
     */
    @Override
    public void getLogisticsExpress(String code) {
        model.getLogisticsExpress(code)
                .compose(getView().<ExpressBean>bindToLife())
                .doOnSubscribe(this::addDisposable)
                .subscribe(new MySubscriber<ExpressBean>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        getView().showMessage(responseThrowable.message);
                    }

                    @Override
                    public void _onNext(ExpressBean bean) {
                        getView().loadExpress(bean);
                    }
                });
    }

    /**
     * Uploads the picked pictures with a fresh storage token; each uploaded picture's address goes
     * to the view.
     */
    @Override
    public void uploadImage(List<LocalMedia> list) {
        // One UpImageBean per picked picture; the list is filled inside flatMap once the token
        // arrives and is then streamed for upload.
        List<UpImageBean> images = new ArrayList<>();
        new ReturnRefundApi().getAliyunOssToken()
                .flatMap(token -> {
                    // A new OssService is built from this token's credentials, host and bucket on
                    // each call, and initOSSClient is called before any upload is started on it.
                    OssService oss = new OssService(AppApplication.getInstance(), token.getAccessKeyId(), token.getAccessKeySecret(),
                            token.getSecurityToken(), token.getHost(), token.getBucketName());
                    oss.initOSSClient();
                    for (LocalMedia media : list) {
                        UpImageBean image = new UpImageBean();
                        // Object name: the token's key, then a random UUID with its four hyphens
                        // removed (36 characters become 32 hex digits), then .jpg, so each picture
                        // gets its own name.
                        image.setFileName(token.getKey() + UUID.randomUUID().toString().replace("-", "") + ".jpg");
                        image.setFilePath(PictureUtil.getAndroidQFilePath(media));
                        images.add(image);
                    }
                    String endpoint = token.getEndpoint();
                    // concatMap uploads the pictures one after another in picking order. Each
                    // result of an upload maps to the token's endpoint followed by that picture's
                    // file name, e.g. endpoint E and name N give EN with no separator added. An
                    // error in any upload ends the stream, so pictures after it are not sent.
                    return Observable.fromIterable(images)
                            .concatMap(image -> oss.uploadImages(Collections.singletonList(image)).map(result -> endpoint + image.getFileName()));
                })
                .compose(RxSchedulerHepler.<String>io_main())
                .compose(getView().<String>bindToLife())
                .doOnSubscribe(disposable -> {
                    // The progress stays up across all pictures, from the token request until the
                    // last upload finishes or one fails.
                    addDisposable(disposable);
                    getView().showProgress();
                })
                .doFinally(() -> getView().hideProgress())
                .subscribe(new MySubscriber<String>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        getView().showMessage(responseThrowable.message);
                    }

                    @Override
                    public void _onNext(String url) {
                        // Called once per upload result, so the view receives the addresses one by
                        // one rather than as a list.
                        getView().loadExpressImageList(url);
                    }
                });
    }

    /**
     * Sends the courier, the waybill numbers typed in the rows (comma-separated), the remark and
     * the uploaded pictures; a missing courier or number is asked for first.
     */
    @Override
    public void addLogistics(String returnNumber, String expressNumber, HashMap<Integer, RelativeLayout> keymap, String remark, List<MultiItemEntity> imagelist) {
        // Waybill numbers are read straight from each row's EditText in keymap's iteration order,
        // which for a HashMap is not guaranteed to be row order. Rows that are blank after
        // trimming are skipped, e.g. rows 'A1', ' ' and ' B2 ' give A1 and B2.
        List<String> numbers = new ArrayList<>();
        for (Map.Entry<Integer, RelativeLayout> entry : keymap.entrySet()) {
            String number = ((EditText) entry.getValue().findViewById(R.id.edt_logistics_number)).getText().toString().trim();
            if (!number.isEmpty()) {
                numbers.add(number);
            }
        }
        // The courier is checked before the numbers even though the numbers were collected first,
        // so when both are missing only the courier prompt is shown. Returning here sends nothing.
        if (TextUtils.isEmpty(expressNumber)) {
            getView().showMessage("请填写物流公司");
            return;
        }
        if (numbers.isEmpty()) {
            getView().showMessage("请填写运单号");
            return;
        }
        // Only the ProductImgBean entries of the mixed list are sent; any other item type in
        // imagelist is dropped.
        List<ProductImgBean> images = new ArrayList<>();
        for (MultiItemEntity item : imagelist) {
            if (item instanceof ProductImgBean) {
                images.add((ProductImgBean) item);
            }
        }
        // The numbers travel as one comma-joined string, e.g. A1 and B2 become A1,B2.
        model.addLogistics(returnNumber, expressNumber, TextUtils.join(",", numbers), remark, images)
                .compose(getView().<String>bindToLife())
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    getView().showProgress();
                })
                .doFinally(() -> getView().hideProgress())
                .subscribe(new MySubscriber<String>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        getView().showMessage(responseThrowable.message);
                    }

                    @Override
                    public void _onNext(String result) {
                        getView().addLogisticSuccess();
                    }
                });
    }

    /**
     * Marked deprecated. The call is not bound to the view's lifetime and does not report to the
     * view; its result and any error only reach the log.
     */
    @Deprecated
    @Override
    public void getLogisticsInfo(String orderNumber) {
        model.getLogisticsInfo(orderNumber)
                .doOnSubscribe(this::addDisposable)
                .subscribe(new MySubscriber<ReturnLogisticsBean>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        LogUtils.e(responseThrowable.message);
                    }

                    @Override
                    public void _onNext(ReturnLogisticsBean bean) {
                        LogUtils.d(bean);
                    }
                });
    }

    /**
     * How the shop of the return's stationed user is reached: online service or phone numbers.
     */
    @Override
    public void getCustomService(String stationedUserId) {
        // Bypasses the model: the stationed user id is wrapped by ParamsUtil.getMapRequest and
        // sent to getProductService, and handleBaseResult turns the reply into a
        // ProductServiceInfo.
        Map<String, Object> params = new HashMap<>();
        params.put("stationed_user_id", stationedUserId);
        RetrofitUtil.getDefault().getProductService(ParamsUtil.getMapRequest(params))
                .compose(RxResultCompat.handleBaseResult(ProductServiceInfo.class))
                .compose(RxSchedulerHepler.<ProductServiceInfo>io_main())
                .compose(getView().<ProductServiceInfo>bindToLife())
                .doOnSubscribe(this::addDisposable)
                .subscribe(new MySubscriber<ProductServiceInfo>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        // A fixed message replaces the server's own, unlike the other calls here.
                        getView().showMessage("客服连接失败");
                    }

                    @Override
                    public void _onNext(ProductServiceInfo info) {
                        getView().loadCustomServiceParams(info);
                    }
                });
    }
}
