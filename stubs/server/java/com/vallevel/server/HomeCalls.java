package com.vallevel.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The home header: top menu and logo, the notice marquee (the newest news title), customer-service contacts. */
final class HomeCalls {

    static void register(StandInServer server) {
        JsonObject data = server.data;
        server.route("getPlatformHomeTopMenu", call -> data.get("home_top_menu"));
        server.route("getHomeSystemService", call -> data.get("home_service"));
        server.route("getMessageUpdate", call -> {
            JsonObject newest = null;
            for (JsonElement e : data.getAsJsonArray("news")) {
                JsonObject n = e.getAsJsonObject();
                if (newest == null || n.get("create_date").getAsString().compareTo(newest.get("create_date").getAsString()) > 0) newest = n;
            }
            JsonObject update = new JsonObject();
            update.addProperty("context", newest == null ? "" : newest.get("title").getAsString());
            return update;
        });
    }
}
