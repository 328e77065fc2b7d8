package com.vallevel.platform.module.productdatails.contract;

import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.bean.product.TradingRecodesBean;
import com.vallevel.platform.module.base.IRxBusPresenter;

import io.reactivex.Observable;

/** Contract for the trade record tab: one page of a product's trade records at a time. */
public interface RecordTransactionContract {

    interface Model {
        Observable<TradingRecodesBean> getRecordTransacionInfo(String itemnumber, int index);
    }

    interface View extends IBaseView {
        void loadRecordTransactionData(TradingRecodesBean tradingRecodesBean);

        void showSkuLoading();

        void hideHideLoading();
    }

    interface Presenter extends IRxBusPresenter<View> {
        void getRecordTransation(String itemnumber, int index);
    }
}
