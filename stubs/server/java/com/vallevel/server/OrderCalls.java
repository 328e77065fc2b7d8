/*
 * Binds the order, pre-order and refund-only routes to the shared seed data, and each route finds
 * the caller's records through all or mine, which throw when no user is logged in or no record
 * matches. products groups order lines by item number using the catalogue lookup sku, and
 * orderDetail builds on it the totals, state name, pack template ids and return flags;
 * getOrderList and preDetail reuse orderDetail. Cancelling, confirming receipt, editing packs and
 * revoking each check the state first and then change the stored record in place. Buying again
 * checks every item's stock before lowering any, then adds the counts to the user's cart, creating
 * a row for a SKU not yet there.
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

/** The calls of the order list (cancel, confirm receipt, buy again into the cart), order detail (with the pack templates of an unpaid order), parcels, pre-orders and refund-only requests, on the session user's seed data. */
final class OrderCalls {
    private static final String[] ORDER_STATES = {"", "待付款", "待发货", "待收货", "", "交易成功", "交易关闭"}; // the app's codes: 5 complete, 6 closed, 4 unused
    private static final String[] PRE_STATES = {"", "待付定金", "待付尾款", "部分付款", "交易终止中", "交易成功", "交易关闭"}; // as PreOrderDetailActivity reads them
    private static final String[] REFUND_STATES = {"", "退款审核中", "退款成功", "退款驳回", "已撤销"};

    static void register(StandInServer server) {
        JsonObject data = server.data;
        server.route("getOrderDetail", call -> orderDetail(data, mine(data, "order_details", "order_number", call.need("order_number"), call)));
        server.route("getLastExpress", call -> {
            JsonArray parcels = mine(data, "order_details", "order_number", call.need("order_number"), call).getAsJsonArray("parcels");
            if (parcels.size() == 0) throw new StandInServer.Fail(500, "暂无物流信息");
            return parcels.get(0).getAsJsonObject().getAsJsonArray("trace").get(0);
        });
        server.route("getBoxList", call -> {
            JsonObject order = mine(data, "order_details", "order_number", call.need("order_number"), call);
            JsonArray boxes = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("parcels")) {
                JsonObject parcel = e.getAsJsonObject(), box = new JsonObject();
                box.add("logistics_company_name", parcel.get("logistics_company_name"));
                box.add("logistics_number", parcel.get("logistics_number"));
                box.add("express_list", parcel.get("trace"));
                JsonArray products = products(data, parcel.getAsJsonArray("items"), null, null);
                for (JsonElement p : products) for (JsonElement s : p.getAsJsonObject().getAsJsonArray("list_sku")) s.getAsJsonObject().add("sku_count", s.getAsJsonObject().get("count"));
                box.add("product_list", products);
                boxes.add(box);
            }
            return boxes;
        });
        server.route("getOrderList", call -> {
            String state = call.opt("order_state"), keyword = call.opt("keyword");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject order : all(data, "order_details", call)) {
                if (state != null && !state.equals(order.get("order_state").getAsString())) continue;
                JsonObject detail = orderDetail(data, order);
                if (keyword != null && !detail.get("order_number").getAsString().contains(keyword) && !detail.get("list_product").toString().contains(keyword)) continue;
                hits.add(detail);
            }
            int size = Integer.parseInt(call.need("pageSize")), from = (Integer.parseInt(call.need("index")) - 1) * size;
            JsonArray list = new JsonArray();
            for (int i = Math.max(from, 0); i < Math.min(from + size, hits.size()); i++) {
                JsonObject detail = hits.get(i), row = new JsonObject();
                for (String key : new String[]{"order_number", "create_date", "order_state", "warehouse_name", "product_count", "product_money", "total_money", "logistics_money", "df_money", "is_cancel", "is_return", "return_state", "return_goods_state"}) row.add(key, detail.get(key));
                row.add("order_state_name", detail.get("state_name"));
                JsonArray products = new JsonArray();
                for (JsonElement e : detail.getAsJsonArray("list_product")) {
                    JsonObject p = e.getAsJsonObject(), product = new JsonObject();
                    for (String key : new String[]{"itemnumber", "product_name", "product_img_url"}) product.add(key, p.get(key));
                    product.add("count", p.get("product_count"));
                    product.addProperty("is_return", p.get("is_return").getAsString());
                    products.add(product);
                }
                row.add("product_list", products);
                list.add(row);
            }
            StandInServer.Reply reply = new StandInServer.Reply(true, 200, "", list);
            reply.total = hits.size();
            return reply;
        });
        server.route("cancelOrder", call -> {
            JsonObject order = mine(data, "order_details", "order_number", call.need("order_number"), call);
            if (order.get("order_state").getAsInt() != 1) throw new StandInServer.Fail(500, "该订单不能取消");
            order.addProperty("order_state", 6);
            order.addProperty("cancel_reason", call.need("cancel_reason"));
            order.addProperty("cancel_remark", call.opt("cancel_remark"));
            JsonObject result = new JsonObject();
            result.addProperty("type", 0);
            result.add("number", order.get("order_number"));
            return result;
        });
        server.route("confirmReceipt", call -> {
            JsonObject order = mine(data, "order_details", "order_number", call.need("order_number"), call);
            if (order.get("order_state").getAsInt() != 3) throw new StandInServer.Fail(500, "该订单不能确认收货");
            order.addProperty("order_state", 5);
            return "";
        });
        server.route("repurchaseOrder", call -> {
            JsonArray items = mine(data, "order_details", "order_number", call.need("order_number"), call).getAsJsonArray("items");
            for (JsonElement e : items) {
                if (e.getAsJsonObject().get("count").getAsInt() > sku(data, e.getAsJsonObject().get("sku").getAsString())[1].get("stock").getAsInt()) throw new StandInServer.Fail(300, "库存不足");
            }
            if (!call.user.has("cart")) call.user.add("cart", new JsonArray());
            JsonArray cart = call.user.getAsJsonArray("cart");
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject(), sku = sku(data, item.get("sku").getAsString())[1], row = null;
                int count = item.get("count").getAsInt();
                sku.addProperty("stock", sku.get("stock").getAsInt() - count); // held while in the cart, as addCommonGoods does
                for (JsonElement r : cart) if (r.getAsJsonObject().get("sku").equals(sku.get("sku"))) row = r.getAsJsonObject();
                if (row == null) {
                    row = new JsonObject();
                    row.add("sku", sku.get("sku"));
                    row.addProperty("warehouse_id", 1); // the one warehouse product detail offers
                    row.addProperty("count", 0);
                    cart.add(row);
                }
                row.addProperty("count", row.get("count").getAsInt() + count);
            }
            return "加入采购单成功";
        });
        server.route("editOrderUserPack", call -> {
            JsonObject order = mine(data, "order_details", "order_number", call.need("order_number"), call);
            if (order.get("order_state").getAsInt() != 1) throw new StandInServer.Fail(500, "该订单不能修改包装");
            String[] items = call.need("product_itemnumbers").split(","), templates = call.need("pack_template_ids").split(",");
            if (items.length != templates.length) throw new StandInServer.Fail(StandInServer.MISS_PARAMETER, "请求失败，缺少参数pack_template_ids");
            List<String> ordered = new ArrayList<>();
            for (JsonElement p : products(data, order.getAsJsonArray("items"), null, null)) ordered.add(p.getAsJsonObject().get("itemnumber").getAsString());
            JsonObject packs = new JsonObject();
            for (int i = 0; i < items.length; i++) {
                if (!ordered.contains(items[i])) throw new StandInServer.Fail(500, "商品不在订单中");
                packs.addProperty(items[i], Long.parseLong(templates[i].trim()));
            }
            order.add("packs", packs);
            return "包装修改成功";
        });
        server.route("getPreOrderList", call -> {
            String states = call.opt("states"), keyword = call.opt("order_number");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject pre : all(data, "pre_order_details", call)) {
                if (states != null && !states.equals(pre.get("order_state").getAsString())) continue;
                if (keyword != null && !pre.get("order_number").getAsString().contains(keyword)) continue;
                hits.add(pre);
            }
            int size = Integer.parseInt(call.need("pageSize")), from = (Integer.parseInt(call.need("index")) - 1) * size;
            JsonArray list = new JsonArray();
            for (int i = Math.max(from, 0); i < Math.min(from + size, hits.size()); i++) {
                JsonObject detail = preDetail(data, hits.get(i)), row = new JsonObject();
                for (String key : new String[]{"order_number", "pre_order_type", "order_state", "state_name", "create_date", "product_count", "earnest_money", "retainage_money", "is_cancel"}) row.add(key, detail.get(key));
                JsonArray images = new JsonArray();
                for (JsonElement p : detail.getAsJsonArray("productList")) images.add(p.getAsJsonObject().get("product_img_url"));
                row.add("product_img_list", images);
                list.add(row);
            }
            StandInServer.Reply reply = new StandInServer.Reply(true, 200, "", list);
            reply.total = hits.size();
            return reply;
        });
        server.route("getPreOrderDetail", call -> preDetail(data, mine(data, "pre_order_details", "order_number", call.need("order_number"), call)));
        server.route("cancelPreOrder", call -> {
            JsonObject pre = mine(data, "pre_order_details", "order_number", call.need("order_number"), call);
            if (pre.get("order_state").getAsInt() != 1) throw new StandInServer.Fail(500, "该订单不能取消");
            pre.addProperty("order_state", 6);
            pre.addProperty("cancel_reason", call.need("cancel_reason"));
            pre.addProperty("cancel_remark", call.opt("cancel_remark"));
            return "";
        });
        server.route("only_refunds/detail", call -> {
            JsonObject refund = mine(data, "only_refunds", "return_number", call.need("return_number"), call), info = new JsonObject();
            int state = refund.get("state").getAsInt();
            JsonArray products = products(data, refund.getAsJsonArray("items"), null, null);
            BigDecimal money = BigDecimal.ZERO;
            int count = 0;
            JsonArray refundProducts = new JsonArray();
            for (JsonElement e : products) {
                JsonObject p = e.getAsJsonObject(), rp = new JsonObject();
                rp.add("product_imgage_url", p.get("product_img_url"));
                rp.add("product_name", p.get("product_name"));
                rp.add("product_itemnumber", p.get("itemnumber"));
                rp.add("money", p.get("product_money"));
                JsonArray skus = new JsonArray();
                for (JsonElement s : p.getAsJsonArray("list_sku")) {
                    JsonObject sku = s.getAsJsonObject().deepCopy();
                    sku.add("product_itemnumber", p.get("itemnumber"));
                    sku.addProperty("product_total_money", new BigDecimal(sku.get("product_unit_price").getAsString()).multiply(new BigDecimal(sku.get("count").getAsInt())));
                    skus.add(sku);
                }
                rp.add("sku_list", skus);
                refundProducts.add(rp);
                money = money.add(new BigDecimal(p.get("product_money").getAsString()));
                count += p.get("product_count").getAsInt();
            }
            info.add("return_number", refund.get("return_number"));
            info.addProperty("product_money", money);
            info.addProperty("return_total_money", money);
            info.addProperty("product_count", count);
            info.addProperty("state", state);
            info.addProperty("state_name", REFUND_STATES[state]);
            info.addProperty("state_describe", state == 1 ? "平台将尽快审核您的退款申请" : "");
            info.add("create_date", refund.get("create_date"));
            info.addProperty("logistics_money", "0");
            info.addProperty("df_money", "0");
            info.add("return_remark", refund.get("return_remark"));
            info.add("check_cancle_reason", refund.get("reject_reason"));
            JsonArray nodes = new JsonArray();
            String[] steps = {"提交申请", "平台审核", state == 3 ? "退款驳回" : state == 4 ? "已撤销" : "退款完成"};
            for (int i = 0; i < steps.length; i++) {
                JsonObject node = new JsonObject();
                node.addProperty("state", state == 1 ? (i == 0 ? 2 : i == 1 ? 1 : 0) : 2);
                node.addProperty("text_describe", steps[i]);
                nodes.add(node);
            }
            JsonObject detail = new JsonObject();
            detail.add("refund_info", info);
            detail.add("return_node_list", nodes);
            detail.add("refund_product", refundProducts);
            return detail;
        });
        server.route("only_refunds/revoke_apply", call -> {
            JsonObject refund = mine(data, "only_refunds", "return_number", call.need("return_number"), call);
            if (refund.get("state").getAsInt() != 1) throw new StandInServer.Fail(500, "该申请不能撤销");
            refund.addProperty("state", 4);
            JsonObject time = new JsonObject();
            time.addProperty("describe", "Request revoked");
            time.addProperty("date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date()));
            refund.getAsJsonArray("times").add(time);
            return "";
        });
        server.route("only_refunds/ref_list", call -> {
            String number = mine(data, "order_details", "order_number", call.need("order_number"), call).get("order_number").getAsString();
            JsonArray list = new JsonArray();
            for (JsonObject refund : all(data, "only_refunds", call)) {
                if (!refund.get("order_number").getAsString().equals(number)) continue;
                JsonArray products = products(data, refund.getAsJsonArray("items"), null, null), rows = new JsonArray();
                BigDecimal money = BigDecimal.ZERO;
                int count = 0;
                for (JsonElement e : products) {
                    JsonObject p = e.getAsJsonObject(), row = new JsonObject();
                    row.add("product_img_url", p.get("product_img_url"));
                    row.add("return_count", p.get("product_count"));
                    row.add("product_itemnumber", p.get("itemnumber"));
                    rows.add(row);
                    money = money.add(new BigDecimal(p.get("product_money").getAsString()));
                    count += p.get("product_count").getAsInt();
                }
                JsonObject item = new JsonObject();
                item.add("return_number", refund.get("return_number"));
                item.add("state", refund.get("state"));
                item.addProperty("state_name", REFUND_STATES[refund.get("state").getAsInt()]);
                item.addProperty("product_money", money);
                item.addProperty("product_count", count);
                item.addProperty("return_total_money", money);
                item.add("create_date", refund.get("create_date"));
                item.addProperty("return_order_type", 1);
                item.add("product_list", rows);
                list.add(item);
            }
            return list;
        });
        server.route("return_refunds/date", call -> mine(data, "only_refunds", "return_number", call.need("return_number"), call).get("times"));
    }

    /** The session user's records of a seed list; a visitor is asked to log in. */
    private static List<JsonObject> all(JsonObject data, String list, StandInServer.Call call) {
        if (call.user == null) throw new StandInServer.Fail(StandInServer.LOGGED_OUT, "请先登录");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("user_id").getAsString().equals(call.user.get("id").getAsString())) mine.add(e.getAsJsonObject());
        }
        return mine;
    }

    private static JsonObject mine(JsonObject data, String list, String key, String value, StandInServer.Call call) {
        for (JsonObject o : all(data, list, call)) if (o.get(key).getAsString().equals(value)) return o;
        throw new StandInServer.Fail(500, "记录不存在");
    }

    /** The catalogue SKU of a seed SKU code, with its product. */
    private static JsonObject[] sku(JsonObject data, String code) {
        for (JsonElement p : data.getAsJsonArray("products")) {
            for (JsonElement s : p.getAsJsonObject().getAsJsonArray("skus")) {
                if (s.getAsJsonObject().get("sku").getAsString().equals(code)) return new JsonObject[]{p.getAsJsonObject(), s.getAsJsonObject()};
            }
        }
        throw new StandInServer.Fail(500, "商品不存在");
    }

    /** Order lines grouped by product with their SKU rows, counts and money; sent and refunded counts when an order is given. */
    private static JsonArray products(JsonObject data, JsonArray items, JsonObject order, String userId) {
        Map<String, JsonObject> byProduct = new LinkedHashMap<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject[] ps = sku(data, item.get("sku").getAsString());
            JsonObject product = byProduct.computeIfAbsent(ps[0].get("itemnumber").getAsString(), n -> {
                JsonObject p = new JsonObject();
                p.addProperty("itemnumber", n);
                p.add("product_name", ps[0].get("name"));
                p.add("product_img_url", ps[0].get("img_url"));
                p.addProperty("product_count", 0);
                p.addProperty("product_money", BigDecimal.ZERO);
                p.add("list_sku", new JsonArray());
                return p;
            });
            int count = item.get("count").getAsInt();
            BigDecimal price = ps[1].get("price").getAsBigDecimal();
            JsonObject row = new JsonObject();
            row.add("product_color", ps[1].get("color"));
            row.add("codenumber", ps[1].get("size"));
            row.addProperty("product_unit_price", price.toPlainString());
            row.addProperty("count", count);
            if (order != null) {
                row.addProperty("total_send_count", counted(order.getAsJsonArray("parcels"), item.get("sku").getAsString()));
                int refunded = 0, refunding = 0;
                for (JsonElement r : data.getAsJsonArray("only_refunds")) {
                    JsonObject refund = r.getAsJsonObject();
                    if (!refund.get("order_number").equals(order.get("order_number")) || !refund.get("user_id").getAsString().equals(userId)) continue;
                    int n = counted(refund, item.get("sku").getAsString());
                    if (refund.get("state").getAsInt() == 2) refunded += n;
                    if (refund.get("state").getAsInt() == 1) refunding += n;
                }
                row.addProperty("refunded_count", refunded);
                row.addProperty("refunding_count", refunding);
            }
            product.getAsJsonArray("list_sku").add(row);
            product.addProperty("product_count", product.get("product_count").getAsInt() + count);
            product.addProperty("product_money", product.get("product_money").getAsBigDecimal().add(price.multiply(new BigDecimal(count))).toPlainString());
        }
        JsonArray list = new JsonArray();
        byProduct.values().forEach(list::add);
        return list;
    }

    /** How many of a SKU the given records (parcels, or one refund) hold. */
    private static int counted(JsonElement records, String code) {
        int n = 0;
        JsonArray array = records.isJsonArray() ? records.getAsJsonArray() : new JsonArray();
        if (records.isJsonObject()) array.add(records);
        for (JsonElement r : array) {
            for (JsonElement i : r.getAsJsonObject().getAsJsonArray("items")) {
                if (i.getAsJsonObject().get("sku").getAsString().equals(code)) n += i.getAsJsonObject().get("count").getAsInt();
            }
        }
        return n;
    }

    private static JsonObject orderDetail(JsonObject data, JsonObject order) {
        JsonObject detail = new JsonObject();
        for (String key : new String[]{"order_number", "create_date", "warehouse_name", "receiving_name", "receiving_phone", "receiving_address", "order_remark", "logistics_money", "df_money"}) detail.add(key, order.get(key));
        int state = order.get("order_state").getAsInt();
        JsonArray products = products(data, order.getAsJsonArray("items"), order, order.get("user_id").getAsString());
        BigDecimal money = BigDecimal.ZERO;
        int count = 0, returned = 0;
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            money = money.add(new BigDecimal(p.get("product_money").getAsString()));
            count += p.get("product_count").getAsInt();
            int productReturned = 0;
            for (JsonElement s : p.getAsJsonArray("list_sku")) productReturned += s.getAsJsonObject().get("refunded_count").getAsInt() + s.getAsJsonObject().get("refunding_count").getAsInt();
            p.addProperty("is_return", productReturned > 0 ? 1 : 0);
            returned += productReturned;
        }
        JsonObject packs = order.has("packs") ? order.getAsJsonObject("packs") : new JsonObject();
        boolean packed = false;
        for (JsonElement e : products) {
            JsonElement pack = packs.get(e.getAsJsonObject().get("itemnumber").getAsString());
            e.getAsJsonObject().addProperty("pack_template_id", pack == null ? 0 : pack.getAsLong());
            packed |= pack != null && pack.getAsLong() > 0;
        }
        detail.addProperty("isPackConfig", packed);
        detail.addProperty("warehouse_packaging", 1); // every warehouse here packs to the buyer's templates
        detail.addProperty("order_state", state);
        detail.addProperty("state_name", ORDER_STATES[state]);
        detail.addProperty("product_count", count);
        detail.addProperty("product_money", money.toPlainString());
        BigDecimal discount = order.has("coupon_discount_money") ? order.get("coupon_discount_money").getAsBigDecimal() : BigDecimal.ZERO;
        detail.addProperty("total_money", money.subtract(discount).add(new BigDecimal(order.get("logistics_money").getAsString())).add(new BigDecimal(order.get("df_money").getAsString())).toPlainString());
        detail.addProperty("coupon_discount_money", discount);
        detail.addProperty("is_return", returned > 0 ? 1 : 0);
        detail.addProperty("is_cancel", state == 1 ? "0" : "1");
        int left = 0;
        for (JsonObject p : AfterSaleApplyCalls.products(data, order).values()) for (JsonElement s : p.getAsJsonArray("skus")) left += s.getAsJsonObject().get("left").getAsInt();
        detail.addProperty("return_state", state == 2 && left > 0 ? 1 : 0); // paid, not yet sent: refund only
        detail.addProperty("return_goods_state", (state == 3 || state == 5) && left > 0 ? 1 : 0); // sent or received: after-sales
        detail.add("list_product", products);
        return detail;
    }

    private static JsonObject preDetail(JsonObject data, JsonObject pre) {
        JsonObject detail = new JsonObject();
        for (String key : new String[]{"order_number", "pre_order_type", "order_state", "create_date", "payment_date", "deposit_proportion"}) detail.add(key, pre.get(key));
        int state = pre.get("order_state").getAsInt();
        JsonArray products = products(data, pre.getAsJsonArray("items"), null, null), groups = new JsonArray();
        BigDecimal money = BigDecimal.ZERO;
        int count = 0, ordered = 0;
        BigDecimal orderedMoney = BigDecimal.ZERO;
        for (JsonElement o : pre.getAsJsonArray("orders")) {
            for (JsonElement d : data.getAsJsonArray("order_details")) {
                if (!d.getAsJsonObject().get("order_number").equals(o)) continue;
                JsonObject od = orderDetail(data, d.getAsJsonObject());
                ordered += od.get("product_count").getAsInt();
                orderedMoney = orderedMoney.add(new BigDecimal(od.get("product_money").getAsString()));
            }
        }
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject(), group = new JsonObject();
            group.add("product_itemnumber", p.get("itemnumber"));
            group.add("product_name", p.get("product_name"));
            group.add("product_img_url", p.get("product_img_url"));
            group.add("preorder_num", p.get("product_count"));
            group.addProperty("unordered_num", Math.max(0, p.get("product_count").getAsInt() - ordered));
            JsonArray skus = new JsonArray();
            for (JsonElement s : p.getAsJsonArray("list_sku")) {
                JsonObject row = s.getAsJsonObject(), sku = new JsonObject();
                sku.add("product_color", row.get("product_color"));
                sku.add("product_size", row.get("codenumber"));
                sku.add("product_count", row.get("count"));
                sku.add("product_unit_price", row.get("product_unit_price"));
                sku.addProperty("product_money", new BigDecimal(row.get("product_unit_price").getAsString()).multiply(new BigDecimal(row.get("count").getAsInt())).toPlainString());
                skus.add(sku);
            }
            group.add("skuList", skus);
            groups.add(group);
            money = money.add(new BigDecimal(p.get("product_money").getAsString()));
            count += p.get("product_count").getAsInt();
        }
        BigDecimal earnest = money.multiply(new BigDecimal(pre.get("deposit_proportion").getAsString())).setScale(2, BigDecimal.ROUND_HALF_UP);
        detail.addProperty("state_name", PRE_STATES[state]);
        detail.addProperty("product_count", count);
        detail.addProperty("product_money", money.toPlainString());
        detail.addProperty("earnest_money", earnest.toPlainString());
        detail.addProperty("retainage_money", money.subtract(earnest).toPlainString());
        detail.addProperty("surplus_money", money.subtract(earnest).subtract(orderedMoney.subtract(earnest).max(BigDecimal.ZERO)).toPlainString());
        detail.addProperty("ordered_num", ordered);
        detail.addProperty("ordered_num_payed", ordered);
        detail.addProperty("ordered_money_payed", orderedMoney.toPlainString());
        detail.addProperty("is_cancel", state == 1 ? 0 : 1);
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (!u.getAsJsonObject().get("id").equals(pre.get("user_id"))) continue;
            detail.add("login_name", u.getAsJsonObject().get("login_name"));
            detail.add("user_manage_name", u.getAsJsonObject().get("user_manage_name"));
        }
        detail.add("productList", groups);
        if (state == 1 && pre.has("pay_until")) { // the seconds left to pay the deposit
            try {
                long left = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).parse(pre.get("pay_until").getAsString()).getTime() - System.currentTimeMillis();
                detail.addProperty("sysj_new", String.valueOf(Math.max(0, left / 1000)));
            } catch (java.text.ParseException e) {
                throw new IllegalStateException(e);
            }
        }
        if (pre.has("custom_remark")) { // a made-to-order pre-order: its product with the buyer's remark
            JsonObject p = products.get(0).getAsJsonObject(), custom = new JsonObject();
            custom.add("product_itemnumber", p.get("itemnumber"));
            custom.add("product_name", p.get("product_name"));
            custom.add("product_img_url", p.get("product_img_url"));
            custom.add("product_count", p.get("product_count"));
            custom.add("product_money", p.get("product_money"));
            custom.add("custom_remark", pre.get("custom_remark"));
            detail.add("custom_product", custom);
        }
        JsonArray orders = new JsonArray();
        for (JsonElement o : pre.getAsJsonArray("orders")) {
            for (JsonElement d : data.getAsJsonArray("order_details")) {
                if (!d.getAsJsonObject().get("order_number").equals(o)) continue;
                JsonObject od = orderDetail(data, d.getAsJsonObject()), row = new JsonObject();
                for (String key : new String[]{"order_number", "create_date", "state_name", "product_count", "total_money"}) row.add(key, od.get(key));
                orders.add(row);
            }
        }
        detail.add("orderList", orders);
        return detail;
    }
}
