/*
 * Answers the app's address, confirm, submit, pre-order tail, pay-code and payment calls by
 * reading and changing the shared JSON data in place, failing a call with code 300 and a message
 * when a lookup or check fails.
 */
package com.vallevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;

/**
 * Addresses, confirm order (with the user's coupons), submit, cashier and custom orders. SKUs travel as numbers here: a
 * SKU's number is its 1-based place among all products' SKUs in the data. Orders are kept with the
 * others in the data's "order_details" (order_state 1 unpaid, 2 paid), each with its pay id; a payment
 * from the balance or credit (pay password and the SMS code verified by payCheckVerify) marks them
 * paid; third-party payments are left to the payment SDK and stay unpaid. Ordered from the cart
 * (order_position 2), the stock the cart rows hold goes to the order and the rows go. An order marked
 * "outstock" takes the delivery mode chosen after payment. A pre-order's number as pay id pays its
 * deposit (its share of the goods), after which it waits for the rest (order_state 2); the rest is
 * ordered as an order of the goods not yet ordered, the deposit taken off it (order_state 3 while
 * some are left, then 5, complete, as PreOrderDetailActivity reads it). A new pay password is set
 * with the code getPayVerify sent (resetPayPwd).
 */
final class PayCalls {
    private static final int FAILED = 300;
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StandInServer server) {
        JsonObject data = server.data;
        server.route("getAddressList", call -> {
            String type = call.opt("address_type"), word = call.opt("key_word");
            JsonArray out = new JsonArray();
            for (JsonElement e : list(login(call), "addresses")) {
                JsonObject a = address(e.getAsJsonObject());
                boolean typeOk = type == null || type.equals("3") || a.get("address_type").getAsString().equals(type);
                boolean wordOk = word == null || word.isEmpty() || a.toString().contains(word);
                if (typeOk && wordOk) out.add(a);
            }
            return out;
        });
        server.route("getDefaultAddress", call -> {
            JsonArray all = list(login(call), "addresses");
            for (JsonElement e : all) if (e.getAsJsonObject().get("is_default").getAsInt() == 1) return address(e.getAsJsonObject());
            if (all.size() == 0) {
                JsonObject none = new JsonObject(); // no address: the parts the confirm page joins are empty
                none.addProperty("address", "");
                return new StandInServer.Reply(true, 500, "暂无收货地址", address(none));
            }
            return address(all.get(0).getAsJsonObject());
        });
        server.route("saveAddress", call -> {
            JsonArray all = list(login(call), "addresses");
            int id = Integer.parseInt(call.need("id")), type = Integer.parseInt(call.need("address_type"));
            String name = call.need("receiving_name"), phone = call.need("receiving_phone"), details = call.need("receiving_address_details");
            JsonObject a = null;
            for (JsonElement e : all) if (e.getAsJsonObject().get("id").getAsInt() == id) a = e.getAsJsonObject();
            if (a == null) {
                a = new JsonObject();
                int next = 1;
                for (JsonElement e : all) next = Math.max(next, e.getAsJsonObject().get("id").getAsInt() + 1);
                a.addProperty("id", next);
                a.addProperty("is_default", all.size() == 0 ? 1 : 0);
                all.add(a);
            }
            a.addProperty("receiving_name", name);
            a.addProperty("mobile_phone", phone);
            a.addProperty("address", details);
            a.addProperty("address_type", type);
            return "保存成功";
        });
        server.route("getConfirmOrderData", call -> {
            login(call);
            JsonArray out = new JsonArray();
            for (JsonElement e : array(call, "order_list")) {
                JsonObject in = e.getAsJsonObject(), w = warehouse(data, in);
                JsonArray products = new JsonArray();
                BigDecimal money = BigDecimal.ZERO;
                int count = 0, lack = 0;
                for (JsonElement pe : in.getAsJsonArray("product_list")) {
                    JsonObject pin = pe.getAsJsonObject(), p = DetailCalls.product(data, pin.get("product_itemnumber").getAsString());
                    String[] ids = pin.get("product_sku_ids").getAsString().split(","), counts = pin.get("product_sku_counts").getAsString().split(",");
                    JsonArray sizes = new JsonArray();
                    int productCount = 0;
                    for (int i = 0; i < ids.length; i++) {
                        JsonObject s = sku(data, ids[i]), o = new JsonObject();
                        int n = Integer.parseInt(counts[i]), stock = s.get("stock").getAsInt();
                        o.addProperty("product_sku_id", number(data, s));
                        o.add("product_color", s.get("color"));
                        o.add("product_specs", s.get("size"));
                        o.add("product_size", s.get("size"));
                        o.add("product_prize_sale", s.get("price"));
                        o.addProperty("product_total_count", stock);
                        o.addProperty("count", n);
                        sizes.add(o);
                        productCount += n;
                        lack += Math.max(0, n - stock);
                        money = money.add(s.get("price").getAsBigDecimal().multiply(BigDecimal.valueOf(n)));
                    }
                    JsonObject po = new JsonObject();
                    po.add("product_itemnumber", p.get("itemnumber"));
                    po.add("product_name", p.get("name"));
                    po.add("product_img_url", p.get("img_url"));
                    po.addProperty("product_count", productCount);
                    po.add("product_size_list", sizes);
                    products.add(po);
                    count += productCount;
                }
                w.add("product_list", products);
                w.addProperty("product_money", money);
                w.addProperty("product_count", count);
                w.addProperty("lack_count", lack);
                w.addProperty("warehouse_packaging", 1); // every warehouse here packs to the buyer's templates
                out.add(w);
            }
            return out;
        });
        server.route("getConfirmOrderLogistics", call -> {
            JsonArray warehouses = array(call, "warehouse_ids"), stations = array(call, "stationed_user_ids"), out = new JsonArray();
            for (int i = 0; i < warehouses.size(); i++) {
                JsonObject o = new JsonObject();
                JsonArray couriers = new JsonArray();
                o.addProperty("warehouse_id", warehouses.get(i).getAsLong());
                o.addProperty("stationed_user_id", stations.get(i).getAsLong());
                for (JsonElement c : data.getAsJsonArray("couriers")) {
                    JsonObject courier = c.getAsJsonObject(), co = new JsonObject();
                    co.add("id", courier.get("id"));
                    co.add("name", courier.get("name"));
                    co.add("code", courier.get("code"));
                    co.addProperty("type", Integer.parseInt(call.need("type")));
                    co.add("isFreightType", courier.get("pack_pay"));
                    co.addProperty("freight_payment_type", 1);
                    couriers.add(co);
                }
                o.add("logistics_list", couriers);
                out.add(o);
            }
            return out;
        });
        server.route("getConfirmOrderExpressMoney", call -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : array(call, "freight_money_list")) {
                JsonObject in = e.getAsJsonObject(), o = new JsonObject();
                int count = 0;
                for (String n : in.get("order_sku_counts").getAsString().split(",")) count += Integer.parseInt(n);
                o.add("warehouse_id", in.get("warehouse_id"));
                o.add("stationed_user_id", in.get("stationed_user_id"));
                o.addProperty("freight_money", freight(courierById(data, in.get("logistics_company_id").getAsLong()), count).toPlainString());
                o.addProperty("df_money", in.get("is_distribute").getAsInt() == 1 ? "5" : "0");
                out.add(o);
            }
            return out;
        });
        server.route("submitNormalOrder", call -> {
            JsonObject user = login(call);
            call.need("receiving_name");
            String payId = newPayId();
            JsonArray created = new JsonArray(), warehouses = array(call, "order_list");
            java.util.List<JsonArray> itemsOf = new java.util.ArrayList<>();
            java.util.Map<Long, Integer> wanted = new java.util.HashMap<>();
            JsonArray cart = "2".equals(call.opt("order_position")) ? list(user, "cart") : new JsonArray();
            // Everything is checked (courier, stock over all warehouses, coupons) before anything changes.
            for (JsonElement e : warehouses) {
                JsonObject w = e.getAsJsonObject();
                String code = w.has("logistics_company_code") && !w.get("logistics_company_code").isJsonNull() ? w.get("logistics_company_code").getAsString() : "";
                if (code.isEmpty()) throw new StandInServer.Fail(FAILED, "请先选择配送方式");
                courierByCode(data, code);
                String[] ids = w.get("order_sku_ids").getAsString().split(","), counts = w.get("order_sku_counts").getAsString().split(",");
                JsonArray items = new JsonArray();
                for (int i = 0; i < ids.length; i++) {
                    JsonObject s = sku(data, ids[i]), item = new JsonObject();
                    int n = Integer.parseInt(counts[i]);
                    long key = number(data, s);
                    wanted.put(key, wanted.getOrDefault(key, 0) + n);
                    if (n <= 0 || wanted.get(key) > s.get("stock").getAsInt() + held(cart, s)) throw new StandInServer.Fail(FAILED, "库存不足");
                    item.add("sku", s.get("sku"));
                    item.addProperty("count", n);
                    items.add(item);
                }
                long couponId = w.has("coupon_id") ? w.get("coupon_id").getAsLong() : 0;
                if (couponId > 0 && usable(data, user, couponId, items) == null) throw new StandInServer.Fail(FAILED, "优惠券不可用");
                itemsOf.add(items);
            }
            for (int k = 0; k < warehouses.size(); k++) {
                JsonObject w = warehouses.get(k).getAsJsonObject();
                String code = w.get("logistics_company_code").getAsString();
                JsonArray items = itemsOf.get(k);
                BigDecimal money = BigDecimal.ZERO;
                int count = 0;
                for (JsonElement ie : items) {
                    JsonObject item = ie.getAsJsonObject(), s = sku(data, item.get("sku").getAsString());
                    int n = item.get("count").getAsInt(), fromCart = Math.min(n, held(cart, s));
                    s.addProperty("stock", s.get("stock").getAsInt() - (n - fromCart));
                    for (JsonElement r : cart) {
                        if (!r.getAsJsonObject().get("sku").equals(s.get("sku"))) continue;
                        r.getAsJsonObject().addProperty("count", r.getAsJsonObject().get("count").getAsInt() - fromCart);
                        if (r.getAsJsonObject().get("count").getAsInt() == 0) cart.remove(r);
                        break;
                    }
                    money = money.add(s.get("price").getAsBigDecimal().multiply(BigDecimal.valueOf(n)));
                    count += n;
                }
                long couponId = w.has("coupon_id") ? w.get("coupon_id").getAsLong() : 0;
                JsonObject coupon = couponId > 0 ? usable(data, user, couponId, items) : null;
                JsonObject order = newOrder(user, "O", payId);
                if (coupon != null) {
                    list(user, "coupons").remove(coupon.get("coupon_id"));
                    money = money.subtract(coupon.get("discount").getAsBigDecimal());
                    order.add("coupon_discount_money", coupon.get("discount"));
                }
                order.add("warehouse_id", w.get("warehouse_id"));
                order.addProperty("warehouse_name", "Hangzhou");
                order.addProperty("product_count", count);
                order.addProperty("product_money", money);
                order.addProperty("logistics_money", freight(courierByCode(data, code), count));
                order.addProperty("df_money", w.get("is_distribute").getAsInt() == 1 ? 5 : 0);
                order.addProperty("receiving_name", call.need("receiving_name"));
                order.addProperty("receiving_phone", call.need("receiving_phone"));
                order.addProperty("receiving_address", call.need("receiving_address"));
                order.add("items", items);
                JsonObject packs = new JsonObject(); // the pack template chosen per product, as editOrderUserPack keeps them
                if (w.has("product_list")) {
                    for (JsonElement pe : w.getAsJsonArray("product_list")) {
                        JsonObject pin = pe.getAsJsonObject();
                        if (pin.has("pack_template_id") && pin.get("pack_template_id").getAsLong() > 0) packs.add(pin.get("product_itemnumber").getAsString(), pin.get("pack_template_id"));
                    }
                }
                if (packs.size() > 0) order.add("packs", packs);
                created.add(order);
            }
            if (created.size() == 0) throw new StandInServer.Fail(StandInServer.MISS_PARAMETER, "请求失败，缺少参数order_list");
            data.getAsJsonArray("order_details").addAll(created);
            return payId;
        });
        server.route("getPreOrderTailDetail", call -> { // the goods not yet ordered by product and colour, to choose the rest from
            JsonObject pre = tailPre(data, login(call), call.need("order_number"));
            BigDecimal share = new BigDecimal(pre.get("deposit_proportion").getAsString());
            JsonArray out = new JsonArray();
            for (JsonElement e : left(data, pre)) {
                JsonObject s = sku(data, e.getAsJsonObject().get("sku").getAsString()), p = productOf(data, s), po = null, spec = null, size = new JsonObject();
                int n = e.getAsJsonObject().get("count").getAsInt();
                for (JsonElement q : out) if (q.getAsJsonObject().get("product_itemnumber").equals(p.get("itemnumber"))) po = q.getAsJsonObject();
                if (po == null) {
                    po = new JsonObject();
                    po.add("product_itemnumber", p.get("itemnumber"));
                    po.add("product_name", p.get("name"));
                    po.add("product_img_url", p.get("img_url"));
                    po.addProperty("preorder_num", 0);
                    po.addProperty("unordered_num", 0);
                    po.add("specsList", new JsonArray());
                    out.add(po);
                }
                for (JsonElement q : po.getAsJsonArray("specsList")) if (q.getAsJsonObject().get("product_color").equals(s.get("color"))) spec = q.getAsJsonObject();
                if (spec == null) {
                    spec = new JsonObject();
                    spec.add("product_color", s.get("color"));
                    spec.addProperty("product_specs", "");
                    spec.addProperty("product_count", 0);
                    spec.addProperty("earnest_money", BigDecimal.ZERO);
                    spec.add("sizeList", new JsonArray());
                    po.getAsJsonArray("specsList").add(spec);
                }
                size.addProperty("product_sku", number(data, s));
                size.add("product_size", s.get("size"));
                size.addProperty("product_count", n);
                size.add("stocks_count", s.get("stock"));
                size.addProperty("lack_count", n);
                size.add("product_unit_price", s.get("price"));
                size.add("local_color", s.get("color"));
                spec.getAsJsonArray("sizeList").add(size);
                spec.addProperty("product_count", spec.get("product_count").getAsInt() + n);
                spec.addProperty("earnest_money", spec.get("earnest_money").getAsBigDecimal().add(s.get("price").getAsBigDecimal().multiply(BigDecimal.valueOf(n)).multiply(share).setScale(2, BigDecimal.ROUND_HALF_UP)));
                po.addProperty("unordered_num", po.get("unordered_num").getAsInt() + n);
            }
            for (JsonElement q : out) {
                for (JsonElement i : pre.getAsJsonArray("items")) {
                    if (productOf(data, sku(data, i.getAsJsonObject().get("sku").getAsString())).get("itemnumber").equals(q.getAsJsonObject().get("product_itemnumber"))) q.getAsJsonObject().addProperty("preorder_num", q.getAsJsonObject().get("preorder_num").getAsInt() + i.getAsJsonObject().get("count").getAsInt());
                }
            }
            if (out.size() == 0) throw new StandInServer.Fail(FAILED, "尾款商品已全部下单");
            return out;
        });
        StandInServer.Handler tail = call -> { // the goods of the pre-order not yet ordered (those of sku_list when it names some)
            JsonObject pre = tailPre(data, login(call), call.need("order_number")), w = new JsonObject();
            JsonArray products = new JsonArray();
            BigDecimal money = BigDecimal.ZERO;
            int count = 0;
            java.util.List<String> chosen = call.opt("sku_list") == null || call.opt("sku_list").isEmpty() ? null : java.util.Arrays.asList(call.opt("sku_list").split(","));
            for (JsonElement e : left(data, pre)) {
                JsonObject item = e.getAsJsonObject(), s = sku(data, item.get("sku").getAsString()), p = productOf(data, s), po = null, o = new JsonObject();
                if (chosen != null && !chosen.contains(String.valueOf(number(data, s)))) continue;
                int n = item.get("count").getAsInt();
                for (JsonElement q : products) if (q.getAsJsonObject().get("product_itemnumber").equals(p.get("itemnumber"))) po = q.getAsJsonObject();
                if (po == null) {
                    po = new JsonObject();
                    po.add("product_itemnumber", p.get("itemnumber"));
                    po.add("product_name", p.get("name"));
                    po.add("product_img_url", p.get("img_url"));
                    po.addProperty("product_count", 0);
                    po.add("product_size_list", new JsonArray());
                    products.add(po);
                    w.add("stationed_user_id", shopOf(data, p).get("stationed_user_id"));
                }
                o.addProperty("product_sku_id", number(data, s));
                o.add("product_color", s.get("color"));
                o.add("product_specs", s.get("size"));
                o.add("product_size", s.get("size"));
                o.add("product_prize_sale", s.get("price"));
                o.addProperty("count", n);
                po.getAsJsonArray("product_size_list").add(o);
                po.addProperty("product_count", po.get("product_count").getAsInt() + n);
                money = money.add(s.get("price").getAsBigDecimal().multiply(BigDecimal.valueOf(n)));
                count += n;
            }
            if (count == 0) throw new StandInServer.Fail(FAILED, "尾款商品已全部下单");
            BigDecimal earnest = earnestLeft(data, pre);
            w.addProperty("warehouse_id", 1);
            w.addProperty("warehouse_name", "Hangzhou");
            w.addProperty("is_distribute", 0);
            w.add("product_list", products);
            w.addProperty("product_money", money);
            w.addProperty("product_count", count);
            w.addProperty("lack_count", 0);
            w.addProperty("earnest_money", earnest);
            w.addProperty("tail_money", money.subtract(earnest).max(BigDecimal.ZERO));
            JsonArray out = new JsonArray();
            out.add(w);
            return out;
        };
        server.route("getConfirmPreOrderTailListDetail", tail);
        server.route("getPreOrderCustomTail", tail);
        server.route("submitTailOrder", call -> {
            JsonObject user = login(call), pre = tailPre(data, user, call.need("pre_order_number"));
            String code = call.need("logistics_company_code");
            if (code.isEmpty()) throw new StandInServer.Fail(FAILED, "请先选择配送方式");
            JsonArray chosen = array(call, "product_list"), items = new JsonArray();
            BigDecimal money = BigDecimal.ZERO;
            int count = 0;
            for (JsonElement e : left(data, pre)) {
                JsonObject s = sku(data, e.getAsJsonObject().get("sku").getAsString());
                boolean wanted = false;
                for (JsonElement c : chosen) {
                    JsonObject in = c.getAsJsonObject();
                    wanted |= in.get("product_itemnumber").equals(productOf(data, s).get("itemnumber")) && in.get("product_color").equals(s.get("color")) && in.get("product_specs").equals(s.get("size"));
                }
                if (!wanted) continue;
                items.add(e);
                int n = e.getAsJsonObject().get("count").getAsInt();
                money = money.add(s.get("price").getAsBigDecimal().multiply(BigDecimal.valueOf(n)));
                count += n;
            }
            if (count == 0) throw new StandInServer.Fail(FAILED, "请选择尾款商品");
            BigDecimal earnest = earnestLeft(data, pre).min(money);
            JsonObject order = newOrder(user, "O", null);
            order.addProperty("warehouse_id", 1);
            order.addProperty("warehouse_name", "Hangzhou");
            order.addProperty("product_count", count);
            order.addProperty("product_money", money.subtract(earnest));
            order.addProperty("coupon_discount_money", earnest); // the deposit already paid comes off the rest
            order.addProperty("logistics_money", freight(courierByCode(data, code), count));
            order.addProperty("df_money", 0);
            order.addProperty("receiving_name", call.need("receiving_name"));
            order.addProperty("receiving_phone", call.need("receiving_phone"));
            order.addProperty("receiving_address", call.need("receiving_address"));
            if (call.opt("order_remark") != null) order.addProperty("order_remark", call.opt("order_remark"));
            order.add("items", items);
            data.getAsJsonArray("order_details").add(order);
            pre.getAsJsonArray("orders").add(order.get("order_number"));
            pre.addProperty("order_state", left(data, pre).size() == 0 ? 5 : 3);
            return order.get("payid").getAsString();
        });
        server.route("getPayId", call -> {
            String payId = newPayId();
            int n = 0;
            for (JsonElement number : array(call, "order_list")) {
                for (JsonObject o : ordersOf(login(call), data, null)) {
                    if (o.get("order_number").equals(number) && o.get("order_state").getAsInt() == 1) {
                        o.addProperty("payid", payId);
                        n++;
                    }
                }
            }
            if (n == 0) throw new StandInServer.Fail(FAILED, "订单不存在或已支付");
            return payId;
        });
        server.route("payOrderList", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject o : ordersOf(login(call), data, call.need("payid"))) {
                JsonObject p = o.deepCopy();
                p.add("id", o.get("order_number"));
                p.addProperty("is_outstock_order", o.has("outstock") && o.get("outstock").getAsBoolean() ? "1" : "0");
                p.addProperty("warehouse_address", "Hangzhou");
                out.add(p);
            }
            StandInServer.Reply reply = new StandInServer.Reply(true, 200, "", out);
            reply.pay_type = new java.util.ArrayList<>(java.util.Arrays.asList(11, 1, 4, 2)); // balance, WeChat, Alipay, bank
            if (login(call).get("credit").getAsBigDecimal().signum() > 0) reply.pay_type.add(12); // monthly credit
            return reply;
        });
        server.route("updateDeliveryMode", call -> {
            String mode = call.need("delivery_mode");
            if (!mode.equals("1") && !mode.equals("2")) throw new StandInServer.Fail(FAILED, "发货方式有误");
            int n = 0;
            for (JsonObject o : ordersOf(login(call), data, call.need("pay_id"))) {
                if (!o.has("outstock") || !o.get("outstock").getAsBoolean()) continue;
                o.addProperty("delivery_mode", Integer.parseInt(mode)); // 1: send what is in stock now, 2: send all together
                n++;
            }
            if (n == 0) throw new StandInServer.Fail(FAILED, "没有缺货订单");
            return "更新成功";
        });
        server.route("payAccount", call -> {
            JsonObject u = login(call), a = new JsonObject();
            a.addProperty("account_balance", u.get("balance").getAsBigDecimal().toPlainString());
            a.addProperty("account_payable_balance", u.get("balance").getAsBigDecimal().toPlainString());
            a.addProperty("credit_money_balance", u.get("credit").getAsBigDecimal().toPlainString());
            a.addProperty("withdraw_balance", u.get("balance").getAsBigDecimal().toPlainString());
            return a;
        });
        server.route("query_account_credit", call -> login(call).get("credit").getAsBigDecimal().signum() > 0 ? 1 : 0);
        server.route("getPayVerify", call -> {
            JsonObject u = login(call);
            codes(data).addProperty(payKey(u), String.format("%06d", RANDOM.nextInt(1000000)));
            return new StandInServer.Reply(true, 200, "验证码已发送", null);
        });
        server.route("payCheckVerify", call -> {
            String key = payKey(login(call));
            codes(data).add(key + ":verified", sentCode(data, key, call.need("verify_code"))); // the code stays good until a payment succeeds
            return "验证成功";
        });
        server.route("resetPayPwd", call -> {
            JsonObject u = login(call);
            sentCode(data, payKey(u), call.need("verify_code"));
            codes(data).remove(payKey(u));
            u.addProperty("pay_password_md5", call.need("pay_pwd"));
            return "设置成功";
        });
        server.route("gateway", call -> {
            JsonObject u = login(call);
            java.util.List<JsonObject> orders = ordersOf(u, data, call.need("payid"));
            BigDecimal total = BigDecimal.ZERO;
            for (JsonObject o : orders) {
                if (o.get("order_state").getAsInt() != 1) throw new StandInServer.Fail(FAILED, "订单已支付");
                total = total.add(o.get("product_money").getAsBigDecimal()).add(o.get("logistics_money").getAsBigDecimal()).add(o.get("df_money").getAsBigDecimal());
            }
            String payType = call.opt("pay_type");
            if (payType != null) {
                // Paid only once the channel reports it, which nothing here does: the orders stay unpaid.
                JsonObject channel = new JsonObject();
                if (payType.equals("1")) {
                    channel.addProperty("prepayid", "wx" + call.need("payid"));
                    channel.addProperty("pay_type", 1);
                } else if (payType.equals("2")) {
                    return "<html><body>" + call.need("payid") + "</body></html>";
                } else {
                    // This order string has no app id or signature, unlike the signed order string
                    // the Alipay app SDK expects.
                    channel.addProperty("orderStr", "payid=" + call.need("payid") + "&total_fee=" + total.toPlainString());
                    channel.addProperty("from", "<form>" + call.need("payid") + "</form>");
                }
                return channel;
            }
            if (!StartCalls.payPwd(u).equals(call.need("pay_pwd"))) throw new StandInServer.Fail(FAILED, "支付密码错误");
            JsonElement verified = codes(data).get(payKey(u) + ":verified");
            if (verified == null || !verified.equals(codes(data).get(payKey(u)))) throw new StandInServer.Fail(FAILED, "请先验证短信验证码");
            String account = call.opt("balance_fee") != null ? "balance" : "credit";
            BigDecimal fee = new BigDecimal(call.need(account.equals("balance") ? "balance_fee" : "credit_fee"));
            if (fee.compareTo(total) != 0) throw new StandInServer.Fail(FAILED, "支付金额有误");
            if (u.get(account).getAsBigDecimal().compareTo(total) < 0) throw new StandInServer.Fail(FAILED, "余额不足");
            u.addProperty(account, u.get(account).getAsBigDecimal().subtract(total));
            codes(data).remove(payKey(u));
            codes(data).remove(payKey(u) + ":verified");
            for (JsonObject o : orders) o.addProperty("order_state", 2); // a pre-order's deposit paid: waiting for the rest
            for (JsonElement e : data.getAsJsonArray("pre_orders")) {
                for (JsonObject o : orders) if (e.getAsJsonObject().get("order_number").equals(o.get("order_number"))) e.getAsJsonObject().addProperty("pay_state", "paid");
            }
            return "支付成功";
        });
        server.route("getConfirmCouponData", call -> {
            JsonObject user = login(call), shops = new JsonObject(), out = new JsonObject();
            JsonArray items = new JsonArray(), can = new JsonArray(), notCan = new JsonArray();
            for (JsonElement e : array(call, "order_list")) {
                for (JsonElement pe : e.getAsJsonObject().getAsJsonArray("product_list")) {
                    JsonObject pin = pe.getAsJsonObject();
                    String[] ids = pin.get("product_sku_ids").getAsString().split(","), counts = pin.get("product_sku_counts").getAsString().split(",");
                    for (int i = 0; i < ids.length; i++) {
                        JsonObject item = new JsonObject();
                        item.add("sku", sku(data, ids[i]).get("sku"));
                        item.addProperty("count", Integer.parseInt(counts[i]));
                        items.add(item);
                    }
                }
            }
            for (JsonElement id : list(user, "coupons")) {
                JsonObject c = null;
                for (JsonElement e : data.getAsJsonArray("coupons")) if (e.getAsJsonObject().get("coupon_id").equals(id)) c = e.getAsJsonObject();
                if (c == null || itemsOf(data, c, items).isEmpty()) continue;
                JsonObject shop = shopOf(data, DetailCalls.product(data, c.getAsJsonArray("itemnumbers").get(0).getAsString()));
                boolean ok = usable(data, user, c.get("coupon_id").getAsLong(), items) != null;
                String key = (ok ? "can:" : "not:") + shop.get("stationed_user_id").getAsString();
                if (!shops.has(key)) {
                    JsonObject group = new JsonObject();
                    group.add("mall_name", shop.get("name"));
                    group.add("mall_logo", shop.get("logo"));
                    group.add("stationed_user_id", shop.get("stationed_user_id"));
                    group.add("coupon_list", new JsonArray());
                    shops.add(key, group);
                    (ok ? can : notCan).add(group);
                }
                JsonObject o = new JsonObject();
                JsonArray products = new JsonArray();
                o.add("coupon_id", c.get("coupon_id"));
                o.add("coupon_describe", c.get("name"));
                o.add("decrease_amount", c.get("discount"));
                o.add("valid_time_describe", c.get("valid_until"));
                o.addProperty("not_can_reason", ok ? "" : "未满" + c.get("threshold").getAsString() + "元");
                for (JsonElement item : c.getAsJsonArray("itemnumbers")) {
                    JsonObject p = DetailCalls.product(data, item.getAsString()), po = new JsonObject();
                    po.add("product_itemnumber", p.get("itemnumber"));
                    po.add("product_name", p.get("name"));
                    po.add("product_img_url", p.get("img_url"));
                    products.add(po);
                }
                o.add("product_list", products);
                shops.getAsJsonObject(key).getAsJsonArray("coupon_list").add(o);
            }
            out.add("can_list", can);
            out.add("not_can_list", notCan);
            return out;
        });
        server.route("getCustomProductCode", call -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : DetailCalls.product(data, call.need("itemnumber")).getAsJsonArray("skus")) {
                JsonObject s = e.getAsJsonObject(), o = new JsonObject();
                o.addProperty("sku_id", number(data, s));
                o.add("sku_code", s.get("sku"));
                o.addProperty("gb_code", "GB-" + s.get("sku").getAsString());
                out.add(o);
            }
            return out;
        });
        server.route("submitCustomOrder", call -> {
            JsonObject user = login(call), p = DetailCalls.product(data, call.need("itemnumber"));
            BigDecimal money = BigDecimal.ZERO;
            int count = 0;
            JsonArray items = new JsonArray();
            for (JsonElement e : array(call, "sku_list")) {
                JsonObject in = e.getAsJsonObject(), s = sku(data, in.get("sku_id").getAsString()), item = new JsonObject();
                int n = in.get("count").getAsInt();
                if (n <= 0) throw new StandInServer.Fail(FAILED, "数量有误");
                if (!in.has("code") || in.get("code").isJsonNull() || in.get("code").getAsString().isEmpty()) throw new StandInServer.Fail(FAILED, "请填充商品代码");
                money = money.add(s.get("price").getAsBigDecimal().multiply(BigDecimal.valueOf(n)));
                count += n;
                item.add("sku", s.get("sku"));
                item.addProperty("count", n);
                item.add("code", in.get("code"));
                items.add(item);
            }
            if (count == 0) throw new StandInServer.Fail(StandInServer.MISS_PARAMETER, "请求失败，缺少参数sku_list");
            JsonObject order = newOrder(user, "C", null);
            order.addProperty("warehouse_name", "Hangzhou");
            order.add("itemnumber", p.get("itemnumber"));
            order.addProperty("product_count", count);
            order.addProperty("product_money", money);
            order.addProperty("logistics_money", 0);
            order.addProperty("df_money", 0);
            order.add("custom_params", call.params.get("custom_params"));
            if (call.opt("order_remark") != null) order.add("order_remark", call.params.get("order_remark"));
            order.add("items", items);
            data.getAsJsonArray("order_details").add(order);
            JsonObject back = new JsonObject();
            back.add("order_number", order.get("order_number"));
            return back;
        });
    }

    private static JsonObject login(StandInServer.Call call) {
        if (call.user == null) throw new StandInServer.Fail(StandInServer.LOGGED_OUT, "请先登录");
        return call.user;
    }

    private static JsonArray list(JsonObject owner, String name) {
        if (!owner.has(name)) owner.add(name, new JsonArray());
        return owner.getAsJsonArray(name);
    }

    private static JsonArray array(StandInServer.Call call, String key) {
        JsonElement e = call.params.get(key);
        if (e == null || !e.isJsonArray()) throw new StandInServer.Fail(StandInServer.MISS_PARAMETER, "请求失败，缺少参数" + key);
        return e.getAsJsonArray();
    }

    /** The stored address in the app's field names. */
    private static JsonObject address(JsonObject a) {
        JsonObject o = new JsonObject();
        o.add("id", a.get("id"));
        o.add("receiving_name", a.get("receiving_name"));
        o.add("receiving_phone", a.get("mobile_phone"));
        o.addProperty("province_name", a.has("province") ? a.get("province").getAsString() : "");
        o.addProperty("city_name", a.has("city") ? a.get("city").getAsString() : "");
        o.addProperty("county_name", a.has("area") ? a.get("area").getAsString() : "");
        o.add("receiving_address_details", a.get("address"));
        o.add("is_default", a.get("is_default"));
        o.addProperty("address_type", a.has("address_type") ? a.get("address_type").getAsInt() : 1);
        o.addProperty("is_exist", 0);
        return o;
    }

    private static JsonObject warehouse(JsonObject data, JsonObject in) {
        JsonObject w = new JsonObject();
        w.add("warehouse_id", in.get("warehouse_id"));
        w.addProperty("warehouse_name", "Hangzhou");
        w.add("stationed_user_id", in.get("stationed_user_id"));
        w.add("is_distribute", in.get("is_distribute"));
        for (JsonElement shop : data.getAsJsonArray("shops")) {
            if (shop.getAsJsonObject().get("stationed_user_id").equals(in.get("stationed_user_id"))) w.add("stationed_company_name", shop.getAsJsonObject().get("name"));
        }
        return w;
    }

    /** By its SKU code or by its number. */
    private static JsonObject sku(JsonObject data, String id) {
        int n = 0;
        for (JsonElement p : data.getAsJsonArray("products")) {
            for (JsonElement s : p.getAsJsonObject().getAsJsonArray("skus")) {
                n++;
                if (s.getAsJsonObject().get("sku").getAsString().equals(id) || String.valueOf(n).equals(id)) return s.getAsJsonObject();
            }
        }
        throw new StandInServer.Fail(FAILED, "商品不存在");
    }

    private static int number(JsonObject data, JsonObject sku) {
        int n = 0;
        for (JsonElement p : data.getAsJsonArray("products")) {
            for (JsonElement s : p.getAsJsonObject().getAsJsonArray("skus")) {
                n++;
                if (s == sku) return n;
            }
        }
        throw new StandInServer.Fail(FAILED, "商品不存在");
    }

    /** The user's unused coupon if the items it covers reach its threshold, else null. */
    private static JsonObject usable(JsonObject data, JsonObject user, long couponId, JsonArray items) {
        for (JsonElement e : data.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("coupon_id").getAsLong() != couponId || !list(user, "coupons").contains(c.get("coupon_id"))) continue;
            BigDecimal money = BigDecimal.ZERO;
            for (JsonObject item : itemsOf(data, c, items)) {
                money = money.add(sku(data, item.get("sku").getAsString()).get("price").getAsBigDecimal().multiply(item.get("count").getAsBigDecimal()));
            }
            return money.compareTo(c.get("threshold").getAsBigDecimal()) >= 0 ? c : null;
        }
        return null;
    }

    /** The items (sku, count) of products the coupon covers. */
    private static java.util.List<JsonObject> itemsOf(JsonObject data, JsonObject coupon, JsonArray items) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : items) {
            String sku = e.getAsJsonObject().get("sku").getAsString();
            for (JsonElement item : coupon.getAsJsonArray("itemnumbers")) {
                for (JsonElement s : DetailCalls.product(data, item.getAsString()).getAsJsonArray("skus")) {
                    if (s.getAsJsonObject().get("sku").getAsString().equals(sku)) out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    static JsonObject shopOf(JsonObject data, JsonObject product) {
        for (JsonElement shop : data.getAsJsonArray("shops")) {
            if (shop.getAsJsonObject().get("mall_id").equals(product.get("mall_id"))) return shop.getAsJsonObject();
        }
        throw new StandInServer.Fail(FAILED, "店铺不存在");
    }

    private static JsonObject courierById(JsonObject data, long id) {
        for (JsonElement c : data.getAsJsonArray("couriers")) if (c.getAsJsonObject().get("id").getAsLong() == id) return c.getAsJsonObject();
        throw new StandInServer.Fail(FAILED, "配送方式不存在");
    }

    private static JsonObject courierByCode(JsonObject data, String code) {
        for (JsonElement c : data.getAsJsonArray("couriers")) if (c.getAsJsonObject().get("code").getAsString().equals(code)) return c.getAsJsonObject();
        throw new StandInServer.Fail(FAILED, "配送方式不存在");
    }

    /** The first piece at the courier's first fee, each further one at its item fee. */
    private static BigDecimal freight(JsonObject courier, int count) {
        if (count <= 0) return BigDecimal.ZERO;
        return courier.get("first_fee").getAsBigDecimal().add(courier.get("item_fee").getAsBigDecimal().multiply(BigDecimal.valueOf(count - 1)));
    }

    /** The user's orders of the pay id (all of them for null). */
    private static java.util.List<JsonObject> ordersOf(JsonObject user, JsonObject data, String payId) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("order_details")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("user_id").getAsString().equals(user.get("id").getAsString()) && (payId == null || o.has("payid") && o.get("payid").getAsString().equals(payId))) out.add(o);
        }
        if (out.isEmpty() && payId != null) { // a pre-order's number pays its deposit
            for (JsonElement e : data.getAsJsonArray("pre_order_details")) {
                JsonObject pre = e.getAsJsonObject();
                if (!pre.get("order_number").getAsString().equals(payId) || !pre.get("user_id").getAsString().equals(user.get("id").getAsString())) continue;
                BigDecimal money = BigDecimal.ZERO;
                for (JsonElement i : pre.getAsJsonArray("items")) money = money.add(sku(data, i.getAsJsonObject().get("sku").getAsString()).get("price").getAsBigDecimal().multiply(i.getAsJsonObject().get("count").getAsBigDecimal()));
                pre.addProperty("product_money", money.multiply(new BigDecimal(pre.get("deposit_proportion").getAsString())).setScale(2, BigDecimal.ROUND_HALF_UP));
                pre.addProperty("order_type", "1"); // a deposit
                pre.add("earnest_money", pre.get("product_money"));
                pre.add("deposit_percent", pre.get("deposit_proportion"));
                pre.addProperty("logistics_money", 0);
                pre.addProperty("df_money", 0);
                pre.addProperty("payid", payId);
                out.add(pre);
            }
        }
        if (out.isEmpty() && payId != null) throw new StandInServer.Fail(FAILED, "订单不存在");
        return out;
    }

    /** A new unpaid order of the user, in the fields the order list and detail read. */
    private static JsonObject newOrder(JsonObject user, String prefix, String payId) {
        JsonObject order = new JsonObject();
        order.addProperty("order_number", prefix + System.currentTimeMillis() + RANDOM.nextInt(1000));
        order.addProperty("user_id", user.get("id").getAsString());
        order.addProperty("order_type", "3");
        order.addProperty("order_state", 1);
        order.addProperty("payid", payId == null ? order.get("order_number").getAsString() : payId);
        order.addProperty("create_date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date()));
        order.addProperty("order_remark", "");
        order.add("parcels", new JsonArray());
        return order;
    }

    /** Where the pay code getPayVerify sent the user is kept in the data's "sms_codes". */
    static String payKey(JsonObject u) {
        return "pay:" + u.get("id").getAsString();
    }

    /** The pay code kept under key, when it is the one given; else the call fails. */
    private static JsonElement sentCode(JsonObject data, String key, String given) {
        JsonElement sent = codes(data).get(key);
        if (sent == null || !sent.getAsString().equals(given)) throw new StandInServer.Fail(FAILED, "验证码错误");
        return sent;
    }

    /** The user's pre-order whose deposit is paid and whose rest can be ordered. */
    private static JsonObject tailPre(JsonObject data, JsonObject user, String number) {
        for (JsonElement e : data.getAsJsonArray("pre_order_details")) {
            JsonObject pre = e.getAsJsonObject();
            if (!pre.get("order_number").getAsString().equals(number) || !pre.get("user_id").getAsString().equals(user.get("id").getAsString())) continue;
            int state = pre.get("order_state").getAsInt();
            if (state != 2 && state != 3) throw new StandInServer.Fail(FAILED, "该预订单不能支付尾款");
            return pre;
        }
        throw new StandInServer.Fail(FAILED, "订单不存在");
    }

    /** The pre-order's items (sku, count) not yet in one of its orders. */
    private static JsonArray left(JsonObject data, JsonObject pre) {
        java.util.Map<String, Integer> ordered = new java.util.HashMap<>();
        for (JsonElement number : pre.getAsJsonArray("orders")) {
            for (JsonElement d : data.getAsJsonArray("order_details")) {
                if (!d.getAsJsonObject().get("order_number").equals(number)) continue;
                for (JsonElement i : d.getAsJsonObject().getAsJsonArray("items")) ordered.merge(i.getAsJsonObject().get("sku").getAsString(), i.getAsJsonObject().get("count").getAsInt(), Integer::sum);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : pre.getAsJsonArray("items")) {
            String code = e.getAsJsonObject().get("sku").getAsString();
            int n = e.getAsJsonObject().get("count").getAsInt() - ordered.getOrDefault(code, 0);
            if (n <= 0) continue;
            JsonObject item = new JsonObject();
            item.addProperty("sku", code);
            item.addProperty("count", n);
            out.add(item);
        }
        return out;
    }

    /** The deposit not yet taken off one of the pre-order's orders. */
    private static BigDecimal earnestLeft(JsonObject data, JsonObject pre) {
        BigDecimal money = BigDecimal.ZERO;
        for (JsonElement i : pre.getAsJsonArray("items")) money = money.add(sku(data, i.getAsJsonObject().get("sku").getAsString()).get("price").getAsBigDecimal().multiply(i.getAsJsonObject().get("count").getAsBigDecimal()));
        BigDecimal earnest = money.multiply(new BigDecimal(pre.get("deposit_proportion").getAsString())).setScale(2, BigDecimal.ROUND_HALF_UP);
        for (JsonElement number : pre.getAsJsonArray("orders")) {
            for (JsonElement d : data.getAsJsonArray("order_details")) {
                JsonObject o = d.getAsJsonObject();
                if (o.get("order_number").equals(number) && o.has("coupon_discount_money")) earnest = earnest.subtract(o.get("coupon_discount_money").getAsBigDecimal());
            }
        }
        return earnest.max(BigDecimal.ZERO);
    }

    private static JsonObject productOf(JsonObject data, JsonObject sku) {
        for (JsonElement p : data.getAsJsonArray("products")) if (p.getAsJsonObject().getAsJsonArray("skus").contains(sku)) return p.getAsJsonObject();
        throw new StandInServer.Fail(FAILED, "商品不存在");
    }

    /** How many of the SKU the given cart rows hold. */
    private static int held(JsonArray cart, JsonObject sku) {
        for (JsonElement r : cart) if (r.getAsJsonObject().get("sku").equals(sku.get("sku"))) return r.getAsJsonObject().get("count").getAsInt();
        return 0;
    }

    private static String newPayId() {
        return "PAY" + System.currentTimeMillis() + RANDOM.nextInt(1000);
    }

    private static JsonObject codes(JsonObject data) {
        if (!data.has("sms_codes")) data.add("sms_codes", new JsonObject());
        return data.getAsJsonObject("sms_codes");
    }
}
