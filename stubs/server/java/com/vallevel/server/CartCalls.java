package com.vallevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The session user's cart (the "cart" rows addCommonGoods makes: sku, warehouse_id, count): the cart
 * list by warehouse and product, count changes and removals (stock is held while a row is in the
 * cart), and the VIP info the cart reads. A SKU's number, which is also its cart row's id, is its
 * place among all products' SKUs, from 1.
 */
final class CartCalls {

    static void register(StandInServer server) {
        JsonObject data = server.data;
        server.route("getCartCommonList", call -> {
            JsonArray warehouses = new JsonArray();
            for (JsonElement e : list(login(call), "cart")) {
                JsonObject row = e.getAsJsonObject(), sku = null, product = null;
                for (JsonElement p : data.getAsJsonArray("products")) {
                    for (JsonElement s : p.getAsJsonObject().getAsJsonArray("skus")) {
                        if (s.getAsJsonObject().get("sku").equals(row.get("sku"))) {
                            sku = s.getAsJsonObject();
                            product = p.getAsJsonObject();
                        }
                    }
                }
                if (sku == null) continue;
                JsonObject warehouse = find(warehouses, "warehouse_id", row.get("warehouse_id"));
                if (warehouse == null) {
                    warehouse = new JsonObject();
                    warehouse.add("warehouse_id", row.get("warehouse_id"));
                    warehouse.addProperty("warehouse_name", "Hangzhou");
                    warehouse.addProperty("warehouse_count", 0);
                    for (JsonElement shop : data.getAsJsonArray("shops")) {
                        if (shop.getAsJsonObject().get("mall_id").equals(product.get("mall_id"))) warehouse.add("stationed_user_id", shop.getAsJsonObject().get("stationed_user_id"));
                    }
                    warehouse.add("product_list", new JsonArray());
                    warehouses.add(warehouse);
                }
                JsonObject item = find(warehouse.getAsJsonArray("product_list"), "product_itemnumber", product.get("itemnumber"));
                if (item == null) {
                    item = new JsonObject();
                    item.add("product_itemnumber", product.get("itemnumber"));
                    item.add("product_name", product.get("name"));
                    item.add("product_img_url", product.get("img_url"));
                    item.addProperty("valid_flag", 1);
                    item.add("product_size_list", new JsonArray());
                    warehouse.getAsJsonArray("product_list").add(item);
                }
                int number = number(data, sku), count = row.get("count").getAsInt(), left = sku.get("stock").getAsInt();
                JsonObject line = new JsonObject();
                line.addProperty("id", number);
                line.addProperty("product_sku_id", number);
                line.add("product_color", sku.get("color"));
                line.add("product_size", sku.get("size"));
                line.add("product_prize_sale", sku.get("price"));
                line.addProperty("count", count);
                line.addProperty("product_total_count", count + left);
                line.addProperty("is_outstock", count + left == 0 ? 1 : 0);
                line.addProperty("valid_flag", 1);
                item.getAsJsonArray("product_size_list").add(line);
                warehouse.addProperty("warehouse_count", warehouse.get("warehouse_count").getAsInt() + count);
            }
            return warehouses;
        });
        server.route("getUpdateCommonCount", call -> {
            JsonArray cart = list(login(call), "cart");
            String[] ids = call.need("product_sku_id").split(","), counts = call.need("count").split(",");
            if (ids.length != counts.length) throw new StandInServer.Fail(StandInServer.MISS_PARAMETER, "请求失败，缺少参数count");
            for (int pass = 0; pass < 2; pass++) {
                for (int i = 0; i < ids.length; i++) {
                    JsonObject sku = sku(data, Integer.parseInt(ids[i].trim())), row = find(cart, "sku", sku.get("sku"));
                    if (row == null) throw new StandInServer.Fail(300, "商品不在采购单中");
                    int count = Integer.parseInt(counts[i].trim()), more = count - row.get("count").getAsInt();
                    if (count <= 0 || more > sku.get("stock").getAsInt()) throw new StandInServer.Fail(300, "库存不足");
                    if (pass == 1) {
                        sku.addProperty("stock", sku.get("stock").getAsInt() - more);
                        row.addProperty("count", count);
                    }
                }
            }
            return "修改成功";
        });
        server.route("getRemoveCommon", call -> {
            JsonArray cart = list(login(call), "cart");
            for (String id : call.need("cart_product_ids").split(",")) {
                JsonObject sku = sku(data, Integer.parseInt(id.trim())), row = find(cart, "sku", sku.get("sku"));
                if (row == null) continue;
                sku.addProperty("stock", sku.get("stock").getAsInt() + row.get("count").getAsInt());
                cart.remove(row);
            }
            return "删除成功";
        });
        server.route("getOrderVip", call -> {
            login(call);
            return new JsonObject();
        });
    }

    private static JsonObject find(JsonArray list, String key, JsonElement value) {
        for (JsonElement e : list) if (e.getAsJsonObject().get(key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private static int number(JsonObject data, JsonObject sku) {
        int n = 0;
        for (JsonElement p : data.getAsJsonArray("products")) {
            for (JsonElement s : p.getAsJsonObject().getAsJsonArray("skus")) {
                n++;
                if (s == sku) return n;
            }
        }
        return 0;
    }

    private static JsonObject sku(JsonObject data, int number) {
        int n = 0;
        for (JsonElement p : data.getAsJsonArray("products")) {
            for (JsonElement s : p.getAsJsonObject().getAsJsonArray("skus")) {
                if (++n == number) return s.getAsJsonObject();
            }
        }
        throw new StandInServer.Fail(300, "商品不存在");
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
