/* Stand-in for vlayout (com.alibaba.android.vlayout; the served build is support-library based): a vertical list layout manager. */
package com.alibaba.android.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class VirtualLayoutManager extends LinearLayoutManager {
    public VirtualLayoutManager(Context context) {
        super(context);
    }
}
