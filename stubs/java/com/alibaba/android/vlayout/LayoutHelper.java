/* Stand-in for vlayout (support-library based when served): how one adapter's rows are laid out. */
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {
}
