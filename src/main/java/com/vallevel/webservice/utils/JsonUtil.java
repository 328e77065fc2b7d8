/*
 * Static JSON helpers that share one default Gson: encode and the typed decodes go through it,
 * while the single-argument decodeObject builds an org.json JSONObject instead and throws
 * JSONException on malformed text.
 */
package com.vallevel.webservice.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    public static final Gson DEFAULT = new Gson();

    public static String encode(Object src) {
        return DEFAULT.toJson(src);
    }

    public static JSONObject decodeObject(String json) throws JSONException {
        return new JSONObject(json);
    }

    public static <T> T decodeObject(String json, Class<T> type) {
        return DEFAULT.fromJson(json, type);
    }

    public static <T> T decodeObject(JsonElement json, Class<T> type) {
        return DEFAULT.fromJson(json, type);
    }

    public static <T> T[] decodeArray(String json, Class<T> type) {
        // TypeToken.getArray turns the element class into the T[] type that Gson needs, for
        // example Item.class gives Item[].
        return DEFAULT.fromJson(json, TypeToken.getArray(type).getType());
    }
}
