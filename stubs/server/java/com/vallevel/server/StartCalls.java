package com.vallevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The calls of the app's start: server time, version check, bottom and decorate config, agreement,
 * the home pop-up ad, and the order and pre-order counts of the main screen's drawer.
 */
final class StartCalls {

    static void register(StandInServer server) {
        JsonObject data = server.data;
        JsonObject reads = new JsonObject(); // device id → id of the agreement it accepted
        server.route("getSysDate", call -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        server.route("version", call -> version(data, call.need("version")));
        server.route("getSysBottomConfig", call -> {
            JsonObject config = data.getAsJsonObject("bottom_config").deepCopy();
            config.addProperty("verification_code", md5(config.toString()));
            return config;
        });
        server.route("getSysDecorateAllConfig", call -> data.get("decorate_config"));
        server.route("getAppProtocolDetail", call -> {
            JsonObject protocol = data.getAsJsonObject("protocol").deepCopy();
            JsonElement read = reads.get(call.need("deviceId"));
            String known = read != null ? read.getAsString() : call.opt("id");
            protocol.addProperty("updated", known == null ? -1 : known.equals(protocol.get("id").getAsString()) ? 0 : 1);
            return protocol;
        });
        server.route("readAppProtocolDetail", call -> {
            String id = call.opt("id");
            reads.addProperty(call.need("deviceId"), id != null ? id : data.getAsJsonObject("protocol").get("id").getAsString());
            return null;
        });
        server.route("getProtocol", call -> data.get("protocol")); // the agreement the phone login screen shows
        server.route("advertisement/home_bomb_screen", call -> {
            String location = call.opt("location_type");
            JsonArray ads = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("home_ads")) {
                JsonObject ad = e.getAsJsonObject().deepCopy();
                if (!ad.remove("location_type").getAsString().equals(location == null ? "1" : location)) continue;
                ads.add(ad);
            }
            return ads;
        });
        server.route("getOrderCount", call -> {
            Map<Integer, Integer> counts = new TreeMap<>();
            for (JsonObject order : mine(data, "order_details", call)) counts.merge(order.get("order_state").getAsInt(), 1, Integer::sum);
            JsonArray list = new JsonArray();
            counts.forEach((state, n) -> {
                JsonObject count = new JsonObject();
                count.addProperty("order_state", state);
                count.addProperty("order_quantity", n);
                list.add(count);
            });
            return list;
        });
        server.route("getPreOrderCount", call -> {
            JsonObject counts = new JsonObject();
            for (String state : new String[]{"wait_pay", "paid", "part_pay", "stop"}) counts.addProperty(state + "_count", 0);
            for (JsonObject order : mine(data, "pre_orders", call)) {
                String key = order.get("pay_state").getAsString() + "_count";
                counts.addProperty(key, counts.get(key).getAsInt() + 1);
            }
            return counts;
        });
    }

    /** The entries of the given list that belong to the caller (who must be logged in). */
    private static List<JsonObject> mine(JsonObject data, String name, StandInServer.Call call) {
        if (call.user == null) throw new StandInServer.Fail(StandInServer.LOGGED_OUT, "请先登录");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(call.user.get("id").getAsString())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The releases newer than the caller's; update_type is the strongest among them (0: none). */
    private static JsonObject version(JsonObject data, String current) {
        JsonObject info = new JsonObject();
        JsonArray content = new JsonArray();
        JsonObject latest = null;
        long type = 0;
        for (JsonElement e : data.getAsJsonArray("versions")) {
            JsonObject release = e.getAsJsonObject();
            if (compare(release.get("version").getAsString(), current) <= 0) continue;
            JsonObject log = new JsonObject();
            for (String key : new String[]{"version", "create_date", "remark"}) log.add(key, release.get(key));
            content.add(log);
            type = Math.max(type, release.get("update_type").getAsLong());
            if (latest == null || compare(release.get("version").getAsString(), latest.get("version").getAsString()) > 0) {
                latest = release;
            }
        }
        info.addProperty("update_type", type);
        info.add("function_state", data.get("function_state"));
        if (latest != null) {
            JsonObject version = new JsonObject();
            for (String key : new String[]{"version", "app_url", "create_date"}) version.add(key, latest.get(key));
            info.add("update_version", version);
        }
        info.add("update_content", content);
        return info;
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private static int num(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user's pay password as the app sends it (lower-case MD5): the one set by resetPayPwd, else the seed's; "" when there is none. */
    static String payPwd(JsonObject u) {
        return u.has("pay_password_md5") ? u.get("pay_password_md5").getAsString() : u.has("pay_password") ? md5(u.get("pay_password").getAsString()) : "";
    }
}
