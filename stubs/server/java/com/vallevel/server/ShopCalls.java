package com.vallevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The calls of shop home and channel pages. */
final class ShopCalls {

    static void register(StandInServer server) {
        JsonObject data = server.data;
        server.route("getShopMallInfo", call -> {
            JsonObject shop = shop(data, call.need("mall_id"));
            JsonObject info = new JsonObject();
            info.add("mall_id", shop.get("mall_id"));
            info.add("mall_name", shop.get("name"));
            info.add("mall_logo", shop.get("logo"));
            info.add("mall_describe", shop.get("describe"));
            info.add("background_img", shop.get("background_img"));
            info.add("is_show_apply", shop.get("show_apply"));
            JsonElement state = call.user == null ? null : shop.getAsJsonObject("members").get(call.user.get("id").getAsString());
            info.addProperty("state", state == null ? -1 : state.getAsInt());
            return info;
        });
        server.route("getShopProductData", call -> {
            String mallId = shop(data, call.need("mall_id")).get("mall_id").getAsString();
            List<JsonObject> products = products(data);
            products.removeIf(p -> !p.get("mall_id").getAsString().equals(mallId));
            String sort = call.need("sort_type");
            if (!sort.equals("1")) { // 1: seed order; 2: sales, 3: newest, 4: hot, each highest first
                String key = sort.equals("2") ? "sales" : sort.equals("3") ? "created" : "hot";
                products.sort(Comparator.comparing((JsonObject p) -> p.get(key).getAsString(),
                        key.equals("created") ? Comparator.<String>naturalOrder() : Comparator.comparingDouble(Double::parseDouble)).reversed());
            }
            StandInServer.Reply page = page(call, products, ShopCalls::card);
            JsonObject obj = new JsonObject();
            obj.add("list", (JsonArray) page.obj);
            StandInServer.Reply reply = new StandInServer.Reply(true, 200, "", obj);
            reply.total = page.total;
            return reply;
        });
        server.route("getSocialProductMenu", call -> {
            JsonArray menus = new JsonArray();
            for (JsonObject p : products(data)) {
                if (!p.has("menu_time")) continue;
                JsonObject menu = new JsonObject();
                menu.add("menu_name", p.get("menu_time"));
                menu.add("menu_time", p.get("menu_time"));
                if (!menus.contains(menu)) menus.add(menu);
            }
            return menus;
        });
        server.route("getSocialTopProduct", call -> {
            List<JsonObject> top = products(data);
            top.sort(Comparator.comparingInt((JsonObject p) -> p.get("hot").getAsInt()).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject p : top.subList(0, Math.min(3, top.size()))) list.add(social(p, server.baseUrl));
            JsonObject obj = new JsonObject();
            obj.addProperty("current_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date()));
            obj.add("product_list", list);
            return obj;
        });
        server.route("getSocialHomePageProduct", call -> {
            String time = call.need("menu_time");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject p : products(data)) if (p.has("menu_time") && p.get("menu_time").getAsString().equals(time)) hits.add(p);
            return page(call, hits, p -> social(p, server.baseUrl));
        });
        server.route("getSocialReplenish", call -> {
            List<JsonObject> hits = new ArrayList<>();
            for (JsonElement n : replenish(data, call).getAsJsonArray()) hits.add(product(data, n.getAsString()));
            return page(call, hits, p -> social(p, server.baseUrl));
        });
        server.rawRoute("/video/", exchange -> video(data, exchange));
        server.route("remove_replenish_product", call -> {
            JsonArray list = replenish(data, call).getAsJsonArray();
            if (!list.remove(new com.google.gson.JsonPrimitive(call.need("product_itemnumber")))) throw new StandInServer.Fail(500, "商品不在补货单中");
            return null;
        });
        server.route("getChannelGroupInfo", call -> {
            String id = call.need("nav_group_id");
            for (JsonElement g : data.getAsJsonArray("channel_groups")) {
                if (g.getAsJsonObject().get("nav_group_id").getAsString().equals(id)) return g;
            }
            throw new StandInServer.Fail(500, "频道不存在");
        });
        server.route("getChannelPageInfo", call -> {
            String id = call.need("page_id");
            for (JsonElement g : data.getAsJsonArray("channel_groups")) {
                for (JsonElement p : g.getAsJsonObject().getAsJsonArray("pages")) {
                    if (p.getAsJsonObject().get("page_id").getAsString().equals(id)) return p;
                }
            }
            throw new StandInServer.Fail(500, "页面不存在");
        });
    }

    static List<JsonObject> products(JsonObject data) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("products")) list.add(e.getAsJsonObject());
        return list;
    }

    static JsonObject product(JsonObject data, String itemNumber) {
        for (JsonObject p : products(data)) if (p.get("itemnumber").getAsString().equals(itemNumber)) return p;
        throw new StandInServer.Fail(500, "商品不存在");
    }

    /** The signed-in user's list of one replenish_type (created empty). */
    static JsonElement replenish(JsonObject data, StandInServer.Call call) {
        if (call.user == null) throw new StandInServer.Fail(StandInServer.LOGGED_OUT, "请先登录");
        JsonObject all = data.getAsJsonObject("replenish");
        String id = call.user.get("id").getAsString(), type = call.need("replenish_type");
        if (!all.has(id)) all.add(id, new JsonObject());
        if (!all.getAsJsonObject(id).has(type)) all.getAsJsonObject(id).add(type, new JsonArray());
        return all.getAsJsonObject(id).get(type);
    }

    /** One page (pageIndex from 1, pageSize) of the items, with the total. */
    static StandInServer.Reply page(StandInServer.Call call, List<JsonObject> items, java.util.function.Function<JsonObject, JsonObject> as) {
        int size = Integer.parseInt(call.need("pageSize")), from = (Integer.parseInt(call.need("pageIndex")) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, items.size()); i++) list.add(as.apply(items.get(i)));
        StandInServer.Reply reply = new StandInServer.Reply(true, 200, "", list);
        reply.total = items.size();
        return reply;
    }

    /** A product as the social and replenish lists read it (its video, if any, served under baseUrl). */
    static JsonObject social(JsonObject p, String baseUrl) {
        JsonObject card = card(p);
        JsonObject item = new JsonObject();
        item.add("product_itemnumber", card.get("product_itemnumber"));
        item.add("product_name", card.get("product_name"));
        item.add("product_img_url", card.get("product_img_url"));
        item.add("sale_price", card.get("sale_price_min"));
        JsonArray imgs = new JsonArray();
        imgs.add(p.get("img_url"));
        item.add("img_url", imgs);
        item.add("all_img_url", imgs);
        item.addProperty("product_state", card.get("product_state").getAsString());
        item.add("display_way", p.get("display_way"));
        if (p.has("video_url")) item.addProperty("video_url", baseUrl + "/" + p.get("video_url").getAsString());
        return item;
    }

    /** A product's video, served at the video_url a product names: an MP4 file's type box, no media yet. */
    private static void video(JsonObject data, com.sun.net.httpserver.HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        boolean named = false;
        for (JsonObject p : products(data)) named |= p.has("video_url") && p.get("video_url").getAsString().equals(path);
        byte[] ftyp = {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0};
        exchange.getResponseHeaders().set("Content-Type", "video/mp4");
        exchange.sendResponseHeaders(named ? 200 : 404, named ? ftyp.length : -1);
        if (named) exchange.getResponseBody().write(ftyp);
        exchange.close();
    }

    static JsonObject shop(JsonObject data, String mallId) {
        for (JsonElement e : data.getAsJsonArray("shops")) {
            if (e.getAsJsonObject().get("mall_id").getAsString().equals(mallId)) return e.getAsJsonObject();
        }
        throw new StandInServer.Fail(500, "店铺不存在");
    }

    /** A product as the app's product cards read it: lowest price, sales, sold out when no SKU has stock. */
    static JsonObject card(JsonObject p) {
        double min = Double.MAX_VALUE;
        int stock = 0;
        for (JsonElement s : p.getAsJsonArray("skus")) {
            min = Math.min(min, s.getAsJsonObject().get("price").getAsDouble());
            stock += s.getAsJsonObject().get("stock").getAsInt();
        }
        JsonObject card = new JsonObject();
        card.add("product_itemnumber", p.get("itemnumber"));
        card.add("product_name", p.get("name"));
        card.add("product_img_url", p.get("img_url"));
        card.addProperty("sale_price_min", String.format(java.util.Locale.US, "%.2f", min));
        card.add("product_count", p.get("sales"));
        card.addProperty("product_state", stock == 0 ? 1 : 0);
        card.add("tag_list", new JsonArray());
        return card;
    }
}
