/* Stand-in for the Qiyu customer-service SDK (not served by any registry here): a product card. */
package com.qiyukf.unicorn.api;

/**
 * Values are only stored. Since no chat is opened here, no card is ever sent, unlike in the SDK.
 */
public class ProductDetail {
    private String title;
    private String desc;
    private String note;
    private String picture;
    private int show;
    private boolean alwaysSend;
    private boolean sendByUser;

    public static class Builder {
        private final ProductDetail detail = new ProductDetail();

        public Builder setTitle(String title) {
            detail.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            detail.desc = desc;
            return this;
        }

        public Builder setNote(String note) {
            detail.note = note;
            return this;
        }

        public Builder setPicture(String picture) {
            detail.picture = picture;
            return this;
        }

        public Builder setShow(int show) {
            detail.show = show;
            return this;
        }

        public Builder setAlwaysSend(boolean alwaysSend) {
            detail.alwaysSend = alwaysSend;
            return this;
        }

        public Builder setSendByUser(boolean sendByUser) {
            detail.sendByUser = sendByUser;
            return this;
        }

        public ProductDetail create() {
            return detail;
        }
    }
}
