package com.vallevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Coupons: the signed-in user's received coupons of one state (1 unused, 2 expired, 3 used),
 * grouped by shop, and the products a coupon applies to. A user's received coupon ids are in the
 * user's "coupons" (as product detail's receive call writes them), the used ones in "used_coupons".
 */
final class CouponCalls {

    static void register(StandInServer server) {
        JsonObject data = server.data;
        server.route("coupon/user_received/list", call -> {
            if (call.user == null) throw new StandInServer.Fail(StandInServer.LOGGED_OUT, "请先登录");
            int state = Integer.parseInt(call.need("coupon_state"));
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            Map<String, JsonObject> shops = new LinkedHashMap<>();
            for (JsonElement id : list(call.user, "coupons")) {
                JsonObject c = coupon(data, id.getAsString());
                boolean used = list(call.user, "used_coupons").contains(id);
                int has = used ? 3 : c.get("valid_until").getAsString().compareTo(now) < 0 ? 2 : 1;
                if (has != state) continue;
                JsonObject shop = ShopCalls.shop(data, ShopCalls.product(data, c.getAsJsonArray("itemnumbers").get(0).getAsString()).get("mall_id").getAsString());
                JsonObject group = shops.get(shop.get("mall_id").getAsString());
                if (group == null) {
                    group = new JsonObject();
                    group.add("mall_logo", shop.get("logo"));
                    group.add("mall_name", shop.get("name"));
                    group.add("mall_id", shop.get("mall_id"));
                    group.add("stationed_user_id", shop.get("stationed_user_id"));
                    group.add("coupon_list", new JsonArray());
                    shops.put(shop.get("mall_id").getAsString(), group);
                }
                JsonObject o = new JsonObject();
                o.add("coupon_id", c.get("coupon_id"));
                o.addProperty("coupon_type", c.get("threshold").getAsDouble() > 0 ? 1 : 2); // 1 above a threshold, 2 straight off
                o.addProperty("decrease_amount", c.get("discount").getAsString());
                o.add("coupon_describe", c.get("name"));
                o.addProperty("valid_time_describe", "至" + c.get("valid_until").getAsString());
                o.addProperty("coupon_state", has);
                o.addProperty("detailed_remark", c.has("remark") ? c.get("remark").getAsString() : "");
                o.addProperty("is_can_product", c.getAsJsonArray("itemnumbers").size() > 0 ? 1 : 0);
                group.getAsJsonArray("coupon_list").add(o);
            }
            List<JsonObject> groups = new ArrayList<>(shops.values());
            int index = Integer.parseInt(call.need("page_index")), size = Integer.parseInt(call.need("page_size"));
            JsonObject obj = new JsonObject();
            obj.addProperty("total", groups.size());
            obj.addProperty("page_index", index);
            obj.addProperty("page_size", size);
            obj.add("data_list", page(groups, index, size));
            return obj;
        });
        server.route("getCouponProductList", call -> {
            JsonObject c = coupon(data, call.need("coupon_id"));
            List<JsonObject> products = new ArrayList<>();
            for (JsonElement n : c.getAsJsonArray("itemnumbers")) products.add(ShopCalls.product(data, n.getAsString()));
            String sort = call.need("sort_type");
            if (!sort.equals("1")) { // 1: seed order; 2: sales, 3: newest, 4: hot, each highest first
                String key = sort.equals("2") ? "sales" : sort.equals("3") ? "created" : "hot";
                products.sort(Comparator.comparing((JsonObject p) -> p.get(key).getAsString(),
                        key.equals("created") ? Comparator.<String>naturalOrder() : Comparator.comparingDouble(Double::parseDouble)).reversed());
            }
            List<JsonObject> cards = new ArrayList<>();
            for (JsonObject p : products) cards.add(ShopCalls.card(p));
            JsonObject obj = new JsonObject();
            obj.addProperty("coupon_describe", "以下商品可使用优惠券：" + c.get("name").getAsString());
            obj.add("product_list", page(cards, Integer.parseInt(call.need("page_index")), Integer.parseInt(call.need("page_size"))));
            return obj;
        });
    }

    private static JsonObject coupon(JsonObject data, String id) {
        for (JsonElement e : data.getAsJsonArray("coupons")) {
            if (e.getAsJsonObject().get("coupon_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new StandInServer.Fail(300, "优惠券不存在");
    }

    private static JsonArray list(JsonObject owner, String name) {
        if (!owner.has(name)) owner.add(name, new JsonArray());
        return owner.getAsJsonArray(name);
    }

    /** Page index (from 1) of the given size. */
    private static JsonArray page(List<JsonObject> items, int index, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max((index - 1) * size, 0); i < Math.min(index * size, items.size()); i++) out.add(items.get(i));
        return out;
    }
}
