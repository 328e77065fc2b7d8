/*
 * Dialog fragment for choosing an avatar. getData asks the presenter for the avatar list, and
 * loadUserHeadList puts it into a four-column grid. A tap hands that avatar's avatar_img to
 * mOnHeadClickListener and then dismisses. The caller sets the listener on the instance; without
 * one, a tap just closes the dialog.
 */
package com.vallevel.platform.module.main.my.setting

import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.my.UserHeadBean
import com.vallevel.platform.module.base.BaseDialogFragment
import com.vallevel.platform.module.main.my.setting.contract.HeadSettingContract
import com.vallevel.platform.module.main.my.setting.presenter.HeadSettingPresenterImpl
import com.vallevel.platform.utils.GlideUtil

/** Avatar picker: lists the heads the server offers and reports the chosen one's URL. */
class HeadSettingFragment : BaseDialogFragment<HeadSettingContract.Presenter>(), HeadSettingContract.View {

    interface OnHeadClickListener {
        fun onHeadUrlBack(headUrl: String)
    }

    /**
     * The listener is not kept in arguments, so a dialog recreated by the system has none until
     * the host sets it again.
     */
    var mOnHeadClickListener: OnHeadClickListener? = null

    /**
     * The adapter starts with an empty list; setNewData later swaps in the server's list.
     */
    private val adapter = object : BaseQuickAdapter<UserHeadBean, BaseViewHolder>(R.layout.item_head_setting, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: UserHeadBean) {
            GlideUtil.loadHead(mContext, item.avatar_img, helper.getView<ImageView>(R.id.iv_head))
        }
    }

    override fun attachLayoutRes(): Int = R.layout.fragment_head_setting

    override fun createPresenter(): HeadSettingContract.Presenter = HeadSettingPresenterImpl(this)

    override fun initViews() {
        val rv = mRootView.findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = GridLayoutManager(_mActivity, 4)
        rv.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            mOnHeadClickListener?.onHeadUrlBack(adapter.data[position].avatar_img)
            dismiss()
        }
    }

    override fun getData() {
        mPresenter.getUserData()
    }

    override fun refreshView(savedInstanceState: Bundle?) {}

    override fun loadUserHeadList(list: List<UserHeadBean>) {
        adapter.setNewData(list)
    }

    companion object {
        @JvmStatic
        fun newInstance() = HeadSettingFragment()
    }
}
