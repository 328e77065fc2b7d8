/*
 * The view declares nothing beyond IBaseView; each presenter call names the product by its product
 * code alone.
 */
package com.vallevel.platform.module.productdatails.contract;

import com.vallevel.library.base.presenter.IBasePresenter;
import com.vallevel.library.base.view.IBaseView;

/** Contract for collecting and uncollecting a product. */
public interface GoodsDetailContract {

    interface View extends IBaseView {
    }

    interface Presenter extends IBasePresenter<View> {
        void doGoodsCollect(String productCode);

        void doCancelCollect(String productCode);
    }
}
