/*
 * Inflates a separator row and sizes its text view from the separator style. onCreateViewHolder
 * builds the holder, and bindData then gives the text view new wrap-content params whose height is
 * half the parsed style height, in dp.
 */
package com.vallevel.platform.home.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.vallevel.platform.R
import com.vallevel.platform.home.data.bean.HomeSeparator

class HomeSpaceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun onCreateViewHolder(parent: ViewGroup): HomeSpaceViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.home__recycler_home_separator, parent, false)
            return HomeSpaceViewHolder(view)
        }

        fun bindData(holder: HomeSpaceViewHolder, homeSeparator: HomeSeparator) {
            val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            try {
                // Example: a height of "40" gives 40 / 2 = 20 dp, converted to pixels. Integer
                // division drops the remainder, so "41" also gives 20 dp.
                params.height = ConvertUtils.dp2px((Integer.parseInt(homeSeparator.style.height) / 2).toFloat())
            } catch (exception: Exception) {
                params.height = ConvertUtils.dp2px(10f)
            }

            // These params replace the ones from the XML, so the width becomes wrap content as
            // well.
            holder.text.layoutParams = params
        }
    }

    val text: TextView

    init {
        text = itemView.findViewById(R.id.tvName)
    }

}
