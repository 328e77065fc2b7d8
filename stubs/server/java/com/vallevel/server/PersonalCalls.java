package com.vallevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The "my" tab: the user's totals (coupons, collects, footprints, balance), the tool menu, unread messages, logout. */
final class PersonalCalls {

    static void register(StandInServer server) {
        JsonObject data = server.data;
        server.route("getUserInfoTotalData", call -> {
            JsonObject u = login(call), out = new JsonObject();
            out.addProperty("coupon_count", list(u, "coupons").size());
            out.addProperty("collected_count", list(u, "collects").size());
            out.addProperty("browse_count", list(u, "footmarks").size());
            out.add("account_balance", u.get("balance"));
            return out;
        });
        server.route("getPersonalToolMenu", call -> data.get("personal_tools"));
        // Logging out ends the user's sessions.
        server.route("getLogout", call -> {
            String id = login(call).get("id").getAsString();
            synchronized (server.sessions) {
                server.sessions.values().removeIf(id::equals);
            }
            return "退出成功";
        });
        server.route("getMessagerCount", call -> {
            int unread = 0;
            for (JsonElement m : list(login(call), "messages")) {
                if (m.getAsJsonObject().get("state").getAsString().equals(call.need("state"))) unread++;
            }
            return String.valueOf(unread);
        });
    }

    private static JsonObject login(StandInServer.Call call) {
        if (call.user == null) throw new StandInServer.Fail(StandInServer.LOGGED_OUT, "请先登录");
        return call.user;
    }

    private static JsonArray list(JsonObject owner, String name) {
        if (!owner.has(name)) owner.add(name, new JsonArray());
        return owner.getAsJsonArray(name);
    }
}
