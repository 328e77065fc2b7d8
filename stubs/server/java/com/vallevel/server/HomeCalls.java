package com.vallevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The home header: top menu and logo, the notice marquee (the newest news title), customer-service contacts.
 * The home feed: its controls (a banner of the category ads, the news ticker, the live rooms, recommended
 * products, product tabs by top category, and a 40-high separator), the live control's content on request,
 * and each tab's products.
 */
final class HomeCalls {

    static void register(StandInServer server) {
        JsonObject data = server.data;
        server.route("getPlatformHomeTopMenu", call -> data.get("home_top_menu"));
        server.route("getHomeSystemService", call -> data.get("home_service"));
        server.route("getMessageUpdate", call -> {
            JsonObject newest = null;
            for (JsonElement e : data.getAsJsonArray("news")) {
                JsonObject n = e.getAsJsonObject();
                if (newest == null || n.get("create_date").getAsString().compareTo(newest.get("create_date").getAsString()) > 0) newest = n;
            }
            JsonObject update = new JsonObject();
            update.addProperty("context", newest == null ? "" : newest.get("title").getAsString());
            return update;
        });
        server.route("getHomeControl", call -> {
            JsonObject out = new JsonObject();
            JsonArray list = new JsonArray();
            for (int sort = 1; sort <= 6; sort++) list.add(control(data, sort));
            out.add("list", list);
            return out;
        });
        server.route("getHomeControlDetail", call -> control(data, Integer.parseInt(call.need("page_control_id"))));
        server.route("getHomeProductData", call -> {
            JsonArray tops = topCategories(data);
            int tab = Integer.parseInt(call.need("select_index")), page = Integer.parseInt(call.need("page_index"));
            String size = call.opt("page_size");
            int pageSize = size == null ? 20 : Integer.parseInt(size);
            if (tab < 0 || tab >= tops.size()) throw new StandInServer.Fail(300, "栏目不存在");
            JsonArray all = new JsonArray(), products = new JsonArray();
            String top = tops.get(tab).getAsJsonObject().get("id").getAsString();
            for (JsonElement e : data.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                if (top.equals(topOf(data, p.get("category_id").getAsString()))) all.add(ShopCalls.card(p));
            }
            for (int i = (Math.max(page, 1) - 1) * pageSize; i < all.size() && i < Math.max(page, 1) * pageSize; i++) products.add(all.get(i));
            JsonObject controlData = new JsonObject();
            controlData.addProperty("menu_type", 1);
            controlData.add("product_list", products);
            JsonObject info = new JsonObject();
            info.add("page_control_id", call.params.get("page_control_id"));
            info.addProperty("control_code", "waterfall_follow");
            info.add("control_data", controlData);
            return info;
        });
    }

    /** The home control with this id, which is also its place on the page. */
    private static JsonObject control(JsonObject data, int id) {
        JsonObject c = new JsonObject(), d = new JsonObject();
        JsonArray list = new JsonArray();
        switch (id) {
            case 1:
                c.addProperty("control_code", "banner");
                for (JsonElement e : data.getAsJsonArray("category_ads")) {
                    JsonObject ad = e.getAsJsonObject(), b = new JsonObject();
                    b.add("img_url", ad.get("file_url"));
                    b.add("link", productLink(ad.get("itemnumber").getAsString()));
                    list.add(b);
                }
                d.add("list", list);
                break;
            case 2:
                c.addProperty("control_code", "channel");
                for (JsonElement e : data.getAsJsonArray("news")) {
                    JsonObject n = new JsonObject();
                    n.add("news_id", e.getAsJsonObject().get("news_id"));
                    n.add("news_title", e.getAsJsonObject().get("title"));
                    list.add(n);
                }
                d.add("new_list", list);
                JsonArray cards = new JsonArray(); // a card per shop: the shop on the left, the first channel group on the right
                JsonObject group = data.getAsJsonArray("channel_groups").get(0).getAsJsonObject();
                for (JsonElement e : data.getAsJsonArray("shops")) {
                    JsonObject shop = e.getAsJsonObject(), card = new JsonObject(), toShop = new JsonObject(), toGroup = new JsonObject();
                    toShop.addProperty("businessType", 21);
                    toShop.add("params", new JsonObject());
                    toShop.getAsJsonObject("params").addProperty("storeId", shop.get("mall_id").getAsString());
                    toGroup.addProperty("businessType", 15);
                    toGroup.add("params", new JsonObject());
                    toGroup.getAsJsonObject("params").add("groupId", group.get("nav_group_id"));
                    toGroup.getAsJsonObject("params").addProperty("navId", group.getAsJsonArray("pages").get(0).getAsJsonObject().get("nav_id").getAsString());
                    card.addProperty("is_multiple", 1);
                    card.add("left_img", shop.get("logo"));
                    card.add("left_title_text", shop.get("name"));
                    card.add("left_link_url", toShop);
                    card.add("left_title_link", toShop);
                    card.add("right_img", group.getAsJsonArray("pages").get(0).getAsJsonObject().get("background_img"));
                    card.add("right_title_text", group.get("menu_title_value"));
                    card.add("right_link_url", toGroup);
                    card.add("right_title_link", toGroup);
                    cards.add(card);
                }
                d.add("list", cards);
                break;
            case 3:
                c.addProperty("control_code", "live");
                c.addProperty("load_type", 1);
                for (JsonElement e : data.getAsJsonArray("live_rooms")) {
                    JsonObject r = e.getAsJsonObject(), l = new JsonObject();
                    l.add("live_id", r.get("live_id"));
                    l.add("live_title", r.get("title"));
                    l.add("live_state", r.get("state"));
                    l.addProperty("live_cover_transverse", "");
                    l.addProperty("live_cover_vertical", "");
                    list.add(l);
                }
                d.addProperty("title_url", "");
                d.add("live_list", list);
                break;
            case 4:
                c.addProperty("control_code", "product");
                for (JsonElement e : data.getAsJsonArray("products")) list.add(ShopCalls.card(e.getAsJsonObject()));
                d.addProperty("show_title", 1);
                d.addProperty("title_text", "热卖推荐");
                d.add("product_list", list);
                break;
            case 5:
                c.addProperty("control_code", "waterfall_follow");
                int i = 0;
                for (JsonElement e : topCategories(data)) {
                    JsonObject t = new JsonObject();
                    t.addProperty("select_index", i++);
                    t.add("title_text", e.getAsJsonObject().get("name"));
                    t.addProperty("menu_type", 1);
                    list.add(t);
                }
                d.add("tab_list", list);
                break;
            case 6:
                c.addProperty("control_code", "separator");
                JsonObject style = new JsonObject();
                style.addProperty("height", "40");
                d.add("control_style", style);
                break;
            default:
                throw new StandInServer.Fail(300, "控件不存在");
        }
        c.addProperty("page_control_id", id);
        c.addProperty("control_sort", id);
        if (!c.has("load_type")) c.addProperty("load_type", 0);
        c.add("control_data", d);
        return c;
    }

    private static JsonObject productLink(String itemnumber) {
        JsonObject link = new JsonObject();
        link.addProperty("businessType", 5);
        link.addProperty("product_itemnumber", itemnumber);
        return link;
    }

    private static JsonArray topCategories(JsonObject data) {
        JsonArray tops = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("parent_id").getAsInt() == 0) tops.add(e);
        }
        return tops;
    }

    /** The top category above the one with this id. */
    private static String topOf(JsonObject data, String id) {
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsString().equals(id)) {
                return c.get("parent_id").getAsInt() == 0 ? id : topOf(data, c.get("parent_id").getAsString());
            }
        }
        return "";
    }
}
