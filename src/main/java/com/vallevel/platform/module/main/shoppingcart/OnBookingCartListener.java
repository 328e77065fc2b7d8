package com.vallevel.platform.module.main.shoppingcart;

import com.vallevel.platform.utils.rx.event.ShoppingCartEvent;

/**
 * How the pre-order cart page hears the cart frame's toolbar (edit, fold) and count events.
 */
public interface OnBookingCartListener {
    void onCartClick(ShoppingCartEvent event);
}
