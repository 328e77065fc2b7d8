/*
 * Binds search suggestion rows, highlighting the current query inside each entry's text and making
 * two views per row clickable. Call setEntryValue before rows are bound or refreshed so the
 * highlight uses the new query.
 */
package com.vallevel.platform.adapter.search

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.common.utils.TextUtil
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.home.SearchEntryInfo

class SearchEntryAdapter(data: MutableList<SearchEntryInfo>) : BaseQuickAdapter<SearchEntryInfo, BaseViewHolder>(R.layout.tk_recycle_search_entry_layout, data){
    private var entryValue: String = ""

    /**
     * A null query becomes an empty string, so the highlight call always receives a non-null
     * value.
     */
    fun setEntryValue(value: String?){
        entryValue = value?:""
    }

    override fun convert(helper: BaseViewHolder, item: SearchEntryInfo) {
        // The text is only set when the entry is non-null.
        item.entry?.run {
            TextUtil.setTextHighLight(helper.getView<TextView>(R.id.tvSearchEntry), entryValue, this)
        }
        // Both views get click listeners on every bind, whether or not an entry exists.
        helper.addOnClickListener(R.id.ivInsertEntry).addOnClickListener(R.id.tvSearchEntry)
    }

}
