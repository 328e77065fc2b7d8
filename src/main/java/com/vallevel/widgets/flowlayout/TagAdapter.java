/*
 * The list is held as given. setSelectedList replaces the initial selection and, once a
 * TagFlowLayout has taken the adapter through setAdapter, redraws every tag from it.
 */
package com.vallevel.widgets.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The tags of a TagFlowLayout and the positions selected at first. */
public abstract class TagAdapter<T> {
    final List<T> datas;
    final Set<Integer> selected = new HashSet<>();
    TagFlowLayout owner;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void setSelectedList(Set<Integer> set) {
        selected.clear();
        selected.addAll(set);
        if (owner != null) owner.showTags();
    }
}
