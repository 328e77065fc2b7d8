/*
 * Declares the custom order confirmation as a model, a view and a presenter. The model fetches SKU
 * codes and submits the order as observables. The presenter turns their results and the local SKU
 * rows into view calls, and the view shows the codes, parameters, prices and the outcome.
 */
package com.vallevel.platform.module.main.category.custom;

import android.util.LongSparseArray;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.bean.login.UserBean;
import com.vallevel.platform.bean.main.custom.CustomOrderBackBean;
import com.vallevel.platform.bean.main.custom.CustomValuesBean;
import com.vallevel.platform.bean.main.custom.ProductCodeBean;
import com.vallevel.platform.bean.purchase.BaseProductSkuBean;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * Contract for the custom order confirmation: SKU codes, custom parameters, price and submit.
 */
public interface CustomConfirmContract {
    interface Model {
        Observable<List<ProductCodeBean>> getProductCodeList(String itemNumber);

        Observable<CustomOrderBackBean> postCustomOrder(Map<String, Object> map);
    }

    interface View extends IBaseView {
        void loadUserInfo(UserBean userInfoBean);

        void loadProductList(List<BaseProductSkuBean> list);

        /**
         * Keyed by SKU id, as built from the list that getProductCodeList returns.
         */
        void loadProductSkuCodeList(LongSparseArray<ProductCodeBean> integerProductCodeBeanMap);

        void loadCodeList(List<BaseProductSkuBean> list);

        void loadProductInfoSuccess();

        void loadCustomParamsData(List<CustomValuesBean> list);

        /**
         * order_percentage is the share paid first; it is 1 when no positive rate is given.
         */
        void loadPriceInfo(BigDecimal totalBigDecimal, BigDecimal vipBigDecimal, int count, String mUnit, double order_percentage);

        void postCustomOrderSuccess(CustomOrderBackBean customOrderBackBean);
    }

    interface Presenter extends IBasePresenter<View> {
        void getProductData(String itemNumber);

        void getProductParamsList(Map<String, Object> map);

        /**
         * codeType selects which code fills each SKU row, and codeBeanMap is the map earlier given
         * to loadProductSkuCodeList.
         */
        void getCodeData(int codeType, LongSparseArray<ProductCodeBean> codeBeanMap, List<BaseProductSkuBean> skuBeanList);

        void getProductPriceData(List<BaseProductSkuBean> skuBeanList);

        /**
         * productMoney and totalMoney travel to the server as text; paramsMap may be null.
         */
        void postCustomOrder(int customType, List<BaseProductSkuBean> skuBeanList, Map<String, Object> paramsMap, String remark,
                             int mdrCardFlag, BigDecimal productMoney, BigDecimal totalMoney, String liveId);
    }
}
