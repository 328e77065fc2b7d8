package com.vallevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Wallet recharge and feedback: the offered pay types, charges (kept in the user's "charges", state
 * 1 payable, 2 paid), the gateway of a charge (operate_type 2; other gateway calls go to the
 * handler routed before), the charge check; the user's feedbacks.
 */
final class WalletCalls {

    static void register(StandInServer server) {
        JsonObject data = server.data;
        server.route("getPayTypeList", call -> {
            JsonObject info = new JsonObject();
            info.add("pay_type_list", data.get("pay_types"));
            return info;
        });
        server.route("getChargeInit", call -> {
            JsonObject u = login(call), charge = new JsonObject();
            BigDecimal money;
            try {
                money = new BigDecimal(call.need("recharge_money")).setScale(2, RoundingMode.HALF_UP);
            } catch (NumberFormatException e) {
                throw new StandInServer.Fail(500, "充值金额有误");
            }
            if (money.signum() <= 0) throw new StandInServer.Fail(500, "充值金额有误");
            charge.addProperty("order_number", "R" + System.currentTimeMillis() + list(u, "charges").size());
            charge.add("user_name", u.get("login_name"));
            charge.addProperty("pay_money", money.toPlainString());
            charge.addProperty("record_channel", call.need("record_channel"));
            charge.addProperty("charge_type", call.need("charge_type"));
            charge.addProperty("remark", call.opt("remark"));
            charge.addProperty("state", "1");
            list(u, "charges").add(charge);
            return charge;
        });
        StandInServer.Handler orders = server.handler("gateway");
        server.route("gateway", call -> {
            if (!"2".equals(call.opt("operate_type"))) {
                if (orders == null) throw new StandInServer.Fail(StandInServer.UNKNOWN_BASE, "unknown call");
                return orders.handle(call);
            }
            JsonObject charge = charge(login(call), call.need("payid"));
            if (!charge.get("state").getAsString().equals("1")) throw new StandInServer.Fail(500, "验款通过 （已支付）!");
            if (new BigDecimal(call.need("total_fee")).compareTo(charge.get("pay_money").getAsBigDecimal()) != 0) throw new StandInServer.Fail(500, "支付金额有误");
            // Paid only once the channel reports it, which nothing here does: the charge stays payable.
            String payType = call.need("pay_type"), payId = charge.get("order_number").getAsString();
            JsonObject channel = new JsonObject();
            if (payType.equals("1")) {
                channel.addProperty("prepayid", "wx" + payId);
                channel.addProperty("pay_type", 1);
            } else if (payType.equals("2")) {
                return "<html><body>" + payId + "</body></html>";
            } else {
                channel.addProperty("orderStr", "payid=" + payId + "&total_fee=" + charge.get("pay_money").getAsString());
                channel.addProperty("from", "<form>" + payId + "</form>");
            }
            return channel;
        });
        // 1: paid, 0: not yet
        server.route("getPersonalChargeCheck", call -> charge(login(call), call.need("order_number")).get("state").getAsString().equals("2") ? 1 : 0);
        server.route("getFeedbackList", call -> {
            List<JsonObject> items = new ArrayList<>();
            JsonArray feedbacks = list(login(call), "feedbacks");
            for (int i = feedbacks.size() - 1; i >= 0; i--) items.add(feedbacks.get(i).getAsJsonObject());
            return ShopCalls.page(call, items, f -> f);
        });
        server.route("addFeedback", call -> {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("content", call.need("content"));
            feedback.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            list(login(call), "feedbacks").add(feedback);
            return "提交成功";
        });
    }

    private static JsonObject charge(JsonObject u, String orderNumber) {
        for (JsonElement e : list(u, "charges")) {
            if (e.getAsJsonObject().get("order_number").getAsString().equals(orderNumber)) return e.getAsJsonObject();
        }
        throw new StandInServer.Fail(500, "充值单号异常");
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
