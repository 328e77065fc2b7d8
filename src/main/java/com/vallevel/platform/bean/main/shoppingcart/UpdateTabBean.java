package com.vallevel.platform.bean.main.shoppingcart;

/**
 * Bus event a cart page posts after its content changed, so the cart frame counts again.
 */
public class UpdateTabBean {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
