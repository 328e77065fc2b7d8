package com.vallevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Sharing: each share the app reports (share id, 1 = WeChat friend, 2 = moments) is recorded with its user and time. */
final class ShareCalls {

    static void register(StandInServer server) {
        JsonObject data = server.data;
        server.route("addShareDetail", call -> {
            String shareId = call.need("product_share_id");
            String way = call.need("share_way");
            if (!way.equals("1") && !way.equals("2")) throw new StandInServer.Fail(StandInServer.MISS_PARAMETER, "请求失败，参数share_way有误");
            if (!data.has("share_details")) data.add("share_details", new JsonArray());
            JsonObject detail = new JsonObject();
            detail.addProperty("product_share_id", shareId);
            detail.addProperty("share_way", Integer.parseInt(way));
            detail.addProperty("user_id", call.user == null ? null : call.user.get("id").getAsString());
            detail.addProperty("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            data.getAsJsonArray("share_details").add(detail);
            return shareId;
        });
    }
}
