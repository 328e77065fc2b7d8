/*
 * showTags rebuilds one child per data item from the adapter and resets the selection to the
 * adapter's set, so each redraw discards the taps made since. A tap then toggles the tapped
 * position in the layout's own sorted set, within the maxSelectCount limit, and reports to the
 * listeners.
 */
package com.vallevel.widgets.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Set;
import java.util.TreeSet;

/** A FlowLayout of tags that a tap selects or deselects, at most maxSelectCount at once (-1: any). */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> adapter;
    private int maxSelectCount = -1;
    private final Set<Integer> selected = new TreeSet<>();
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.owner = this;
        showTags();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void showTags() {
        removeAllViews();
        selected.clear();
        selected.addAll(adapter.selected);
        for (int i = 0; i < adapter.datas.size(); i++) {
            View tag = ((TagAdapter) adapter).getView(this, i, adapter.datas.get(i));
            tag.setSelected(selected.contains(i));
            final int position = i;
            // Child index and data position are the same because tags are added in order, and
            // click relies on this through getChildAt.
            tag.setOnClickListener(v -> click(v, position));
            addView(tag);
        }
    }

    private void click(View tag, int position) {
        if (selected.remove(position)) {
            tag.setSelected(false);
        } else {
            // With a limit of 1 a new tap moves the selection: with {2} selected, a tap on 4
            // clears tag 2 and the set becomes {4}.
            if (maxSelectCount == 1 && selected.size() == 1) {
                getChildAt(selected.iterator().next()).setSelected(false);
                selected.clear();
            } else if (maxSelectCount > 0 && selected.size() >= maxSelectCount) {
                // At a larger limit a full set ignores the tap and neither listener hears of it:
                // with limit 2 and {0, 3}, tapping 5 changes nothing.
                return;
            }
            selected.add(position);
            tag.setSelected(true);
        }
        if (onTagClickListener != null) onTagClickListener.onTagClick(tag, position, this);
        // The listener gets a sorted copy, so it cannot change the layout's own set.
        if (onSelectListener != null) onSelectListener.onSelected(new TreeSet<>(selected));
    }
}
