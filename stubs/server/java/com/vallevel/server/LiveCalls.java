package com.vallevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * The calls of the live and video screens: the live list (live now, upcoming, replays), subscribing
 * to an upcoming live, a room's live or replay info, the user info (with an IM sign) a room needs;
 * the product videos by category, keyword and page, and their play counts.
 * A room's state, as the app reads live_state: 1 upcoming, 2 live now, 3 ended with a replay.
 */
final class LiveCalls {

    static void register(StandInServer server) {
        JsonObject data = server.data;
        int[] tourists = {0};
        server.route("query_user_info", call -> {
            JsonObject user;
            String identifier;
            if (call.user != null) {
                user = call.user.deepCopy();
                user.remove("password");
                user.add("user_manage_mobilephone", call.user.get("mobile_phone"));
                identifier = call.user.get("id").getAsString();
            } else {
                user = new JsonObject();
                identifier = "tourist-" + (++tourists[0]);
                user.addProperty("user_state", 0);
            }
            user.addProperty("identifier", identifier);
            user.addProperty("im_sign", StartCalls.md5("im:" + identifier));
            return user;
        });
        server.route("getLiveDataList", call -> {
            int size = Integer.parseInt(call.need("pageSize")), from = (Integer.parseInt(call.need("pageIndex")) - 1) * size;
            JsonObject obj = new JsonObject();
            obj.add("live", list(data, call, 2, 0, Integer.MAX_VALUE));
            obj.add("live_preview", list(data, call, 1, 0, Integer.MAX_VALUE));
            obj.add("live_playback", list(data, call, 3, from, size));
            return obj;
        });
        server.route("liveSubscribe", call -> {
            if (call.user == null) throw new StandInServer.Fail(StandInServer.LOGGED_OUT, "请先登录");
            JsonObject room = room(data, call.need("live_id"), 1);
            if (!room.has("subscribers")) room.add("subscribers", new JsonArray());
            JsonArray subscribers = room.getAsJsonArray("subscribers");
            JsonPrimitive id = new JsonPrimitive(call.user.get("id").getAsString());
            boolean cancel = subscribers.remove(id);
            if (!cancel) subscribers.add(id);
            return new StandInServer.Reply(true, 200, cancel ? "已取消开播提醒" : "订阅成功，开播时将提醒您", null);
        });
        server.route("getVideoCategory", call -> {
            JsonArray categories = new JsonArray();
            for (JsonElement v : data.getAsJsonArray("product_videos")) {
                String id = ShopCalls.product(data, v.getAsJsonObject().get("itemnumber").getAsString()).get("category_id").getAsString();
                for (JsonElement c : data.getAsJsonArray("categories")) {
                    if (!c.getAsJsonObject().get("id").getAsString().equals(id)) continue;
                    JsonObject category = new JsonObject();
                    category.addProperty("id", id);
                    category.add("category_name", c.getAsJsonObject().get("name"));
                    if (!categories.contains(category)) categories.add(category);
                }
            }
            return categories;
        });
        server.route("getProductVideo", call -> {
            String category = call.opt("category_id"), keyword = call.opt("keyword"), first = call.opt("product_itemnumber");
            List<JsonObject> videos = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("product_videos")) {
                JsonObject v = e.getAsJsonObject(), p = ShopCalls.product(data, v.get("itemnumber").getAsString());
                if (category != null && !category.equals("0") && !category.equals(p.get("category_id").getAsString())) continue;
                if (keyword != null && !p.get("name").getAsString().toLowerCase().contains(keyword.toLowerCase())) continue;
                if (p.get("itemnumber").getAsString().equals(first)) videos.add(0, v); else videos.add(v);
            }
            int size = Integer.parseInt(call.need("pageSize")), from = (Integer.parseInt(call.need("index")) - 1) * size;
            JsonArray list = new JsonArray();
            for (int i = Math.max(from, 0); i < Math.min(from + size, videos.size()); i++) {
                JsonObject v = videos.get(i), card = ShopCalls.card(ShopCalls.product(data, v.get("itemnumber").getAsString())), item = new JsonObject();
                item.add("product_itemnumber", card.get("product_itemnumber"));
                item.add("product_name", card.get("product_name"));
                item.add("product_img_url", card.get("product_img_url"));
                item.add("product_img_url2", card.get("product_img_url"));
                item.add("sale_price", card.get("sale_price_min"));
                item.add("product_vedio_url", v.get("video_url"));
                item.add("video_time", v.get("video_time"));
                item.addProperty("play_count", v.get("play_count").getAsString());
                JsonArray collects = call.user != null && call.user.has("collects") ? call.user.getAsJsonArray("collects") : new JsonArray();
                item.addProperty("is_collect", collects.contains(v.get("itemnumber")) ? 1 : 0);
                list.add(item);
            }
            return list;
        });
        server.route("updateVideoCount", call -> {
            for (JsonElement e : data.getAsJsonArray("product_videos")) {
                JsonObject v = e.getAsJsonObject();
                if (v.get("itemnumber").getAsString().equals(call.need("product_itemnumber"))) {
                    v.addProperty("play_count", v.get("play_count").getAsInt() + 1);
                    return null;
                }
            }
            throw new StandInServer.Fail(500, "视频不存在");
        });
        server.route("live_room/live/info", call -> info(room(data, call.need("live_id"), 2)));
        server.route("live_room/live_playback/live_info", call -> info(room(data, call.need("live_id"), 3)));
    }

    /** The room of that id and state. */
    private static JsonObject room(JsonObject data, String liveId, int state) {
        for (JsonElement e : data.getAsJsonArray("live_rooms")) {
            JsonObject room = e.getAsJsonObject();
            if (room.get("live_id").getAsString().equals(liveId) && room.get("state").getAsInt() == state) return room;
        }
        throw new StandInServer.Fail(404, "直播间不存在");
    }

    /** The rooms of one state as the live list's items, from..from+size of them. */
    private static JsonArray list(JsonObject data, StandInServer.Call call, int state, int from, int size) {
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("live_rooms")) {
            if (e.getAsJsonObject().get("state").getAsInt() == state) rooms.add(e.getAsJsonObject());
        }
        JsonArray list = new JsonArray();
        for (int i = Math.max(from, 0); i < rooms.size() && i - from < size; i++) {
            JsonObject room = rooms.get(i), item = new JsonObject();
            item.add("live_id", room.get("live_id"));
            item.add("live_title", room.get("title"));
            item.add("anchor_name", room.get("anchor_name"));
            item.add("anchor_head_imgurl", room.get("anchor_head_imgurl"));
            item.add("live_cover_transverse", room.get("cover"));
            item.add("live_cover_vertical", room.get("cover"));
            item.addProperty("watch_count", room.has("watch_count") ? room.get("watch_count").getAsInt() : 0);
            JsonArray products = new JsonArray();
            for (JsonElement n : room.getAsJsonArray("itemnumbers")) {
                JsonObject card = ShopCalls.card(ShopCalls.product(data, n.getAsString())), product = new JsonObject();
                product.add("product_img_url", card.get("product_img_url"));
                product.add("product_itemnumber", card.get("product_itemnumber"));
                product.add("product_name", card.get("product_name"));
                product.add("sale_price_min", card.get("sale_price_min"));
                products.add(product);
            }
            item.add("product", products);
            item.addProperty("total_product_count", products.size());
            if (state == 2) {
                item.add("live_play_url", playUrls(room));
                item.add("im_group_id", room.get("im_group_id"));
            } else if (state == 1) {
                JsonArray subscribers = room.has("subscribers") ? room.getAsJsonArray("subscribers") : new JsonArray();
                item.add("live_start_time", room.get("start_time"));
                item.addProperty("subscribe_count", subscribers.size());
                boolean mine = call.user != null && subscribers.contains(new JsonPrimitive(call.user.get("id").getAsString()));
                item.addProperty("is_subscribe", mine ? 1 : 0);
            } else {
                item.add("live_record_url", room.get("record_url"));
            }
            list.add(item);
        }
        return list;
    }

    /** A room as the live and replay rooms read it. */
    private static JsonObject info(JsonObject room) {
        JsonObject info = new JsonObject();
        info.add("live_cover_vertical", room.get("cover"));
        info.add("anchor_name", room.get("anchor_name"));
        info.add("online_count", room.get("watch_count"));
        if (room.has("play_url")) info.add("live_play_url", playUrls(room));
        if (room.has("record_url")) info.add("live_record_url", room.get("record_url"));
        return info;
    }

    private static JsonArray playUrls(JsonObject room) {
        JsonObject url = new JsonObject();
        url.addProperty("agreement_type", 0);
        url.add("play_url", room.get("play_url"));
        JsonArray urls = new JsonArray();
        urls.add(url);
        return urls;
    }
}
