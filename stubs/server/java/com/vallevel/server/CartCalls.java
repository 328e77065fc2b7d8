/*
 * Registers the cart routes, which read and change the shared data and the session user object in
 * place. Cart rows live in arrays on the user object, and list() creates each array on first use.
 * getUpdateCommonCount and getRemoveCommon move counts between a SKU's stock and its cart row. A
 * SKU number given by a caller is resolved by walking every product's SKUs in order, so reordering
 * products changes which SKU a number names. getUpdateCommonCount checks every pair in a first
 * pass before changing any in a second, so one bad pair leaves the cart unchanged. Both pre-order
 * routes go through preOrder(), which appends to pre_order_details and pre_orders and builds the
 * order number from the current time.
 */
package com.vallevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The session user's cart (the "cart" rows addCommonGoods makes: sku, warehouse_id, count): the cart
 * list by warehouse and product, count changes and removals (stock is held while a row is in the
 * cart), and the VIP info the cart reads; the booking cart ("reserve_cart" rows: sku, activity_id,
 * count, of the data's "presale_activities"), its count changes, removals and the deposit order it
 * submits as a pre-order waiting for its deposit; a booking paid in full (getReserveOrderData, then
 * submitBookingPreOrder from confirm order) is such a pre-order too, its share being the whole. A SKU's number, which is also its cart row's id, is its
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
                    warehouse.add("stationed_user_id", PayCalls.shopOf(data, product).get("stationed_user_id"));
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
        server.route("getCartReserveList", call -> {
            JsonArray activities = new JsonArray();
            for (JsonElement e : list(login(call), "reserve_cart")) {
                JsonObject row = e.getAsJsonObject(), sku = sku(data, row.get("sku").getAsString()), product = productOf(data, sku), activity = activity(data, row.get("activity_id"));
                JsonObject group = find(activities, "activity_id", row.get("activity_id"));
                if (group == null) {
                    group = new JsonObject();
                    group.add("activity_id", activity.get("activity_id"));
                    group.add("activity_name", activity.get("activity_name"));
                    group.add("deposit_percent", activity.get("deposit_percent"));
                    group.addProperty("warehouse_count", 0);
                    group.add("product_list", new JsonArray());
                    activities.add(group);
                }
                boolean valid = activity.getAsJsonArray("itemnumbers").contains(product.get("itemnumber"));
                JsonObject item = find(group.getAsJsonArray("product_list"), "product_itemnumber", product.get("itemnumber"));
                if (item == null) {
                    item = new JsonObject();
                    item.add("product_itemnumber", product.get("itemnumber"));
                    item.add("product_name", product.get("name"));
                    item.add("product_img_url", product.get("img_url"));
                    item.addProperty("total_count", 0);
                    item.addProperty("order_quantity_type", 0);
                    item.addProperty("valid_flag", valid ? 1 : 0);
                    item.add("product_specs_list", new JsonArray());
                    group.getAsJsonArray("product_list").add(item);
                }
                JsonObject spec = find(item.getAsJsonArray("product_specs_list"), "product_color", sku.get("color"));
                if (spec == null) {
                    spec = new JsonObject();
                    spec.add("product_color", sku.get("color"));
                    spec.add("product_specs", sku.get("color"));
                    spec.add("sizeList", new JsonArray());
                    JsonObject rule = new JsonObject(); // one step from a single piece at the SKU price
                    rule.addProperty("min_count", 1);
                    rule.addProperty("prize", sku.get("price").getAsBigDecimal().toPlainString());
                    JsonArray rules = new JsonArray();
                    rules.add(rule);
                    spec.add("spec_price_rule", rules);
                    item.getAsJsonArray("product_specs_list").add(spec);
                }
                int count = row.get("count").getAsInt();
                JsonObject size = new JsonObject();
                size.addProperty("id", number(data, sku));
                size.addProperty("count", count);
                size.add("product_prize_sale", sku.get("price"));
                size.add("product_size", sku.get("size"));
                size.add("product_sku", sku.get("sku"));
                size.addProperty("valid_flag", valid ? 1 : 0);
                spec.getAsJsonArray("sizeList").add(size);
                item.addProperty("total_count", item.get("total_count").getAsInt() + count);
                group.addProperty("warehouse_count", group.get("warehouse_count").getAsInt() + count);
            }
            return activities;
        });
        server.route("getUpdateReserveCount", call -> {
            JsonObject row = find(list(login(call), "reserve_cart"), "sku", sku(data, Integer.parseInt(call.need("id"))).get("sku"));
            int count = Integer.parseInt(call.need("count"));
            if (row == null || !row.get("activity_id").getAsString().equals(call.need("activity_id"))) throw new StandInServer.Fail(300, "商品不在采购单中");
            if (count <= 0) throw new StandInServer.Fail(300, "数量有误");
            row.addProperty("count", count);
            return "修改成功";
        });
        server.route("getRemoveReserve", call -> {
            JsonArray cart = list(login(call), "reserve_cart");
            for (String id : call.need("cart_product_ids").split(",")) cart.remove(find(cart, "sku", sku(data, Integer.parseInt(id.trim())).get("sku")));
            return "删除成功";
        });
        server.route("submitEarnestOrder", call -> {
            JsonObject user = login(call), activity = activity(data, call.params.get("activity_id"));
            String[] skus = call.need("order_skus").split(","), counts = call.need("order_counts").split(",");
            if (skus.length != counts.length) throw new StandInServer.Fail(StandInServer.MISS_PARAMETER, "请求失败，缺少参数order_counts");
            JsonArray items = new JsonArray();
            for (int i = 0; i < skus.length; i++) {
                JsonObject sku = sku(data, skus[i].trim()), item = new JsonObject();
                if (!activity.getAsJsonArray("itemnumbers").contains(productOf(data, sku).get("itemnumber"))) throw new StandInServer.Fail(300, "商品已失效");
                if (Integer.parseInt(counts[i].trim()) <= 0) throw new StandInServer.Fail(300, "数量有误");
                item.add("sku", sku.get("sku"));
                item.addProperty("count", Integer.parseInt(counts[i].trim()));
                items.add(item);
            }
            JsonObject pre = preOrder(data, user, activity, items);
            JsonObject back = new JsonObject();
            back.add("order_number", pre.get("order_number"));
            return back;
        });
        server.route("getReserveOrderData", call -> { // a booking to pay in full: one warehouse row per product
            login(call);
            JsonObject activity = activity(data, call.params.get("activity_id"));
            String[] skus = call.need("order_sku_ids").split(","), counts = call.need("order_sku_counts").split(",");
            if (skus.length != counts.length) throw new StandInServer.Fail(StandInServer.MISS_PARAMETER, "请求失败，缺少参数order_sku_counts");
            JsonArray warehouses = new JsonArray();
            for (int i = 0; i < skus.length; i++) {
                JsonObject sku = sku(data, skus[i].trim()), product = productOf(data, sku), line = new JsonObject();
                if (!activity.getAsJsonArray("itemnumbers").contains(product.get("itemnumber"))) throw new StandInServer.Fail(300, "商品已失效");
                int count = Integer.parseInt(counts[i].trim());
                if (count <= 0) throw new StandInServer.Fail(300, "数量有误");
                JsonObject warehouse = null;
                for (JsonElement w : warehouses) if (w.getAsJsonObject().getAsJsonArray("product_list").get(0).getAsJsonObject().get("product_itemnumber").equals(product.get("itemnumber"))) warehouse = w.getAsJsonObject();
                if (warehouse == null) {
                    warehouse = new JsonObject();
                    JsonObject item = new JsonObject();
                    warehouse.addProperty("warehouse_id", 1);
                    warehouse.addProperty("warehouse_name", "Hangzhou");
                    warehouse.add("stationed_user_id", PayCalls.shopOf(data, product).get("stationed_user_id"));
                    warehouse.addProperty("is_distribute", 0);
                    warehouse.addProperty("product_money", 0);
                    warehouse.addProperty("product_count", 0);
                    warehouse.addProperty("lack_count", 0);
                    item.add("product_itemnumber", product.get("itemnumber"));
                    item.add("product_name", product.get("name"));
                    item.add("product_img_url", product.get("img_url"));
                    item.addProperty("product_count", 0);
                    item.add("product_size_list", new JsonArray());
                    JsonArray products = new JsonArray();
                    products.add(item);
                    warehouse.add("product_list", products);
                    warehouses.add(warehouse);
                }
                JsonObject item = warehouse.getAsJsonArray("product_list").get(0).getAsJsonObject();
                line.addProperty("product_sku_id", number(data, sku));
                line.add("product_color", sku.get("color"));
                line.add("product_specs", sku.get("size"));
                line.add("product_size", sku.get("size"));
                line.add("product_prize_sale", sku.get("price"));
                line.add("product_total_count", sku.get("stock"));
                line.addProperty("count", count);
                item.getAsJsonArray("product_size_list").add(line);
                item.addProperty("product_count", item.get("product_count").getAsInt() + count);
                warehouse.addProperty("product_count", warehouse.get("product_count").getAsInt() + count);
                warehouse.addProperty("product_money", warehouse.get("product_money").getAsBigDecimal().add(sku.get("price").getAsBigDecimal().multiply(java.math.BigDecimal.valueOf(count))));
            }
            return warehouses;
        });
        server.route("submitBookingPreOrder", call -> { // the booking as a pre-order whose pay id is its number; from the cart (order_position 2) its rows leave the booking cart
            JsonObject user = login(call), activity = activity(data, call.params.get("activity_id"));
            call.need("receiving_name");
            String courier = call.opt("logistics_company_code");
            if (courier == null || courier.isEmpty()) throw new StandInServer.Fail(300, "请先选择配送方式");
            JsonElement list = call.params.get("product_list");
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) throw new StandInServer.Fail(StandInServer.MISS_PARAMETER, "请求失败，缺少参数product_list");
            JsonArray items = new JsonArray(), cart = list(user, "reserve_cart");
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject sku = sku(data, e.getAsJsonObject().get("product_sku").getAsInt()), item = new JsonObject();
                if (!activity.getAsJsonArray("itemnumbers").contains(productOf(data, sku).get("itemnumber"))) throw new StandInServer.Fail(300, "商品已失效");
                if (e.getAsJsonObject().get("count").getAsInt() <= 0) throw new StandInServer.Fail(300, "数量有误");
                item.add("sku", sku.get("sku"));
                item.add("count", e.getAsJsonObject().get("count"));
                items.add(item);
            }
            if ("2".equals(call.opt("order_position"))) {
                for (JsonElement item : items) {
                    JsonObject row = find(cart, "sku", item.getAsJsonObject().get("sku"));
                    if (row != null && row.get("activity_id").getAsString().equals(activity.get("activity_id").getAsString())) cart.remove(row);
                }
            }
            JsonObject pre = preOrder(data, user, activity, items);
            pre.addProperty("logistics_company_code", courier);
            if (call.opt("order_remark") != null) pre.addProperty("order_remark", call.opt("order_remark"));
            return pre.get("order_number").getAsString();
        });
        server.route("getOrderVip", call -> {
            login(call);
            return new JsonObject();
        });
    }

    /** A new unpaid pre-order of the user's booked items in the activity, with its entry in the list of pre-orders. */
    private static JsonObject preOrder(JsonObject data, JsonObject user, JsonObject activity, JsonArray items) {
        JsonObject pre = new JsonObject(), index = new JsonObject();
        pre.addProperty("order_number", "Y" + System.currentTimeMillis());
        pre.add("user_id", user.get("id"));
        pre.addProperty("order_state", 1);
        pre.addProperty("pre_order_type", 0);
        pre.addProperty("create_date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date()));
        pre.add("deposit_proportion", activity.get("deposit_percent"));
        pre.add("activity_id", activity.get("activity_id"));
        pre.add("items", items);
        pre.add("orders", new JsonArray());
        data.getAsJsonArray("pre_order_details").add(pre);
        index.add("order_number", pre.get("order_number"));
        index.add("user_id", user.get("id"));
        index.addProperty("pay_state", "wait_pay");
        data.getAsJsonArray("pre_orders").add(index);
        return pre;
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

    /** By SKU code. */
    private static JsonObject sku(JsonObject data, String code) {
        for (JsonElement p : data.getAsJsonArray("products")) {
            for (JsonElement s : p.getAsJsonObject().getAsJsonArray("skus")) if (s.getAsJsonObject().get("sku").getAsString().equals(code)) return s.getAsJsonObject();
        }
        throw new StandInServer.Fail(300, "商品不存在");
    }

    private static JsonObject productOf(JsonObject data, JsonObject sku) {
        for (JsonElement p : data.getAsJsonArray("products")) if (p.getAsJsonObject().getAsJsonArray("skus").contains(sku)) return p.getAsJsonObject();
        throw new StandInServer.Fail(300, "商品不存在");
    }

    private static JsonObject activity(JsonObject data, JsonElement id) {
        if (id != null && !id.isJsonNull()) {
            for (JsonElement a : data.getAsJsonArray("presale_activities")) if (a.getAsJsonObject().get("activity_id").getAsString().equals(id.getAsString())) return a.getAsJsonObject();
        }
        throw new StandInServer.Fail(300, "预售活动不存在");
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
