package com.vallevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Sharing: a product's share prices (its SKUs' prices as the wholesale price, times the data's
 * retail rate as the retail price, the highest markup and the preset markups of share_config), its
 * specs, each product share made (wholesale, retail at a discount, or retail at checked per-spec
 * prices) with its id and link, and each share the app reports (share id, 1 = WeChat friend,
 * 2 = moments) with its user and time.
 */
final class ShareCalls {

    static void register(StandInServer server) {
        JsonObject data = server.data;
        server.route("addShareDetail", call -> {
            String shareId = call.need("product_share_id");
            String way = call.need("share_way");
            if (!way.equals("1") && !way.equals("2")) throw new StandInServer.Fail(StandInServer.MISS_PARAMETER, "请求失败，参数share_way有误");
            if (!data.has("share_details")) data.add("share_details", new JsonArray());
            JsonObject detail = new JsonObject();
            detail.addProperty("product_share_id", shareId);
            detail.addProperty("share_way", Integer.parseInt(way));
            detail.addProperty("user_id", call.user == null ? null : call.user.get("id").getAsString());
            detail.addProperty("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            data.getAsJsonArray("share_details").add(detail);
            return shareId;
        });
        server.route("getShareSpec", call -> {
            JsonObject p = DetailCalls.product(data, call.need("product_itemnumber")), config = data.getAsJsonObject("share_config"), bean = new JsonObject();
            BigDecimal min = null, max = null, rate = config.get("retail_rate").getAsBigDecimal();
            for (JsonElement e : p.getAsJsonArray("skus")) {
                BigDecimal price = e.getAsJsonObject().get("price").getAsBigDecimal();
                min = min == null || price.compareTo(min) < 0 ? price : min;
                max = max == null || price.compareTo(max) > 0 ? price : max;
            }
            bean.addProperty("max_value", config.get("max_value").getAsString());
            bean.addProperty("sale_price", range(min, max));
            bean.addProperty("retail_price", range(min.multiply(rate).setScale(2, BigDecimal.ROUND_HALF_UP), max.multiply(rate).setScale(2, BigDecimal.ROUND_HALF_UP)));
            JsonArray prices = new JsonArray();
            for (JsonElement m : config.getAsJsonArray("markups")) {
                JsonObject price = new JsonObject();
                price.add("dic_name", m);
                prices.add(price);
            }
            bean.add("price_list", prices);
            return bean;
        });
        server.route("getShareProductInfoColorSize", call -> {
            JsonObject p = DetailCalls.product(data, call.need("product_itemnumber")), bean = new JsonObject();
            JsonArray specs = new JsonArray();
            for (JsonElement e : p.getAsJsonArray("skus")) {
                JsonObject spec = new JsonObject();
                spec.addProperty("product_spec", spec(e.getAsJsonObject()));
                spec.addProperty("product_prize", e.getAsJsonObject().get("price").getAsBigDecimal().toPlainString());
                specs.add(spec);
            }
            bean.add("specs_list", specs);
            bean.add("product_img_url", p.get("img_url"));
            return bean;
        });
        server.route("getShareQrCode", call -> {
            JsonObject p = DetailCalls.product(data, call.need("product_itemnumber")), share = new JsonObject();
            String priceType = call.need("price_type"), retailType = call.opt("retail_type"), json = call.opt("share_price_json");
            if (!priceType.equals("1") && !priceType.equals("2")) throw new StandInServer.Fail(StandInServer.MISS_PARAMETER, "请求失败，参数price_type有误");
            if (priceType.equals("1") && "1".equals(retailType)) {
                BigDecimal discount = number(json);
                if (discount.compareTo(new BigDecimal("0.1")) < 0 || discount.compareTo(BigDecimal.TEN) > 0) throw new StandInServer.Fail(StandInServer.MISS_PARAMETER, "折扣输入范围0.1-10");
            } else if (priceType.equals("1") && "2".equals(retailType)) {
                BigDecimal maxValue = data.getAsJsonObject("share_config").get("max_value").getAsBigDecimal();
                JsonArray prices;
                try {
                    prices = JsonParser.parseString(json).getAsJsonArray();
                } catch (RuntimeException e) {
                    throw new StandInServer.Fail(StandInServer.MISS_PARAMETER, "请求失败，参数share_price_json有误");
                }
                for (JsonElement e : prices) {
                    JsonObject sku = null;
                    for (JsonElement s : p.getAsJsonArray("skus")) if (spec(s.getAsJsonObject()).equals(e.getAsJsonObject().get("product_spec").getAsString())) sku = s.getAsJsonObject();
                    if (sku == null) throw new StandInServer.Fail(300, "规格不存在");
                    BigDecimal base = sku.get("price").getAsBigDecimal(), price = number(e.getAsJsonObject().get("realPrice").getAsString());
                    if (price.compareTo(base) < 0 || price.compareTo(base.add(maxValue)) > 0) throw new StandInServer.Fail(StandInServer.MISS_PARAMETER, "分享价格超出范围");
                }
            } else if (priceType.equals("1")) {
                throw new StandInServer.Fail(StandInServer.MISS_PARAMETER, "请求失败，参数retail_type有误");
            }
            if (!data.has("product_shares")) data.add("product_shares", new JsonArray());
            JsonArray shares = data.getAsJsonArray("product_shares");
            String shareId = String.valueOf(shares.size() + 1);
            share.addProperty("shareId", shareId);
            share.add("product_itemnumber", p.get("itemnumber"));
            share.addProperty("price_type", priceType);
            share.addProperty("retail_type", retailType);
            share.addProperty("share_price_json", json);
            share.addProperty("share_source", call.opt("share_source"));
            share.addProperty("user_id", call.user == null ? null : call.user.get("id").getAsString());
            share.addProperty("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            share.addProperty("url", "1".equals(call.opt("code_type")) ? "https://m.mall.example/share/product?share_id=" + shareId : "");
            shares.add(share);
            JsonObject bean = new JsonObject();
            bean.addProperty("shareId", shareId);
            bean.add("url", share.get("url"));
            return bean;
        });
    }

    /** A SKU's spec as the app shows and sends it: colour/size. */
    private static String spec(JsonObject sku) {
        return sku.get("color").getAsString() + "/" + sku.get("size").getAsString();
    }

    /** One price, or "low-high". */
    private static String range(BigDecimal min, BigDecimal max) {
        return min.compareTo(max) == 0 ? min.toPlainString() : min.toPlainString() + "-" + max.toPlainString();
    }

    private static BigDecimal number(String value) {
        try {
            return new BigDecimal(value);
        } catch (RuntimeException e) {
            throw new StandInServer.Fail(StandInServer.MISS_PARAMETER, "请求失败，价格参数有误");
        }
    }
}
