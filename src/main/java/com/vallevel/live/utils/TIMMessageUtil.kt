/*
 * Converts between TIMMessage objects and CustomMessage values. A message with a single custom or
 * text element is decoded from JSON, and outgoing text messages carry a body built by
 * CustomMessage. Messages with more than one element are rejected by both checks.
 */
package com.vallevel.live.utils

import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem
import com.vallevel.live.model.CustomMessage
import com.vallevel.live.model.MessageType
import com.vallevel.webservice.utils.JsonUtil

object TIMMessageUtil {
    fun parseTextMessageText(msg: TIMMessage): String {
        // Returns the decimal string of the message object's hashCode; no element is read.
        return msg.hashCode().toString()
    }
    
    fun parseCustomMessage(msg: TIMMessage): CustomMessage? {
        val elementCount = msg.elementCount
        // With at most one element, the loop inspects only the first one, and zero elements skip
        // it and return null.
        if (elementCount > 1) {
            return null
        }
        
        try {
            for (i in 0 until elementCount) {
                val element = msg.getElement(i)
                if (element.type === TIMElemType.Custom) {
                    val elem = element as TIMCustomElem
                    val data: ByteArray = (element as TIMCustomElem).data
                    // Custom element bytes become a String in the platform default charset before
                    // JSON decoding. Any exception, including a failed decode, falls through to
                    // null.
                    return JsonUtil.decodeObject(
                        String(data),
                        CustomMessage::class.java
                    )
                } else if (element.type === TIMElemType.Text) {
                    val elem = element as TIMTextElem
                    return JsonUtil.decodeObject(
                        (element as TIMTextElem).text,
                        CustomMessage::class.java
                    )
                }
            }
        } catch (ignore: Exception) {
        }
        return null
    }

    fun isChatMessage(msg: TIMMessage): Boolean {
        val elementCount = msg.elementCount
        if (elementCount > 1) {
            return false
        }
        for (i in 0 until elementCount) {
            val element = msg.getElement(i)
            // True only for exactly one element that is a TIMTextElem.
            when (element) {
                is TIMTextElem -> return true
            }
        }
        return false
    }

    fun buildTextMessage(from: String, message: String): TIMMessage {
        val msg = TIMMessage()
        val text = TIMTextElem()
        val map = mapOf("login_name" to from, "msg" to message)
        text.text = CustomMessage.buildMessageJson(MessageType.NORMAL.value, map)
        msg.addElement(text)
        return msg
    }
}
