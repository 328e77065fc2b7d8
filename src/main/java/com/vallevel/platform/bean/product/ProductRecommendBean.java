package com.vallevel.platform.bean.product;

/** A recommended product (no field of it is read). */
public class ProductRecommendBean {
}
