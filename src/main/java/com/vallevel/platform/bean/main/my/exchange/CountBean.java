package com.vallevel.platform.bean.main.my.exchange;

/**
 * The count chosen on one colour tab of the return SKU dialog (EventBus event).
 */
public class CountBean {
    private int count;
    private int position;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
