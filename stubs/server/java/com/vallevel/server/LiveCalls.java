package com.vallevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The calls of the live and video screens: the live list (live now, upcoming, replays), subscribing
 * to an upcoming live, a room's live or replay info, the user info (with an IM sign) a room needs;
 * the product videos by category, keyword and page, and their play counts; in a room: its chat
 * history, its products (on sale or sold out, being explained, explained with a recording), purchases,
 * share details and likes; a live room's stream while its anchor pushes it.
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
            obj.add("live", list(data, call, 2, 0, Integer.MAX_VALUE, server.baseUrl));
            obj.add("live_preview", list(data, call, 1, 0, Integer.MAX_VALUE, server.baseUrl));
            obj.add("live_playback", list(data, call, 3, from, size, server.baseUrl));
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
        server.rawRoute("/stream/", exchange -> stream(data, exchange));
        server.route("live_room/live/info", call -> info(room(data, call.need("live_id"), 2), server.baseUrl));
        server.route("live_room/live_playback/live_info", call -> info(room(data, call.need("live_id"), 3), server.baseUrl));
        server.route("live/msg_record/list", call -> {
            JsonArray messages = array(room(data, call.need("live_id"), 2), "messages"), page = new JsonArray();
            int size = Integer.parseInt(call.need("pageSize")), from = Integer.parseInt(call.opt("pageIndex") == null ? "0" : call.opt("pageIndex")) * size;
            for (int i = Math.max(from, 0); i < Math.min(from + size, messages.size()); i++) page.add(messages.get(i));
            JsonObject history = new JsonObject();
            history.add("list", page);
            return history;
        });
        server.route("live_room/live/product", call -> products(data, call, room(data, call.need("live_id"), 2)));
        server.route("live_room/live_playback/product", call -> products(data, call, room(data, call.need("live_id"), 3)));
        server.route("live_room/live/explain_product", call -> {
            JsonObject room = room(data, call.need("live_id"), 2);
            JsonArray list = new JsonArray();
            for (JsonElement e : array(room, "explaining")) {
                JsonObject card = ShopCalls.card(ShopCalls.product(data, e.getAsString())), item = new JsonObject();
                item.addProperty("live_sort", sort(room, e.getAsString()));
                item.add("product_itemnumber", card.get("product_itemnumber"));
                item.add("product_img_url", card.get("product_img_url"));
                item.addProperty("product_video_url", video(room, e.getAsString()));
                list.add(item);
            }
            return list;
        });
        server.route("live_room/live_playback/explain_product", call -> {
            JsonObject room = room(data, call.need("live_id"), 3);
            JsonArray list = new JsonArray();
            for (JsonElement e : array(room, "explained")) {
                JsonObject part = e.getAsJsonObject(), item = product(data, room, part.get("itemnumber").getAsString());
                item.add("seek_time", part.get("seek_time"));
                item.add("play_time", part.get("play_time"));
                list.add(item);
            }
            return list;
        });
        server.route("live/purchase", call -> {
            JsonObject room = room(data, call.need("live_id"), 2), purchase = new JsonObject();
            String number = call.need("product_itemnumber");
            if (sort(room, number) == 0) throw new StandInServer.Fail(500, "商品不在直播间");
            purchase.addProperty("user_name", call.need("user_name"));
            purchase.addProperty("itemnumber", number);
            array(room, "purchases").add(purchase);
            return null;
        });
        server.route("live/share/detail", call -> {
            JsonObject room = room(data, call.need("live_id"), 0), share = new JsonObject();
            share.add("live_title", room.get("title"));
            share.add("live_cover_transverse", room.get("cover"));
            share.add("live_cover_vertical", room.get("cover"));
            share.add("anchor_name", room.get("anchor_name"));
            share.add("anchor_head_imgurl", room.get("anchor_head_imgurl"));
            JsonArray products = new JsonArray();
            for (JsonElement n : room.getAsJsonArray("itemnumbers")) {
                JsonObject image = new JsonObject();
                image.add("product_img_url", ShopCalls.product(data, n.getAsString()).get("img_url"));
                products.add(image);
            }
            share.add("product", products);
            share.addProperty("total_product_count", products.size());
            share.addProperty("share_link_url", "https://m.shop.example/Live/detail?live_id=" + room.get("live_id").getAsString());
            share.addProperty("share_id", StartCalls.md5("share:" + room.get("live_id").getAsString() + ":" + (call.user == null ? "" : call.user.get("id").getAsString())));
            share.add("share_describe", room.get("title"));
            return share;
        });
        server.route("live/praise_count/add", call -> {
            JsonObject room = room(data, call.need("live_id"), 0);
            int count = Integer.parseInt(call.need("praise_count"));
            if (count <= 0) throw new StandInServer.Fail(500, "点赞数有误");
            room.addProperty("praise_count", (room.has("praise_count") ? room.get("praise_count").getAsInt() : 0) + count);
            return null;
        });
    }

    /** The room's products as the on-sale sheet reads them, with the user's cart count. */
    private static JsonObject products(JsonObject data, StandInServer.Call call, JsonObject room) {
        JsonArray list = new JsonArray();
        for (JsonElement n : room.getAsJsonArray("itemnumbers")) list.add(product(data, room, n.getAsString()));
        int cart = 0;
        if (call.user != null && call.user.has("cart")) {
            for (JsonElement e : call.user.getAsJsonArray("cart")) cart += e.getAsJsonObject().get("count").getAsInt();
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("cart_count", cart);
        obj.add("product", list);
        return obj;
    }

    /** One product of a room: its place in the room, price, stock state (1 on sale, 0 sold out), explanation. */
    private static JsonObject product(JsonObject data, JsonObject room, String number) {
        JsonObject p = ShopCalls.product(data, number), card = ShopCalls.card(p), item = new JsonObject();
        int stock = 0;
        for (JsonElement s : p.getAsJsonArray("skus")) stock += s.getAsJsonObject().get("stock").getAsInt();
        boolean explained = false;
        for (JsonElement e : array(room, "explained")) explained |= e.getAsJsonObject().get("itemnumber").getAsString().equals(number);
        String video = video(room, number);
        item.addProperty("live_sort", sort(room, number));
        item.add("product_itemnumber", card.get("product_itemnumber"));
        item.add("product_name", card.get("product_name"));
        item.add("product_img_url", card.get("product_img_url"));
        item.add("sale_price_min", card.get("sale_price_min"));
        item.addProperty("product_state", stock > 0 ? 1 : 0);
        item.addProperty("is_explaining", array(room, "explaining").contains(new JsonPrimitive(number)) ? 1 : 0);
        item.addProperty("is_explained", explained || video != null ? 1 : 0);
        item.addProperty("is_record", 0);
        if (video != null) item.addProperty("video_url", video);
        JsonObject tags = room.has("tags") ? room.getAsJsonObject("tags") : new JsonObject();
        if (tags.has(number)) {
            item.add("activity_tag_name", tags.getAsJsonObject(number).get("name"));
            item.add("activity_tag_color", tags.getAsJsonObject(number).get("color"));
        }
        return item;
    }

    /** The product's place in the room's list, from 1; 0 when it is not the room's. */
    private static int sort(JsonObject room, String number) {
        JsonArray numbers = room.getAsJsonArray("itemnumbers");
        for (int i = 0; i < numbers.size(); i++) if (numbers.get(i).getAsString().equals(number)) return i + 1;
        return 0;
    }

    /** The recording of the product's explanation, or null. */
    private static String video(JsonObject room, String number) {
        JsonObject videos = room.has("explain_videos") ? room.getAsJsonObject("explain_videos") : new JsonObject();
        return videos.has(number) ? videos.get(number).getAsString() : null;
    }

    private static JsonArray array(JsonObject owner, String name) {
        if (!owner.has(name)) owner.add(name, new JsonArray());
        return owner.getAsJsonArray(name);
    }

    /** The room of that id and state (0: any state). */
    private static JsonObject room(JsonObject data, String liveId, int state) {
        for (JsonElement e : data.getAsJsonArray("live_rooms")) {
            JsonObject room = e.getAsJsonObject();
            if (room.get("live_id").getAsString().equals(liveId) && (state == 0 || room.get("state").getAsInt() == state)) return room;
        }
        throw new StandInServer.Fail(404, "直播间不存在");
    }

    /** The rooms of one state as the live list's items, from..from+size of them. */
    private static JsonArray list(JsonObject data, StandInServer.Call call, int state, int from, int size, String base) {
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
                item.add("live_play_url", playUrls(room, base));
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

    /**
     * A room's live stream, as a player asks for it: answered while the room is live and its anchor
     * pushes (pushing not false), else 404, as a CDN answers for a stream nobody pushes.
     */
    private static void stream(JsonObject data, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        boolean pushing = false;
        for (JsonElement e : data.getAsJsonArray("live_rooms")) {
            JsonObject room = e.getAsJsonObject();
            if (room.has("play_url") && room.get("play_url").getAsString().equals(path)) {
                pushing = room.get("state").getAsInt() == 2 && !(room.has("pushing") && !room.get("pushing").getAsBoolean());
            }
        }
        byte[] header = {'F', 'L', 'V', 1, 5, 0, 0, 0, 9, 0, 0, 0, 0}; // an FLV file's header, no tags yet
        exchange.sendResponseHeaders(pushing ? 200 : 404, pushing ? header.length : -1);
        if (pushing) exchange.getResponseBody().write(header);
        exchange.close();
    }

    /** A room as the live and replay rooms read it. */
    private static JsonObject info(JsonObject room, String base) {
        JsonObject info = new JsonObject();
        info.add("live_cover_vertical", room.get("cover"));
        info.add("anchor_name", room.get("anchor_name"));
        info.add("online_count", room.get("watch_count"));
        info.add("anchor_head_imgurl", room.get("anchor_head_imgurl"));
        info.addProperty("praise_count", room.has("praise_count") ? room.get("praise_count").getAsInt() : 0);
        info.add("live_describe", room.get("description"));
        info.add("im_group_id", room.get("im_group_id"));
        if (room.has("play_url")) info.add("live_play_url", playUrls(room, base));
        if (room.has("record_url")) info.add("live_record_url", room.get("record_url"));
        return info;
    }

    /** A play_url without a scheme is a stream this stand-in serves (see stream()). */
    private static JsonArray playUrls(JsonObject room, String base) {
        JsonObject url = new JsonObject();
        url.addProperty("agreement_type", 0);
        String play = room.get("play_url").getAsString();
        url.addProperty("play_url", play.contains("://") ? play : base + "/" + play);
        JsonArray urls = new JsonArray();
        urls.add(url);
        return urls;
    }
}
