/*
 * Shows a centred dialog listing customer-service contacts, taken from the phone_list of the
 * activity-scoped HomeMainViewModel's homeServiceLiveDate. onCreateView inflates the layout,
 * onViewCreated fills its recycler from the current view-model value, and onStart sizes the
 * window. Tapping a contact opens the in-app consult screen when contact_type is 1. Any other type
 * requests phone permissions and then dials the number.
 */
package com.vallevel.platform.home

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.apkfuns.logutils.LogUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tbruyelle.rxpermissions2.RxPermissions
import com.vallevel.platform.Content
import com.vallevel.platform.R
import com.vallevel.platform.adapter.DividerLine
import com.vallevel.platform.home.data.bean.ContactService
import com.vallevel.platform.home.data.bean.HomeServiceData
import com.vallevel.platform.utils.GlideUtil
import com.vallevel.platform.utils.IntentUtil
import com.vallevel.platform.utils.permission.RomUtils
import com.vallevel.platform.widgets.dialog.DialogWindowHelper

/**
 * 在线客服
 */
class TalkServiceDialogFragment : DialogFragment() {
    companion object {
        /**
         * The arguments Bundle is empty, because the dialog takes its data from the view model
         * rather than from arguments.
         */
        fun newInstance(): TalkServiceDialogFragment {
            val args = Bundle()

            val fragment = TalkServiceDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val vm by lazy {
        // Scoped to the activity, so the dialog reads the same HomeMainViewModel instance as the
        // activity's other screens. It must first be read while the fragment is attached.
        ViewModelProvider(requireActivity()).get(HomeMainViewModel::class.java)
    }

    override fun onStart() {
        super.onStart()

        // Width is the screen width minus 80dp, and height wraps the content. For example, a
        // 1080px screen at density 3 gives 1080 - 240 = 840px.
        DialogWindowHelper.initWindows(
            dialog?.window, Gravity.CENTER,
            (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80f)), WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recycler).addItemDecoration(DividerLine.getDefaultLine())
        // Reads the value once instead of observing it. Later updates do not refresh the list, and
        // a null value leaves the recycler without an adapter.
        vm.homeServiceLiveDate.value?.let {
            if (it != null) {
                val adapter = HomeTalkerServiceAdapter(it.phone_list)

                requireView().findViewById<RecyclerView>(R.id.recycler).adapter = adapter
                adapter.setOnItemClickListener { _, _, position ->
                    val itemData = it.phone_list[position]
                    LogUtils.d(itemData)
                    if (itemData.contact_type == 1) {
                        IntentUtil.consultService(requireContext(), "首页客服", null)
                    } else {
                        // Permission is requested on every tap of a non-consult contact. The
                        // Boolean is true only when all of CALL_PHONE_PERMISSIONS are granted.
                        RxPermissions(requireActivity()).request(*Content.CALL_PHONE_PERMISSIONS).subscribe {
                            if (it) {
                                if (itemData.contact_number.isNotEmpty()) {
                                    // Hyphens are stripped before dialling, so "400-123-4567" is
                                    // dialled as "4001234567". Empty numbers are skipped.
                                    PhoneUtils.call(itemData.contact_number.replace("-", ""))
                                }
                            } else {
                                RomUtils.getAppDetailSettingIntent(requireContext())
                            }
                        }

                    }
                }
            }
        }


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // This layout must contain R.id.recycler, which onViewCreated looks up.
        val view = inflater.inflate(R.layout.tk_dialog_fragment_home_talk_service, container, false)
        return view
    }


    class HomeTalkerServiceAdapter(data: MutableList<ContactService>) :
        BaseQuickAdapter<ContactService, BaseViewHolder>(R.layout.tk_recycler_home_talker_service, data) {


        override fun convert(helper: BaseViewHolder, item: ContactService) {
            val view = helper.getView<ImageView>(R.id.iv_img)
            // Each row shows the contact's icon, loaded through GlideUtil, and its name.
            GlideUtil.load(mContext, item.contact_icon, view)
            helper.setText(R.id.tv_name, item.contact_name)
        }

    }
}
