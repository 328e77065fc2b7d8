package com.vallevel.platform.bean.main.shoppingcart;

/**
 * Whether a cart row's minus and plus buttons are enabled.
 */
public class CartBtnState {
    private final boolean decreaseState;
    private final boolean increaseState;

    public CartBtnState(boolean decreaseState, boolean increaseState) {
        this.decreaseState = decreaseState;
        this.increaseState = increaseState;
    }

    public boolean isDecreaseState() {
        return decreaseState;
    }

    public boolean isIncreaseState() {
        return increaseState;
    }
}
