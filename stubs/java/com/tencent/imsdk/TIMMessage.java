/* Stand-in for the legacy Tencent IM API (its SDK needs native libraries and the vendor cloud):  a message, a list of elements. */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();

    public void addElement(TIMElem elem) {
        elements.add(elem);
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }
}
