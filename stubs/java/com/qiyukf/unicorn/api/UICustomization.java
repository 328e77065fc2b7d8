/* Stand-in for the Qiyu customer-service SDK (not served by any registry here): chat look. */
package com.qiyukf.unicorn.api;

public class UICustomization {
    public String rightAvatar;
}
