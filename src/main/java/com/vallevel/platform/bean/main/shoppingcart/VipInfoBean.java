package com.vallevel.platform.bean.main.shoppingcart;

/** The VIP info reply (no field of it is read). */
public class VipInfoBean {
}
