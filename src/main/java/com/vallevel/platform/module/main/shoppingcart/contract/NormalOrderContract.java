/*
 * Defines the view, model and presenter contract for the normal shopping cart. The Model wraps the
 * cart list, count update, removal and VIP lookups as RxJava Observables. The Presenter works on
 * the shared MultiItemEntity list to check single items, whole warehouses or everything, and
 * reports totals and list changes back to the View. The Model declares no submit request; instead,
 * the View's loadSubmitOrderList takes a ready ArrayList of ConfirmOrderBean and a product type.
 */
package com.vallevel.platform.module.main.shoppingcart.contract;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.vallevel.library.base.view.IBaseListView;
import com.vallevel.platform.bean.confirmorder.ConfirmOrderBean;
import com.vallevel.platform.bean.main.shoppingcart.CommonCartWarehouseBean;
import com.vallevel.platform.bean.main.shoppingcart.NormalCartHandSkuBean;
import com.vallevel.platform.bean.main.shoppingcart.VipInfoBean;
import com.vallevel.platform.module.base.IRxBusPresenter;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public interface NormalOrderContract {

    interface View extends IBaseListView<MultiItemEntity> {
        void loadOrderListData(List<MultiItemEntity> totalList);

        void loadRemoveCommon(String s);

        void loadSubmitOrderList(ArrayList<ConfirmOrderBean> orderList, String productType);

        void updateList(int parentPosition);

        /**
         * Besides the checked amount and the product and SKU counts, this carries the original
         * amount and whether every item is checked.
         */
        void loadTotalInfo(BigDecimal productAmount, BigDecimal productAmountOriginal, int productCount, int skuCount, boolean isAllChecked);
    }

    interface Model {

        Observable<List<CommonCartWarehouseBean>> getCartData();

        Observable<String> getUpdateCount(String id, String activityId, String count);

        Observable<String> getRemoveCommon(String cartProductIds);

        Observable<VipInfoBean> getVip();
    }

    interface Presenter extends IRxBusPresenter<View> {

        void getCartData();

        /**
         * Check calls receive the whole list plus positions and ids, rather than a single row
         * object.
         */
        void checkProductState(boolean isItemProduct, int position, long warehouseId, String cartProductId, List<MultiItemEntity> totalList);

        void checkWareHouseState(boolean isAllChecked, int parentPosition, long warehouseId, List<MultiItemEntity> totalList);

        void changeAllState(boolean isAllChecked, List<MultiItemEntity> totalList);

        void getTotalInfo(List<MultiItemEntity> totalList, boolean mustHasSelect);

        void getRemoveCommon(MultiItemEntity data);

        void removeHandSkuList(MultiItemEntity data);

        void submitOrder(List<MultiItemEntity> totalList);

        void getUpdateCount(String id, String activityId, String count);

        void postRemoveNormalCart(String cartProductIds);

        void _handSkuIncrease(int parentPosition, NormalCartHandSkuBean bean);

        void _handSkuDecrease(int parentPosition, NormalCartHandSkuBean bean);

        void cleanLoseProduct(List<MultiItemEntity> data);

        void checkSkuState(List<MultiItemEntity> data);

        void removeCheckedProduct(List<MultiItemEntity> totalList);
    }

}
