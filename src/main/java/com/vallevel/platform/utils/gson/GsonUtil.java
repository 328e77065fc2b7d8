/*
 * Holds one shared Gson behind a singleton. The plain methods map JSON to objects or lists. The
 * reply-parsing methods first extract the obj member, treating a missing or JSON-null obj as null,
 * and then type it. The full-reply methods parse into HttpResult, parameterised with the requested
 * type. listOf builds List types at runtime for all list results.
 */
package com.vallevel.platform.utils.gson;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;
import com.vallevel.platform.module.sku.bean.SkuCodeBean;
import com.vallevel.platform.utils.http.HttpResult;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * One Gson for the app. The from*Parsing methods read a decrypted reply {state, code, message, obj}
 * and type its obj.
 */
public class GsonUtil {

    private static final GsonUtil INSTANCE = new GsonUtil();
    /**
     * Gson is thread-safe, so callers on any thread can share this instance.
     */
    private final Gson gson = new Gson();

    public static GsonUtil getInstance() {
        return INSTANCE;
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(String json, Class<T> clz) {
        return gson.fromJson(json, clz);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public <T> List<T> fromJsonList(String json, Class<T> clz) {
        return gson.fromJson(json, listOf(clz));
    }

    public <T> List<T> jsonToListParsing(String json, Class<T> clz) {
        return fromJsonList(json, clz);
    }

    /** The obj of a reply as clz; a String obj comes as its text. */
    public <T> T fromHttpParsing(Object result, Class<T> clz) {
        // result is converted with toString, so whatever is passed must print as the reply's JSON
        // text.
        JsonElement obj = obj(result.toString());
        if (clz == String.class) {
            // Example: obj "abc" gives abc without quotes. obj {"a":1} gives the text {"a":1}, and
            // a missing obj gives null.
            return clz.cast(obj == null ? null : obj.isJsonPrimitive() ? obj.getAsString() : obj.toString());
        }
        // Gson returns null for a null element, so a missing obj yields null here.
        return gson.fromJson(obj, clz);
    }

    public <T> List<T> fromListParsing(String result, Class<T> clz) {
        return gson.fromJson(obj(result), listOf(clz));
    }

    public <T> List<T> fromObjListParsing(String result, Class<T> clz) {
        return fromListParsing(result, clz);
    }

    public <T> HttpResult<T> fromHttpResultParsing(String result, Class<T> clz) {
        // The generic argument is erased at runtime, so HttpResult<clz> is built explicitly with
        // TypeToken.getParameterized.
        return gson.fromJson(result, TypeToken.getParameterized(HttpResult.class, clz).getType());
    }

    public <T> HttpResult<List<T>> fromhttpResultListParsing(String result, Class<T> clz) {
        return gson.fromJson(result, TypeToken.getParameterized(HttpResult.class, listOf(clz)).getType());
    }

    /** A with-code map: spec name to the sizes of its box. */
    public Map<String, List<SkuCodeBean>> fromWithCodeMap(String json) {
        return gson.fromJson(json, new TypeToken<Map<String, List<SkuCodeBean>>>() {}.getType());
    }

    private static Type listOf(Class<?> clz) {
        // Primitives.wrap turns int.class into Integer.class because a List cannot hold
        // primitives. Other classes pass through unchanged.
        return TypeToken.getParameterized(List.class, Primitives.wrap(clz)).getType();
    }

    private static JsonElement obj(String result) {
        // getAsJsonObject throws when the reply is an array or primitive, so the reply must be a
        // JSON object.
        JsonElement obj = JsonParser.parseString(result).getAsJsonObject().get("obj");
        return obj == null || obj.isJsonNull() ? null : obj;
    }
}
