/* Stand-in for vlayout (support-library based when served): marks rows meant to stick at the top. */
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class StickyLayoutHelper extends LayoutHelper {
}
