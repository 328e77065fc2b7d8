/* Stand-in for the legacy Tencent IM API (its SDK needs native libraries and the vendor cloud): receives new messages. */
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    /** Returns true when the messages are consumed, so later listeners do not get them. */
    boolean onNewMessages(List<TIMMessage> messages);
}
