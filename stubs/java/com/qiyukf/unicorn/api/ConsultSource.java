/* Stand-in for the Qiyu customer-service SDK (not served by any registry here): where a chat comes from. */
package com.qiyukf.unicorn.api;

import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;

public class ConsultSource {
    public final String uri;
    public final String title;
    public final String custom;
    public ProductDetail productDetail;
    public SessionLifeCycleOptions sessionLifeCycleOptions;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
