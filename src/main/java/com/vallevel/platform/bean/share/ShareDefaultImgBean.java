package com.vallevel.platform.bean.share;

/** A share preview tile: a product image path, or else a template drawable. */
public class ShareDefaultImgBean {
    private int drawableRes;
    private String imagePath;

    public int getDrawableRes() {
        return drawableRes;
    }

    public void setDrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
