/*
 * Implements the product-detail data model by turning each call into one Retrofit request through
 * RetrofitUtil.getDefault(). Every method except getVip clears the inherited paramsMap, puts that
 * request's fields into it and passes it to getParams. The raw Observable is then adapted to the
 * typed result by an RxResultCompat transformer and finally given the io_main scheduler
 * transformer. paramsMap is one instance field reused by all of these methods, so each request
 * relies on the clear-then-put order inside its own method.
 */
package com.vallevel.platform.module.productdatails.model;

import com.vallevel.platform.bean.main.shop.ProductDetailShopInfo;
import com.vallevel.platform.bean.main.shop.ShopCountBean;
import com.vallevel.platform.bean.main.shoppingcart.VipInfoBean;
import com.vallevel.platform.bean.product.CollocationProductInfo;
import com.vallevel.platform.bean.product.LookAndSeeBean;
import com.vallevel.platform.bean.product.ProductActivityInfoBean;
import com.vallevel.platform.bean.product.ProductCouponDes;
import com.vallevel.platform.bean.product.ProductDetailsHomeBean;
import com.vallevel.platform.bean.product.ProductRecommendBean;
import com.vallevel.platform.bean.product.ProductShare;
import com.vallevel.platform.bean.purchase.DetailsLadderPriceBean;
import com.vallevel.platform.bean.purchase.ProductColorBean;
import com.vallevel.platform.bean.purchase.ProductSkuBean;
import com.vallevel.platform.bean.purchase.ProductStandardBean;
import com.vallevel.platform.bean.purchase.SkuWareHouseBean;
import com.vallevel.platform.module.base.BaseModel;
import com.vallevel.platform.module.productdatails.contract.BasicInfoTopViewContract;
import com.vallevel.platform.utils.http.RetrofitUtil;
import com.vallevel.platform.utils.http.RxResultCompat;
import com.vallevel.platform.utils.http.RxSchedulerHepler;

import io.reactivex.Observable;

import java.util.List;

public class BasicInfoTopModelImpl extends BaseModel implements BasicInfoTopViewContract.Model {
    @Override
    public Observable<String> getAddCollect(String productItemNumber) {
        // The clear drops keys left by an earlier call on this instance. For example, after
        // getProductBaseInfo("A1", 1) the map holds itemnumber=A1 and is_custom=1. Without the
        // clear, getAddCollect("B2") would send itemnumber=B2 together with the leftover
        // is_custom=1.
        paramsMap.clear();
        paramsMap.put("itemnumber", productItemNumber);
        // handleResult is typed to String here, so the caller gets the response payload as text,
        // not as a bean.
        return RetrofitUtil.getDefault().getAddCollect(getParams(paramsMap))
                .compose(RxResultCompat.<String>handleResult())
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<String> getRemoveCollect(String productItemNumber) {
        // Builds the same single-field map as getAddCollect; only the Retrofit endpoint differs.
        paramsMap.clear();
        paramsMap.put("itemnumber", productItemNumber);
        return RetrofitUtil.getDefault().getRemoveCollect(getParams(paramsMap))
                .compose(RxResultCompat.<String>handleResult())
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<ProductDetailsHomeBean> getProductBaseInfo(String productItemNumber, int isCustom) {
        paramsMap.clear();
        paramsMap.put("itemnumber", productItemNumber);
        // The number passed in is sent as is_custom, for example 1, next to the item number.
        paramsMap.put("is_custom", isCustom);
        return RetrofitUtil.getDefault().getProductBaseInfo(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseResult(ProductDetailsHomeBean.class))
                .compose(RxSchedulerHepler.io_main());
    }


    @Override
    public Observable<ProductActivityInfoBean> getActivityInfo(String productItemNumber, int activity_type) {
        paramsMap.clear();
        paramsMap.put("itemnumber", productItemNumber);
        // activity_type is passed through unchanged next to the item number.
        paramsMap.put("activity_type", activity_type);
        return RetrofitUtil.getDefault().getProductActivityInfo(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseResult(ProductActivityInfoBean.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<String> getProductImages(String productItemNumber) {
        paramsMap.clear();
        paramsMap.put("itemnumber", productItemNumber);
        return RetrofitUtil.getDefault().getProductImages(getParams(paramsMap))
                .compose(RxResultCompat.<String>handleResult())
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<ProductShare> getShareConfirm(String productItemNumber) {
        paramsMap.clear();
        paramsMap.put("itemnumber", productItemNumber);
        // The contract method getShareConfirm maps onto the Retrofit endpoint getProductShareAuth.
        return RetrofitUtil.getDefault().getProductShareAuth(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseResult(ProductShare.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<List<ProductRecommendBean>> getProductRecommend(Long stationed_user_id) {
        paramsMap.clear();
        // The boxed Long is put into the map exactly as given.
        paramsMap.put("stationed_user_id", stationed_user_id);
        return RetrofitUtil.getDefault().getProductRecommend(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseListResult(ProductRecommendBean.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<List<LookAndSeeBean>> getLookSeeData(int cateid) {
        paramsMap.clear();
        paramsMap.put("pageSize", cateid);
        return RetrofitUtil.getDefault().getLookAndSee(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseListResult(LookAndSeeBean.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<ProductDetailShopInfo> getShopInfo(String product_itemnumber) {
        paramsMap.clear();
        // Unlike most methods here, this one keys the item number as product_itemnumber instead of
        // itemnumber.
        paramsMap.put("product_itemnumber", product_itemnumber);
        return RetrofitUtil.getDefault().shopInfo(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseResult(ProductDetailShopInfo.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<ShopCountBean> getShopCountInfo(long stationed_user_id) {
        paramsMap.clear();
        paramsMap.put("stationed_user_id", stationed_user_id);
        return RetrofitUtil.getDefault().shopCountInfo(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseResult(ShopCountBean.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<String> getWithCode(String itemnumber) {
        paramsMap.clear();
        paramsMap.put("itemnumber", itemnumber);
        // The with-code data is returned as a String through handleResult. Turning it into
        // WithCodeGroupBean objects does not happen in this class.
        return RetrofitUtil.getDefault().getProductWithCode(getParams(paramsMap))
                .compose(RxResultCompat.<String>handleResult())
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<List<DetailsLadderPriceBean>> getLadderPrice(String itemnumber, String product_spec) {
        paramsMap.clear();
        paramsMap.put("itemnumber", itemnumber);
        // Ladder prices are requested per item and spec string, so each spec needs its own call.
        paramsMap.put("product_spec", product_spec);
        return RetrofitUtil.getDefault().getLadderPrice(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseListResult(DetailsLadderPriceBean.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<VipInfoBean> getVip() {
        // Never touches paramsMap, so it neither clears nor reads the shared map. getParams() is
        // called with no per-call fields.
        return RetrofitUtil.getDefault().getOrderVip(getParams())
                .compose(RxResultCompat.handleBaseResult(VipInfoBean.class))
                .compose(RxSchedulerHepler.io_main());
    }


    @Override
    public Observable<List<SkuWareHouseBean>> getWareHouseInfo(String itemnumber) {
        paramsMap.clear();
        paramsMap.put("itemnumber", itemnumber);
        return RetrofitUtil.getDefault().getWareHouseListInfo(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseListResult(SkuWareHouseBean.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<List<ProductColorBean>> getProductListColorInfo(String itemnumber, int isCustom) {
        paramsMap.clear();
        paramsMap.put("itemnumber", itemnumber);
        paramsMap.put("is_custom", isCustom);
        // Sends the same itemnumber and is_custom pair as getProductBaseInfo.
        return RetrofitUtil.getDefault().getProductColorListInfo(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseListResult(ProductColorBean.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<List<ProductStandardBean>> getProductStandardInfo(String itemnumber, String product_color, long warehouse_id, int is_custom) {
        paramsMap.clear();
        paramsMap.put("itemnumber", itemnumber);
        // The colour goes out as a string, while warehouse_id and is_custom are numbers. All four
        // keys are set after the clear, so none of them carries over from an earlier request.
        paramsMap.put("product_color", product_color);
        paramsMap.put("warehouse_id", warehouse_id);
        paramsMap.put("is_custom", is_custom);
        return RetrofitUtil.getDefault().getProductStandard(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseListResult(ProductStandardBean.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<List<ProductSkuBean>> getProductSKUInfo(String itemnumber, long specs_id, long warehouse_id, int is_custom) {
        paramsMap.clear();
        paramsMap.put("itemnumber", itemnumber);
        // specs_id and warehouse_id together select the SKUs for one spec in one warehouse.
        paramsMap.put("specs_id", specs_id);
        paramsMap.put("warehouse_id", warehouse_id);
        paramsMap.put("is_custom", is_custom);
        return RetrofitUtil.getDefault().getProductSKUInfo(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseListResult(ProductSkuBean.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<List<ProductSkuBean>> getPartSKUInfo(String itemnumber, long color_id, long warehouse_id, int is_custom) {
        paramsMap.clear();
        paramsMap.put("itemnumber", itemnumber);
        // Uses the same endpoint as getProductSKUInfo but filters by color_id. Because the map was
        // cleared first, no specs_id from an earlier getProductSKUInfo call goes out with this
        // request.
        paramsMap.put("warehouse_id", warehouse_id);
        paramsMap.put("color_id", color_id);
        paramsMap.put("is_custom", is_custom);
        return RetrofitUtil.getDefault().getProductSKUInfo(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseListResult(ProductSkuBean.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<String> addFootMark(String productItemNumber) {
        paramsMap.clear();
        paramsMap.put("itemnumber", productItemNumber);
        // Uses the same itemnumber-only map as the collect calls and returns the String payload
        // through handleResult.
        return RetrofitUtil.getDefault().addUserFootMark(getParams(paramsMap))
                .compose(RxResultCompat.<String>handleResult())
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<List<CollocationProductInfo>> getCollocationData(String productItemNumber) {
        paramsMap.clear();
        paramsMap.put("itemnumber", productItemNumber);
        return RetrofitUtil.getDefault().getProductDetailCollocationData(getParams(paramsMap))
                .compose(RxResultCompat.handleObjListResult(CollocationProductInfo.class))
                .compose(RxSchedulerHepler.io_main());
    }

    @Override
    public Observable<ProductCouponDes> getCouponDes(String stationedUserId, String productItemNumber) {
        paramsMap.clear();
        // Both ids are Strings here, so stationed_user_id is stored as text, while
        // getShopCountInfo stores it as a long.
        paramsMap.put("stationed_user_id", stationedUserId);
        paramsMap.put("itemnumber", productItemNumber);
        return RetrofitUtil.getDefault().getProductDetailCouponDes(getParams(paramsMap))
                .compose(RxResultCompat.handleBaseResult(ProductCouponDes.class))
                .compose(RxSchedulerHepler.io_main());
    }
}
