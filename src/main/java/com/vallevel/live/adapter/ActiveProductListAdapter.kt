/*
 * Renders TalkingProduct entries as image-plus-text rows and hands the tapped product to
 * onProductClicked. Holders report only a position, and the adapter maps it back into productList
 * when the tap happens.
 */
package com.vallevel.live.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.vallevel.common.utils.ImageLoader
import com.vallevel.live.R
import com.vallevel.live.model.TalkingProduct

class ActiveProductListAdapter(private val productList: List<TalkingProduct>,
                               private val onProductClicked: (TalkingProduct) -> Unit) : RecyclerView.Adapter<ActiveProductListAdapter.ProductItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductItemViewHolder {
        // The position is looked up in productList at click time, so a recycled holder reports the
        // item it shows now, not the one it was created for.
        return ProductItemViewHolder(parent) { onProductClicked.invoke(productList[it]) }
    }

    override fun getItemCount(): Int {
        return productList.size
    }

    override fun onBindViewHolder(holder: ProductItemViewHolder, position: Int) {
        holder.bindData(productList[position])
    }

    class ProductItemViewHolder(parent: ViewGroup, onItemClicked: (position : Int) -> Unit)
        : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.live_active_product_item, parent, false)) {
        private val image: ImageView = itemView.findViewById(R.id.image)
        private val tvIndex: TextView = itemView.findViewById(R.id.tv_index)
        private val tvNumber: TextView = itemView.findViewById(R.id.tv_number)

        init {
            itemView.setOnClickListener {
                val position = adapterPosition
                // NO_POSITION (-1) appears while the row is being removed or before layout, and
                // ignoring the tap then avoids indexing the list with it.
                if (position != RecyclerView.NO_POSITION) {
                    onItemClicked.invoke(position)
                }
            }
        }

        fun bindData(data: TalkingProduct?) {
            // With null data the image gets an empty URL and both texts become null, which clears
            // the row.
            ImageLoader.loadImage(data?.imageUrl() ?: "", image)
            tvIndex.text = data?.index()?.toString()
            tvNumber.text = data?.number()
        }
    }
}
