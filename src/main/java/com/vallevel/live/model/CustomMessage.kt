package com.vallevel.live.model

import com.google.gson.annotations.SerializedName
import com.vallevel.webservice.utils.JsonUtil
import org.json.JSONObject

/**
 * A message of the live room's IM group: its type and its content, a JSON text whose keys depend
 * on the type (login_name and msg for a chat line, online_count, praise_count, ...).
 */
class CustomMessage(
    @SerializedName("sender")
    var sender: String? = null,
    @SerializedName("type")
    var type: Int = MessageType.NORMAL.value,
    @SerializedName("count")
    var count: Int = 0,
    @SerializedName("content")
    var content: String? = null
) {
    /** The announcement text of an ANNOUNCEMENT message. */
    val announcement: String
        get() = contentString("msg") ?: ""

    /** Who sent a chat line. */
    val senderName: String?
        get() = contentString("login_name") ?: sender

    /** The text of a chat line. */
    val messageContent: String?
        get() = contentString("msg")

    private fun contentString(key: String): String? = try {
        JSONObject(content ?: "").optString(key, null)
    } catch (e: Exception) {
        null
    }

    override fun toString(): String = "CustomMessage(type=$type, content=$content)"

    companion object {
        fun buildMessageJson(type: Int, content: Map<String, String>): String =
            JsonUtil.encode(CustomMessage(type = type, content = JsonUtil.encode(content)))
    }
}
