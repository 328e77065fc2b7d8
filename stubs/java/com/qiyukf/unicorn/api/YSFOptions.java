/* Stand-in for the Qiyu customer-service SDK (not served by any registry here): SDK options. */
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public UICustomization uiCustomization;
}
