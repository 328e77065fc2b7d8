/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): an adapter choosing each row's layout by its item type. */
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private static final int DEFAULT_VIEW_TYPE = -0xff;
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        return item != null ? item.getItemType() : DEFAULT_VIEW_TYPE;
    }

    @Override
    int getLayoutId(int viewType) {
        return layouts.get(viewType, mLayoutResId);
    }

    /** Also drops the row's shown sub rows, and the row from its parent's sub items. */
    @Override
    public void remove(int position) {
        T item = getItem(position);
        if (item instanceof IExpandable) {
            collapse(position + getHeaderLayoutCount(), false, false);
        }
        int parent = getParentPosition(item);
        if (parent >= 0 && parent != position && ((IExpandable<?>) mData.get(parent)).getSubItems() != null) {
            ((IExpandable<?>) mData.get(parent)).getSubItems().remove(item);
        }
        super.remove(position);
    }
}
