/*
 * Pairs the main screen's view callbacks with the presenter requests that feed them. The callbacks
 * receive order, pre-order, message and cart counts and agreement outcomes. The requests fetch
 * counts, configuration and the agreement state.
 */
package com.vallevel.platform.module.main;

import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.module.base.IRxBusPresenter;

public interface MainContract {

    interface View extends IBaseView {
        void loadOrderCount(int count);

        void loadPreOrderCount(int count);

        void loadMsgCount(int i);

        void loadCartCount(String cartCount);

        /**
         * needShowAgreement and doNotShowAgreement are alternatives; one call to getProtocolDetail
         * reaches at most one of them.
         */
        void needShowAgreement();

        void doNotShowAgreement();

        void readProtocolSuccess();
    }

    interface Presenter extends IRxBusPresenter<View> {


        void getData();

        void getConfigData();


        void getCartCount();


        void getProtocolDetail();

        void protocolRead();
    }

}
