package com.vallevel.platform.utils.rx.event;

/** Posted by the cart screen to its pages with the action code. */
public class ShoppingCartEvent {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
