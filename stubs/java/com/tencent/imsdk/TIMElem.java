/* Stand-in for the legacy Tencent IM API (its SDK needs native libraries and the vendor cloud): a message element. */
package com.tencent.imsdk;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
