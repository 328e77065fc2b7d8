package com.vallevel.platform.module.main.shoppingcart.contract;

import com.vallevel.library.base.view.IBaseView;
import com.vallevel.platform.bean.main.shoppingcart.CartCountBean;
import com.vallevel.platform.module.base.IRxBusPresenter;

/**
 * Contract for the cart tab's frame: the cart count and the bus events its children post.
 */
public interface CartContract {

    interface View extends IBaseView {
        void loadCartCount(CartCountBean cartCountBean);
    }

    interface Presenter extends IRxBusPresenter<View> {
        void getCartCount(int type);
    }
}
