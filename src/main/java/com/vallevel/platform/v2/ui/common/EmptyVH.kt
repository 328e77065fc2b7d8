/*
 * Empty-state row holder that inflates a fixed layout and fills its text and image from
 * overridable hooks, so subclasses change only text, icon and margins.
 */
package com.vallevel.platform.v2.ui.common

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.vallevel.platform.R

open class EmptyVH<M>(parent: ViewGroup) : VH<M>(LayoutInflater.from(parent.context).inflate(R.layout.empty_analysis_data, parent, false)) {

	private val tvEmpty: TextView = itemView.findViewById<TextView>(R.id.tv_empty_text)
	private val ivEmpty: ImageView = itemView.findViewById(R.id.iv_empty_image)

	override fun bindData(data: M?) {
		tvEmpty.text = emptyText()
		ivEmpty.setImageResource(emptyImageResource())

		// Negative values, the default -1, keep the layout's own margin; 0 or more replaces it,
		// e.g. topMargin() returning 24 sets the image's top margin to 24 pixels.
		if (topMargin() >= 0) {
			// The cast assumes the parent layout gives MarginLayoutParams; assigning the params
			// back makes the view request a new layout.
			val lp = ivEmpty.layoutParams as ViewGroup.MarginLayoutParams
			lp.topMargin = topMargin()
			ivEmpty.layoutParams = lp
		}
		if (bottomMargin() >= 0) {
			val lp = tvEmpty.layoutParams as ViewGroup.MarginLayoutParams
			lp.bottomMargin = bottomMargin()
			tvEmpty.layoutParams = lp
		}
	}

	protected open fun emptyImageResource(): Int {
		return R.drawable.tk_normal_order_empty_icon
	}

	protected open fun topMargin(): Int {
		return -1
	}

	protected open fun bottomMargin(): Int {
		return -1
	}

	protected open fun emptyText(): String {
		return ""
	}

}
