package com.vallevel.platform.adapter.main.my

import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.my.PersonalToolsItem
import com.vallevel.platform.module.main.my.v2.PersonalToolMenuHelper
import com.vallevel.platform.utils.GlideUtil

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

internal class PersonalToolsGirdAdapter(fragment:Fragment,dataList: List<PersonalToolsItem>) : BaseQuickAdapter<PersonalToolsItem,BaseViewHolder>(R.layout.tk_reccycle_personal_quick_item_layout,dataList) {

    private var mFragment :Fragment = fragment
    override fun convert(helper: BaseViewHolder, item: PersonalToolsItem) {
        GlideUtil.load(mContext,item.itemThumb, helper.getView(R.id.ivPersonalItem))
        helper.setText(R.id.tvPersonalItemName,item.itemTitle)
        val ivPersonalItem = helper.getView<GifImageView>(R.id.ivPersonalItem)
        // The drawable is read right after the load call. The animation starts only if it is
        // already a GifDrawable at this point.
        val drawable = ivPersonalItem.drawable
        if (drawable is GifDrawable){
            drawable.start()
        }
        helper.getView<View>(R.id.consView).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                PersonalToolMenuHelper.personalItemSkip(mFragment,item)
            }
        })
        // With a badge shown, an empty name shows the red dot and a non-empty name shows the named
        // badge. The red dot hides the named badge; the named badge leaves the red dot's visibility
        // as is. Without a badge, both tags are hidden.
        if(item.isShowBadge){
            if (item.itemBadgeName.isEmpty()){
                helper.setGone(R.id.tvRedCircleTag,true)
                helper.setGone(R.id.tvBadgeTag,false)
            }else{
                helper.setGone(R.id.tvBadgeTag,true)
                helper.getView<TextView>(R.id.tvBadgeTag).text = item.itemBadgeName
            }
        }else{
             helper.setGone(R.id.tvBadgeTag,false).setGone(R.id.tvRedCircleTag,false)
        }
    }
}
