package com.vallevel.platform.bean.main.shop;

/** The shop count reply (no field of it is read). */
public class ShopCountBean {
}
