package com.vallevel.platform;

import com.vallevel.library.utils.AESCipherUtil;
import com.vallevel.platform.bean.RequestParams;
import com.vallevel.platform.utils.gson.GsonUtil;
import com.vallevel.server.StandInServer;

import java.security.SecureRandom;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Starts the backend stand-in once per test JVM with a random AES key and points the app's
 * settings at it; call start() before anything reads BuildConfig.
 */
public final class StandIn {

    public static synchronized void start() throws Exception {
        if (System.getProperty("vallevel.server") != null) return;
        String key = String.format("%016x", new SecureRandom().nextLong());
        System.setProperty("vallevel.aes.key", key);
        System.setProperty("vallevel.server", new StandInServer(key).start(0));
    }

    /** A request body as ParamsUtil.requestParamsJsonJson builds it. */
    public static RequestBody body(Map<String, Object> params) throws Exception {
        RequestParams<String> envelope = new RequestParams<>();
        envelope.setCiphertext(AESCipherUtil.encrypt(GsonUtil.getInstance().toJson(params)));
        envelope.setTimestamp(System.currentTimeMillis());
        envelope.setSession("");
        envelope.setSystem("android");
        envelope.setLog_token("test-token");
        return RequestBody.create(MediaType.parse("application/json"), GsonUtil.getInstance().toJson(envelope));
    }
}
