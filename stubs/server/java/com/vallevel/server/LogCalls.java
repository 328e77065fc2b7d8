package com.vallevel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/** The log service: the app's usage-log batches (`log_list`), kept in the data's `app_logs` as received. */
final class LogCalls {

    static void register(StandInServer server) {
        server.route("log/upload", call -> {
            JsonElement list = call.params.get("log_list");
            if (list == null || !list.isJsonArray()) throw new StandInServer.Fail(StandInServer.MISS_PARAMETER, "请求失败，缺少参数log_list");
            if (!server.data.has("app_logs")) server.data.add("app_logs", new JsonArray());
            server.data.getAsJsonArray("app_logs").addAll(list.getAsJsonArray());
            return "success";
        });
    }
}
