package com.vallevel.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the app's backend server (the vendor's, which can't be had): an HTTP server on
 * 127.0.0.1 holding its data in memory, seeded from seed.json beside it. It speaks the app's
 * envelope: a request is a RequestParams JSON whose ciphertext is the base64 AES (ECB, PKCS#7) of
 * the call's parameters; the reply's ciphertext is the same of {state, code, message, obj, total}.
 * Each path is answered by the handler routed to it (see StartCalls).
 */
public class StandInServer {
    public static final int MISS_PARAMETER = 401, UNKNOWN_BASE = 404, LOGGED_OUT = 505;

    /** One call: its parameters and the user of its session (null without one). */
    public static class Call {
        public final JsonObject params;
        public final JsonObject user;

        Call(JsonObject params, JsonObject user) {
            this.params = params;
            this.user = user;
        }

        public String need(String key) {
            String value = opt(key);
            if (value == null || value.isEmpty()) throw new Fail(MISS_PARAMETER, "请求失败，缺少参数" + key);
            return value;
        }

        public String opt(String key) {
            JsonElement e = params.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }

    /** The decrypted reply; a handler returns one for anything but a plain 200 with its obj. */
    public static class Reply {
        final boolean state;
        final int code;
        final String message;
        final Object obj;
        Integer total;
        java.util.List<Integer> pay_type; // the cashier's pay methods, with a payment's orders
        transient String session;

        public Reply(boolean state, int code, String message, Object obj) {
            this.state = state;
            this.code = code;
            this.message = message;
            this.obj = obj;
        }
    }

    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public interface Handler {
        /** The call's obj, or a Reply. */
        Object handle(Call call);
    }

    public final JsonObject data;
    /** session → user id */
    public final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final SecretKeySpec key;
    private final Gson gson = new Gson();
    private HttpServer http;
    private final Map<String, HttpHandler> rawRoutes = new HashMap<>();
    /** The base URL once started (the object store of OssCalls is served under it too). */
    public String baseUrl;

    public StandInServer(String aesKey, Reader seed) {
        key = new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES");
        data = JsonParser.parseReader(seed).getAsJsonObject();
        StartCalls.register(this);
        CategoryCalls.register(this);
        DetailCalls.register(this);
        ShopCalls.register(this);
        SearchCalls.register(this);
        HomeCalls.register(this);
        CartCalls.register(this);
        PersonalCalls.register(this);
        LoginCalls.register(this);
        CouponCalls.register(this);
        ShareCalls.register(this);
        MainCalls.register(this);
        LiveCalls.register(this);
        MyCalls.register(this);
        OrderCalls.register(this);
        PayCalls.register(this);
        WalletCalls.register(this);
        AnalysisCalls.register(this);
        AfterSaleCalls.register(this);
        AfterSaleApplyCalls.register(this);
        OldReturnCalls.register(this);
        LogCalls.register(this);
        OssCalls.register(this);
    }

    /** Seeded from the seed.json beside this class. */
    public StandInServer(String aesKey) {
        this(aesKey, new InputStreamReader(StandInServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8));
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Serves the paths under prefix outside the envelope (e.g. a live stream), from start() on. */
    public void rawRoute(String prefix, HttpHandler handler) {
        rawRoutes.put(prefix, handler);
    }

    /** The handler routed to the path so far, or null. */
    public Handler handler(String path) {
        return routes.get(path);
    }

    /** Starts on 127.0.0.1 (port 0: a free one) and gives the base URL. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        rawRoutes.forEach(http::createContext);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        return baseUrl;
    }

    /** Stops serving. */
    public void stop() {
        http.stop(0);
    }

    public JsonObject user(String id) {
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("id").getAsString().equals(id)) return u.getAsJsonObject();
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Handler handler = routes.get(exchange.getRequestURI().getPath().replaceFirst("^/+", ""));
        byte[] out = new byte[0];
        if (handler != null) {
            JsonObject envelope = new JsonObject(); // a body that is no envelope fails to decrypt below
            try {
                envelope = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException ignored) {
            }
            out = gson.toJson(answer(handler, envelope)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(handler == null ? 404 : 200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private synchronized JsonObject answer(Handler handler, JsonObject envelope) {
        String session = text(envelope, "session");
        Reply reply;
        try {
            JsonObject params;
            try {
                params = JsonParser.parseString(crypt(Cipher.DECRYPT_MODE, text(envelope, "ciphertext"))).getAsJsonObject();
            } catch (Exception e) {
                throw new Fail(UNKNOWN_BASE, "解析请求失败，未知异常");
            }
            String userId = sessions.get(session);
            if (!session.isEmpty() && userId == null) throw new Fail(LOGGED_OUT, "登录已失效，请重新登录");
            Object obj = handler.handle(new Call(params, userId == null ? null : user(userId)));
            reply = obj instanceof Reply ? (Reply) obj : new Reply(true, 200, "操作成功", obj);
        } catch (Fail f) {
            reply = new Reply(false, f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            reply = new Reply(false, 500, String.valueOf(e), null);
        }
        JsonObject out = new JsonObject();
        out.addProperty("ciphertext", crypt(Cipher.ENCRYPT_MODE, gson.toJson(reply)));
        out.addProperty("session", reply.session != null ? reply.session : session);
        out.addProperty("log_token", text(envelope, "log_token"));
        out.addProperty("timestamp", System.currentTimeMillis());
        return out;
    }

    private String crypt(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, key);
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Runs standalone: [aes key] [port]; prints the URL and the key. */
    public static void main(String[] args) throws IOException {
        String key = args.length > 0 ? args[0] : String.format("%016x", new SecureRandom().nextLong());
        String url = new StandInServer(key).start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("-Dvallevel.server=" + url + " -Dvallevel.aes.key=" + key);
    }
}
