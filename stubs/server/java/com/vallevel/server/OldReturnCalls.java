/*
 * Binds four routes to the shared seed data, and each one reads the caller's records through mine,
 * which throws when nobody is logged in. skus sums each SKU's returnable count over all the user's
 * orders and drops SKUs with none left, so the keyword search and the SKU-by-colour detail both
 * see only what can still be returned. The apply route merges repeated SKUs, takes each count from
 * the orders in list order, and checks every count before it adds any request, so a refused
 * request stores nothing. Later requests get the first return number with their order number
 * appended, and only that first number is returned.
 */
package com.vallevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The older native return flow, which is not tied to one order: the session user's returns of one
 * type (1 policy, 2 quality) newest first and paged; the bought products a keyword finds that
 * still have something to return; one product's returnable SKUs by colour, counted over all the
 * user's orders; and a new return request, whose counts are taken from the user's orders in turn
 * (one request per order touched) and checked against what is left.
 */
final class OldReturnCalls {

    static void register(StandInServer server) {
        JsonObject data = server.data;
        server.route("get_return_refunds", call -> {
            String type = call.need("return_type");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : mine(data, "return_refunds", call)) {
                if (r.get("return_type").getAsString().equals(type)) rows.add(AfterSaleCalls.row(data, r));
            }
            rows.sort((a, b) -> b.get("create_date").getAsString().compareTo(a.get("create_date").getAsString()));
            int index = Integer.parseInt(call.need("index")), size = Integer.parseInt(call.need("pageSize"));
            JsonArray page = new JsonArray();
            for (int i = Math.max((index - 1) * size, 0); i < Math.min(index * size, rows.size()); i++) {
                JsonObject row = rows.get(i);
                row.add("return_state_name", row.get("state_name"));
                page.add(row);
            }
            return page;
        });
        server.route("getReturnProduct", call -> {
            String keyword = call.opt("keyword") == null ? "" : call.opt("keyword").trim().toLowerCase();
            Map<String, JsonObject> found = new LinkedHashMap<>();
            skus(data, call).forEach((code, s) -> {
                JsonObject product = s.getAsJsonObject("product");
                String number = product.get("itemnumber").getAsString();
                if (!number.toLowerCase().contains(keyword) && !product.get("name").getAsString().toLowerCase().contains(keyword)) return;
                found.computeIfAbsent(number, n -> {
                    JsonObject row = new JsonObject();
                    row.addProperty("product_itemnumber", n);
                    row.add("product_name", product.get("name"));
                    row.add("product_img_url", product.get("img_url"));
                    return row;
                });
            });
            JsonArray list = new JsonArray();
            found.values().forEach(list::add);
            return list;
        });
        server.route("getReturnProductDetail", call -> {
            String number = call.need("product_itemnumber");
            Map<String, JsonArray> colors = new LinkedHashMap<>();
            JsonObject product = null;
            for (JsonObject s : skus(data, call).values()) {
                if (!s.getAsJsonObject("product").get("itemnumber").getAsString().equals(number)) continue;
                product = s.getAsJsonObject("product");
                JsonObject sku = new JsonObject();
                sku.add("product_sku", s.get("sku"));
                sku.add("product_size", s.get("size"));
                sku.add("product_specs", s.get("size"));
                sku.add("codenumber", s.get("size"));
                sku.add("product_color", s.get("color"));
                sku.addProperty("product_itemnumber", number);
                sku.add("sku_count", s.get("left"));
                sku.addProperty("product_unit_price", s.get("price").getAsBigDecimal().toPlainString());
                colors.computeIfAbsent(s.get("color").getAsString(), c -> new JsonArray()).add(sku);
            }
            if (product == null) throw new StandInServer.Fail(500, "商品不存在");
            JsonArray colorList = new JsonArray();
            colors.forEach((color, list) -> {
                JsonObject c = new JsonObject();
                c.addProperty("product_color", color);
                c.add("sku_list", list);
                colorList.add(c);
            });
            JsonObject bean = new JsonObject();
            bean.addProperty("product_itemnumber", number);
            bean.add("product_name", product.get("name"));
            bean.add("product_img_url", product.get("img_url"));
            bean.add("color_list", colorList);
            return bean;
        });
        server.route("returnRefundsApply", call -> {
            String type = call.need("return_type");
            if (!type.equals("1") && !type.equals("2")) throw new StandInServer.Fail(500, "退换货类型有误");
            JsonArray asked = call.params.getAsJsonArray("return_sku_list");
            if (asked == null || asked.size() == 0) throw new StandInServer.Fail(StandInServer.MISS_PARAMETER, "请选择商品");
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonElement e : asked) counts.merge(e.getAsJsonObject().get("product_sku").getAsString(), e.getAsJsonObject().get("count").getAsInt(), Integer::sum);
            // each order's share of the asked counts, taken from the user's orders in turn
            Map<JsonObject, JsonArray> byOrder = new LinkedHashMap<>();
            for (Map.Entry<String, Integer> c : counts.entrySet()) {
                int rest = c.getValue();
                if (rest < 1) throw new StandInServer.Fail(500, "申请数量超出可申请数量");
                for (JsonObject order : mine(data, "order_details", call)) {
                    if (rest == 0) break;
                    int left = 0;
                    for (JsonObject product : AfterSaleApplyCalls.products(data, order).values()) {
                        for (JsonElement s : product.getAsJsonArray("skus")) {
                            if (s.getAsJsonObject().get("sku").getAsString().equals(c.getKey())) left = s.getAsJsonObject().get("left").getAsInt();
                        }
                    }
                    int take = Math.min(left, rest);
                    if (take <= 0) continue;
                    JsonObject item = new JsonObject();
                    item.addProperty("sku", c.getKey());
                    item.addProperty("count", take);
                    byOrder.computeIfAbsent(order, o -> new JsonArray()).add(item);
                    rest -= take;
                }
                if (rest > 0) throw new StandInServer.Fail(500, "申请数量超出可申请数量");
            }
            String first = null;
            for (Map.Entry<JsonObject, JsonArray> e : byOrder.entrySet()) {
                JsonObject request = AfterSaleApplyCalls.request(call, e.getKey(), "T", e.getValue());
                if (first != null) request.addProperty("return_number", first + "-" + e.getKey().get("order_number").getAsString());
                request.addProperty("return_type", Integer.parseInt(type));
                request.addProperty("return_remark", call.opt("return_remark") == null ? "" : call.opt("return_remark"));
                request.add("images", call.params.has("return_image_list") ? call.params.get("return_image_list") : new JsonArray());
                data.getAsJsonArray("return_refunds").add(request);
                if (first == null) first = request.get("return_number").getAsString();
            }
            JsonObject result = new JsonObject();
            result.addProperty("RETURN_NUMBER", first);
            return result;
        });
    }

    /** The user's bought SKUs with something left to return, each with its product and the count left over all the user's orders. */
    private static Map<String, JsonObject> skus(JsonObject data, StandInServer.Call call) {
        Map<String, JsonObject> skus = new LinkedHashMap<>();
        for (JsonObject order : mine(data, "order_details", call)) {
            for (JsonObject product : AfterSaleApplyCalls.products(data, order).values()) {
                for (JsonElement e : product.getAsJsonArray("skus")) {
                    JsonObject s = e.getAsJsonObject();
                    JsonObject sum = skus.computeIfAbsent(s.get("sku").getAsString(), code -> {
                        JsonObject o = s.deepCopy();
                        o.addProperty("left", 0);
                        o.add("product", product);
                        return o;
                    });
                    sum.addProperty("left", sum.get("left").getAsInt() + s.get("left").getAsInt());
                }
            }
        }
        skus.values().removeIf(s -> s.get("left").getAsInt() <= 0);
        return skus;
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
}
