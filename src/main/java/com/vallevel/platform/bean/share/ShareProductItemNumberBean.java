/*
 * Carries a single item-number string through a getter and a setter.
 */
package com.vallevel.platform.bean.share;

public class ShareProductItemNumberBean {
    private String itemnumber;

    public String getItemnumber() {
        return itemnumber;
    }

    public void setItemnumber(String itemnumber) {
        this.itemnumber = itemnumber;
    }
}
