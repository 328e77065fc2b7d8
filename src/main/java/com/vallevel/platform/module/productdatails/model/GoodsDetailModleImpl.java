/*
 * An empty class with no fields or methods.
 */
package com.vallevel.platform.module.productdatails.model;

public class GoodsDetailModleImpl {
}
