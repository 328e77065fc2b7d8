/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): a row with sub rows it can show or hide. */
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
