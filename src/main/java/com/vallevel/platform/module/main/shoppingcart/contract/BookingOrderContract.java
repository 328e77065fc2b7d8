/*
 * Defines the view, model and presenter contract for the reserve (booking) shopping cart, where
 * items belong to an activity and checkout submits an earnest-money order. The Model returns
 * RxJava Observables for the cart list, count updates, removals, order submission and VIP info.
 * The Presenter takes user actions, together with the shared list of MultiItemEntity rows, and
 * reports back through View callbacks such as loadOrderListData, loadTotalInfo and
 * submitOrderSuccess.
 */
package com.vallevel.platform.module.main.shoppingcart.contract;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallevel.library.base.view.IBaseListView;
import com.vallevel.platform.bean.main.shoppingcart.PayEarnestMoneyBean;
import com.vallevel.platform.bean.main.shoppingcart.ReserveCartWareHouseBean;
import com.vallevel.platform.bean.main.shoppingcart.ReserveProductSpecsBean;
import com.vallevel.platform.bean.main.shoppingcart.VipInfoBean;
import com.vallevel.platform.module.base.IRxBusPresenter;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.List;

public interface BookingOrderContract {

    /**
     * The list holds MultiItemEntity rows, so rows of several item types can share one adapter
     * list.
     */
    interface View extends IBaseListView<MultiItemEntity> {
        void loadOrderListData(List<MultiItemEntity> availableList);

        void loadUpdateCount(String s);

        void loadRemoveCommon(String s);

        void submitOrderSuccess(String orderId);

        /**
         * Money totals arrive as BigDecimal to keep exact decimal values. The gift money is passed
         * as a String, and product and SKU counts as separate ints.
         */
        void loadTotalInfo(BigDecimal productAmount, int productCount ,int skuCount,String productGiftMoney);

        void updataHandSku(int position);
    }

    interface Model {
        Observable<List<ReserveCartWareHouseBean>> getCartData();

        Observable<String> getUpdateCount(String id, String activityId, String count);

        Observable<String> getRemoveReserve(String cartProductIds);

        /**
         * Prices travel as Strings and the member card flag as an int; ReserveOrderModelImpl sends
         * each one under its own snake_case request key.
         */
        Observable<PayEarnestMoneyBean> getSubmitOrder(String orderSkus, String orderCounts, long activityId, String product_money,String product_money_original,int mbr_card);

        Observable<VipInfoBean> getVip();
    }

    interface Presenter extends IRxBusPresenter<View> {

        void getCartData();

        /**
         * Unlike the normal cart contract, the SKU check here also takes the activity id.
         */
        void checkSkuState(List<MultiItemEntity> data, long activityId);

        void checkStandardState(List<MultiItemEntity> data);

        void cleanLoseProduct(List<MultiItemEntity> data);

        void checkProductItemState(boolean isItemProduct, long warehouseId, String cartProductId, List<MultiItemEntity> totalList);

        void checkWarehouseState(boolean isAllChecked, long warehouseId, List<MultiItemEntity> totalList);

        void getUpdateCount(String id, String activityId, String count);

        void getSubmitOrder(String orderSkus, String orderCounts, long activityId,String product_money,String product_money_original,int mbr_card);

        void deleteReserveProductSku(String cartProductIds);

        void getRemoveProduct(List<MultiItemEntity> totalList, int position);

        void removeCheckedProductSku(List<MultiItemEntity> totalList);

        void setStandardChecked(List<MultiItemEntity> totalList);

        void _postDeleteHandSku(ReserveProductSpecsBean productSpecsBean);

        void _handSkuIncrease(int parentPosition, ReserveProductSpecsBean productSpecsBean);

        void _handSkuDecrease(int parentPosition, ReserveProductSpecsBean productSpecsBean);

    }
}
