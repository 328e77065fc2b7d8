/*
 * These handlers work on lists inside the session user's object: news_likes, records, bank_cards,
 * footmarks and messages, each created empty on first use. Records and messages come back newest
 * first, a page at a time through ShopCalls.page. withdrawCash needs the pay password and the
 * one-time code stored under PayCalls.payKey. It then lowers the balance and appends a record.
 */
package com.vallevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The personal centre: news, account and auth info, funds (balances, bill, withdrawals, bank cards), footprints, messages, settings. */
final class MyCalls {

    static void register(StandInServer server) {
        JsonObject data = server.data;
        server.route("getNewsList", call -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("news")) items.add(e.getAsJsonObject());
            items.sort((a, b) -> b.get("create_date").getAsString().compareTo(a.get("create_date").getAsString()));
            return ShopCalls.page(call, items, n -> {
                JsonObject item = new JsonObject();
                item.add("id", n.get("news_id"));
                item.add("name", n.get("title"));
                item.add("create_date", n.get("create_date"));
                item.addProperty("browse_amount", count(n, "browse_amount"));
                return item;
            });
        });
        server.route("getNewsDetail", call -> {
            JsonObject n = news(data, call.need("news_id")), detail = new JsonObject();
            n.addProperty("browse_amount", count(n, "browse_amount") + 1);
            detail.add("name", n.get("title"));
            detail.add("content", n.get("content"));
            detail.add("create_date", n.get("create_date"));
            detail.add("browse_amount", n.get("browse_amount"));
            detail.addProperty("like_count", count(n, "like_count"));
            detail.addProperty("is_like", call.user != null && list(call.user, "news_likes").contains(n.get("news_id")) ? 1 : 0);
            return detail;
        });
        server.route("newsLike", call -> {
            JsonObject n = news(data, call.need("news_id"));
            JsonArray likes = list(login(call), "news_likes");
            if (likes.contains(n.get("news_id"))) throw new StandInServer.Fail(500, "已点赞");
            likes.add(n.get("news_id"));
            n.addProperty("like_count", count(n, "like_count") + 1);
            return "点赞成功";
        });
        // auth state 3: an approved member
        server.route("authentication/check", call -> login(call).get("user_state").getAsInt() == 1 ? 3 : 1);
        server.route("bankcard/account", call -> {
            JsonObject u = login(call), info = new JsonObject();
            info.add("login_name", u.get("login_name"));
            info.add("user_manage_name", u.get("user_manage_name"));
            info.add("user_company_name", u.get("user_manage_name"));
            info.add("user_manage_mobilephone", u.get("mobile_phone"));
            JsonElement card = u.has("register_info") ? u.getAsJsonObject("register_info").get("card_id") : null;
            info.addProperty("user_id_card", card == null ? "" : card.getAsString()); // empty texts where none is on record
            info.addProperty("user_company_address_deails", "");
            for (JsonElement a : list(u, "addresses")) {
                JsonObject ad = a.getAsJsonObject();
                if (ad.get("is_default").getAsInt() == 1) {
                    StringBuilder where = new StringBuilder(); // an address saved in the app holds its details alone
                    for (String part : new String[]{"province", "city", "area", "address"}) if (ad.has(part)) where.append(ad.get(part).getAsString());
                    info.addProperty("user_company_address_deails", where.toString());
                }
            }
            return info;
        });
        server.route("bankcard/state", call -> {
            boolean bound = list(login(call), "bank_cards").size() > 0;
            JsonObject state = new JsonObject();
            state.addProperty("bind_type", bound ? 1 : 0);
            state.addProperty("bind_state_text", bound ? "已绑定" : "未绑定");
            return state;
        });
        server.route("bankcard/list", call -> {
            JsonObject cards = new JsonObject();
            cards.add("list", list(login(call), "bank_cards"));
            return cards;
        });
        server.route("getAccountRecord", call -> records(call, null));
        server.route("getWithdrawRecord", call -> records(call, "提现"));
        server.route("withdrawCash", call -> {
            JsonObject u = login(call);
            if (!StartCalls.payPwd(u).equals(call.need("pay_password"))) throw new StandInServer.Fail(500, "支付密码错误");
            // the code sent by getPayVerify, good once
            JsonObject codes = data.has("sms_codes") ? data.getAsJsonObject("sms_codes") : new JsonObject();
            JsonElement sent = codes.remove(PayCalls.payKey(u));
            if (sent == null || !sent.getAsString().equals(call.need("verify_code"))) throw new StandInServer.Fail(500, "验证码错误");
            String card = call.need("bank_card");
            double amount;
            try {
                amount = Double.parseDouble(call.need("extract_money"));
            } catch (NumberFormatException e) {
                throw new StandInServer.Fail(500, "提现金额有误");
            }
            if (amount <= 0 || amount > u.get("balance").getAsDouble()) throw new StandInServer.Fail(500, "可提现金额不足");
            u.addProperty("balance", u.get("balance").getAsDouble() - amount);
            JsonObject record = new JsonObject();
            record.addProperty("record_channel", "提现");
            record.addProperty("record_type", "付款");
            record.addProperty("money", money(amount));
            record.addProperty("bank_card", card);
            record.addProperty("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            list(u, "records").add(record);
            return "提现申请已提交";
        });
        server.route("getFootMarkByUserId", call -> {
            JsonObject u = login(call), day = new JsonObject();
            JsonArray marks = list(u, "footmarks"), products = new JsonArray(), days = new JsonArray();
            for (int i = marks.size() - 1; i >= 0; i--) {
                JsonObject card = ShopCalls.card(DetailCalls.product(data, marks.get(i).getAsString()));
                card.add("product_price", card.get("sale_price_min"));
                card.addProperty("is_collect", list(u, "collects").contains(marks.get(i)) ? 1 : 0);
                products.add(card);
            }
            if (products.size() == 0) return days;
            day.addProperty("create_date", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
            day.add("product_list", products);
            days.add(day);
            return days;
        });
        server.route("getMessageList", call -> {
            List<JsonObject> items = new ArrayList<>();
            JsonArray messages = list(login(call), "messages");
            for (int i = messages.size() - 1; i >= 0; i--) items.add(messages.get(i).getAsJsonObject());
            call.params.addProperty("pageIndex", call.need("index"));
            return ShopCalls.page(call, items, m -> m);
        });
        server.route("readMessage", call -> {
            for (JsonElement m : list(login(call), "messages")) {
                if (m.getAsJsonObject().get("message_id").getAsString().equals(call.need("message_id"))) {
                    m.getAsJsonObject().addProperty("state", 2);
                    return "";
                }
            }
            throw new StandInServer.Fail(500, "消息不存在");
        });
        server.route("getMessageCount", call -> {
            int unread = 0;
            if (call.user != null) {
                for (JsonElement m : list(call.user, "messages")) if (m.getAsJsonObject().get("state").getAsString().equals(call.need("state"))) unread++;
            }
            return String.valueOf(unread);
        });
        server.route("updateLoginName", call -> {
            JsonObject u = login(call);
            String name = call.need("login_name");
            if (u.has("is_update_login") && u.get("is_update_login").getAsString().equals("1")) throw new StandInServer.Fail(500, "用户名只能修改一次");
            for (JsonElement o : data.getAsJsonArray("users")) {
                if (o.getAsJsonObject().has("login_name") && o.getAsJsonObject().get("login_name").getAsString().equals(name)) throw new StandInServer.Fail(500, "用户名已存在");
            }
            u.addProperty("login_name", name);
            u.addProperty("is_update_login", "1");
            return "修改成功";
        });
        server.route("getUserHeadList", call -> {
            JsonArray heads = new JsonArray();
            for (JsonElement url : data.getAsJsonArray("user_heads")) {
                JsonObject head = new JsonObject();
                head.add("avatar_img", url);
                heads.add(head);
            }
            return heads;
        });
        server.route("updateUserHead", call -> {
            JsonObject u = login(call);
            String url = call.need("user_head_imgurl");
            if (!data.getAsJsonArray("user_heads").contains(new JsonPrimitive(url))) throw new StandInServer.Fail(500, "头像不存在");
            u.addProperty("user_head_imgurl", url);
            return "修改成功";
        });
    }

    private static StandInServer.Reply records(StandInServer.Call call, String channel) {
        List<JsonObject> items = new ArrayList<>();
        JsonArray records = list(login(call), "records");
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject r = records.get(i).getAsJsonObject();
            if (channel == null || channel.equals(r.get("record_channel").getAsString())) items.add(r);
        }
        call.params.addProperty("pageIndex", call.need("index"));
        return ShopCalls.page(call, items, r -> r);
    }

    private static JsonObject news(JsonObject data, String id) {
        for (JsonElement e : data.getAsJsonArray("news")) {
            if (e.getAsJsonObject().get("news_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new StandInServer.Fail(500, "资讯不存在");
    }

    private static int count(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : 0;
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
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
