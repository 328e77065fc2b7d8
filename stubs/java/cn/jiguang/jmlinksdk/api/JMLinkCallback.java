/* Stand-in for JMLink (cn.jiguang.jmlinksdk, not served): handles one routed link. */
package cn.jiguang.jmlinksdk.api;

import android.net.Uri;

import java.util.Map;

public interface JMLinkCallback {
    void execute(Map<String, String> pathParams, Uri uri);
}
