/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served in a usable form): an adapter that
 * inflates one item layout per data row and binds it through convert(), with optional header,
 * footer, empty and load-more rows around the data rows, click listeners and expandable rows.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.entity.IExpandable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;
    protected static final String TAG = BaseQuickAdapter.class.getSimpleName();
    public static final int EMPTY_VIEW = 0x00000555;
    private static final int LOAD_DEFAULT = 0, LOAD_LOADING = 1, LOAD_FAIL = 2, LOAD_END = 3;

    protected Context mContext;
    protected List<T> mData;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private TextView mLoadMoreView;
    private RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private SpanSizeLookup mSpanSizeLookup;
    private boolean mLoadMoreEnable;
    private int mLoadMoreStatus = LOAD_DEFAULT;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    public void bindToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        if (mRequestLoadMoreListener != null) {
            mLoadMoreEnable = true;
            mLoadMoreStatus = LOAD_DEFAULT;
        }
        notifyDataSetChanged();
    }

    /**
     * Every data change in this stub refreshes the whole list with notifyDataSetChanged. The
     * library notifies only the inserted or removed positions, so here rows do not animate in or
     * out.
     */
    public void addData(T data) {
        mData.add(data);
        notifyDataSetChanged();
    }

    public void addData(int position, T data) {
        mData.add(position, data);
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    // ---- header, footer and empty rows

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    private LinearLayout rowLayout(View child) {
        LinearLayout layout = new LinearLayout(child.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = rowLayout(header);
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void setHeaderView(View header) {
        if (mHeaderLayout != null && mHeaderLayout.getChildCount() > 0) {
            mHeaderLayout.removeViewAt(0);
            mHeaderLayout.addView(header, 0);
            notifyDataSetChanged();
        } else {
            addHeaderView(header);
        }
    }

    public void removeHeaderView(View header) {
        if (mHeaderLayout != null) {
            mHeaderLayout.removeView(header);
            notifyDataSetChanged();
        }
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = rowLayout(footer);
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    public void removeAllFooterView() {
        if (mFooterLayout != null) {
            mFooterLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    lp != null ? lp.height : ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public void setEmptyView(int layoutResId, ViewGroup viewGroup) {
        setEmptyView(LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false));
    }

    public void setEmptyView(int layoutResId) {
        setEmptyView(layoutResId, mRecyclerView);
    }

    public View getEmptyView() {
        return mEmptyLayout;
    }

    private boolean emptyShown() {
        return mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty();
    }

    // ---- load more

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = listener;
        mLoadMoreEnable = true;
        mLoadMoreStatus = LOAD_DEFAULT;
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
    }

    private int getLoadMoreViewCount() {
        return mRequestLoadMoreListener != null && mLoadMoreEnable && !mData.isEmpty() ? 1 : 0;
    }

    public void setEnableLoadMore(boolean enable) {
        if (mLoadMoreEnable != enable) {
            mLoadMoreEnable = enable;
            mLoadMoreStatus = LOAD_DEFAULT;
            notifyDataSetChanged();
        }
    }

    private void setLoadMoreStatus(int status) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoadMoreStatus = status;
        notifyItemChanged(getItemCount() - 1);
    }

    public void loadMoreComplete() {
        setLoadMoreStatus(LOAD_DEFAULT);
    }

    public void loadMoreEnd() {
        setLoadMoreStatus(LOAD_END);
    }

    public void loadMoreFail() {
        setLoadMoreStatus(LOAD_FAIL);
    }

    /**
     * A bare TextView with fixed texts stands in for the library's LoadMoreView layout, so the
     * look of the load-more row differs from the library's.
     */
    private void bindLoadMore() {
        String[] texts = {"", "加载中…", "加载失败，点击重试", "没有更多了"};
        mLoadMoreView.setText(texts[mLoadMoreStatus]);
        if (mLoadMoreStatus == LOAD_DEFAULT) {
            mLoadMoreStatus = LOAD_LOADING;
            mLoadMoreView.setText(texts[LOAD_LOADING]);
            mLoadMoreView.post(mRequestLoadMoreListener::onLoadMoreRequested);
        }
    }

    // ---- rows

    @Override
    public int getItemCount() {
        if (emptyShown()) {
            return 1;
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (emptyShown()) {
            return EMPTY_VIEW;
        }
        int p = position - getHeaderLayoutCount();
        if (p < 0) {
            return HEADER_VIEW;
        }
        if (p < mData.size()) {
            return getDefItemViewType(p);
        }
        return p - mData.size() < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    private static boolean special(int viewType) {
        return viewType == HEADER_VIEW || viewType == FOOTER_VIEW || viewType == EMPTY_VIEW || viewType == LOADING_VIEW;
    }

    /**
     * This always builds a plain BaseViewHolder and casts it to K. The library instead creates the
     * BaseViewHolder subclass named as K by reflection, so code relying on a subclass holder gets
     * a plain one here.
     */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.adapter = this;
        return (K) holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(mLayoutInflater.inflate(getLayoutId(viewType), parent, false));
    }

    int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        View row;
        switch (viewType) {
            case HEADER_VIEW: row = mHeaderLayout; break;
            case FOOTER_VIEW: row = mFooterLayout; break;
            case EMPTY_VIEW: row = mEmptyLayout; break;
            case LOADING_VIEW:
                if (mLoadMoreView == null) {
                    mLoadMoreView = new TextView(mContext);
                    mLoadMoreView.setGravity(Gravity.CENTER);
                    mLoadMoreView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            (int) (40 * mContext.getResources().getDisplayMetrics().density)));
                    mLoadMoreView.setOnClickListener(v -> {
                        if (mLoadMoreStatus == LOAD_FAIL) {
                            setLoadMoreStatus(LOAD_DEFAULT);
                        }
                    });
                }
                row = mLoadMoreView;
                break;
            default:
                K holder = onCreateDefViewHolder(parent, viewType);
                if (mOnItemClickListener != null) {
                    holder.itemView.setOnClickListener(v -> {
                        if (mOnItemClickListener != null && holder.getLayoutPosition() >= 0) {
                            mOnItemClickListener.onItemClick(this, v, holder.getLayoutPosition() - getHeaderLayoutCount());
                        }
                    });
                }
                return holder;
        }
        if (row.getParent() instanceof ViewGroup) {
            ((ViewGroup) row.getParent()).removeView(row);
        }
        return createBaseViewHolder(row);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == LOADING_VIEW) {
            bindLoadMore();
        } else if (!special(viewType)) {
            convert(holder, getItem(position - getHeaderLayoutCount()));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (special(getItemViewType(position))) {
                        return manager.getSpanCount();
                    }
                    return mSpanSizeLookup == null ? 1 : mSpanSizeLookup.getSpanSize(manager, position - getHeaderLayoutCount());
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (special(holder.getItemViewType()) && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
    }

    public View getViewByPosition(int position, int viewId) {
        return getViewByPosition(mRecyclerView, position, viewId);
    }

    public View getViewByPosition(RecyclerView recyclerView, int position, int viewId) {
        if (recyclerView == null) {
            return null;
        }
        BaseViewHolder holder = (BaseViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        return holder == null ? null : holder.getView(viewId);
    }

    // ---- expandable rows (positions count the header row)

    private IExpandable<?> expandable(int dataPosition) {
        T item = getItem(dataPosition);
        return item instanceof IExpandable ? (IExpandable<?>) item : null;
    }

    int indexOf(Object item) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    private int insertSubItems(int dataPosition, IExpandable<?> parent, boolean all) {
        List<?> subs = parent.getSubItems();
        parent.setExpanded(true);
        if (subs == null || subs.isEmpty()) {
            return 0;
        }
        mData.addAll(dataPosition + 1, (List<T>) subs);
        int count = subs.size();
        for (int i = subs.size() - 1; i >= 0; i--) {
            Object sub = subs.get(i);
            if (sub instanceof IExpandable && (all || ((IExpandable<?>) sub).isExpanded())) {
                count += insertSubItems(dataPosition + 1 + i, (IExpandable<?>) sub, all);
            }
        }
        return count;
    }

    private int removeSubItems(IExpandable<?> parent) {
        int count = 0;
        if (parent.isExpanded() && parent.getSubItems() != null) {
            for (Object sub : parent.getSubItems()) {
                int p = indexOf(sub);
                if (p >= 0) {
                    if (sub instanceof IExpandable) {
                        count += removeSubItems((IExpandable<?>) sub);
                    }
                    mData.remove(p);
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * The animate argument is ignored, and shouldNotify always triggers a full refresh. With
     * animate true, the library notifies the expanded row and the range of inserted sub rows
     * instead.
     */
    public int expand(int position, boolean animate, boolean shouldNotify) {
        IExpandable<?> item = expandable(position - getHeaderLayoutCount());
        if (item == null) {
            return 0;
        }
        int count = item.isExpanded() ? 0 : insertSubItems(position - getHeaderLayoutCount(), item, false);
        if (shouldNotify) {
            notifyDataSetChanged();
        }
        return count;
    }

    public int expand(int position) {
        return expand(position, true, true);
    }

    public void expandAll() {
        for (int i = mData.size() - 1; i >= 0; i--) {
            IExpandable<?> item = expandable(i);
            if (item != null && !item.isExpanded()) {
                insertSubItems(i, item, true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * As in expand, animate is ignored and notification is a full refresh, where the library would
     * notify the removed range.
     */
    public int collapse(int position, boolean animate, boolean shouldNotify) {
        IExpandable<?> item = expandable(position - getHeaderLayoutCount());
        if (item == null) {
            return 0;
        }
        int count = removeSubItems(item);
        item.setExpanded(false);
        if (shouldNotify) {
            notifyDataSetChanged();
        }
        return count;
    }

    public int collapse(int position) {
        return collapse(position, true, true);
    }

    /** Data position of the nearest row above this one with a lower level, or -1. */
    public int getParentPosition(T item) {
        int position = indexOf(item);
        if (position < 0) {
            return -1;
        }
        int level = item instanceof IExpandable ? ((IExpandable<?>) item).getLevel() : Integer.MAX_VALUE;
        if (level == 0) {
            return position;
        }
        for (int i = position - 1; i >= 0; i--) {
            T t = mData.get(i);
            if (t instanceof IExpandable && ((IExpandable<?>) t).getLevel() >= 0 && ((IExpandable<?>) t).getLevel() < level) {
                return i;
            }
        }
        return -1;
    }

    // ---- listeners

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public final OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }
}
