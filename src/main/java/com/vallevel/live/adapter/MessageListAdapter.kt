/*
 * Renders chat TIMMessage items as one line each with a colored prefix, plus an item decoration
 * that spaces the rows. Each message is parsed into a CustomMessage by TIMMessageUtil.
 * Announcements get a localized label as prefix and other messages get the sender name, and only
 * the prefix is colored.
 */
package com.vallevel.live.adapter

import android.graphics.Color
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tencent.imsdk.TIMMessage
import com.vallevel.live.R
import com.vallevel.live.model.CustomMessage
import com.vallevel.live.model.MessageType
import com.vallevel.live.utils.TIMMessageUtil

class MessageListAdapter(private val messageList : List<TIMMessage>) : RecyclerView.Adapter<MessageListAdapter.MessageViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        return MessageViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return messageList.size
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        holder.bindData(messageList[position])
    }

    class MessageViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.message_item, parent, false)) {
        companion object {
            private val ANNOUNCEMENT_TEXT_COLOR = Color.parseColor("#FF9F00")
            private val USERNAME_TEXT_COLOR = Color.parseColor("#8EE8FF")
        }

        private val tvMessage: TextView = itemView.findViewById(R.id.tv_message)

        fun bindData(data: TIMMessage) {
            val customMessage: CustomMessage? = TIMMessageUtil.parseCustomMessage(data)
            // Only a parsed message whose type equals MessageType.ANNOUNCEMENT.value takes the
            // announcement branch, and a message that parses to null falls through to the chat
            // branch.
            tvMessage.text = if (customMessage != null && customMessage.type == MessageType.ANNOUNCEMENT.value) {
                // announcement
                wrapMessageText(tvMessage.context.getString(R.string.text_announcement), ANNOUNCEMENT_TEXT_COLOR, customMessage.announcement)
            } else {
                // With no parsed message both the name and the content default to empty, so the
                // row shows only the full-width colon "："
                wrapMessageText((customMessage?.senderName ?: "") + "：", USERNAME_TEXT_COLOR, customMessage?.messageContent ?: "")
            }
        }

        /**
         * Example: prefix "Ann：" (4 chars) and content "hi" give "Ann：hi" with the color span over
         * indices 0 until 4. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is later
         * inserted at its edges.
         */
        private fun wrapMessageText(prefix: String, prefixTextColor: Int, content: String): CharSequence {
            val ssb = SpannableStringBuilder()
            val foreColorSpan = ForegroundColorSpan(prefixTextColor)
            return ssb.append(prefix + content).apply {
                this.setSpan(foreColorSpan, 0, prefix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    class ItemDecoration : RecyclerView.ItemDecoration() {
        companion object {
            private const val ITEM_GAP_SIZE = 12
        }

        private var size: Int = 0

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // The dp-to-pixel result is cached after the first call, and a size of zero means it
            // has not been computed yet.
            if (size == 0) {
                size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_GAP_SIZE.toFloat(), view.resources.displayMetrics).toInt()
            }
            // Only the top offset is set, so every row, including the first, gets the 12dp gap
            // above it.
            outRect.top = size
        }
    }
}
