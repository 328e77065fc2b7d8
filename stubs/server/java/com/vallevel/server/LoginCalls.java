/*
 * These handlers read and change the shared in-memory data object: its users array, the
 * login_verify_users list, working_groups and an sms_codes object. Codes are six-digit random
 * strings stored under keys prefixed login:, phone: or reset:; nothing sends them, and a matching
 * check removes the code. A password reset works only after checkRetrievePwdCode marks its key
 * "checked". A login puts a random UUID into the server's sessions, mapped to the user's id. A
 * phone new to the data gets an account with the next id above 1000 and a 500 reply.
 */
package com.vallevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * Login and membership: password login (with a code when the account asks for one), phone code
 * login that makes an account for a new phone, user name and password of such an account, reset of
 * a forgotten password, the membership details submitted for review and the review state.
 * Passwords arrive as their lower-case MD5; codes sent "by SMS" are kept in data.sms_codes; the
 * users in data.login_verify_users need a code after their password.
 */
final class LoginCalls {
    private static final int FAILED = 400;
    private static final String PHONE = "^1\\d{10}$", CARD_ID = "^\\d{17}[\\dXx]$";
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StandInServer server) {
        JsonObject data = server.data;
        server.route("login", call -> {
            JsonObject u = byName(data, call.need("login_name"));
            if (u == null || !pwd(u).equals(call.need("user_pwd"))) throw new StandInServer.Fail(FAILED, "用户名或密码错误");
            if (data.getAsJsonArray("login_verify_users").contains(u.get("id"))) {
                send(data, "login:" + u.get("id").getAsString());
                return new StandInServer.Reply(true, 500, "请输入验证码", masked(u));
            }
            return login(server, u, 200);
        });
        server.route("getLoginVerifyCode", call -> {
            JsonObject u = byName(data, call.need("login_name"));
            if (u == null) throw new StandInServer.Fail(FAILED, "用户不存在");
            send(data, "login:" + u.get("id").getAsString());
            return "验证码已发送至" + masked(u);
        });
        server.route("checkLoginVerify", call -> {
            JsonObject u = byName(data, call.need("login_name"));
            if (u == null) throw new StandInServer.Fail(FAILED, "用户不存在");
            check(data, "login:" + u.get("id").getAsString(), call.need("verify_code"));
            return login(server, u, 200);
        });
        server.route("getPhoneLoginVerifyCode", call -> {
            send(data, "phone:" + phone(call));
            return "验证码发送成功";
        });
        server.route("doMobileLogin", call -> {
            String phone = phone(call);
            check(data, "phone:" + phone, call.need("verify_code"));
            JsonObject u = byPhone(data, phone);
            if (u != null) return login(server, u, 200);
            long id = 1000;
            for (JsonElement e : data.getAsJsonArray("users")) id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
            u = new JsonObject();
            u.addProperty("id", String.valueOf(id + 1));
            u.addProperty("mobile_phone", phone);
            u.addProperty("user_state", 6);
            u.addProperty("balance", 0);
            u.addProperty("credit", 0);
            u.add("addresses", new JsonArray());
            data.getAsJsonArray("users").add(u);
            return login(server, u, 500);
        });
        server.route("updateUserDataV2", call -> {
            JsonObject u = user(call);
            String name = call.need("login_name"), password = call.need("user_pwd");
            if (name.matches("^\\d+$") || !name.matches("^[\\u4e00-\\u9fa5_a-zA-Z0-9]{4,16}$")) throw new StandInServer.Fail(FAILED, "用户名格式错误");
            JsonObject owner = byName(data, name);
            if (owner != null && owner != u) throw new StandInServer.Fail(FAILED, "用户名已被使用");
            u.addProperty("login_name", name);
            u.addProperty("password_md5", password);
            return "设置成功";
        });
        server.route("getRetrievePwdCode", call -> {
            if (byPhone(data, phone(call)) == null) throw new StandInServer.Fail(FAILED, "该手机号未注册");
            send(data, "reset:" + phone(call));
            return "验证码发送成功";
        });
        server.route("checkRetrievePwdCode", call -> {
            check(data, "reset:" + phone(call), call.need("verify_code"));
            codes(data).addProperty("reset:" + phone(call), "checked");
            return "验证成功";
        });
        server.route("resetLoginPwd", call -> {
            String phone = phone(call);
            JsonElement state = codes(data).get("reset:" + phone);
            JsonObject u = byPhone(data, phone);
            if (u == null || state == null || !"checked".equals(state.getAsString())) throw new StandInServer.Fail(FAILED, "请先验证手机号");
            codes(data).remove("reset:" + phone);
            u.addProperty("password_md5", call.need("user_pwd"));
            return "重置成功";
        });
        server.route("getUserExist", call -> {
            String key = call.need("param_key"), value = call.need("value");
            if (key.equals("user_manage_mobilephone")) return !value.matches(PHONE) ? 0 : byPhone(data, value) != null ? 1 : 2;
            if (!key.equals("user_manage_cardid")) throw new StandInServer.Fail(FAILED, "未知参数" + key);
            if (!value.matches(CARD_ID)) return 0;
            for (JsonElement e : data.getAsJsonArray("users")) {
                JsonObject info = e.getAsJsonObject().getAsJsonObject("register_info");
                if (info != null && value.equalsIgnoreCase(info.get("card_id").getAsString())) return 1;
            }
            return 2;
        });
        server.route("getManagerState", call -> data.get("working_groups"));
        server.route("getUserRegisterInfo", call -> {
            JsonObject info = user(call).getAsJsonObject("register_info");
            if (info == null) throw new StandInServer.Fail(FAILED, "没有提交过资料");
            return info;
        });
        server.route("userRegister", call -> {
            JsonObject u = user(call), info = new JsonObject();
            info.addProperty("name", call.need("name"));
            String cardId = call.opt("card_id");
            if (cardId != null && !cardId.isEmpty() && !cardId.matches(CARD_ID)) throw new StandInServer.Fail(FAILED, "请输入正确的身份证号码");
            info.addProperty("card_id", cardId == null ? "" : cardId);
            String bankCard = call.opt("bank_card_number");
            if (bankCard != null && !bankCard.matches("^\\d{0,19}$")) throw new StandInServer.Fail(FAILED, "请输入正确的银行卡号");
            info.addProperty("bank_card_number", bankCard == null ? "" : bankCard);
            info.addProperty("bank_card_open_branch", call.opt("bank_card_open_branch"));
            info.addProperty("remark", call.opt("remark"));
            int group = call.opt("working_group_id") == null ? 0 : Integer.parseInt(call.opt("working_group_id").replaceFirst("\\.0+$", ""));
            boolean known = false;
            for (JsonElement g : data.getAsJsonArray("working_groups")) known |= g.getAsJsonObject().get("id").getAsInt() == group;
            if (!known) throw new StandInServer.Fail(FAILED, "请选择工作组");
            info.addProperty("working_group_id", group);
            u.add("register_info", info);
            u.addProperty("user_state", 0);
            u.addProperty("rejected_reason", "");
            return "提交成功";
        });
        server.route("getUserCheckState", call -> {
            JsonObject u = user(call), state = new JsonObject();
            state.add("user_id", u.get("id"));
            state.add("user_state", u.get("user_state"));
            state.addProperty("rejected_reason", u.has("rejected_reason") ? u.get("rejected_reason").getAsString() : "");
            return state;
        });
    }

    /** A new session for the user, answered with the user as the app keeps it. */
    private static StandInServer.Reply login(StandInServer server, JsonObject u, int code) {
        String session = UUID.randomUUID().toString();
        server.sessions.put(session, u.get("id").getAsString());
        JsonObject bean = new JsonObject();
        bean.add("id", u.get("id"));
        bean.add("login_name", u.get("login_name"));
        bean.add("user_name", u.get("id"));
        bean.add("user_state", u.get("user_state"));
        bean.add("user_manage_name", u.get("user_manage_name"));
        bean.add("user_manage_mobilephone", u.get("mobile_phone"));
        StandInServer.Reply reply = new StandInServer.Reply(true, code, "登录成功", bean);
        reply.session = session;
        return reply;
    }

    private static JsonObject user(StandInServer.Call call) {
        if (call.user == null) throw new StandInServer.Fail(StandInServer.LOGGED_OUT, "请先登录");
        return call.user;
    }

    private static String phone(StandInServer.Call call) {
        String phone = call.need("mobile_phone");
        if (!phone.matches(PHONE)) throw new StandInServer.Fail(FAILED, "手机号格式错误");
        return phone;
    }

    private static JsonObject byName(JsonObject data, String name) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has("login_name") && u.get("login_name").getAsString().equals(name)) return u;
        }
        return name.matches(PHONE) ? byPhone(data, name) : null;
    }

    private static JsonObject byPhone(JsonObject data, String phone) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("mobile_phone").getAsString().equals(phone)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The stored password's lower-case MD5 (the seed holds plain ones). */
    private static String pwd(JsonObject u) {
        if (u.has("password_md5")) return u.get("password_md5").getAsString();
        if (!u.has("password")) return "";
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(u.get("password").getAsString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String masked(JsonObject u) {
        return u.get("mobile_phone").getAsString().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    private static JsonObject codes(JsonObject data) {
        if (!data.has("sms_codes")) data.add("sms_codes", new JsonObject());
        return data.getAsJsonObject("sms_codes");
    }

    private static void send(JsonObject data, String key) {
        codes(data).addProperty(key, String.format("%06d", RANDOM.nextInt(1000000)));
    }

    /** A code is good once. */
    private static void check(JsonObject data, String key, String code) {
        JsonElement sent = codes(data).get(key);
        if (sent == null || !sent.getAsString().equals(code)) throw new StandInServer.Fail(FAILED, "验证码错误");
        codes(data).remove(key);
    }
}
