package com.vallevel.platform.bean.product;

import java.util.List;

/** The product images reply: code and obj {img, video} (image and video URLs). */
public class ProductTopParameterBean {
    private int code;
    private ObjBean obj;

    public int getCode() {
        return code;
    }

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private List<String> img;
        private List<String> video;

        public List<String> getImg() {
            return img;
        }

        public List<String> getVideo() {
            return video;
        }
    }
}
