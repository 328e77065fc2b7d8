/*
 * Presenter for a product detail screen. Each public method starts one request and subscribes with
 * a MySubscriber, which hands the result or the error message to the view. Requests go to the
 * model built in the constructor; image downloads go to DownloadManager instead. Every request
 * chain registers its Disposable through addDisposable, or binds to the fragment lifecycle with
 * bindToLife or bindToUntilFragmentEvent, or both. A successful getProductBaseInfo chains into
 * getCollocationInfo, so outfit data is asked for only after the base info has loaded. Several
 * methods reshape raw data before display: image JSON into path and Uri lists, size-code maps into
 * sorted groups, and price tiers into quantity-range labels.
 */
package com.vallevel.platform.module.productdatails.presenter;

import android.net.Uri;

import com.apkfuns.logutils.LogUtils;
import com.vallevel.platform.bean.DownloadInfo;
import com.vallevel.platform.bean.main.shop.ProductDetailShopInfo;
import com.vallevel.platform.bean.product.ProductCouponDes;
import com.vallevel.platform.bean.product.ProductDetailsHomeBean;
import com.vallevel.platform.bean.product.ProductShare;
import com.vallevel.platform.bean.product.ProductTopParameterBean;
import com.vallevel.platform.bean.purchase.DetailsLadderPriceBean;
import com.vallevel.platform.bean.purchase.WithCodeGroupBean;
import com.vallevel.platform.bean.purchase.WithCodeSizeBean;
import com.vallevel.platform.module.base.BaseRxBusPresenter;
import com.vallevel.platform.module.productdatails.contract.BasicInfoTopViewContract;
import com.vallevel.platform.module.productdatails.model.BasicInfoTopModelImpl;
import com.vallevel.platform.utils.DecimalUtil;
import com.vallevel.platform.utils.gson.GsonUtil;
import com.vallevel.platform.utils.http.ExceptionHandle;
import com.vallevel.platform.utils.http.HttpResult;
import com.vallevel.platform.utils.http.MySubscriber;
import com.vallevel.platform.utils.http.download.DownloadManager;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BasicInfoPresenterImpl extends BaseRxBusPresenter<BasicInfoTopViewContract.View> implements BasicInfoTopViewContract.Presenter {

    /**
     * Created once in the constructor and used by every request here except the image downloads in
     * downloadImg.
     */
    private BasicInfoTopViewContract.Model model;

    /**
     * Maps each downloaded image URL to its local path, built from DownloadManager.filePath plus
     * the file name. It is cleared at the start of downloadImg and read in its onComplete. A
     * single instance serves every downloadImg call. Keys are URLs, so a URL listed twice yields
     * one entry.
     */
    private Map<String, String> imageMap = new HashMap<>();

    public BasicInfoPresenterImpl(BasicInfoTopViewContract.View view) {
        super(view);
        model = new BasicInfoTopModelImpl();
    }

    @Override
    public void getShareConfirm(String productId) {
        // A progress indicator is shown when the subscription starts and hidden on both success
        // and error. The Disposable is both collected and bound to the view lifecycle.
        model.getShareConfirm(productId)
                .compose(getView().bindToLife())
                .doOnSubscribe(disposable -> {
                    addDisposable(disposable);
                    getView().showProgress();
                })
                .subscribe(new MySubscriber<ProductShare>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        getView().hideProgress();
                        getView().showMessage(e.responseMessage);
                    }

                    @Override
                    public void _onNext(ProductShare shareInfo) {
                        getView().hideProgress();
                        // State 3 leads to loadShareSuccess and state 1 leads to the login prompt.
                        // Any other value shows the server's error_message.
                        if (shareInfo.getError_state() == 3) {
                            getView().loadShareSuccess();
                        } else if (shareInfo.getError_state() == 1) {
                            //需要先登录，才能分享
                            getView().loginAuth();
                        } else {
                            getView().showMessage(shareInfo.getError_message());
                        }
                    }
                });
    }

    @Override
    public void getProductBaseInfo(String productId, int types) {
        // This call is not bound to the fragment lifecycle; its Disposable is only handed to
        // addDisposable.
        model.getProductBaseInfo(productId, types)
                .doOnSubscribe(this::addDisposable)
                .subscribe(new MySubscriber<ProductDetailsHomeBean>() {
                    @Override
                    public void _onNext(ProductDetailsHomeBean productDetailsHomeBean) {
                        // The view receives the data before the skeleton and progress are removed.
                        // The outfit request starts only after this success, so on error it is
                        // never made.
                        getView().loadProductBaseInfo(productDetailsHomeBean);
                        getView().dismissSkeleton();
                        getView().hideProgress();
                        getCollocationInfo(productId);
                    }

                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable throwable) {
                        // The view is null-checked here, while the success branch calls it
                        // directly. Code 601 goes to showProductInfoError rather than a toast.
                        // Other codes are logged and shown as a message. Both branches then remove
                        // the skeleton and the progress indicator.
                        if (getView() != null) {
                            if (throwable.code == 601) {
                                getView().showProductInfoError(throwable.message);
                            } else {
                                LogUtils.e(throwable.message);
                                getView().showMessage(throwable.message);
                            }
                            getView().dismissSkeleton();
                            getView().hideProgress();
                        }
                    }
                });
    }


    /** The outfits holding the product, bound under the detail's info. */
    private void getCollocationInfo(String productId) {
        // Called only from getProductBaseInfo's success path. Errors are ignored, so a failure
        // leaves the view's outfit section as it was. The view is null-checked before binding.
        model.getCollocationData(productId)
                .doOnSubscribe(this::addDisposable)
                .subscribe(new MySubscriber<List<com.vallevel.platform.bean.product.CollocationProductInfo>>() {
                    @Override
                    public void _onNext(List<com.vallevel.platform.bean.product.CollocationProductInfo> list) {
                        if (getView() != null) getView().bindCollocationInfo(list);
                    }

                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                    }
                });
    }

    @Override
    public void getCustomDetailInfo(String productId, int types) {
        model.getProductBaseInfo(productId, types)
                .doOnSubscribe(this::addDisposable)
                .compose(getView().bindToUntilFragmentEvent(FragmentEvent.DESTROY))
                .subscribe(new MySubscriber<ProductDetailsHomeBean>() {
                    @Override
                    public void _onNext(ProductDetailsHomeBean productDetailsHomeBean) {
                    }

                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        // A failure only removes the skeleton, and only while a view is attached.
                        if (getView() != null) {
                            getView().dismissSkeleton();
                        }
                    }
                });
    }




    @Override
    public void getProductImages(String productId) {
        // The model returns the raw JSON string, which is parsed here into ProductTopParameterBean
        // rather than arriving typed.
        model.getProductImages(productId)
                .compose(getView().bindToUntilFragmentEvent(FragmentEvent.DESTROY))
                .subscribe(new MySubscriber<String>() {
                    @Override
                    public void _onNext(String listHttpResult) {
                        try {
                            ProductTopParameterBean detailsHomeBean = GsonUtil.getInstance().fromJson(listHttpResult, ProductTopParameterBean.class);

                            // A null parse result, a code other than 200 or a null obj all return
                            // without any view call.
                            if (detailsHomeBean == null) {
                                return;
                            }

                            if (200 == detailsHomeBean.getCode()) {

                                ProductTopParameterBean.ObjBean objBean = detailsHomeBean.getObj();

                                if (objBean == null) {
                                    return;
                                }

                                // imgPaths keeps the strings as received, while urilist gets "%2F"
                                // replaced by "/" before Uri.parse. For example, "a%2Fb.jpg" stays
                                // in imgPaths but becomes Uri "a/b.jpg". The two lists have equal
                                // length and matching order.
                                List<String> productPictures = objBean.getImg();
                                List<String> imgPaths = new ArrayList<>();
                                List<Uri> urilist = new ArrayList<>();

                                // With a null or empty image list, both lists stay empty, yet
                                // loadProductImageInfo is still called below.
                                if (productPictures != null && productPictures.size() > 0) {
                                    imgPaths.addAll(productPictures);
                                    for (int i = 0; i < productPictures.size(); i++) {
                                        String path = productPictures.get(i).replaceAll("%2F", "\\/");
                                        urilist.add(Uri.parse(path));
                                    }
                                }

                                List<String> produptVideo = objBean.getVideo();
                                String videoPath = "";

                                // Only the first video is used. With none, the empty default path
                                // is passed on.
                                if (produptVideo != null && produptVideo.size() > 0) {
                                    videoPath = produptVideo.get(0);
                                }

                                getView().loadProductImageInfo(imgPaths, urilist, videoPath);
                            }
                        } catch (Exception e) {

                            // This catch covers parsing, list building and the view call itself.
                            // Any of these failing removes the skeleton and logs the exception,
                            // but shows no message.
                            getView().dismissSkeleton();
                            LogUtils.e("商品图片，视频解析异常..." + e.toString());
                        }
                    }

                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        // Code 601 is kept out of the toast here as in the other requests. The
                        // skeleton is removed either way.
                        if (e.code != 601) {
                            getView().showMessage(e.message);
                        }
                        getView().dismissSkeleton();
                    }
                });
    }

    @Override
    public void downloadImg(List<String> stringList) {

        // Clearing first keeps paths from an earlier call from being saved again in this call's
        // onComplete.
        imageMap.clear();

        // flatMap starts every download at once and merges their progress events, so events from
        // different URLs interleave. An empty list completes at once, which reaches onComplete
        // with an empty map and still shows the saved message.
        Observable.fromIterable(stringList)
                .flatMap(new Function<String, ObservableSource<DownloadInfo>>() {
                    @Override
                    public ObservableSource<DownloadInfo> apply(String s) throws Exception {
                        return DownloadManager.getInstance().download(s);
                    }
                })
                .compose(getView().bindToUntilFragmentEvent(FragmentEvent.DESTROY))
                .doOnSubscribe(this::addDisposable)
                .subscribe(new MySubscriber<DownloadInfo>() {
                    @Override
                    public void _onNext(DownloadInfo downloadInfo) {
                        long l = downloadInfo.getProgress() / downloadInfo.getTotal();
                        // Each progress event for a URL writes the same key again, so the map ends
                        // with one path per URL. That path comes from the file name carried by the
                        // event.
                        imageMap.put(downloadInfo.getUrl(), DownloadManager.filePath + downloadInfo.getFileName());
                    }

                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable throwable) {
                        // In a merged stream, one failed download ends the whole stream.
                        // onComplete then never runs, so none of the downloaded files reach
                        // updateImageLocal.
                        LogUtils.e(throwable);
                        if (getView() != null) {
                            getView().hideProgress();
                            getView().showMessage(throwable.message);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // onComplete runs only after every download has finished. Each stored
                        // local path is then passed to updateImageLocal before the saved-to-album
                        // message is shown.
                        Iterator<Map.Entry<String, String>> iterator = imageMap.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, String> entry = iterator.next();
                            DownloadManager.getInstance().updateImageLocal(entry.getValue());
                        }
                        LogUtils.d(imageMap);
                        getView().showMessage("已成功保存至相册");
                        if (getView() != null) {
                            getView().hideProgress();
                        }
                    }
                });
    }

    @Override
    public void getShopInfo(String shopCode) {
        // Only a success reaches the view; shop-info errors are ignored.
        model.getShopInfo(shopCode)
                .compose(getView().bindToUntilFragmentEvent(FragmentEvent.DESTROY))
                .subscribe(new MySubscriber<ProductDetailShopInfo>() {
                    @Override
                    public void _onNext(ProductDetailShopInfo detailShopInfo) {
                        getView().loadShopInfo(detailShopInfo);
                    }

                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {

                    }
                });
    }

//------------------------------------------------------选码-------------------------------------------------------------------

    /*
     * @desp:处理选码中的数据源
     */
    @Override
    @SuppressWarnings("all")
    public void getWithCodeInfo(String skuId, List<WithCodeGroupBean> _withCodeBeanList) {
        // The raw string is parsed into HttpResult. Its obj is cast to a map from group name to a
        // list of size maps. Results are appended to the caller's list, which is not cleared
        // first, then sorted and handed back to the view.
        model.getWithCode(skuId)
                .map(withCodeString -> GsonUtil.getInstance().fromJson(withCodeString, HttpResult.class))
                .map(withCodeObject -> (Map<String, List<Map<String, String>>>) withCodeObject.getObj())
                .compose(getView().bindToUntilFragmentEvent(FragmentEvent.DESTROY))
                .subscribe(new MySubscriber<Map<String, List<Map<String, String>>>>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable throwable) {
                        if (throwable.code != 601) {
                            getView().showMessage(throwable.message);
                        }
                    }

                    @Override
                    public void _onNext(Map<String, List<Map<String, String>>> resultMap) {
                        Iterator iter = resultMap.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            LogUtils.e("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                            // Each map entry becomes one WithCodeGroupBean. String.valueOf keeps
                            // the group name non-null, which MyComparator relies on.
                            WithCodeGroupBean groupBean = new WithCodeGroupBean();
                            groupBean.setGroup(String.valueOf(entry.getKey()));
                            List<WithCodeSizeBean> _sizeBeanList = new ArrayList<>();
                            for (Map<String, String> map : (List<Map<String, String>>) entry.getValue()) {
                                WithCodeSizeBean sizeBean = new WithCodeSizeBean();
                                String product_size = map.get("product_size");
                                String _product_size_amount = String.valueOf(map.get("product_size_amount"));
                                // The amount is parsed as a double and formatted by DecimalUtil
                                // with the pattern "0". For example, an amount read as "12.0" goes
                                // to format("0", 12.0). A non-numeric amount throws
                                // NumberFormatException here.
                                String _product_size_amount_b = DecimalUtil.getInstance().format("0", Double.parseDouble(_product_size_amount));
                                sizeBean.setProduct_size(product_size);
                                sizeBean.setProduct_size_amount(_product_size_amount_b);
                                // The unit is optional. Without the key, the bean's unit is left
                                // unset.
                                if (map.containsKey("unit")) {
                                    String unit = map.get("unit");
                                    sizeBean.setUnit(unit);
                                }
                                _sizeBeanList.add(sizeBean);
                            }
                            groupBean.setSizeBeanList(_sizeBeanList);
                            _withCodeBeanList.add(groupBean);
                        }
                        // Groups are ordered by MyComparator's string comparison before display.
                        Collections.sort(_withCodeBeanList, new MyComparator());
                        getView().loadWithCodeInfo(_withCodeBeanList);
                    }
                });
    }

//---------------------------------------------------商品梯度价格-----------------------------------------------------------------------

    @Override
    public void getLadderPrice(String productId, String type) {
        model.getLadderPrice(productId, type)
                .compose(getView().bindToUntilFragmentEvent(FragmentEvent.DESTROY))
                .subscribe(new MySubscriber<List<DetailsLadderPriceBean>>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable throwable) {
                        if (throwable.code != 601) {
                            getView().showMessage(throwable.message);
                        }
                    }

                    @Override
                    public void _onNext(List<DetailsLadderPriceBean> detailsLadderPriceBeanList) {
                        // The list must be ordered by ascending min_count. Each tier except the
                        // last shows "min to next min minus 1". The last tier shows "≥min", or 买断
                        // when its min_count is "-1". With mins 1, 10 and 50 this gives "1-9件",
                        // "10-49件" and "≥50件". Sizes outside 1 to 4 get no labels but are still
                        // passed to the view.
                        switch (detailsLadderPriceBeanList.size()) {
                            case 1:
                                DetailsLadderPriceBean detailsLadderPriceBean = detailsLadderPriceBeanList.get(0);
                                String minCount = detailsLadderPriceBean.getMin_count();
                                // With one tier, min 5 shows "≥5件" and min "-1" shows 买断.
                                if (!minCount.equals("-1")) {
                                    detailsLadderPriceBean.setShowCount("≥" + minCount + "件");
                                } else {       //为买断
                                    detailsLadderPriceBean.setShowCount("买断");
                                }
                                break;

                            case 2:
                                for (int i = 0; i < detailsLadderPriceBeanList.size(); i++) {
                                    DetailsLadderPriceBean detailsLadderPriceBeanTemp = null;
                                    if (i == 0) {
                                        detailsLadderPriceBeanTemp = detailsLadderPriceBeanList.get(i);
                                        // With two tiers, mins 1 and 20 give "1-19件" and "≥20件".
                                        // If the second min is "-1", the first shows "≥1件" and the
                                        // second shows 买断.
                                        String nextCount = detailsLadderPriceBeanList.get(i + 1).getMin_count();
                                        if (!nextCount.equals("-1")) {
                                            detailsLadderPriceBeanTemp.setShowCount(detailsLadderPriceBeanTemp.getMin_count() + "-" + (Integer.parseInt(nextCount) - 1) + "件");
                                        } else {
                                            detailsLadderPriceBeanTemp.setShowCount("≥" + detailsLadderPriceBeanList.get(i).getMin_count() + "件");
                                        }

                                    } else if (i == 1) {
                                        detailsLadderPriceBeanTemp = detailsLadderPriceBeanList.get(i);
                                        String oneCount = detailsLadderPriceBeanTemp.getMin_count();
                                        if (!oneCount.equals("-1")) {
                                            detailsLadderPriceBeanTemp.setShowCount("≥" + Integer.parseInt(detailsLadderPriceBeanList.get(i).getMin_count()) + "件");
                                        } else {       //为买断
                                            detailsLadderPriceBeanTemp.setShowCount("买断");
                                        }
                                    }
                                }
                                break;

                            case 3:
                                for (int i = 0; i < detailsLadderPriceBeanList.size(); i++) {
                                    DetailsLadderPriceBean detailsLadderPriceBeanTemp = null;
                                    if (i == 0) {
                                        detailsLadderPriceBeanTemp = detailsLadderPriceBeanList.get(i);
                                        detailsLadderPriceBeanTemp.setShowCount(detailsLadderPriceBeanTemp.getMin_count() + "-" + (Integer.parseInt(detailsLadderPriceBeanList.get(i + 1).getMin_count()) - 1) + "件");
                                    } else if (i == 1) {
                                        detailsLadderPriceBeanTemp = detailsLadderPriceBeanList.get(i);
                                        // The middle tier checks whether the last tier is a
                                        // buyout. If it is, the middle tier shows "≥min" instead
                                        // of a range.
                                        String twoCount = detailsLadderPriceBeanList.get(i + 1).getMin_count();
                                        if (!twoCount.equals("-1")) {
                                            detailsLadderPriceBeanTemp.setShowCount(detailsLadderPriceBeanTemp.getMin_count() + "-" + (Integer.parseInt(twoCount) - 1) + "件");
                                        } else {
                                            detailsLadderPriceBeanTemp.setShowCount("≥" + detailsLadderPriceBeanList.get(i).getMin_count() + "件");
                                        }
                                    } else if (i == 2) {
                                        detailsLadderPriceBeanTemp = detailsLadderPriceBeanList.get(i);
                                        String threeCount = detailsLadderPriceBeanTemp.getMin_count();
                                        if (!threeCount.equals("-1")) {
                                            detailsLadderPriceBeanTemp.setShowCount("≥" + Integer.parseInt(detailsLadderPriceBeanList.get(i).getMin_count()) + "件");
                                        } else {       //为买断
                                            detailsLadderPriceBeanTemp.setShowCount("买断");
                                        }
                                    }
                                }
                                break;

                            case 4:
                                for (int i = 0; i < detailsLadderPriceBeanList.size(); i++) {
                                    DetailsLadderPriceBean detailsLadderPriceBeanTemp = detailsLadderPriceBeanList.get(i);
                                    if (i == 0) {//第一个
                                        detailsLadderPriceBeanTemp.setShowCount(detailsLadderPriceBeanTemp.getMin_count() + "-" + (Integer.parseInt(detailsLadderPriceBeanList.get(i + 1).getMin_count()) - 1) + "件");      //第一个设置件的范围。
                                    } else if (i == 1) {
                                        detailsLadderPriceBeanTemp.setShowCount(detailsLadderPriceBeanTemp.getMin_count() + "-" + (Integer.parseInt(detailsLadderPriceBeanList.get(i + 1).getMin_count()) - 1) + "件");      //第二个设置件的范围。
                                    } else if (i == 2) {
                                        // The third tier checks the fourth for "-1". Mins 1, 10,
                                        // 50 and 100 give "1-9件", "10-49件", "50-99件" and "≥100件".
                                        String threeMinCount = detailsLadderPriceBeanList.get(i + 1).getMin_count();
                                        if (!threeMinCount.equals("-1")) {
                                            detailsLadderPriceBeanTemp.setShowCount(detailsLadderPriceBeanTemp.getMin_count() + "-" + (Integer.parseInt(threeMinCount) - 1) + "件");     //非买断
                                        } else {
                                            detailsLadderPriceBeanTemp.setShowCount("≥" + detailsLadderPriceBeanList.get(i).getMin_count() + "件");
                                        }
                                    } else if (i == 3) {
                                        String fourMinCount = detailsLadderPriceBeanTemp.getMin_count();
                                        if (!fourMinCount.equals("-1")) {
                                            detailsLadderPriceBeanTemp.setShowCount("≥" + Integer.parseInt(detailsLadderPriceBeanList.get(i).getMin_count()) + "件");
                                        } else {       //为买断
                                            detailsLadderPriceBeanTemp.setShowCount("买断");
                                        }
                                    }
                                }
                                break;

                        }
                        // The labels were written into the beans in place, so the same list
                        // instance goes to the view.
                        getView().loadLadderPrice(detailsLadderPriceBeanList);
                    }
                });
    }

//---------------------------------------------------添加足迹-----------------------------------------------------------------------

    @Override
    public void addUserFootMark(String producrId) {
        // The response body is ignored. Success and error both just remove the skeleton.
        model.addFootMark(producrId)
                .compose(getView().bindToUntilFragmentEvent(FragmentEvent.DESTROY))
                .subscribe(new MySubscriber<String>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {
                        getView().dismissSkeleton();
                    }

                    @Override
                    public void _onNext(String s) {
                        getView().dismissSkeleton();
                    }
                });
    }

//---------------------------------------------------商品收藏-----------------------------------------------------------------------

    @Override
    public void getAddCollect(String productId) {
        // Success shows a fixed confirmation and only logs the response. Errors show the server
        // message.
        model.getAddCollect(productId)
                .compose(getView().bindToLife())
                .doOnSubscribe(this::addDisposable)
                .subscribe(new MySubscriber<String>() {

                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        getView().showMessage(responseThrowable.message);
                    }

                    @Override
                    public void _onNext(String result) {
                        LogUtils.d(result);
                        getView().showMessage("收藏成功");
                    }
                });
    }

    @Override
    public void getRemoveCollect(String productId) {

        // Unlike adding a favourite, a successful removal shows nothing and only logs the
        // response.
        model.getRemoveCollect(productId)
                .compose(getView().bindToLife())
                .doOnSubscribe(this::addDisposable)
                .subscribe(new MySubscriber<String>() {
                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable responseThrowable) {
                        getView().showMessage(responseThrowable.message);
                    }

                    @Override
                    public void _onNext(String result) {
                        LogUtils.d(result);
                    }
                });
    }

    @Override
    public void getCouponDes(String couponId, String shopCode) {
        // Bound to DESTROY_VIEW rather than DESTROY, so the request ends with the fragment's view.
        // Errors are ignored.
        model.getCouponDes(couponId, shopCode)
                .compose(getView().bindToUntilFragmentEvent(FragmentEvent.DESTROY_VIEW))
                .doOnSubscribe(this::addDisposable)
                .subscribe(new MySubscriber<ProductCouponDes>() {
                    @Override
                    public void _onNext(ProductCouponDes productCouponDes) {
                        getView().loadCouponDes(productCouponDes);
                    }

                    @Override
                    public void _onError(ExceptionHandle.ResponseThrowable e) {

                    }
                });
    }

    @Override
    public void getLookSeeData(int sex) {

    }

    /**
     * Compares group names as plain strings, so "10" sorts before "9", and L, M, S, XL sort
     * alphabetically rather than by garment size.
     */
    static class MyComparator implements Comparator<WithCodeGroupBean> {
        @Override
        public int compare(WithCodeGroupBean o1, WithCodeGroupBean o2) {
            return o1.getGroup().compareTo(o2.getGroup());
        }
    }
}
