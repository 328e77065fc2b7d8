package com.vallevel.platform.bean.main;

/**
 * A region of a web page (in CSS pixels) whose touches the page keeps for itself: read from the
 * page as x, y, width and height, kept as top, left, right and bottom.
 */
public class PagerDesc {
    private double x;
    private double y;
    private double width;
    private double height;
    public int top;
    public int left;
    public int right;
    public int bottom;

    public PagerDesc(int top, int left, int right, int bottom) {
        this.top = top;
        this.left = left;
        this.right = right;
        this.bottom = bottom;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
