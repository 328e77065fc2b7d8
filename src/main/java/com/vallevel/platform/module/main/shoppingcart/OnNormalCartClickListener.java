package com.vallevel.platform.module.main.shoppingcart;

import com.vallevel.platform.utils.rx.event.ShoppingCartEvent;

/**
 * How the normal cart page hears the cart frame's toolbar (edit, fold) and count events.
 */
public interface OnNormalCartClickListener {
    void onCartClick(ShoppingCartEvent event);
}
