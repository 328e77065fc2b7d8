/* Stand-in for the legacy Tencent IM API (its SDK needs native libraries and the vendor cloud): conversation kinds. */
package com.tencent.imsdk;

public enum TIMConversationType {
    Group
}
