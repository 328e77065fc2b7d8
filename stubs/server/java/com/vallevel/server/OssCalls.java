/*
 * Issues upload tokens tied to a per-user key prefix, and serves a bucket path that stores a PUT
 * object in the shared JSON data once its OSS header signature matches an issued token, then
 * returns it on GET.
 */
package com.vallevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the object storage the app uploads pictures to (Aliyun OSS, a service):
 * `oss/token/vital` hands the logged-in user a temporary token (key id, secret, security token)
 * for one bucket and a key prefix of the user's own; the store, served on the stand-in's own
 * address under /{bucket}/, takes a PUT signed with an issued token (OSS header signature) on a key
 * under that token's prefix and keeps the object (its bytes in base64 and its type) in the data's
 * "oss_objects" by key; a GET gives an object back.
 */
final class OssCalls {
    static final String BUCKET = "vallevel-oss";
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StandInServer server) {
        server.route("oss/token/vital", call -> {
            if (call.user == null) throw new StandInServer.Fail(StandInServer.LOGGED_OUT, "请先登录");
            JsonObject token = new JsonObject();
            token.addProperty("accessKeyId", "STS." + hex(8));
            token.addProperty("accessKeySecret", hex(16));
            token.addProperty("securityToken", hex(32));
            token.addProperty("host", server.baseUrl);
            token.addProperty("bucketName", BUCKET);
            token.addProperty("key", "upload/" + call.user.get("id").getAsString() + "/");
            token.addProperty("endpoint", server.baseUrl + "/" + BUCKET + "/");
            list(server.data, "oss_tokens").add(token);
            return token;
        });
        server.rawRoute("/" + BUCKET + "/", store(server));
    }

    /** The store's HTTP side: PUT and GET of /{bucket}/{key}. */
    static HttpHandler store(StandInServer server) {
        return exchange -> {
            String key = exchange.getRequestURI().getPath().substring(BUCKET.length() + 2);
            int status;
            byte[] out = new byte[0];
            synchronized (server) {
                JsonObject objects = server.data.has("oss_objects") ? server.data.getAsJsonObject("oss_objects") : new JsonObject();
                server.data.add("oss_objects", objects);
                if ("PUT".equals(exchange.getRequestMethod())) {
                    byte[] body = read(exchange.getRequestBody());
                    JsonObject token = signer(server.data, exchange, key);
                    if (token == null) {
                        status = 403;
                    } else {
                        JsonObject object = new JsonObject();
                        object.addProperty("content_type", exchange.getRequestHeaders().getFirst("Content-Type"));
                        object.addProperty("size", body.length);
                        object.addProperty("data", Base64.getEncoder().encodeToString(body));
                        objects.add(key, object);
                        // The ETag is a Java hash of the bytes, unlike OSS, whose ETag for a
                        // simple upload is the content's MD5.
                        exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)) + "\"");
                        status = 200;
                    }
                } else if ("GET".equals(exchange.getRequestMethod()) && objects.has(key)) {
                    out = Base64.getDecoder().decode(objects.getAsJsonObject(key).get("data").getAsString());
                    status = 200;
                } else {
                    status = 404;
                }
            }
            exchange.getResponseHeaders().set("x-oss-request-id", hex(12));
            // Refused and unknown keys get an empty body, and a GET gets no Content-Type, unlike
            // OSS, which sends an XML error body and the stored type.
            exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            if (out.length > 0) exchange.getResponseBody().write(out);
            exchange.close();
        };
    }

    /** The issued token whose secret signed this request and whose prefix holds the key, or null. */
    private static JsonObject signer(JsonObject data, HttpExchange exchange, String key) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String securityToken = exchange.getRequestHeaders().getFirst("x-oss-security-token");
        if (authorization == null || !authorization.startsWith("OSS ") || !authorization.contains(":")) return null;
        String keyId = authorization.substring(4, authorization.lastIndexOf(':'));
        for (JsonElement e : list(data, "oss_tokens")) {
            JsonObject token = e.getAsJsonObject();
            if (!token.get("accessKeyId").getAsString().equals(keyId) || !token.get("securityToken").getAsString().equals(securityToken)) continue;
            if (!key.startsWith(token.get("key").getAsString())) return null;
            Map<String, String> ossHeaders = new TreeMap<>();
            exchange.getRequestHeaders().forEach((name, values) -> {
                if (name.toLowerCase().startsWith("x-oss-")) ossHeaders.put(name.toLowerCase(), values.get(0).trim());
            });
            StringBuilder text = new StringBuilder(exchange.getRequestMethod()).append('\n')
                    .append(header(exchange, "Content-MD5")).append('\n')
                    .append(header(exchange, "Content-Type")).append('\n')
                    .append(header(exchange, "Date")).append('\n');
            ossHeaders.forEach((name, value) -> text.append(name).append(':').append(value).append('\n'));
            // The Date header is signed but its age is never checked, unlike OSS, which refuses a
            // request whose Date is too far from its clock.
            text.append('/').append(BUCKET).append('/').append(key);
            try {
                Mac mac = Mac.getInstance("HmacSHA1");
                mac.init(new SecretKeySpec(token.get("accessKeySecret").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
                String signature = Base64.getEncoder().encodeToString(mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8)));
                return authorization.equals("OSS " + keyId + ":" + signature) ? token : null;
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        }
        return null;
    }

    private static String header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    private static JsonArray list(JsonObject data, String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
