package com.vallevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** The category tab, the product list with its filters, and the scanner's look-ups. */
final class CategoryCalls {

    static void register(StandInServer server) {
        JsonObject data = server.data;
        server.route("getProductGroupList", call -> {
            JsonArray groups = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("categories")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("parent_id").getAsInt() != 0) continue;
                JsonObject group = node(c);
                JsonArray keys = new JsonArray();
                for (JsonElement k : data.getAsJsonArray("categories")) {
                    if (k.getAsJsonObject().get("parent_id").equals(c.get("id"))) keys.add(node(k.getAsJsonObject()));
                }
                group.add("chlidren", keys);
                groups.add(group);
            }
            return groups;
        });
        server.route("getCategoryAdList", call -> data.get("category_ads"));
        server.route("getProductFilterList", call -> data.get("product_filters"));
        server.route("getProductList", call -> {
            List<Integer> cats = null;
            String json = call.opt("params");
            if (json != null && !json.isEmpty()) {
                JsonObject p = JsonParser.parseString(json).getAsJsonObject();
                int id = p.get("id").getAsInt();
                cats = new ArrayList<>();
                cats.add(id);
                for (JsonElement k : data.getAsJsonArray("categories")) {
                    if (!p.has("parentId") && k.getAsJsonObject().get("parent_id").getAsInt() == id) cats.add(k.getAsJsonObject().get("id").getAsInt());
                }
            }
            String keyword = call.opt("keyword");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                if (cats != null && !cats.contains(p.get("category_id").getAsInt())) continue;
                if (keyword != null && !p.get("name").getAsString().contains(keyword) && !p.get("itemnumber").getAsString().equals(keyword)) continue;
                if (filtered(data, call, p)) found.add(p);
            }
            String sort = call.opt("sort");
            int s = Arrays.asList("sale_count_month", "first_sell_sort_value").indexOf(sort == null ? "" : sort);
            if ("sale_count".equals(sort)) found.sort(Comparator.comparingInt((JsonObject p) -> -p.get("sales").getAsInt()));
            if (s >= 0) found.sort(Comparator.comparingInt((JsonObject p) -> -sales(data, p).get(s).getAsInt()));
            int size = Integer.parseInt(call.need("pageSize")), from = (Integer.parseInt(call.need("pageIndex")) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(found.size(), from + size); i++) page.add(row(data, found.get(i)));
            return page;
        });
        server.route("getInfoProductCode", call -> {
            JsonElement itemnumber = data.getAsJsonObject("product_codes").get(call.need("code"));
            if (itemnumber == null) throw new StandInServer.Fail(300, "未找到该商品");
            JsonObject o = new JsonObject();
            o.add("itemnumber", itemnumber);
            return o;
        });
        server.route("getInfoProductCheck", call -> {
            String itemnumber = call.need("itemnumber");
            if (product(data, itemnumber) == null) throw new StandInServer.Fail(300, "未找到该商品");
            JsonObject o = new JsonObject();
            o.addProperty("itemnumber", itemnumber);
            return o;
        });
        server.route("checkVipCardUrl", call -> {
            String url = call.need("url");
            JsonObject owner = server.user(url.replaceFirst(".*[?&]user_id=([^&]*).*", "$1"));
            if (call.user == null || owner == null) throw new StandInServer.Fail(300, "无效的会员卡");
            JsonObject o = new JsonObject();
            o.add("userRealName", owner.get("user_manage_name"));
            return o;
        });
    }

    private static JsonObject node(JsonObject category) {
        JsonObject o = new JsonObject();
        o.add("id", category.get("id"));
        o.add("group_name", category.get("name"));
        return o;
    }

    static JsonObject product(JsonObject data, String itemnumber) {
        for (JsonElement e : data.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("itemnumber").getAsString().equals(itemnumber)) return e.getAsJsonObject();
        }
        return null;
    }

    /** [monthly sales, first-sell order] of a product; its sales are the record's own. */
    private static JsonArray sales(JsonObject data, JsonObject p) {
        JsonElement s = data.getAsJsonObject("product_sales").get(p.get("itemnumber").getAsString());
        return s != null ? s.getAsJsonArray() : JsonParser.parseString("[0,0]").getAsJsonArray();
    }

    /** The unit a product is sold in, as the app's texts name it. */
    static String unit(JsonObject p) {
        return p.has("unit") ? p.get("unit").getAsString() : "件";
    }

    /** Whether a product has a SKU matching every filter the call names (comma-joined value ids). */
    private static boolean filtered(JsonObject data, StandInServer.Call call, JsonObject p) {
        for (JsonElement f : data.getAsJsonArray("product_filters")) {
            String key = f.getAsJsonObject().get("key").getAsString(), chosen = call.opt(key);
            if (chosen == null || chosen.isEmpty()) continue;
            List<String> values = new ArrayList<>();
            for (JsonElement v : f.getAsJsonObject().getAsJsonArray("list")) {
                if (Arrays.asList(chosen.split(",")).contains(v.getAsJsonObject().get("id").getAsString())) values.add(v.getAsJsonObject().get("value").getAsString());
            }
            boolean any = false;
            for (JsonElement sku : p.getAsJsonArray("skus")) any |= values.contains(sku.getAsJsonObject().get(key).getAsString());
            if (!any) return false;
        }
        return true;
    }

    private static JsonObject row(JsonObject data, JsonObject p) {
        JsonObject o = new JsonObject();
        o.add("product_itemnumber", p.get("itemnumber"));
        o.add("product_name", p.get("name"));
        o.add("product_img_url", p.get("img_url"));
        double min = Double.MAX_VALUE;
        for (JsonElement sku : p.getAsJsonArray("skus")) min = Math.min(min, sku.getAsJsonObject().get("price").getAsDouble());
        o.addProperty("sale_price", String.format(java.util.Locale.US, "%.2f", min));
        o.add("sale_count", p.get("sales"));
        o.addProperty("unit", unit(p));
        o.addProperty("is_new", p.has("is_new") ? p.get("is_new").getAsInt() : 0); // marks the backend sends with every row
        o.addProperty("is_hot", p.has("is_hot") ? p.get("is_hot").getAsInt() : 0);
        return o;
    }
}
