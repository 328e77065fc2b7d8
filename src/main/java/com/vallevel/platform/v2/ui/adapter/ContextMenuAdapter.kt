/*
 * Shows a fixed list of menu entries as single-line text rows and reports the tapped entry to a
 * listener. The view holder turns each row click into its adapter position. The adapter maps that
 * position back to an element of menuItems and passes that element to the listener.
 */
package com.vallevel.platform.v2.ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class ContextMenuAdapter(
    private val menuItems: List<MenuItem>,
    private val listener: OnMenuItemSelectedListener
) : RecyclerView.Adapter<ContextMenuAdapter.MerchantItemViewHolder>() {

    interface MenuItem {
        fun menuTitle(): String
        fun menuId(): Int
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MerchantItemViewHolder {
        // The click lambda closes over menuItems, so a tapped position is looked up in the same
        // list the rows were bound from.
        return MerchantItemViewHolder(parent) {
            listener.onMenuItemSelected(menuItems[it])
        }
    }

    override fun getItemCount(): Int {
        return menuItems.size
    }

    override fun onBindViewHolder(holder: MerchantItemViewHolder, position: Int) {
        holder.bindData(menuItems[position])
    }

    class MerchantItemViewHolder(parent: ViewGroup, private val onItemClicked: (Int) -> Unit) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)) {

        /**
         * The cast holds because simple_list_item_1 inflates a bare TextView as its root view.
         */
        private val tvMerchantName: TextView = itemView as TextView

        init {
            itemView.setOnClickListener {
                onItemClicked(adapterPosition)
            }
        }

        fun bindData(menuItem: MenuItem?) {
            // The color is set again on every bind, so a recycled row always shows the fixed title
            // color.
            tvMerchantName.setTextColor(MENU_TITLE_COLOR)
            tvMerchantName.text = menuItem?.menuTitle()
        }

        companion object {
            private val MENU_TITLE_COLOR = Color.parseColor("#333333")
        }

    }

    interface OnMenuItemSelectedListener {
        fun onMenuItemSelected(menuItem: MenuItem)
    }

}
