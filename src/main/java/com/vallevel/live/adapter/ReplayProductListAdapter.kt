/*
 * Shows a replay's product list in a RecyclerView, and falls back to one placeholder row when the
 * list is empty. getItemCount, getItemViewType and onBindViewHolder all test dataList.isEmpty(),
 * so the empty case gives one TYPE_EMPTY row bound with null. Otherwise each position maps
 * straight to dataList. Product rows report taps by adapter position, and onCreateViewHolder turns
 * that position back into a ReplayProduct for onItemClicked. The thumbnail pixel size is kept in
 * the companion object and shared by every adapter instance.
 */
package com.vallevel.live.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vallevel.common.utils.ImageLoader
import com.vallevel.live.R
import com.vallevel.live.fragment.ReplayViewModel
import com.vallevel.live.model.ReplayProduct

class ReplayProductListAdapter(
    private val dataList: List<ReplayProduct>,
    private val onItemClicked: (ReplayProduct) -> Unit
) :
    RecyclerView.Adapter<ReplayProductListAdapter.ItemViewHolder>() {

    companion object {
        private const val TYPE_NORMAL = 0
        private const val TYPE_EMPTY = 1
        /**
         * -1 means not yet computed. The first product bind sets it from IMAGE_SIZE_DP (83 dp), so
         * at a display density of 3 it becomes 249 px.
         */
        private var sImageSize: Int = -1

        private const val IMAGE_SIZE_DP = 83f
    }

    /**
     * Used only when dataList is empty. Its layout is static, so bindData ignores the null it is
     * given.
     */
    private class EmptyItemViewHolder(parent: ViewGroup) :
        ReplayProductListAdapter.ItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.replay_empty_talking_item, parent, false)
        ) {
        override fun bindData(data: ReplayProduct?) {
        }
    }

    private class ProductItemViewHolder(parent: ViewGroup, onItemClicked: (Int) -> Unit) :
        ReplayProductListAdapter.ItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.replay_product_item, parent, false)
        ) {

        private val image = itemView.findViewById<ImageView>(R.id.image)
        private val tvIndex = itemView.findViewById<TextView>(R.id.tv_index)
        private val tvTalking = itemView.findViewById<TextView>(R.id.tv_talking)
        private val tvLabel = itemView.findViewById<TextView>(R.id.tv_bottom_label)
        private val tvTimeLabel = itemView.findViewById<TextView>(R.id.tv_time_label)

        private var data: ReplayProduct? = null

        /**
         * The listener is set once per holder, but adapterPosition is read at tap time, so a
         * recycled holder reports its current row. NO_POSITION occurs while the item is removed or
         * the layout is pending, and such taps are dropped.
         */
        init {
            itemView.setOnClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onItemClicked(position)
                }
            }
        }

        override fun bindData(data: ReplayProduct?) {
            this.data = data
            // Computed lazily here because the display metrics come from the item view's
            // resources.
            if (sImageSize <= 0) {
                sImageSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, IMAGE_SIZE_DP,
                    itemView.resources.displayMetrics
                ).toInt()
            }
            // A null item loads an empty URL, and the shared pixel size is passed as the target
            // size.
            ImageLoader.loadImage(data?.imageUrl() ?: "", image, sImageSize)
            tvIndex.text = data?.index()?.toString()

            // A talking item shows the talking badge and bottom label and hides the index and
            // time. Any other item, including null, shows the index and time instead.
            var indexVisibility: Int = View.GONE
            var talkingVisibility: Int = View.GONE
            if (data?.isTalking() == true) {
                talkingVisibility = View.VISIBLE
            } else {
                indexVisibility = View.VISIBLE
            }
            tvTalking.visibility = talkingVisibility
            tvLabel.visibility = talkingVisibility
            tvIndex.visibility = indexVisibility
            tvTimeLabel.visibility = indexVisibility
            // A missing start time formats as a duration of 0.
            tvTimeLabel.text = ReplayViewModel.formatTimeDuration(
                (this.data?.startTime() ?: 0).toLong()
            )
        }
    }

    abstract class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bindData(data: ReplayProduct?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return when (viewType) {
            TYPE_EMPTY -> EmptyItemViewHolder(parent)
            else -> ProductItemViewHolder(parent) {
                onItemClicked.invoke(dataList[it])
            }
        }
    }

    override fun getItemCount(): Int {
        // An empty list reports 1, not 0, so the placeholder row is laid out.
        return dataList.size.takeIf {
            it != 0
        } ?: 1
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // In the empty case position is 0 and the holder receives null rather than an index into
        // the empty list.
        holder.bindData(
            if (dataList.isEmpty()) null else dataList[position]
        )
    }

    override fun getItemViewType(position: Int): Int {
        return if (dataList.isEmpty()) {
            TYPE_EMPTY
        } else {
            TYPE_NORMAL
        }
    }
}
