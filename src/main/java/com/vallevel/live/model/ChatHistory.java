/*
 * Gson maps a live room's chat history: the "list" key fills messages, and each message gets the
 * sender's login_name and its msg text.
 */
package com.vallevel.live.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** 直播间历史聊天记录 */
public class ChatHistory {
    @SerializedName("list")
    private List<Message> messages;

    public List<Message> getMessages() {
        // Gson leaves this null when the reply has no list key.
        return messages;
    }

    public static class Message {
        @SerializedName("login_name")
        private String loginName;
        @SerializedName("msg")
        private String messageText;

        public String getLoginName() {
            return loginName;
        }

        public String getMessageText() {
            return messageText;
        }
    }
}
