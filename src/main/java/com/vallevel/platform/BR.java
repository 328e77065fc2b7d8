/*
 * Integer ids that data binding uses to name layout variables, such as viewModel, when a binding
 * sets or notifies one; _all at 0 stands for every property at once.
 */
package com.vallevel.platform;

/** Data-binding property ids of the app's layouts (as listed by DataBinderMapperImpl). */
public class BR {
  public static final int _all = 0;
  public static final int abnormal = 1;
  public static final int bindType = 2;
  public static final int detailInfo = 3;
  public static final int expressBean = 4;
  public static final int filterBean = 5;
  public static final int itemClick = 6;
  public static final int orderBean = 7;
  public static final int productBean = 8;
  public static final int productInfo = 9;
  public static final int product_itemnumber = 10;
  public static final int resonInfo = 11;
  public static final int returnInfo = 12;
  public static final int skuInfo = 13;
  public static final int titleInfo = 14;
  public static final int total = 15;
  public static final int viewModel = 16;
}
