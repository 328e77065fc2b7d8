/*
 * Binds one card per tools group: a title, an optional clickable subtitle, and a four-column grid
 * of the group's items built with PersonalToolsGirdAdapter. The fragment passed in is kept so the
 * subtitle click and the grid's item clicks can both hand it to PersonalToolMenuHelper.
 */
package com.vallevel.platform.adapter.main.my

import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.my.PersonalToolsCard
import com.vallevel.platform.module.main.my.v2.PersonalToolMenuHelper

class PersonalToolsAdapter(fragment:Fragment,dataList: MutableList<PersonalToolsCard>) : BaseQuickAdapter<PersonalToolsCard,BaseViewHolder>(R.layout.tk_reccycle_personal_tools_item_layout,dataList) {

    private var mFragment :Fragment = fragment

    override fun convert(helper: BaseViewHolder, item: PersonalToolsCard) {
        helper.setText(com.vallevel.ui.R.id.tvTitle,item.title)
        // A non-empty subtitle gets a listener that passes this whole card to the helper and is
        // then shown. An empty one is cleared and hidden.
        if (item.subTitle.isNotEmpty()){
            helper.getView<View>(R.id.tvSubTitle).setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View) {
                    PersonalToolMenuHelper.personalCardSkip(mFragment,item)
                }
            })
            helper.setText(R.id.tvSubTitle,item.subTitle).setGone(R.id.tvSubTitle,true)
        }else{
            helper.setText(R.id.tvSubTitle,"").setGone(R.id.tvSubTitle,false)
        }
        val quickRecycler = helper.getView<RecyclerView>(com.totopi.platform.R.id.quickRecycler)
        // A new four-column layout manager and child adapter are built on each bind, so the nested
        // grid always shows the current card's item list.
        quickRecycler.layoutManager = GridLayoutManager(mContext,4)
        val neededToolsCardGirdAdapter = PersonalToolsGirdAdapter(mFragment, item.item)
        quickRecycler.adapter = neededToolsCardGirdAdapter
    }
}
