/*
 * Adapter over a caller-supplied list that shows a single empty-state row when the list is empty
 * and showEmptyView is true. getItemCount, getItemViewType and onBindViewHolder each check
 * emptiness, so that row gets type -1, an EmptyVH from onCreateEmptyViewHolder and null data.
 * Otherwise subclasses supply holders through onCreateItemViewHolder and types through
 * itemViewType.
 */
package com.vallevel.platform.v2.ui.common

import android.view.ViewGroup

/**
 * 基于固定的数据集合，拓展ViewType,完成RecyclerView Adapter
 * 默认集合为空时展示空提示
 * @param showEmptyView  集合为空时候，是否展示空提示
 * @param dataList  数据集合 MutableList对象
 * */
abstract class FixedItemsRVAdapter<M>(dataList: MutableList<out M>, private val showEmptyView: Boolean = true) : RecyclerViewAdapter<M, VH<M>>() {

	/**
	 * The cast keeps the caller's list instance, so changes made to it later show up on the next
	 * count and bind.
	 */
	private val dataList: MutableList<M> = dataList as MutableList<M>

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH<M> {
		return when (viewType) {
			VIEW_TYPE_EMPTY -> onCreateEmptyViewHolder(parent)
			else -> onCreateItemViewHolder(parent, viewType)
		}
	}

	/*
	* 用于创建数据项对应的视图
	* */
	abstract fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): VH<M>

	open fun onCreateEmptyViewHolder(parent: ViewGroup): EmptyVH<M> {
		return EmptyVH(parent)
	}

	override fun getItemCount(): Int {
		// Example: an empty list gives 1 row with showEmptyView true and 0 rows with it false, in
		// which case no empty holder is ever created.
		return if (dataList.size == 0 && showEmptyView) 1 else dataList.size
	}

	override fun onBindViewHolder(holder: VH<M>, position: Int) {
		// Checking the holder type as well as emptiness means only the -1 holder receives null.
		if (dataList.isEmpty() && holder.itemViewType == VIEW_TYPE_EMPTY) {
			holder.bindData(null)
		} else {
			holder.bindData(dataList[position])
		}
	}

	override fun getItemViewType(position: Int): Int {
		return if (dataList.isEmpty()) VIEW_TYPE_EMPTY else itemViewType(position)
	}

	/**
	 * 在这里任何VIEW_TYPE 不要等于-1（-1 保留给空视图）
	 * */
	open fun itemViewType(position: Int): Int {
		return 1
	}

	companion object {
		private const val VIEW_TYPE_EMPTY = -1
	}
}
