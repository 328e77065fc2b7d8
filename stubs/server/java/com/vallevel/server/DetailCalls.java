package com.vallevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Product detail and SKU choice: base info, collect, coupons, warehouses/colours/specs/SKUs, add to cart, cart count. */
final class DetailCalls {

    static void register(StandInServer server) {
        JsonObject data = server.data;
        server.route("getProductBaseInfo", call -> {
            JsonObject p = product(data, call.need("itemnumber")), sku = p.getAsJsonArray("skus").get(0).getAsJsonObject();
            JsonObject info = new JsonObject();
            info.add("itemnumber", p.get("itemnumber"));
            info.add("product_name", p.get("name"));
            info.add("product_img_url", p.get("img_url"));
            info.addProperty("sale_price", sku.get("price").getAsString());
            info.addProperty("product_count", stock(p));
            info.addProperty("state", 1);
            for (JsonElement shop : data.getAsJsonArray("shops")) {
                if (shop.getAsJsonObject().get("mall_id").equals(p.get("mall_id"))) info.addProperty("stationed_user_id", shop.getAsJsonObject().get("stationed_user_id").getAsString());
            }
            info.addProperty("collect", call.user != null && list(call.user, "collects").contains(p.get("itemnumber")));
            return info;
        });
        server.route("getAddCollect", call -> collect(call, data, true));
        server.route("getRemoveCollect", call -> collect(call, data, false));
        server.route("getUserCartCount", call -> {
            int n = 0;
            for (JsonElement e : list(login(call), "cart")) n += e.getAsJsonObject().get("count").getAsInt();
            return String.valueOf(n);
        });
        server.route("getSkuProductBasicInfo", call -> {
            JsonObject p = product(data, call.need("itemnumber")), b = new JsonObject();
            b.add("itemnumber", p.get("itemnumber"));
            b.add("product_name", p.get("name"));
            b.add("product_img_url", p.get("img_url"));
            b.addProperty("sale_price", p.getAsJsonArray("skus").get(0).getAsJsonObject().get("price").getAsString());
            b.addProperty("is_show_warehouse", 1);
            b.addProperty("is_show_specs", 1);
            b.addProperty("is_outstock", stock(p) == 0 ? 1 : 0);
            b.addProperty("state", 1);
            b.add("activity", new JsonObject());
            return b;
        });
        server.route("getSkuProductWarehouse", call -> {
            JsonObject w = new JsonObject(), p = product(data, call.need("itemnumber"));
            w.addProperty("warehouse_id", 1);
            w.addProperty("warehouse_name", "Hangzhou");
            w.addProperty("warehouse_count", stock(p));
            JsonArray a = new JsonArray();
            a.add(w);
            return a;
        });
        server.route("getSkuProductNewColor", call -> {
            JsonArray colors = new JsonArray();
            for (JsonElement e : product(data, call.need("itemnumber")).getAsJsonArray("skus")) {
                String color = e.getAsJsonObject().get("color").getAsString();
                JsonObject c = null;
                for (JsonElement o : colors) if (o.getAsJsonObject().get("color_id").getAsString().equals(color)) c = o.getAsJsonObject();
                if (c != null) continue;
                c = new JsonObject();
                c.addProperty("color_id", color);
                c.addProperty("product_color", color);
                colors.add(c);
            }
            return colors;
        });
        server.route("getSkuProductSpace", call -> {
            JsonArray specs = new JsonArray();
            for (JsonObject s : skus(data, call)) {
                JsonObject o = new JsonObject();
                o.add("specs_id", s.get("size"));
                o.add("specs_name", s.get("size"));
                o.addProperty("is_outstock", s.get("stock").getAsInt() == 0 ? 1 : 0);
                o.add("with_code_list", new JsonArray());
                specs.add(o);
            }
            return specs;
        });
        server.route("getSkuProductNewSku", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject s : skus(data, call)) {
                if (!s.get("size").getAsString().equals(call.need("specs_id"))) continue;
                JsonObject o = new JsonObject();
                o.add("id", s.get("sku"));
                o.add("parent_id", s.get("size"));
                o.add("product_specs", s.get("size"));
                o.add("product_sku_name", s.get("size"));
                o.addProperty("product_prize_sale", s.get("price").getAsString());
                o.add("product_total_count", s.get("stock"));
                o.addProperty("is_outstock", s.get("stock").getAsInt() == 0 ? 1 : 0);
                o.addProperty("add_min_value", 1);
                o.add("add_max_value", s.get("stock"));
                out.add(o);
            }
            return out;
        });
        server.route("getProductDetailCouponList", call -> {
            JsonElement item = product(data, call.need("itemnumber")).get("itemnumber");
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("coupons")) {
                JsonObject c = e.getAsJsonObject(), o = new JsonObject();
                if (!c.getAsJsonArray("itemnumbers").contains(item)) continue;
                o.add("coupon_id", c.get("coupon_id"));
                o.addProperty("coupon_describe", c.get("name").getAsString());
                o.add("decrease_amount", c.get("discount"));
                o.addProperty("valid_time_describe", "至" + c.get("valid_until").getAsString());
                o.addProperty("coupon_state", call.user != null && list(call.user, "coupons").contains(c.get("coupon_id")) ? 2 : 1);
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("data_list", list);
            return out;
        });
        server.route("getProductDetailCouponReceived", call -> {
            JsonArray mine = list(login(call), "coupons");
            for (JsonElement e : data.getAsJsonArray("coupons")) {
                JsonElement id = e.getAsJsonObject().get("coupon_id");
                if (!id.getAsString().equals(call.need("coupon_id"))) continue;
                if (mine.contains(id)) throw new StandInServer.Fail(300, "已领取");
                mine.add(id);
                JsonObject back = new JsonObject();
                back.add("coupon_id", id);
                back.addProperty("coupon_state", 2);
                return new StandInServer.Reply(true, 200, "领取成功", back);
            }
            throw new StandInServer.Fail(300, "优惠券不存在");
        });
        server.route("addCommonGoods", call -> {
            JsonArray cart = list(login(call), "cart");
            JsonElement skus = call.params.get("skus");
            if (skus == null || !skus.isJsonArray() || skus.getAsJsonArray().size() == 0) throw new StandInServer.Fail(StandInServer.MISS_PARAMETER, "请求失败，缺少参数skus");
            for (JsonElement e : skus.getAsJsonArray()) {
                JsonObject add = e.getAsJsonObject(), sku = sku(data, add.get("product_sku_id").getAsString());
                int count = add.get("count").getAsInt();
                if (count <= 0 || count > sku.get("stock").getAsInt()) throw new StandInServer.Fail(300, "库存不足");
            }
            for (JsonElement e : skus.getAsJsonArray()) {
                JsonObject add = e.getAsJsonObject(), sku = sku(data, add.get("product_sku_id").getAsString()), row = null;
                int count = add.get("count").getAsInt();
                sku.addProperty("stock", sku.get("stock").getAsInt() - count);
                for (JsonElement r : cart) if (r.getAsJsonObject().get("sku").equals(sku.get("sku"))) row = r.getAsJsonObject();
                if (row == null) {
                    row = new JsonObject();
                    row.add("sku", sku.get("sku"));
                    row.add("warehouse_id", add.get("warehouse_id"));
                    row.addProperty("count", 0);
                    cart.add(row);
                }
                row.addProperty("count", row.get("count").getAsInt() + count);
            }
            return "加入采购单成功";
        });
    }

    private static Object collect(StandInServer.Call call, JsonObject data, boolean add) {
        JsonArray collects = list(login(call), "collects");
        JsonElement item = product(data, call.need("itemnumber")).get("itemnumber");
        collects.remove(item);
        if (add) collects.add(item);
        return add ? "收藏成功" : "取消收藏成功";
    }

    private static JsonObject login(StandInServer.Call call) {
        if (call.user == null) throw new StandInServer.Fail(StandInServer.LOGGED_OUT, "请先登录");
        return call.user;
    }

    private static JsonArray list(JsonObject owner, String name) {
        if (!owner.has(name)) owner.add(name, new JsonArray());
        return owner.getAsJsonArray(name);
    }

    static JsonObject product(JsonObject data, String itemnumber) {
        for (JsonElement e : data.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("itemnumber").getAsString().equals(itemnumber)) return e.getAsJsonObject();
        }
        throw new StandInServer.Fail(300, "商品不存在");
    }

    private static JsonObject sku(JsonObject data, String id) {
        for (JsonElement p : data.getAsJsonArray("products")) {
            for (JsonElement s : p.getAsJsonObject().getAsJsonArray("skus")) {
                if (s.getAsJsonObject().get("sku").getAsString().equals(id)) return s.getAsJsonObject();
            }
        }
        throw new StandInServer.Fail(300, "商品不存在");
    }

    /** The product's SKUs of the colour asked for. */
    private static java.util.List<JsonObject> skus(JsonObject data, StandInServer.Call call) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        String color = call.need("color_id");
        for (JsonElement e : product(data, call.need("itemnumber")).getAsJsonArray("skus")) {
            if (e.getAsJsonObject().get("color").getAsString().equals(color)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static int stock(JsonObject p) {
        int n = 0;
        for (JsonElement s : p.getAsJsonArray("skus")) n += s.getAsJsonObject().get("stock").getAsInt();
        return n;
    }
}
