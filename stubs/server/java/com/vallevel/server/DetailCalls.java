package com.vallevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/** Product detail and SKU choice (a product's "activity", "with_codes" and "describe_imgs" when it has them): version check, base info, share check, images, shop, service, collect, coupons, footprints, reminders, parameters, trade records, outfits (collocations) holding a product, warehouses/colours/specs/SKUs, stock check, add to cart, booking (reserve_cart rows of a presale activity), group-order check, cart count. */
final class DetailCalls {

    static void register(StandInServer server) {
        JsonObject data = server.data;
        server.route("getProductBaseInfo", call -> {
            JsonObject p = product(data, call.need("itemnumber")), sku = p.getAsJsonArray("skus").get(0).getAsJsonObject();
            JsonObject info = new JsonObject();
            info.add("itemnumber", p.get("itemnumber"));
            info.add("product_name", p.get("name"));
            info.add("product_img_url", p.get("img_url"));
            info.add("all_img_url", new JsonArray());
            info.getAsJsonArray("all_img_url").add(p.get("img_url"));
            info.addProperty("sale_price", sku.get("price").getAsString());
            info.add("product_count", p.get("sales"));
            info.addProperty("state", 1);
            for (JsonElement shop : data.getAsJsonArray("shops")) {
                if (shop.getAsJsonObject().get("mall_id").equals(p.get("mall_id"))) info.addProperty("stationed_user_id", shop.getAsJsonObject().get("stationed_user_id").getAsString());
            }
            info.addProperty("is_open_shop", info.has("stationed_user_id"));
            info.addProperty("collect", call.user != null && list(call.user, "collects").contains(p.get("itemnumber")));
            info.addProperty("is_box_code", p.has("with_codes"));
            custom(p, info);
            // Always sent: the custom tabs read the activity without a fallback; none is an empty one.
            JsonObject activity = p.has("activity") ? p.getAsJsonObject("activity").deepCopy() : new JsonObject();
            boolean reminded = false;
            if (call.user != null && p.has("activity")) for (JsonElement r : list(call.user, "reminds")) reminded |= r.getAsJsonObject().get("activity_id").getAsString().equals(activity.get("activity_id").getAsString());
            activity.addProperty("activity_subscription", reminded ? 1 : 0);
            info.add("activityInfo", activity);
            return info;
        });
        server.route("getProductShareAuth", call -> {
            product(data, call.need("itemnumber"));
            JsonObject share = new JsonObject();
            share.addProperty("error_state", call.user == null ? 1 : 3);
            return share;
        });
        server.route("getAddCollect", call -> collect(call, data, true));
        server.route("getRemoveCollect", call -> collect(call, data, false));
        server.route("getUserCartCount", call -> {
            int n = 0;
            for (JsonElement e : list(login(call), "cart")) n += e.getAsJsonObject().get("count").getAsInt();
            return String.valueOf(n);
        });
        server.route("getSkuProductBasicInfo", call -> {
            JsonObject p = product(data, call.need("itemnumber")), info = new JsonObject();
            info.add("itemnumber", p.get("itemnumber"));
            info.add("product_name", p.get("name"));
            info.add("product_img_url", p.get("img_url"));
            info.addProperty("sale_price", p.getAsJsonArray("skus").get(0).getAsJsonObject().get("price").getAsString());
            info.addProperty("is_show_warehouse", 1);
            info.addProperty("is_show_specs", 1);
            info.addProperty("product_type_type", 1); // the SKUs are chosen by spec: each size chip lists its own rows
            custom(p, info);
            info.addProperty("is_outstock", stock(p) == 0 ? 1 : 0);
            info.addProperty("state", 1);
            info.add("activity", p.has("activity") ? p.get("activity") : new JsonObject());
            return info;
        });
        server.route("getSkuProductWarehouse", call -> {
            JsonObject warehouse = new JsonObject(), p = product(data, call.need("itemnumber"));
            warehouse.addProperty("warehouse_id", 1);
            warehouse.addProperty("warehouse_name", "Hangzhou");
            warehouse.addProperty("warehouse_count", stock(p));
            JsonArray warehouses = new JsonArray();
            warehouses.add(warehouse);
            return warehouses;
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
            String unit = CategoryCalls.unit(product(data, call.need("itemnumber")));
            for (JsonObject s : skus(data, call)) {
                String specs = call.opt("specs_id"); // empty: products whose SKUs are not chosen by spec take all of the colour
                if (specs != null && !specs.isEmpty() && !s.get("size").getAsString().equals(specs)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", String.valueOf(number(data, s)));
                o.add("parent_id", s.get("size"));
                o.add("product_specs", s.get("size"));
                o.add("product_sku_name", s.get("size"));
                o.add("product_group_member", s.get("size"));
                o.addProperty("unit", unit);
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
                if (id.getAsBigDecimal().compareTo(new BigDecimal(call.need("coupon_id"))) != 0) continue; // the app sends its ids through a Gson map, as 301.0
                if (mine.contains(id)) throw new StandInServer.Fail(300, "已领取");
                mine.add(id);
                JsonObject back = new JsonObject();
                back.add("coupon_id", id);
                back.addProperty("coupon_state", 2);
                return new StandInServer.Reply(true, 200, "领取成功", back);
            }
            throw new StandInServer.Fail(300, "优惠券不存在");
        });
        server.route("checkVersion", call -> {
            JsonObject update = new JsonObject();
            int latest = 0;
            for (JsonElement v : data.getAsJsonArray("versions")) {
                latest = Math.max(latest, Integer.parseInt(v.getAsJsonObject().get("version").getAsString().replace(".", "")));
            }
            update.addProperty("latest_version_code", latest);
            update.add("function_state", data.get("function_state"));
            return update;
        });
        server.route("getProductImages", call -> {
            JsonObject images = new JsonObject();
            JsonArray img = new JsonArray();
            img.add(product(data, call.need("itemnumber")).get("img_url"));
            images.add("img", img);
            images.add("video", new JsonArray());
            return images;
        });
        server.route("getProductService", call -> {
            shopByStation(data, call.need("stationed_user_id"));
            JsonObject service = new JsonObject();
            service.addProperty("contact_type", "1");
            service.add("phone_list", new JsonArray());
            return service;
        });
        server.route("shopInfo", call -> {
            JsonObject p = product(data, call.need("product_itemnumber")), shop = null, info = new JsonObject();
            for (JsonElement e : data.getAsJsonArray("shops")) if (e.getAsJsonObject().get("mall_id").equals(p.get("mall_id"))) shop = e.getAsJsonObject();
            if (shop == null) throw new StandInServer.Fail(300, "店铺不存在");
            info.add("mall_id", shop.get("mall_id"));
            info.add("mall_name", shop.get("name"));
            info.add("mall_logo", shop.get("logo"));
            info.add("is_show_apply", shop.get("show_apply"));
            JsonElement state = call.user == null ? null : shop.getAsJsonObject("members").get(call.user.get("id").getAsString());
            info.addProperty("state", state == null ? -1 : state.getAsInt());
            JsonArray products = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("products")) {
                if (e.getAsJsonObject().get("mall_id").equals(shop.get("mall_id")) && !e.equals(p)) products.add(ShopCalls.card(e.getAsJsonObject()));
            }
            info.add("product_list", products);
            return info;
        });
        server.route("getProductDetailCouponDes", call -> {
            JsonElement item = product(data, call.need("itemnumber")).get("itemnumber");
            JsonArray des = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("coupons")) {
                if (e.getAsJsonObject().getAsJsonArray("itemnumbers").contains(item)) des.add(e.getAsJsonObject().get("name"));
            }
            JsonObject out = new JsonObject();
            out.add("data_list", des);
            return out;
        });
        server.route("addUserFootMark", call -> {
            JsonElement item = product(data, call.need("itemnumber")).get("itemnumber");
            if (call.user == null) return "";
            JsonArray marks = list(call.user, "footmarks");
            marks.remove(item);
            marks.add(item);
            return "";
        });
        server.route("user_info/product_track", call -> {
            JsonArray out = new JsonArray();
            JsonArray marks = list(login(call), "footmarks");
            for (int i = marks.size() - 1; i >= 0; i--) {
                JsonObject card = ShopCalls.card(product(data, marks.get(i).getAsString()));
                card.add("product_price", card.get("sale_price_min"));
                out.add(card);
            }
            return out;
        });
        server.route("addActivityRemind", call -> {
            JsonElement item = product(data, call.need("itemnumber")).get("itemnumber");
            JsonObject remind = new JsonObject();
            remind.add("itemnumber", item);
            remind.addProperty("activity_id", call.need("activity_id"));
            remind.addProperty("aheade_date", call.need("aheade_date"));
            list(login(call), "reminds").add(remind);
            return "设置提醒成功";
        });
        server.route("getProductParameterInfo", call -> {
            JsonObject p = product(data, call.need("itemnumber"));
            java.util.Set<String> colors = new java.util.LinkedHashSet<>(), sizes = new java.util.LinkedHashSet<>();
            for (JsonElement s : p.getAsJsonArray("skus")) {
                colors.add(s.getAsJsonObject().get("color").getAsString());
                sizes.add(s.getAsJsonObject().get("size").getAsString());
            }
            JsonArray out = new JsonArray();
            out.add(parameter("货号", p.get("itemnumber").getAsString()));
            out.add(parameter("颜色", String.join(",", colors)));
            out.add(parameter("尺码", String.join(",", sizes)));
            return out;
        });
        server.route("getProductWithCode", call -> {
            JsonObject p = product(data, call.need("itemnumber"));
            JsonObject codes = p.has("with_codes") ? p.getAsJsonObject("with_codes").deepCopy() : new JsonObject();
            for (String group : codes.keySet()) for (JsonElement size : codes.getAsJsonArray(group)) size.getAsJsonObject().addProperty("unit", CategoryCalls.unit(p));
            return codes;
        });
        server.route("addReservationGoods", call -> {
            JsonArray cart = list(login(call), "reserve_cart");
            String activity = call.need("activity_id");
            JsonObject presale = null;
            for (JsonElement a : data.getAsJsonArray("presale_activities")) if (a.getAsJsonObject().get("activity_id").getAsString().equals(activity)) presale = a.getAsJsonObject();
            JsonElement rows = call.params.get("backLogList");
            if (presale == null) throw new StandInServer.Fail(300, "预售活动不存在");
            if (rows == null || !rows.isJsonArray() || rows.getAsJsonArray().size() == 0) throw new StandInServer.Fail(StandInServer.MISS_PARAMETER, "请求失败，缺少参数backLogList");
            for (JsonElement e : rows.getAsJsonArray()) {
                JsonObject want = e.getAsJsonObject(), sku = sku(data, want.get("product_sku").getAsString()), row = null;
                if (!presale.getAsJsonArray("itemnumbers").contains(productOf(data, sku).get("itemnumber"))) throw new StandInServer.Fail(300, "商品不在预售活动中");
                for (JsonElement r : cart) if (r.getAsJsonObject().get("sku").equals(sku.get("sku")) && r.getAsJsonObject().get("activity_id").getAsString().equals(activity)) row = r.getAsJsonObject();
                if (row == null) {
                    row = new JsonObject();
                    row.add("sku", sku.get("sku"));
                    row.add("activity_id", presale.get("activity_id"));
                    row.addProperty("count", 0);
                    cart.add(row);
                }
                row.addProperty("count", row.get("count").getAsInt() + want.get("count").getAsInt());
            }
            return "预定成功";
        });
        server.route("getGroupConfirm", call -> {
            login(call);
            String[] ids = call.need("order_skus").split(","), counts = call.need("order_counts").split(",");
            BigDecimal money = BigDecimal.ZERO;
            for (int i = 0; i < ids.length; i++) {
                JsonObject sku = sku(data, ids[i]), activity = productOf(data, sku).getAsJsonObject("activity");
                int count = Integer.parseInt(counts[i]);
                if (activity == null || !activity.get("activity_id").getAsString().equals(call.need("activity_id"))) throw new StandInServer.Fail(300, "商品不在团批活动中");
                if (count <= 0 || count > sku.get("stock").getAsInt()) throw new StandInServer.Fail(300, sku.get("size").getAsString() + "库存不足");
                money = money.add(sku.get("price").getAsBigDecimal().multiply(new BigDecimal(count)));
            }
            if (money.compareTo(new BigDecimal(call.need("product_money"))) != 0) throw new StandInServer.Fail(300, "商品金额有误");
            JsonObject out = new JsonObject(), order = new JsonObject();
            out.addProperty("order_type", 2); // a group booking: the confirm screen places it
            order.addProperty("order_number", "");
            order.addProperty("earnest_money", "0");
            out.add("order_info", order);
            return out;
        });
        server.route("getProductInnerLength", call -> {
            product(data, call.need("itemnumber"));
            return new JsonArray();
        });
        server.route("getRecordTransacionInfo", call -> {
            java.util.Set<JsonElement> codes = new java.util.HashSet<>();
            for (JsonElement k : product(data, call.need("itemnumber")).getAsJsonArray("skus")) codes.add(k.getAsJsonObject().get("sku"));
            JsonArray rows = new JsonArray();
            int pieces = 0;
            for (JsonElement o : list(data, "order_details")) {
                for (JsonElement line : list(o.getAsJsonObject(), "items")) {
                    if (!codes.contains(line.getAsJsonObject().get("sku"))) continue;
                    JsonObject row = new JsonObject();
                    row.add("user_name", server.user(o.getAsJsonObject().get("user_id").getAsString()).get("login_name"));
                    row.add("count", line.getAsJsonObject().get("count"));
                    row.add("create_time", o.getAsJsonObject().get("create_date"));
                    rows.add(row);
                    pieces += line.getAsJsonObject().get("count").getAsInt();
                }
            }
            int index = Math.max(1, Integer.parseInt(call.need("index")));
            JsonArray page = new JsonArray();
            for (int i = (index - 1) * 20; i < Math.min(rows.size(), index * 20); i++) page.add(rows.get(i));
            JsonObject out = new JsonObject();
            out.addProperty("total", String.valueOf(rows.size()));
            out.addProperty("trading_total_count", pieces);
            out.add("trading_recodes_list", page);
            return out;
        });
        server.route("skuProductCheck", call -> {
            product(data, call.need("itemnumber"));
            JsonElement list = call.params.get("size_list");
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) throw new StandInServer.Fail(StandInServer.MISS_PARAMETER, "请选择商品数量");
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject want = e.getAsJsonObject(), sku = sku(data, want.get("product_sku").getAsString());
                if (want.get("count").getAsInt() > sku.get("stock").getAsInt()) throw new StandInServer.Fail(300, sku.get("size").getAsString() + "库存不足");
            }
            return "";
        });
        server.route("postArrivalRemindingState", call -> {
            JsonObject p = product(data, call.need("itemnumber")), remind = new JsonObject();
            remind.add("itemnumber", p.get("itemnumber"));
            remind.addProperty("product_color", call.need("product_color"));
            remind.addProperty("product_specs", call.need("product_specs"));
            JsonArray reminds = list(login(call), "arrival_reminds");
            if (reminds.contains(remind)) {
                reminds.remove(remind);
                return "已取消到货提醒";
            }
            reminds.add(remind);
            return "已设置到货提醒";
        });
        server.route("product_detail/describe", call -> {
            JsonObject p = product(data, call.need("itemnumber"));
            if (p.has("describe_imgs")) return p.get("describe_imgs");
            JsonArray images = new JsonArray();
            images.add(p.get("img_url"));
            return images;
        });
        server.route("product_detail/live_info", call -> {
            JsonElement item = product(data, call.need("itemnumber")).get("itemnumber");
            JsonObject info = new JsonObject();
            for (JsonElement e : data.getAsJsonArray("live_rooms")) {
                JsonObject room = e.getAsJsonObject();
                if (!room.getAsJsonArray("itemnumbers").contains(item)) continue;
                info.add("live_id", room.get("live_id"));
                info.add("live_state", room.get("state"));
                info.addProperty("live_record_url", room.has("record_url") ? room.get("record_url").getAsString() : "");
            }
            return info;
        });
        server.route("getProductDetailCollocationData", call -> {
            JsonArray found = new JsonArray();
            for (JsonObject c : collocations(data, call.need("itemnumber"), null)) {
                JsonObject info = new JsonObject();
                info.add("collocation_id", c.get("collocation_id"));
                info.add("suit_img_url", c.get("suit_img_url"));
                found.add(info);
            }
            return found;
        });
        server.route("getCollocationPurchase", call -> {
            JsonArray found = new JsonArray();
            for (JsonObject c : collocations(data, call.need("itemnumber"), call.opt("collocation_id"))) {
                JsonObject info = new JsonObject();
                JsonArray imgs = new JsonArray(), products = new JsonArray();
                imgs.add(c.get("suit_img_url"));
                for (JsonElement n : c.getAsJsonArray("itemnumbers")) {
                    JsonObject p = product(data, n.getAsString()), row = new JsonObject();
                    int stock = 0;
                    BigDecimal min = null;
                    for (JsonElement s : p.getAsJsonArray("skus")) {
                        stock += s.getAsJsonObject().get("stock").getAsInt();
                        BigDecimal price = s.getAsJsonObject().get("price").getAsBigDecimal();
                        min = min == null || price.compareTo(min) < 0 ? price : min;
                    }
                    row.add("product_itemnumber", p.get("itemnumber"));
                    row.add("product_name", p.get("name"));
                    row.add("show_img_url", p.get("img_url"));
                    row.addProperty("sale_price_min", min.toPlainString());
                    row.addProperty("product_state", stock > 0 ? 0 : 1);
                    products.add(row);
                }
                info.add("suit_img_url", imgs);
                info.add("product", products);
                found.add(info);
            }
            return found;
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

    /** The product record's custom-order flags and deposit rate, where it has them. */
    private static void custom(JsonObject p, JsonObject to) {
        for (String key : new String[] {"is_custom", "is_common_custom", "is_brand_custom", "custom_deposit_rate"}) {
            if (p.has(key)) to.add(key, p.get(key));
        }
    }

    private static JsonObject parameter(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("value", value);
        return o;
    }

    private static JsonObject shopByStation(JsonObject data, String stationedUserId) {
        for (JsonElement e : data.getAsJsonArray("shops")) {
            if (e.getAsJsonObject().get("stationed_user_id").getAsString().equals(stationedUserId)) return e.getAsJsonObject();
        }
        throw new StandInServer.Fail(300, "店铺不存在");
    }

    /** The outfits holding the product; only the given one when an id is given. */
    private static java.util.List<JsonObject> collocations(JsonObject data, String itemnumber, String id) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        if (!data.has("collocations")) return found;
        for (JsonElement e : data.getAsJsonArray("collocations")) {
            JsonObject c = e.getAsJsonObject();
            if (c.getAsJsonArray("itemnumbers").contains(new com.google.gson.JsonPrimitive(itemnumber)) && (id == null || id.equals(c.get("collocation_id").getAsString()))) found.add(c);
        }
        return found;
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

    /** The SKU under its code or its number (its place in the catalogue from 1, as PayCalls counts). */
    private static JsonObject sku(JsonObject data, String id) {
        int n = 0;
        for (JsonElement p : data.getAsJsonArray("products")) {
            for (JsonElement s : p.getAsJsonObject().getAsJsonArray("skus")) {
                n++;
                if (s.getAsJsonObject().get("sku").getAsString().equals(id) || String.valueOf(n).equals(id)) return s.getAsJsonObject();
            }
        }
        throw new StandInServer.Fail(300, "商品不存在");
    }

    private static JsonObject productOf(JsonObject data, JsonObject sku) {
        for (JsonElement p : data.getAsJsonArray("products")) {
            if (p.getAsJsonObject().getAsJsonArray("skus").contains(sku)) return p.getAsJsonObject();
        }
        throw new StandInServer.Fail(300, "商品不存在");
    }

    private static int number(JsonObject data, JsonObject sku) {
        int n = 0;
        for (JsonElement p : data.getAsJsonArray("products")) {
            for (JsonElement s : p.getAsJsonObject().getAsJsonArray("skus")) {
                n++;
                if (s == sku) return n;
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
