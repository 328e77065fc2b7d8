/*
 * Stand-in for JMLink (cn.jiguang.jmlinksdk, not served): keeps the registered callbacks and
 * routes a link to the one registered under its host (or first path segment), else to the
 * default one, with the link's query parameters.
 */
package cn.jiguang.jmlinksdk.api;

import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class JMLinkAPI {
    private static final JMLinkAPI INSTANCE = new JMLinkAPI();
    private final Map<String, JMLinkCallback> callbacks = new HashMap<>();
    private JMLinkCallback defaultCallback;

    private JMLinkAPI() {
    }

    public static JMLinkAPI getInstance() {
        return INSTANCE;
    }

    public void registerDefault(JMLinkCallback callback) {
        defaultCallback = callback;
    }

    public void unregisterDefault() {
        defaultCallback = null;
    }

    public void register(String key, JMLinkCallback callback) {
        callbacks.put(key, callback);
    }

    public void unregister(String key) {
        callbacks.remove(key);
    }

    public void router(Uri uri) {
        List<String> segments = uri.getPathSegments();
        JMLinkCallback callback = callbacks.get(uri.getHost());
        if (callback == null && !segments.isEmpty()) {
            callback = callbacks.get(segments.get(0));
        }
        if (callback == null) {
            callback = defaultCallback;
        }
        if (callback != null) {
            Map<String, String> params = new HashMap<>();
            if (uri.isHierarchical()) {
                for (String name : uri.getQueryParameterNames()) {
                    params.put(name, uri.getQueryParameter(name));
                }
            }
            callback.execute(params, uri);
        }
    }
}
