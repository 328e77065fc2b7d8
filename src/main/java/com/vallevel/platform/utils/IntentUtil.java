/*
 * Starts app screens and the customer-service chat: product detail, live-room detail, H5 channel,
 * cart, orders, shop and login, plus the SKU dialog. Product-detail launches first log a 'detail'
 * click event with the item number, then start ProductDetailActivity with the item number as an
 * extra. The shorter lunchProductDetail overloads all lead into the four-argument one.
 * consultService builds a ConsultSource with an optional product card and queue and close options
 * before opening the Unicorn service screen.
 */
package com.vallevel.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;
import com.vallevel.library.base.LoginEvent;
import com.vallevel.platform.bean.main.shop.ShopH5Bean;
import com.vallevel.platform.bean.product.ProductDetailsHomeBean;
import com.vallevel.platform.module.login.v2.view.LoginActivityKt;
import com.vallevel.platform.module.main.h5.ChannelActivity;
import com.vallevel.platform.module.main.my.order.OrderActivity;
import com.vallevel.platform.module.main.shop.ShopActivity;
import com.vallevel.platform.module.main.shoppingcart.ShoppingCartActivity;
import com.vallevel.platform.module.productdatails.ProductDetailActivity;
import com.vallevel.platform.module.sku.SkuDialogFragment;
import com.vallevel.platform.utils.applog.TkLogAgent;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.JvmStatic;

public class IntentUtil {

    /**
     * parms becomes the second ConsultSource argument. When a product bean is given, its card is
     * attached so it is sent with the consultation.
     */
    public static void consultService(Context context, String parms, ProductDetailsHomeBean productDetailsHomeBean) {

        ConsultSource source = new ConsultSource("", parms, "custom information string");

        if (productDetailsHomeBean != null) {
            ProductDetail productDetail = createProductCard(productDetailsHomeBean);
            source.productDetail = productDetail;
        }
        SessionLifeCycleOptions options = new SessionLifeCycleOptions();
        options.setCanCloseSession(true)//允许关闭会话
                .setCanQuitQueue(true)//在排队时显示退出当前排队按钮
                .setQuitQueuePrompt("退出");//设置退出当前排队按钮的标题
        source.sessionLifeCycleOptions = options;


        // staffName supplies the fixed title passed to the service screen.
        Unicorn.openServiceActivity(context, staffName(), source);
    }

    private static String staffName() {
        return "通通客服";
    }

    /**
     * Maps the item number to the card title, the product name to its description and the image
     * URL to its picture; the bean must not be null.
     */
    public static ProductDetail createProductCard(ProductDetailsHomeBean productDetailsHomeBean) {
        ProductDetail detail = new ProductDetail.Builder()
                .setTitle(productDetailsHomeBean.getItemnumber())
                .setDesc(productDetailsHomeBean.getProduct_name())
                .setNote("")
                .setPicture(productDetailsHomeBean.getProduct_img_url())
                .setShow(1)//0表示不显示
                .setAlwaysSend(true)//每次咨询时都发送商品
                .setSendByUser(false)//不由用户主动发送商品
                .create();
        return detail;
    }


    /**
     * Short overload: with no image URL, no image extra is added.
     */
    @JvmStatic
    public static void lunchProductDetail(Context context,
                                          String itemnumber) {
        lunchProductDetail(context, itemnumber, null);
    }

    @JvmStatic
    public static void lunchProductDetail(Context context,
                                          String itemnumber, String imageUrl) {
        lunchProductDetail(context, null, itemnumber, imageUrl);

    }

    /**
     * The click is logged before the Intent is built, so it is recorded even if startActivity
     * later fails.
     */
    public static void lunchProductDetail(Context context, View view,
                                          String itemnumber, String imageUrl) {

        Map<String, Object> params = new HashMap<>();
        params.put("product_itemnumber", itemnumber);

        TkLogAgent.onClickEvent(context, "detail", params);
        Intent intent = new Intent(context, ProductDetailActivity.class);
        // A non-Activity Context has no task to join, so Android needs FLAG_ACTIVITY_NEW_TASK to
        // start the screen from it.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.vallevel:product_item_number", itemnumber);
        // With no URL, the extra is left out entirely rather than stored as null.
        if (imageUrl != null) {
            intent.putExtra("goods_image_url_key", imageUrl);

        }
        context.startActivity(intent);
    }

    /**
     * Same logging and item extra as lunchProductDetail, plus the live id. No NEW_TASK flag is
     * added, so context should be an Activity.
     */
    public static void lunchProductDetailFromLive(Context context,
                                                  String itemnumber, String liveId) {
        Map<String, Object> params = new HashMap<>();
        params.put("product_itemnumber", itemnumber);

        TkLogAgent.onClickEvent(context, "detail", params);
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("com.vallevel:product_item_number", itemnumber);
        intent.putExtra("com.vallevel:liveId", liveId);
        context.startActivity(intent);
    }

    public static void lunchChannel(Context context, String url) {

        ChannelActivity.lunch(context, url, "");

    }

    public static void lunchShopCart(Context context) {
        context.startActivity(new Intent(context, ShoppingCartActivity.class));
    }


    /**
     * Returns without showing the dialog when CommonUtil's checkUserState reports false. Only the
     * item number is passed to the fragment.
     */
    public static void openProductSkuDialog(Context context, FragmentManager fragmentManager, String itemNumber, int maxNumber) {

        if (!CommonUtil.getInstance().checkUserState(context))
            return;

        SkuDialogFragment fragment = SkuDialogFragment.Companion.newInstance(itemNumber);

        fragment.show(fragmentManager, "testFragment");
    }

    public static void lunchLogin(Context mContext, LoginEvent loginEvent) {
        LoginActivityKt.Companion.lunch(mContext, loginEvent);
    }

    public static void lunchNormalOrder(Activity activity, int position) {
        OrderActivity.lunch(activity, position);
    }

    public static void lunchNormalOrder(Fragment fragment, int position) {
        OrderActivity.lunch(fragment, position);
    }

    /**
     * Only the bean's mall id is forwarded, so shopH5Bean must not be null.
     */
    public static void lunchShopActivity(Context context, ShopH5Bean shopH5Bean, int position) {
        ShopActivity.lunch(context, shopH5Bean.getMall_id());
    }
}
