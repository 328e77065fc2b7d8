package com.vallevel.platform.bean.product;

/** The data of a product's H5 page (getProductH5Info); its readers use no field of it. */
public class ProductH5Bean {
}
