package com.vallevel.platform.bean.main.category;

/** Customer-service parameters (no field of them is read). */
public class NtalkerBean {
}
