/*
 * Pages through the session user's collects with a 1-based index and pageSize, pricing each item
 * by its product's first SKU, and cancelCollected removes one item number.
 */
package com.vallevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The pages the main screen's drawer opens: the collected products (listed a page at a time, or cancelled). */
final class MainCalls {

    static void register(StandInServer server) {
        JsonObject data = server.data;
        server.route("list_collected_product", call -> {
            JsonArray collects = collects(call);
            int size = Integer.parseInt(call.need("pageSize")), from = (Integer.parseInt(call.need("index")) - 1) * size;
            JsonArray list = new JsonArray();
            for (int i = Math.max(from, 0); i < Math.min(from + size, collects.size()); i++) {
                JsonObject p = DetailCalls.product(data, collects.get(i).getAsString()), item = new JsonObject();
                item.add("itemnumber", p.get("itemnumber"));
                item.add("product_name", p.get("name"));
                item.add("product_img_url", p.get("img_url"));
                item.addProperty("product_price", p.getAsJsonArray("skus").get(0).getAsJsonObject().get("price").getAsString());
                list.add(item);
            }
            return list;
        });
        server.route("cancelCollected", call -> {
            JsonElement item = DetailCalls.product(data, call.need("itemnumber")).get("itemnumber");
            collects(call).remove(item);
            return "取消收藏成功";
        });
    }

    /** The session user's collected item numbers (the list the detail page's collect button keeps). */
    private static JsonArray collects(StandInServer.Call call) {
        if (call.user == null) throw new StandInServer.Fail(StandInServer.LOGGED_OUT, "请先登录");
        if (!call.user.has("collects")) call.user.add("collects", new JsonArray());
        return call.user.getAsJsonArray("collects");
    }
}
