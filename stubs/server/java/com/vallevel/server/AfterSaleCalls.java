package com.vallevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The after-sales manager: the session user's returns and exchanges (the data's "return_refunds")
 * and refund-only requests ("only_refunds", when the data has them) listed by apply state (1 all,
 * 2 in progress) and keyword, newest first and paged; the order counts with the requests in
 * progress under order state 10; the return policy period. A return's detail, revoking it while
 * in review or awaiting the goods, and the waybill of the goods sent back; once checked, the goods
 * refused (an item's "refused" count) and why (its "reasons"); the trace of a waybill
 * (an order's parcel, or goods sent back, whose courier records are the data's "waybill_traces").
 */
final class AfterSaleCalls {
    /** return_refunds states: 1 to 3 are in progress. */
    private static final String[] RETURN_STATES = {"", "待审核", "待寄回", "待退款", "已完成", "已驳回", "已撤销"};
    private static final String[] RETURN_TYPES = {"", "政策退货", "质量退货", "换货"};
    /** only_refunds states: 1 is in progress. */
    private static final String[] REFUND_STATES = {"", "退款审核中", "退款成功", "退款驳回", "已撤销"};

    static void register(StandInServer server) {
        JsonObject data = server.data;
        server.route("return_refunds/order_list", call -> {
            boolean progress = call.need("apply_state").equals("2");
            String keyword = call.opt("keyword") == null ? "" : call.opt("keyword").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : requests(data, call)) {
                JsonObject row = row(data, r);
                if (progress && row.get("apply_state").getAsInt() != 2) continue;
                if (!keyword.isEmpty() && !matches(row, r, keyword)) continue;
                rows.add(row);
            }
            rows.sort((a, b) -> b.get("create_date").getAsString().compareTo(a.get("create_date").getAsString()));
            int index = Integer.parseInt(call.need("index")), size = Integer.parseInt(call.need("pageSize"));
            JsonArray page = new JsonArray();
            for (int i = Math.max((index - 1) * size, 0); i < Math.min(index * size, rows.size()); i++) page.add(rows.get(i));
            StandInServer.Reply reply = new StandInServer.Reply(true, 200, "操作成功", page);
            reply.total = rows.size();
            return reply;
        });
        server.route("personal/order/count", call -> {
            Map<Integer, Integer> counts = new TreeMap<>();
            for (JsonObject order : mine(data, "order_details", call)) counts.merge(order.get("order_state").getAsInt(), 1, Integer::sum);
            int progress = 0;
            for (JsonObject r : requests(data, call)) if (row(data, r).get("apply_state").getAsInt() == 2) progress++;
            counts.put(10, progress);
            JsonArray list = new JsonArray();
            counts.forEach((state, n) -> {
                JsonObject count = new JsonObject();
                count.addProperty("order_state", state);
                count.addProperty("order_quantity", n);
                list.add(count);
            });
            return list;
        });
        server.route("return_refunds/policy_period", call -> data.get("return_policy_period").getAsString());
        server.route("returnRefundsDetail", call -> detail(data, request(data, call)));
        server.route("revoke_return_apply", call -> {
            JsonObject r = request(data, call);
            if (r.get("state").getAsInt() > 2) throw new StandInServer.Fail(500, "该申请不能撤销");
            r.addProperty("state", 6);
            return "";
        });
        server.route("add_logistics", call -> {
            JsonObject r = request(data, call);
            if (r.get("state").getAsInt() != 2) throw new StandInServer.Fail(500, "当前状态不能填写物流");
            r.addProperty("logistics_company", call.need("return_logistics_company"));
            r.addProperty("logistics_number", call.need("return_logistics_number"));
            r.addProperty("logistics_remark", call.opt("return_logistics_remark") == null ? "" : call.opt("return_logistics_remark"));
            r.add("logistics_images", call.params.get("logistic_image_list"));
            r.addProperty("state", 3);
            return "";
        });
        server.route("getReturnReason", call -> {
            JsonArray reasons = new JsonArray();
            for (JsonElement e : request(data, call).getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                if (!item.get("sku").getAsString().equals(call.need("product_sku")) || !item.has("reasons")) continue;
                for (JsonElement text : item.getAsJsonArray("reasons")) {
                    JsonObject reason = new JsonObject();
                    reason.add("reason", text);
                    reasons.add(reason);
                }
            }
            return reasons;
        });
        server.route("getOrderExpress", call -> {
            String number = call.need("express_number");
            for (JsonObject order : mine(data, "order_details", call)) {
                for (JsonElement p : order.getAsJsonArray("parcels")) {
                    if (p.getAsJsonObject().get("logistics_number").getAsString().equals(number)) return trace(p.getAsJsonObject().get("trace"));
                }
            }
            for (JsonObject r : mine(data, "return_refunds", call)) {
                if (!r.has("logistics_number") || !java.util.Arrays.asList(r.get("logistics_number").getAsString().split(",")).contains(number)) continue;
                if (data.getAsJsonObject("waybill_traces").has(number)) return trace(data.getAsJsonObject("waybill_traces").get(number));
            }
            throw new StandInServer.Fail(500, "暂无物流信息");
        });
    }

    /** A parcel's trace as the express dialog reads it, newest node first. */
    private static JsonObject trace(JsonElement nodes) {
        JsonObject express = new JsonObject();
        express.add("list", nodes);
        return express;
    }

    /** Detail apply states of the return states 1 to 6: in review, awaiting the goods, sent back, checked, rejected, revoked. */
    private static final int[] DETAIL_STATES = {0, 1, 2, 4, 6, 7, 8};

    /** The caller's return or exchange of the call's return_number. */
    private static JsonObject request(JsonObject data, StandInServer.Call call) {
        for (JsonObject r : mine(data, "return_refunds", call)) {
            if (r.get("return_number").getAsString().equals(call.need("return_number"))) return r;
        }
        throw new StandInServer.Fail(500, "记录不存在");
    }

    /** A return's detail: its info and amounts, timeline, products with their SKUs, the couriers to send it back with. */
    private static JsonObject detail(JsonObject data, JsonObject r) {
        int state = r.get("state").getAsInt();
        Map<String, JsonObject> products = new LinkedHashMap<>();
        java.math.BigDecimal total = java.math.BigDecimal.ZERO;
        int count = 0, refused = 0;
        JsonArray can = new JsonArray(), cannot = new JsonArray();
        for (JsonElement e : r.getAsJsonArray("items")) {
            String code = e.getAsJsonObject().get("sku").getAsString();
            int n = e.getAsJsonObject().get("count").getAsInt(), itemRefused = e.getAsJsonObject().has("refused") ? e.getAsJsonObject().get("refused").getAsInt() : 0;
            JsonObject product = product(data, code), sku = null;
            for (JsonElement s : product.getAsJsonArray("skus")) if (s.getAsJsonObject().get("sku").getAsString().equals(code)) sku = s.getAsJsonObject();
            java.math.BigDecimal money = sku.get("price").getAsBigDecimal().multiply(new java.math.BigDecimal(n));
            JsonObject p = products.computeIfAbsent(product.get("itemnumber").getAsString(), k -> {
                JsonObject o = new JsonObject();
                o.addProperty("product_itemnumber", k);
                o.add("product_name", product.get("name"));
                o.add("product_img_url", product.get("img_url"));
                o.addProperty("count", 0);
                o.addProperty("return_amount", "0");
                o.add("sku_list", new JsonArray());
                return o;
            });
            JsonObject row = new JsonObject();
            row.addProperty("product_sku", code);
            row.add("product_color", sku.get("color"));
            row.add("product_size", sku.get("size"));
            row.add("codenumber", sku.get("size"));
            row.addProperty("count", String.valueOf(n));
            row.addProperty("product_unit_price", sku.get("price").getAsBigDecimal().toPlainString());
            p.getAsJsonArray("sku_list").add(row);
            p.addProperty("count", p.get("count").getAsInt() + n);
            p.addProperty("return_amount", new java.math.BigDecimal(p.get("return_amount").getAsString()).add(money).toPlainString());
            count += n;
            refused += itemRefused;
            if (state == 4) { // checked: the goods taken back, and those refused with their SKU
                JsonObject checked = new JsonObject();
                checked.addProperty("product_itemnumber", product.get("itemnumber").getAsString());
                checked.add("product_name", product.get("name"));
                checked.add("product_img_url", product.get("img_url"));
                checked.addProperty("count", itemRefused > 0 ? itemRefused : n);
                JsonObject refusedSku = row.deepCopy();
                refusedSku.addProperty("count", String.valueOf(itemRefused));
                JsonArray skus = new JsonArray();
                skus.add(refusedSku);
                if (itemRefused > 0) checked.add("sku_list", skus);
                (itemRefused > 0 ? cannot : can).add(checked);
            }
        }
        JsonObject amounts = r.has("amounts") ? r.getAsJsonObject("amounts") : new JsonObject(); // as the user set them; else the full prices
        for (JsonObject p : products.values()) {
            if (amounts.has(p.get("product_itemnumber").getAsString())) p.add("return_amount", amounts.get(p.get("product_itemnumber").getAsString()));
            total = total.add(new java.math.BigDecimal(p.get("return_amount").getAsString()));
        }
        JsonObject shop = ShopCalls.shop(data, product(data, r.getAsJsonArray("items").get(0).getAsJsonObject().get("sku").getAsString()).get("mall_id").getAsString());
        JsonObject info = new JsonObject();
        info.add("return_number", r.get("return_number"));
        info.add("create_date", r.get("create_date"));
        info.addProperty("apply_state", DETAIL_STATES[state]);
        info.add("return_type", r.get("return_type"));
        info.addProperty("warehouse_type", r.has("warehouse_type") ? r.get("warehouse_type").getAsInt() : 1);
        info.addProperty("return_total_money", total);
        info.addProperty("refund_product_money", total);
        info.addProperty("state_name", RETURN_STATES[state]);
        info.addProperty("state_describe", state == 1 ? "平台将尽快审核您的申请" : state == 2 ? "请寄回商品并填写物流单号" : "");
        info.addProperty("return_product_count", count);
        info.addProperty("can_return_count", count - refused);
        info.addProperty("can_not_return_usal_count", refused);
        for (String money : new String[]{"seller_freight_money", "buyer_freight_money", "debit_money", "compensate_money"}) info.addProperty(money, 0);
        info.addProperty("return_remark", r.has("return_remark") ? r.get("return_remark").getAsString() : "");
        info.addProperty("return_after_sale_name", shop.get("name").getAsString());
        info.addProperty("return_after_sale_mobile", shop.has("mobile") ? shop.get("mobile").getAsString() : "");
        info.addProperty("return_after_sale_address", shop.has("address") ? shop.get("address").getAsString() : "");
        info.addProperty("is_return_logistics", r.has("logistics_number"));
        if (r.has("logistics_number")) {
            info.add("return_logistics_company", r.get("logistics_company"));
            info.add("return_logistics_number", r.get("logistics_number"));
            info.add("return_logistics_remark", r.get("logistics_remark"));
        }
        info.addProperty("stationed_user_id", shop.get("stationed_user_id").getAsString());
        JsonArray nodes = new JsonArray();
        String[] steps = {"提交申请", "平台审核", "寄回商品", state == 5 ? "已驳回" : state == 6 ? "已撤销" : "验货退款"};
        int at = state >= 4 ? steps.length : state; // the step in progress
        for (int i = 0; i < steps.length; i++) {
            JsonObject node = new JsonObject();
            node.addProperty("state", i < at ? 2 : i == at ? 1 : 0);
            node.addProperty("state_name", steps[i]);
            node.addProperty("text_describe", steps[i]);
            node.add("date", i == 0 ? r.get("create_date") : new com.google.gson.JsonPrimitive(""));
            nodes.add(node);
        }
        JsonArray list = new JsonArray(), couriers = new JsonArray();
        products.values().forEach(list::add);
        for (JsonElement c : data.getAsJsonArray("couriers")) {
            JsonObject courier = new JsonObject();
            courier.add("name", c.getAsJsonObject().get("name"));
            couriers.add(courier);
        }
        JsonObject detail = new JsonObject();
        detail.add("return_info", info);
        detail.add("return_node_list", nodes);
        detail.add("apply_return_product", list);
        detail.add("return_logistics", couriers);
        detail.add("can_return_product", can);
        detail.add("can_not_return_product", cannot);
        detail.add("abnormal_return_product", new JsonArray());
        return detail;
    }

    /** A keyword finds a request by its number, its order's number or a product's item number. */
    private static boolean matches(JsonObject row, JsonObject r, String keyword) {
        if (r.get("return_number").getAsString().contains(keyword) || r.get("order_number").getAsString().contains(keyword)) return true;
        for (JsonElement p : row.getAsJsonArray("product_list")) {
            if (p.getAsJsonObject().get("product_itemnumber").getAsString().contains(keyword)) return true;
        }
        return false;
    }

    /** The user's returns and exchanges, then the refund-only requests (marked by having no return_type). */
    private static List<JsonObject> requests(JsonObject data, StandInServer.Call call) {
        List<JsonObject> all = mine(data, "return_refunds", call);
        if (data.has("only_refunds")) all.addAll(mine(data, "only_refunds", call));
        return all;
    }

    /** A request as the list shows it: number, type, state, date, count and its products. */
    static JsonObject row(JsonObject data, JsonObject r) {
        boolean onlyRefund = !r.has("return_type");
        int state = r.get("state").getAsInt(), type = onlyRefund ? 0 : r.get("return_type").getAsInt();
        Map<String, JsonObject> products = new LinkedHashMap<>();
        int count = 0;
        for (JsonElement e : r.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject product = product(data, item.get("sku").getAsString());
            JsonObject p = products.computeIfAbsent(product.get("itemnumber").getAsString(), n -> {
                JsonObject o = new JsonObject();
                o.addProperty("product_itemnumber", n);
                o.add("product_img_url", product.get("img_url"));
                o.addProperty("return_count", 0);
                return o;
            });
            p.addProperty("return_count", p.get("return_count").getAsInt() + item.get("count").getAsInt());
            count += item.get("count").getAsInt();
        }
        JsonObject row = new JsonObject();
        row.add("return_number", r.get("return_number"));
        row.addProperty("return_count", String.valueOf(count));
        row.addProperty("apply_state", (onlyRefund ? state == 1 : state <= 3) ? 2 : 1);
        row.addProperty("state_name", onlyRefund ? REFUND_STATES[state] : RETURN_STATES[state]);
        row.addProperty("return_type", type);
        row.addProperty("return_type_name", onlyRefund ? "仅退款" : RETURN_TYPES[type]);
        row.addProperty("is_only_return", onlyRefund ? 1 : 0);
        row.add("create_date", r.get("create_date"));
        JsonArray list = new JsonArray();
        products.values().forEach(list::add);
        row.add("product_list", list);
        return row;
    }

    private static JsonObject product(JsonObject data, String sku) {
        for (JsonElement p : data.getAsJsonArray("products")) {
            for (JsonElement s : p.getAsJsonObject().getAsJsonArray("skus")) {
                if (s.getAsJsonObject().get("sku").getAsString().equals(sku)) return p.getAsJsonObject();
            }
        }
        throw new StandInServer.Fail(500, "商品不存在");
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
