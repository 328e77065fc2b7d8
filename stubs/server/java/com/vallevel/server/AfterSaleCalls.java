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
 * progress under order state 10; the return policy period.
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
    private static JsonObject row(JsonObject data, JsonObject r) {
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
