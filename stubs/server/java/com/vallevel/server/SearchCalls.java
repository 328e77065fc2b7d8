package com.vallevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/** Search: hot words, and suggestions (product names holding the typed keyword). */
final class SearchCalls {

    static void register(StandInServer server) {
        JsonObject data = server.data;
        server.route("get_words_list", call -> data.get("hot_words"));
        server.route("searchEntry", call -> {
            String keyword = call.need("keyword").toLowerCase(Locale.ROOT);
            JsonArray entries = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("products")) {
                String name = e.getAsJsonObject().get("name").getAsString();
                if (name.toLowerCase(Locale.ROOT).contains(keyword)) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("entry", name);
                    entries.add(entry);
                }
            }
            return entries;
        });
    }
}
