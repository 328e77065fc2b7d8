package com.vallevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Applying for after-sales on one of the session user's orders: what of it can still be refunded
 * or returned (ordered less what live requests hold), the fees that come back with a refund, and
 * the new refund-only ("only_refunds") or return ("return_refunds") request, checked against
 * what is left and recorded so the lists and details show it.
 */
final class AfterSaleApplyCalls {

    static void register(StandInServer server) {
        JsonObject data = server.data;
        if (!data.has("return_refunds")) data.add("return_refunds", new JsonArray());
        server.route("getRefundApplyData", call -> {
            JsonObject order = order(data, call);
            JsonArray list = new JsonArray();
            for (JsonObject product : products(data, order).values()) {
                JsonArray skus = new JsonArray();
                for (JsonElement e : product.getAsJsonArray("skus")) {
                    JsonObject s = e.getAsJsonObject(), sku = new JsonObject();
                    if (s.get("left").getAsInt() == 0) continue;
                    sku.add("product_sku", s.get("sku"));
                    sku.add("codenumber", s.get("size"));
                    sku.add("order_number", order.get("order_number"));
                    sku.add("product_color", s.get("color"));
                    sku.addProperty("product_unit_price", s.get("price").getAsBigDecimal().toPlainString());
                    sku.add("refundCount", s.get("left"));
                    skus.add(sku);
                }
                if (skus.size() == 0) continue;
                JsonObject info = new JsonObject();
                info.add("product_itemnumber", product.get("itemnumber"));
                info.add("product_name", product.get("name"));
                info.add("product_imgage_url", product.get("img_url"));
                info.add("sku_list", skus);
                list.add(info);
            }
            return list;
        });
        server.route("getRefundOtherCost", call -> {
            JsonObject order = order(data, call);
            return fees(data, order, checked(data, order, call.params.getAsJsonArray("sku_list"), "product_sku"));
        });
        server.route("applyRefund", call -> {
            JsonObject order = order(data, call);
            JsonArray items = checked(data, order, call.params.getAsJsonArray("sku_list"), "product_sku");
            JsonObject refund = request(call, order, "R", items);
            refund.addProperty("return_remark", call.need("refund_remark"));
            refund.addProperty("reject_reason", "");
            JsonArray times = new JsonArray();
            JsonObject time = new JsonObject();
            time.addProperty("describe", "Request submitted");
            time.add("date", refund.get("create_date"));
            times.add(time);
            refund.add("times", times);
            data.getAsJsonArray("only_refunds").add(refund);
            JsonObject result = new JsonObject();
            result.add("refund_number", refund.get("return_number"));
            result.add("apply_number", refund.get("return_number"));
            return result;
        });
        server.route("return_refunds/product", call -> {
            JsonObject order = order(data, call);
            JsonArray rows = new JsonArray();
            for (JsonObject product : products(data, order).values()) {
                int left = 0;
                for (JsonElement s : product.getAsJsonArray("skus")) left += s.getAsJsonObject().get("left").getAsInt();
                JsonObject row = new JsonObject();
                row.add("product_itemnumber", product.get("itemnumber"));
                row.add("product_name", product.get("name"));
                row.add("product_img_url", product.get("img_url"));
                row.addProperty("is_can_return", left > 0 ? 1 : 0);
                row.addProperty("is_can_return_text", left > 0 ? "" : "已全部申请售后");
                rows.add(row);
            }
            int size = Integer.parseInt(call.need("pageSize")), from = (Integer.parseInt(call.need("pageIndex")) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = Math.max(from, 0); i < Math.min(from + size, rows.size()); i++) page.add(rows.get(i));
            StandInServer.Reply reply = new StandInServer.Reply(true, 200, "", page);
            reply.total = rows.size();
            return reply;
        });
        server.route("return_refunds/product_sku", call -> {
            JsonObject product = products(data, order(data, call)).get(call.need("product_itemnumber"));
            if (product == null) throw new StandInServer.Fail(500, "商品不存在");
            Map<String, JsonArray> colors = new LinkedHashMap<>();
            for (JsonElement e : product.getAsJsonArray("skus")) {
                JsonObject s = e.getAsJsonObject(), sku = new JsonObject();
                if (s.get("left").getAsInt() == 0) continue;
                sku.add("product_sku", s.get("sku"));
                sku.add("product_size", s.get("size"));
                sku.add("product_specs", s.get("size"));
                sku.add("codenumber", s.get("size"));
                sku.add("product_color", s.get("color"));
                sku.add("product_itemnumber", product.get("itemnumber"));
                sku.add("sku_count", s.get("left"));
                sku.addProperty("product_unit_price", s.get("price").getAsBigDecimal().toPlainString());
                colors.computeIfAbsent(s.get("color").getAsString(), c -> new JsonArray()).add(sku);
            }
            JsonArray colorList = new JsonArray();
            colors.forEach((color, skus) -> {
                JsonObject c = new JsonObject();
                c.addProperty("product_color", color);
                c.add("sku_list", skus);
                colorList.add(c);
            });
            JsonObject bean = new JsonObject();
            bean.add("product_itemnumber", product.get("itemnumber"));
            bean.add("product_name", product.get("name"));
            bean.add("product_img_url", product.get("img_url"));
            bean.addProperty("warehouse_type", 1);
            bean.add("color_list", colorList);
            return bean;
        });
        server.route("return_refunds/new_apply", call -> {
            JsonObject order = order(data, call);
            JsonObject request = request(call, order, "T", checked(data, order, call.params.getAsJsonArray("return_sku_list"), "product_sku"));
            request.addProperty("return_type", 2);
            request.addProperty("return_remark", call.opt("return_remark") == null ? "" : call.opt("return_remark"));
            request.add("images", call.params.get("return_image_list"));
            JsonObject amounts = new JsonObject(); // the refund the user set per product on the confirm screen
            for (JsonElement e : call.params.getAsJsonArray("return_product_list")) amounts.add(e.getAsJsonObject().get("product_itemnumber").getAsString(), e.getAsJsonObject().get("return_amount"));
            request.add("amounts", amounts);
            data.getAsJsonArray("return_refunds").add(request);
            return request.get("return_number").getAsString();
        });
        server.route("return_refunds/again_detail", call -> {
            if (call.user == null) throw new StandInServer.Fail(StandInServer.LOGGED_OUT, "请先登录");
            JsonObject request = null;
            for (JsonElement e : data.getAsJsonArray("return_refunds")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("return_number").getAsString().equals(call.need("return_number")) && r.get("user_id").getAsString().equals(call.user.get("id").getAsString())) request = r;
            }
            if (request == null) throw new StandInServer.Fail(500, "记录不存在");
            JsonObject order = null;
            for (JsonElement e : data.getAsJsonArray("order_details")) if (e.getAsJsonObject().get("order_number").equals(request.get("order_number"))) order = e.getAsJsonObject();
            if (order == null) throw new StandInServer.Fail(500, "订单不存在");
            Map<String, JsonObject> products = products(data, order), again = new LinkedHashMap<>();
            int total = 0;
            for (JsonElement e : request.getAsJsonArray("items")) {
                String code = e.getAsJsonObject().get("sku").getAsString();
                int count = e.getAsJsonObject().get("count").getAsInt();
                for (JsonObject product : products.values()) {
                    for (JsonElement se : product.getAsJsonArray("skus")) {
                        JsonObject s = se.getAsJsonObject();
                        if (!s.get("sku").getAsString().equals(code)) continue;
                        JsonObject p = again.computeIfAbsent(product.get("itemnumber").getAsString(), n -> {
                            JsonObject o = new JsonObject();
                            o.addProperty("product_itemnumber", n);
                            o.add("product_name", product.get("name"));
                            o.add("product_img_url", product.get("img_url"));
                            o.addProperty("total_return_count", 0);
                            o.add("voucher_list", new JsonArray());
                            o.add("sku_list", new JsonArray());
                            return o;
                        });
                        JsonObject sku = new JsonObject();
                        sku.addProperty("product_sku", code);
                        sku.add("product_color", s.get("color"));
                        sku.add("codenumber", s.get("size"));
                        sku.addProperty("count", count);
                        // a live request still holds its own counts
                        boolean live = request.get("state").getAsInt() <= 4;
                        sku.addProperty("can_return_count", s.get("left").getAsInt() + (live ? count : 0));
                        sku.addProperty("product_money", s.get("price").getAsBigDecimal().toPlainString());
                        p.getAsJsonArray("sku_list").add(sku);
                        p.addProperty("total_return_count", p.get("total_return_count").getAsInt() + count);
                    }
                }
                total += count;
            }
            if (request.has("images") && request.get("images").isJsonArray()) {
                for (JsonElement i : request.getAsJsonArray("images")) {
                    JsonObject p = again.get(i.getAsJsonObject().get("product_itemnumber").getAsString());
                    if (p != null) p.getAsJsonArray("voucher_list").add(i.getAsJsonObject().get("voucher_img_url"));
                }
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("return_type", request.get("return_type").getAsString());
            detail.add("return_remark", request.has("return_remark") ? request.get("return_remark") : new JsonPrimitive(""));
            detail.addProperty("total_return_count", total);
            JsonArray list = new JsonArray();
            again.values().forEach(list::add);
            detail.add("product_list", list);
            detail.add("order_number", request.get("order_number"));
            detail.addProperty("warehouse_type", 1);
            return detail;
        });
    }

    /** The caller's order of the call's order_number. */
    private static JsonObject order(JsonObject data, StandInServer.Call call) {
        if (call.user == null) throw new StandInServer.Fail(StandInServer.LOGGED_OUT, "请先登录");
        String number = call.need("order_number");
        for (JsonElement e : data.getAsJsonArray("order_details")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("order_number").getAsString().equals(number) && o.get("user_id").getAsString().equals(call.user.get("id").getAsString())) return o;
        }
        throw new StandInServer.Fail(500, "订单不存在");
    }

    /** The order's products by item number, each SKU with its catalogue data and the count left to ask for. */
    static Map<String, JsonObject> products(JsonObject data, JsonObject order) {
        Map<String, JsonObject> byProduct = new LinkedHashMap<>();
        for (JsonElement e : order.getAsJsonArray("items")) {
            String code = e.getAsJsonObject().get("sku").getAsString();
            for (JsonElement p : data.getAsJsonArray("products")) {
                for (JsonElement s : p.getAsJsonObject().getAsJsonArray("skus")) {
                    if (!s.getAsJsonObject().get("sku").getAsString().equals(code)) continue;
                    JsonObject product = byProduct.computeIfAbsent(p.getAsJsonObject().get("itemnumber").getAsString(), n -> {
                        JsonObject o = p.getAsJsonObject().deepCopy();
                        o.add("skus", new JsonArray());
                        return o;
                    });
                    JsonObject sku = s.getAsJsonObject().deepCopy();
                    sku.addProperty("left", left(data, order, code));
                    product.getAsJsonArray("skus").add(sku);
                }
            }
        }
        return byProduct;
    }

    /** Ordered count of a SKU less what the order's live refund-only and return requests hold. */
    private static int left(JsonObject data, JsonObject order, String code) {
        int n = 0;
        for (JsonElement i : order.getAsJsonArray("items")) {
            if (i.getAsJsonObject().get("sku").getAsString().equals(code)) n += i.getAsJsonObject().get("count").getAsInt();
        }
        for (String list : new String[]{"only_refunds", "return_refunds"}) {
            for (JsonElement e : data.getAsJsonArray(list)) {
                JsonObject r = e.getAsJsonObject();
                int state = r.get("state").getAsInt();
                boolean live = list.equals("only_refunds") ? state <= 2 : state <= 4;
                if (!live || !r.get("order_number").equals(order.get("order_number"))) continue;
                for (JsonElement i : r.getAsJsonArray("items")) {
                    if (i.getAsJsonObject().get("sku").getAsString().equals(code)) n -= i.getAsJsonObject().get("count").getAsInt();
                }
            }
        }
        return n;
    }

    /** The asked SKUs as request items, each on the order with a count from 1 to what is left. */
    private static JsonArray checked(JsonObject data, JsonObject order, JsonArray asked, String skuKey) {
        if (asked == null || asked.size() == 0) throw new StandInServer.Fail(StandInServer.MISS_PARAMETER, "请选择商品");
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonElement e : asked) counts.merge(e.getAsJsonObject().get(skuKey).getAsString(), e.getAsJsonObject().get("count").getAsInt(), Integer::sum);
        JsonArray items = new JsonArray();
        for (Map.Entry<String, Integer> c : counts.entrySet()) {
            if (c.getValue() < 1 || c.getValue() > left(data, order, c.getKey())) throw new StandInServer.Fail(500, "申请数量超出可申请数量");
            JsonObject item = new JsonObject();
            item.addProperty("sku", c.getKey());
            item.addProperty("count", c.getValue());
            items.add(item);
        }
        return items;
    }

    /** The order's fees come back only with the refund that leaves nothing of the order. */
    private static JsonObject fees(JsonObject data, JsonObject order, JsonArray items) {
        int left = 0, asked = 0;
        for (JsonElement i : order.getAsJsonArray("items")) left += left(data, order, i.getAsJsonObject().get("sku").getAsString());
        for (JsonElement i : items) asked += i.getAsJsonObject().get("count").getAsInt();
        boolean all = asked == left;
        JsonObject fees = new JsonObject();
        fees.addProperty("return_logistics_money", all ? order.get("logistics_money").getAsString() : "0.00");
        fees.addProperty("df_money", all ? order.get("df_money").getAsString() : "0.00");
        return fees;
    }

    /** A new request of the caller on the order, in review, numbered by its prefix and the time. */
    static JsonObject request(StandInServer.Call call, JsonObject order, String prefix, JsonArray items) {
        Date now = new Date();
        JsonObject r = new JsonObject();
        r.addProperty("return_number", prefix + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(now));
        r.add("user_id", call.user.get("id"));
        r.add("order_number", order.get("order_number"));
        r.addProperty("state", 1);
        r.addProperty("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
        r.add("items", items);
        return r;
    }
}
