/* Stand-in for the Qiyu customer-service SDK (not served by any registry here): the user shown to staff. */
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
