/*
 * Declares the model-view-presenter contract for the top part of a product detail screen:
 * favourites, base info, images, sharing, shop data, SKU selection, ladder prices, collocations
 * and coupons. Each Model method returns an RxJava Observable for one remote request. The
 * Presenter exposes matching void triggers, and results reach the screen only through the View
 * callbacks, such as loadProductBaseInfo or showProductInfoError.
 */
package com.vallevel.platform.module.productdatails.contract;

import android.net.Uri;

import com.vallevel.library.base.view.IBaseView;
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
import com.vallevel.platform.bean.purchase.WithCodeGroupBean;
import com.vallevel.platform.module.base.IRxBusPresenter;

import io.reactivex.Observable;

import java.util.List;

public interface BasicInfoTopViewContract {

    /**
     * Each method takes the identifiers for one request and returns an Observable for the
     * Presenter to subscribe to. The implementation sends the product item number under the key
     * itemnumber.
     */
    interface Model {
        Observable<String> getRemoveCollect(String productItemNumber);

        Observable<String> getAddCollect(String productItemNumber);

        /**
         * isCustom is an int flag, not a boolean. The implementation sends it unchanged as
         * is_custom, and the same flag is also passed to the colour, standard and SKU lookups
         * below.
         */
        Observable<ProductDetailsHomeBean> getProductBaseInfo(String productItemNumber, int isCustom);

        Observable<ProductActivityInfoBean> getActivityInfo(String productItemNumber, int activity_type);

        /**
         * Image data comes back as one String. loadProductImageInfo expects lists and a video
         * path, so that String is split up outside the Model.
         */
        Observable<String> getProductImages(String productItemNumber);

        Observable<ProductShare> getShareConfirm(String productItemNumber);

        Observable<List<ProductRecommendBean>> getProductRecommend(Long mStationedUserId);

        Observable<List<LookAndSeeBean>> getLookSeeData(int cateid);

        Observable<ProductDetailShopInfo> getShopInfo(String productItemNumber);

        Observable<ShopCountBean> getShopCountInfo(long mStationedUserId);

        Observable<String> getWithCode(String productItemNumber);

        Observable<List<DetailsLadderPriceBean>> getLadderPrice(String productItemNumber, String product_spec);

        Observable<VipInfoBean> getVip();

        Observable<List<SkuWareHouseBean>> getWareHouseInfo(String productItemNumber);

        Observable<List<ProductColorBean>> getProductListColorInfo(String productItemNumber, int isCustom);

        Observable<List<ProductStandardBean>> getProductStandardInfo(String productItemNumber, String productColor, long warehouseId, int isCustom);

        /**
         * getProductSKUInfo filters by a spec id and getPartSKUInfo by a colour id. The
         * implementation sends both to the same SKU endpoint.
         */
        Observable<List<ProductSkuBean>> getProductSKUInfo(String productItemNumber, long spec, long warehouseId, int isCustom);

        Observable<List<ProductSkuBean>> getPartSKUInfo(String productItemNumber, long color, long warehouseId, int isCustom);

        Observable<String> addFootMark(String productItemNumber);

        Observable<List<CollocationProductInfo>> getCollocationData(String productItemNumber);

        Observable<ProductCouponDes> getCouponDes(String stationedUserId, String productItemNumber);
    }

    /**
     * The Presenter calls these with finished results. A failure to load base info arrives as text
     * through showProductInfoError rather than as an exception.
     */
    interface View extends IBaseView {

        void loginAuth();

        void loadProductBaseInfo(ProductDetailsHomeBean productDetailsHomeBean);

        void showProductInfoError(String error);

        void loadWithCodeInfo(List<WithCodeGroupBean> withCodeGroups);

        void dismissSkeleton();

        /**
         * Gets the images both as plain strings and as Uris, plus a video path.
         */
        void loadProductImageInfo(List<String> mImageFileList1, List<Uri> mImageFileList2, String video_path);

        void loadShareSuccess();

        void bindCollocationInfo(List<CollocationProductInfo> collocationProductInfos);

        void loadShopInfo(ProductDetailShopInfo shopInfo);

        void loadLadderPrice(List<DetailsLadderPriceBean> ladederPriceList);

        void loadCouponDes(ProductCouponDes mProductCouponDes);
    }

    /**
     * The triggers return nothing, so the attached View's callbacks are the only way results come
     * back.
     */
    interface Presenter extends IRxBusPresenter<View> {

        void getCustomDetailInfo(String productItemNumber, int isCustom);

        /**
         * Unlike the other triggers, this one also takes a WithCodeGroupBean list, which is the
         * same type that View.loadWithCodeInfo receives.
         */
        void getWithCodeInfo(String productItemNumber, List<WithCodeGroupBean> withCodeGroups);

        void getRemoveCollect(String productItemNumber);

        void getAddCollect(String productItemNumber);

        void getProductBaseInfo(String productItemNumber, int isCustom);

        void getShareConfirm(String productItemNumber);

        /**
         * Takes only the string image list, not the Uri list that loadProductImageInfo also
         * receives.
         */
        void downloadImg(List<String> mImageFileList1);

        void getProductImages(String productItemNumber);

        void getShopInfo(String productItemNumber);

        void addUserFootMark(String productItemNumber);

        void getLookSeeData(int cateid);

        void getLadderPrice(String productItemNumber, String product_spec);

        void getCouponDes(String stationedUserId, String productItemNumber);
    }

    /**
     * A one-method callback that reports a product-state failure as a message, separate from the
     * View.
     */
    interface OnProductStateListener {
        void onProductStateError(String msg);
    }
}
