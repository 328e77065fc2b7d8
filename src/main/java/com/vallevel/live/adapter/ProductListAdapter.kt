/*
 * Renders SaleProduct rows with image, index, name, price, talk label, sold-out badge and optional
 * tag, and forwards three kinds of taps to a Callbacks implementation. The adapter builds each
 * holder with three position-based lambdas that look up dataList when tapped, so the holder never
 * keeps the list. Binding shows extra controls only when the item is a SaleProductInfo: the SKU
 * button depends on its state, the playback button on recorded or talked, and the tag colors on
 * tagColor.
 */
package com.vallevel.live.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.vallevel.common.utils.ImageLoader
import com.vallevel.live.R
import com.vallevel.live.model.SaleProduct
import com.vallevel.live.model.SaleProductInfo
import com.vallevel.live.utils.PriceCompat

class ProductListAdapter(private val isNormalUser: Boolean, private val dataList: List<SaleProduct>,
                         private val callback: Callbacks) : RecyclerView.Adapter<ProductListAdapter.SaleProductViewHolder>() {
    interface Callbacks {
        fun navToProductDetail(product: SaleProduct)
        fun openSku(product: SaleProduct)
        fun playBack(product: SaleProduct)
    }

    companion object {
        /**
         * Shared by all holders of all adapters in the process. It is computed once from the first
         * parent's display metrics as 83dp in pixels and then passed to ImageLoader for every
         * image.
         */
        private var sPictureSize = 0

        private val TAG = ProductListAdapter::class.java.simpleName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SaleProductViewHolder {
        // Each lambda resolves the position against dataList at click time: the first for the SKU
        // button, the second for the whole row and the third for the playback button.
        return SaleProductViewHolder(parent, { callback.openSku(dataList[it]) }, { callback.navToProductDetail(dataList[it])}, { callback.playBack(dataList[it])})
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: SaleProductViewHolder, position: Int) {
        holder.bindData(isNormalUser, dataList[position])
    }

    class SaleProductViewHolder(parent: ViewGroup, openSku: (Int) -> Unit, navToProductDetail : (position : Int) -> Unit, onReplayClicked : (position : Int) -> Unit) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.sale_product_item, parent, false)) {
        private val tvIndex: TextView = itemView.findViewById(R.id.tv_index)
        private val image: ImageView = itemView.findViewById(R.id.image)
        private val vTalkLabel: View = itemView.findViewById(R.id.talk_label)
        private val tvName: TextView = itemView.findViewById(R.id.tv_product_name)
        private val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
        private val tvPriceLabel: TextView = itemView.findViewById(R.id.tv_price_label)
        private val btnOpenSku: ImageButton = itemView.findViewById(R.id.btn_open_sku)
        private val ivSoldOut: ImageView = itemView.findViewById(R.id.iv_sold_out)
        private val tvTag : TextView = itemView.findViewById(R.id.tv_sale_tag)
        private val btnPlayback: ImageButton = itemView.findViewById(R.id.btn_play_back)
        private var bindData: SaleProduct? = null

        init {
            // Each listener drops the tap when adapterPosition is NO_POSITION, such as during a
            // removal animation.
            btnOpenSku.setOnClickListener { adapterPosition.let { if (it != RecyclerView.NO_POSITION) openSku.invoke(it) } }
            itemView.setOnClickListener { adapterPosition.let { if (it != RecyclerView.NO_POSITION) navToProductDetail.invoke(it) } }
            btnPlayback.setOnClickListener { adapterPosition.let { if (it != RecyclerView.NO_POSITION) onReplayClicked.invoke(it) } }

            if (sPictureSize == 0) {
                sPictureSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 83f, parent.resources.displayMetrics).toInt()
            }
        }

        fun bindData(isNormalUser : Boolean, data: SaleProduct) {
            this.bindData = data

            tvIndex.text = data.index().toString()
            ImageLoader.loadImage(data.imageUrl(), image, sPictureSize)
            vTalkLabel.visibility = if(data.isTalk()) View.VISIBLE else View.GONE
            tvName.text = "${data.number()}--${data.name()}"
            // The price views are reset to visible on every bind because a recycled holder may
            // have hidden them for an earlier state-2 item.
            tvPriceLabel.visibility = View.VISIBLE
            tvPrice.visibility = View.VISIBLE
            tvPrice.text = PriceCompat.formatPrice(isNormalUser, data.price())

            val isSaleProductInfo = data is SaleProductInfo
            if (isSaleProductInfo) {
                data as SaleProductInfo
                // For state 2 the SKU button is hidden, and the price and its label are hidden too
                // when price is an empty string. Any other state shows the SKU button.
                if (data.state == 2) {
                    btnOpenSku.visibility = View.GONE
                    if (data.price.isEmpty()) {
                        tvPrice.visibility = View.GONE
                        tvPriceLabel.visibility = View.GONE
                    }
                } else {
                    btnOpenSku.visibility = View.VISIBLE
                }
                // Playback shows if either recorded or talked equals 1, and plain SaleProduct
                // items never show it.
                btnPlayback.visibility = if (data.recorded == 1 || data.talked == 1) View.VISIBLE else View.GONE
            } else {
                btnPlayback.visibility = View.GONE
            }

            ivSoldOut.visibility = if(data.isSoldOut()) View.VISIBLE else View.GONE
            if (data.showSaleTag()) {
                tvTag.visibility = View.VISIBLE
                // mutate() gives this view its own copy of the background, so setting the stroke
                // does not change other views that share the same drawable.
                tvTag.background.mutate().let {
                    if (it is GradientDrawable && isSaleProductInfo) {
                        // Color.parseColor throws for a string it cannot parse, and the catch only
                        // logs, leaving the tag's earlier stroke and text color in place.
                        try {
                            val color = Color.parseColor(  (data as SaleProductInfo).tagColor)
                            it.setStroke(1, color)
                            tvTag.setTextColor(color)
                        } catch (e:Exception) {
                            Log.e(TAG, "WTF")
                        }
                    }
                }
                tvTag.text = (data as SaleProductInfo).tagName
            } else {
                tvTag.visibility = View.GONE
            }
        }
    }
}
