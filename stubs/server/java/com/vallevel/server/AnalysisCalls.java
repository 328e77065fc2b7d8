/*
 * Registers three routes on the server, each reading the session user's orders from the shared
 * data object and throwing a Fail when no user is signed in. The two analysis routes build SKU
 * lines through lines() and line(). They then add up counts and BigDecimal amounts per key in
 * groups() and overview(). total_data keeps only the largest group of each type from 2 upward, or
 * an empty group where there is none. The undelivered route takes each SKU's parcel counts away
 * from its ordered counts, in item order, and collects what is left by product item number and
 * then by SKU.
 */
package com.vallevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Order analysis and undelivered goods of the signed-in user, from the data's order_details (items
 * and parcels by SKU, and the order's own state). Analysis counts every
 * order but the closed ones (state 6) in the searched year or month ("2026" or "2026-3"), grouped by
 * date (type 1), category (2), shop (3, the brand), size (4), launch season (5) or top category (6,
 * the gender). Undelivered goods are what paid orders (states 2 and 3) hold beyond their parcels.
 */
final class AnalysisCalls {
    private static final String[] TYPES = {"", "概览", "品类分析", "品牌分析", "尺码分析", "季节分析", "性别分析"};
    private static final String[] SEASONS = {"冬季", "冬季", "春季", "春季", "春季", "夏季", "夏季", "夏季", "秋季", "秋季", "秋季", "冬季"};

    /** One SKU of an order: the product, its SKU, the count and the order's date. */
    private static final class Line {
        JsonObject product, sku;
        int count;
        String date;
    }

    static void register(StandInServer server) {
        JsonObject data = server.data;
        server.route("user_analysis/total_data", call -> {
            List<Line> lines = lines(data, call);
            JsonArray typed = new JsonArray();
            for (int type = 2; type < TYPES.length; type++) {
                List<JsonObject> groups = groups(data, lines, type, call);
                JsonObject t = groups.isEmpty() ? group("") : groups.get(0);
                t.addProperty("title", TYPES[type]);
                t.addProperty("sort_number", type);
                typed.add(t);
            }
            JsonObject out = new JsonObject();
            out.add("overview_total", overview(lines));
            out.add("all_type_total", typed);
            return out;
        });
        server.route("user_analysis/data_list", call -> {
            List<Line> lines = lines(data, call);
            int type = Integer.parseInt(call.need("type"));
            if (type < 1 || type >= TYPES.length) throw new StandInServer.Fail(500, "分析类型不存在");
            JsonArray all = new JsonArray();
            for (JsonObject g : groups(data, lines, type, call)) all.add(g);
            JsonObject out = new JsonObject();
            out.add("overview_total", overview(lines));
            out.add("all_type_total", all);
            return out;
        });
        server.route("personal/order/undelivered_count", call -> {
            Map<String, JsonObject> products = new LinkedHashMap<>();
            int total = 0;
            for (JsonObject order : orders(data, call)) {
                int state = state(data, order);
                if (state != 2 && state != 3) continue;
                Map<String, Integer> sent = new LinkedHashMap<>();
                for (JsonElement p : order.getAsJsonArray("parcels")) {
                    for (JsonElement i : p.getAsJsonObject().getAsJsonArray("items")) add(sent, i.getAsJsonObject());
                }
                for (JsonElement e : order.getAsJsonArray("items")) {
                    Line line = line(data, e.getAsJsonObject(), order);
                    String sku = line.sku.get("sku").getAsString();
                    int left = Math.max(line.count - sent.getOrDefault(sku, 0), 0);
                    sent.put(sku, Math.max(sent.getOrDefault(sku, 0) - line.count, 0));
                    if (left == 0) continue;
                    String number = line.product.get("itemnumber").getAsString();
                    JsonObject product = products.get(number);
                    if (product == null) {
                        product = new JsonObject();
                        product.addProperty("product_itemnumber", number);
                        product.add("product_img_url", line.product.get("img_url"));
                        product.add("product_name", line.product.get("name"));
                        product.addProperty("total_count", "0");
                        product.add("sku_list", new JsonArray());
                        products.put(number, product);
                    }
                    product.addProperty("total_count", String.valueOf(Integer.parseInt(product.get("total_count").getAsString()) + left));
                    JsonObject row = null;
                    for (JsonElement s : product.getAsJsonArray("sku_list")) {
                        if (s.getAsJsonObject().get("sku").getAsString().equals(sku)) row = s.getAsJsonObject();
                    }
                    if (row == null) {
                        row = new JsonObject();
                        row.addProperty("sku", sku);
                        row.add("product_color", line.sku.get("color"));
                        row.add("codenumber", line.sku.get("size"));
                        row.addProperty("no_send_count", 0);
                        row.addProperty("deliver_date", "");
                        product.getAsJsonArray("sku_list").add(row);
                    }
                    row.addProperty("no_send_count", row.get("no_send_count").getAsInt() + left);
                    total += left;
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject p : products.values()) list.add(p);
            JsonObject out = new JsonObject();
            out.addProperty("total_count", total);
            out.add("products", list);
            return out;
        });
    }

    private static List<JsonObject> orders(JsonObject data, StandInServer.Call call) {
        if (call.user == null) throw new StandInServer.Fail(StandInServer.LOGGED_OUT, "请先登录");
        List<JsonObject> mine = new ArrayList<>();
        if (!data.has("order_details")) return mine;
        for (JsonElement e : data.getAsJsonArray("order_details")) {
            if (e.getAsJsonObject().get("user_id").equals(call.user.get("id"))) mine.add(e.getAsJsonObject());
        }
        return mine;
    }

    private static int state(JsonObject data, JsonObject order) {
        return order.get("order_state").getAsInt();
    }

    /** The SKU lines of the user's orders but the closed ones, in the searched year or month. */
    private static List<Line> lines(JsonObject data, StandInServer.Call call) {
        String[] date = call.need("search_date").split("-");
        int month = date.length > 1 ? Integer.parseInt(date[1]) : 0;
        List<Line> lines = new ArrayList<>();
        for (JsonObject order : orders(data, call)) {
            String created = order.get("create_date").getAsString();
            if (state(data, order) == 6 || !created.startsWith(date[0] + "-")) continue;
            if (month > 0 && Integer.parseInt(created.substring(5, 7)) != month) continue;
            for (JsonElement e : order.getAsJsonArray("items")) lines.add(line(data, e.getAsJsonObject(), order));
        }
        return lines;
    }

    private static Line line(JsonObject data, JsonObject item, JsonObject order) {
        Line line = new Line();
        for (JsonObject p : ShopCalls.products(data)) {
            for (JsonElement s : p.getAsJsonArray("skus")) {
                if (s.getAsJsonObject().get("sku").equals(item.get("sku"))) {
                    line.product = p;
                    line.sku = s.getAsJsonObject();
                }
            }
        }
        if (line.sku == null) throw new StandInServer.Fail(500, "商品不存在");
        line.count = item.get("count").getAsInt();
        line.date = order.get("create_date").getAsString();
        return line;
    }

    private static void add(Map<String, Integer> counts, JsonObject item) {
        counts.merge(item.get("sku").getAsString(), item.get("count").getAsInt(), Integer::sum);
    }

    private static BigDecimal money(Line line) {
        return line.sku.get("price").getAsBigDecimal().multiply(new BigDecimal(line.count));
    }

    private static JsonObject group(String name) {
        JsonObject g = new JsonObject();
        g.addProperty("name", name);
        g.addProperty("order_count", 0);
        g.addProperty("order_money", 0);
        return g;
    }

    /** The lines' counts and amounts by the type's key, the largest count first. */
    private static List<JsonObject> groups(JsonObject data, List<Line> lines, int type, StandInServer.Call call) {
        boolean byDay = call.need("search_date").contains("-");
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (Line line : lines) {
            JsonObject category = category(data, line.product.get("category_id"));
            String key;
            switch (type) {
                case 1: key = byDay ? Integer.parseInt(line.date.substring(8, 10)) + "日" : Integer.parseInt(line.date.substring(5, 7)) + "月"; break;
                case 2: key = category.get("name").getAsString(); break;
                case 3: key = ShopCalls.shop(data, line.product.get("mall_id").getAsString()).get("name").getAsString(); break;
                case 4: key = line.sku.get("size").getAsString(); break;
                case 5: key = SEASONS[Integer.parseInt(line.product.get("created").getAsString().substring(5, 7)) - 1]; break;
                default: key = category(data, category.get("parent_id")).get("name").getAsString();
            }
            JsonObject g = groups.computeIfAbsent(key, AnalysisCalls::group);
            g.addProperty("order_count", g.get("order_count").getAsInt() + line.count);
            g.addProperty("order_money", g.get("order_money").getAsBigDecimal().add(money(line)));
        }
        List<JsonObject> list = new ArrayList<>(groups.values());
        if (type != 1) list.sort((a, b) -> b.get("order_count").getAsInt() - a.get("order_count").getAsInt());
        return list;
    }

    private static JsonObject category(JsonObject data, JsonElement id) {
        for (JsonElement c : data.getAsJsonArray("categories")) {
            if (c.getAsJsonObject().get("id").equals(id)) return c.getAsJsonObject();
        }
        return group("其他"); // a top category's parent
    }

    /** Totals of the lines, and the product ordered most as the best seller. */
    private static JsonObject overview(List<Line> lines) {
        int count = 0;
        BigDecimal total = BigDecimal.ZERO;
        Map<String, Integer> byProduct = new LinkedHashMap<>();
        for (Line line : lines) {
            count += line.count;
            total = total.add(money(line));
            byProduct.merge(line.product.get("name").getAsString(), line.count, Integer::sum);
        }
        String best = "";
        for (Map.Entry<String, Integer> e : byProduct.entrySet()) if (best.isEmpty() || e.getValue() > byProduct.get(best)) best = e.getKey();
        JsonObject o = new JsonObject();
        o.addProperty("title", TYPES[1]);
        o.addProperty("kill_title", "爆款：");
        o.addProperty("kill_seller", best);
        o.addProperty("order_count", count);
        o.addProperty("sort_number", 1);
        o.addProperty("order_total_money", total);
        o.addProperty("order_discount_money", 0);
        return o;
    }
}
