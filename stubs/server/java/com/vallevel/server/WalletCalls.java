package com.vallevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Wallet recharge, bank cards and feedback: the offered pay types, charges (kept in the user's "charges", state
 * 1 payable, 2 paid), the gateway of a charge (operate_type 2; other gateway calls go to the
 * handler routed before), the charge check; the user's feedbacks.
 */
final class WalletCalls {

    private static final SecureRandom RANDOM = new SecureRandom();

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
        // 1: paid, 0: not yet; a paid charge is credited to the balance the first time it is checked
        server.route("getPersonalChargeCheck", call -> {
            JsonObject u = login(call), charge = charge(u, call.need("order_number"));
            if (!charge.get("state").getAsString().equals("2")) return 0;
            if (!charge.has("credited")) {
                charge.addProperty("credited", true);
                u.addProperty("balance", u.get("balance").getAsBigDecimal().add(charge.get("pay_money").getAsBigDecimal()));
            }
            return 1;
        });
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
        bankCards(server);
    }

    /**
     * Bank cards: the banks, places and branches to bind at (seed "banks", "bank_cities",
     * "bank_branches"), a card's check, its SMS code to the bank phone (kept in sms_codes under
     * "bankcard:" + phone), binding it into the user's "bank_cards" and unbinding with the pay password.
     */
    private static void bankCards(StandInServer server) {
        JsonObject data = server.data;
        server.route("getBankList", call -> data.get("banks"));
        server.route("getBankCityData", call -> {
            JsonArray places = new JsonArray();
            String parent = call.opt("node_code") == null ? "" : call.opt("node_code");
            for (JsonElement e : data.getAsJsonArray("bank_cities")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("node_type").getAsString().equals(call.need("node_type")) && c.get("parent").getAsString().equals(parent)) places.add(c);
            }
            return places;
        });
        server.route("getDotBankData", call -> {
            JsonArray branches = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("bank_branches")) {
                JsonObject b = e.getAsJsonObject();
                if (b.get("bank_clscode").getAsString().equals(call.need("bank_code")) && b.get("city_code").getAsString().equals(call.need("city_code"))) branches.add(b);
            }
            return branches;
        });
        server.route("bankcard/info/check", call -> {
            JsonObject u = login(call), info = new JsonObject();
            cardBank(data, u, call);
            info.addProperty("bind_type", Integer.parseInt(call.need("bind_type")));
            info.addProperty("mobile_number", bankPhone(u, call));
            return info;
        });
        server.route("bankcard/get_verify_code", call -> {
            login(call);
            String phone = call.need("mobile_number");
            codes(data).addProperty("bankcard:" + phone, String.format("%06d", RANDOM.nextInt(1000000)));
            return "验证码已发送至" + phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        });
        server.route("bankcard/bind", call -> {
            JsonObject u = login(call), card = new JsonObject();
            String bankName = cardBank(data, u, call), key = "bankcard:" + bankPhone(u, call);
            JsonElement sent = codes(data).get(key);
            if (sent == null || !sent.getAsString().equals(call.need("verify_code"))) throw new StandInServer.Fail(500, "验证码错误");
            codes(data).remove(key);
            card.addProperty("bank_card", call.need("bank_card"));
            card.addProperty("bank_name", bankName);
            card.addProperty("bind_type", call.need("bind_type"));
            card.addProperty("bind_state", "1");
            list(u, "bank_cards").add(card);
            return "绑定成功";
        });
        server.route("bankcard/unbind", call -> {
            JsonObject u = login(call);
            if (!StartCalls.payPwd(u).equals(call.need("pay_pwd"))) throw new StandInServer.Fail(500, "支付密码错误");
            JsonArray cards = list(u, "bank_cards");
            for (int i = 0; i < cards.size(); i++) {
                if (cards.get(i).getAsJsonObject().get("bank_card").getAsString().equals(call.need("bank_card"))) {
                    cards.remove(i);
                    return "解绑成功";
                }
            }
            throw new StandInServer.Fail(500, "银行卡不存在");
        });
    }

    /** Checks a card to bind (real-name account, number, not yet bound, bank or branch, phone or credit code); its bank's name. */
    private static String cardBank(JsonObject data, JsonObject u, StandInServer.Call call) {
        if (u.get("user_state").getAsInt() != 1) throw new StandInServer.Fail(500, "请先完成实名认证");
        String number = call.need("bank_card"), code = call.need("bank_code");
        if (!number.matches("\\d{12,19}")) throw new StandInServer.Fail(500, "银行卡号有误");
        for (JsonElement e : list(u, "bank_cards")) {
            if (e.getAsJsonObject().get("bank_card").getAsString().equals(number)) throw new StandInServer.Fail(500, "该银行卡已绑定");
        }
        boolean company = "2".equals(call.need("bind_type"));
        if (company && (call.opt("user_company_uscc") == null || call.opt("user_company_uscc").length() != 18)) throw new StandInServer.Fail(500, "统一社会信用代码有误");
        for (JsonElement e : data.getAsJsonArray(company ? "bank_branches" : "banks")) {
            JsonObject bank = e.getAsJsonObject();
            if (bank.get(company ? "bank_no" : "bank_code").getAsString().equals(code)) return bank.get("bank_name").getAsString();
        }
        throw new StandInServer.Fail(500, company ? "请选择开户网点" : "请选择开户银行");
    }

    /** The phone the card's code goes to: the bank phone of a personal card, the account's phone for a company card. */
    private static String bankPhone(JsonObject u, StandInServer.Call call) {
        if ("2".equals(call.need("bind_type"))) return u.get("mobile_phone").getAsString();
        String phone = call.opt("mobile_number");
        if (phone == null || !phone.matches("1\\d{10}")) throw new StandInServer.Fail(500, "手机号码有误");
        return phone;
    }

    private static JsonObject codes(JsonObject data) {
        if (!data.has("sms_codes")) data.add("sms_codes", new JsonObject());
        return data.getAsJsonObject("sms_codes");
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
