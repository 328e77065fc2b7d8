/*
 * Each instance keeps its list in mData, which the adapter also holds. It reloads the list from
 * the server on every onResume, so edits made in NewAddressActivity show up on return. A row tap
 * opens the editor, or when canselector is set posts the tapped AddressBean on RxBus. addressId
 * from the arguments marks which loaded entry is selected.
 */
package com.vallevel.platform.module.main.my.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vallevel.platform.R
import com.vallevel.platform.adapter.setting.AddressAdapter
import com.vallevel.platform.bean.main.my.AddressBean
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler
import com.vallevel.platform.utils.ParamsUtil
import com.vallevel.platform.utils.rx.RxBus
import io.reactivex.disposables.Disposable

/**
 * The user's addresses of one type; picking one (when the host allows it) posts it on RxBus.
 */
class AddressFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(type: Int, canSelector: Boolean, addressId: Int) = AddressFragment().apply {
            arguments = Bundle().apply {
                putInt("type", type)
                putBoolean("canselector", canSelector)
                putInt("addressId", addressId)
            }
        }
    }

    private val mData = mutableListOf<AddressBean>()
    /**
     * The adapter is built on mData itself, so onResume refreshes by clearing and refilling that
     * same list.
     */
    private val adapter = AddressAdapter(mData)
    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_address, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val type = requireArguments().getInt("type")
        val recycler = view.findViewById<RecyclerView>(R.id.recycler_address)
        recycler.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(recycler)
        adapter.setOnItemChildClickListener { _, v, position ->
            when (v.id) {
                // Editing passes 1 with the row's bean and that bean's own address_type. The add
                // button below passes 0 with no bean and this fragment's type.
                R.id.iv_edit -> NewAddressActivity.lunch(requireActivity(), 1, mData[position], mData[position].address_type)
                R.id.rl_user_info -> if (requireArguments().getBoolean("canselector")) RxBus.getIntanceBus().post(mData[position])
            }
        }
        view.findViewById<View>(R.id.btn_address_new).setOnClickListener {
            NewAddressActivity.lunch(requireActivity(), 0, null, type)
        }
    }

    override fun onResume() {
        super.onResume()
        val addressId = requireArguments().getInt("addressId")
        // A request still running from an earlier resume is disposed first, so an older reply
        // cannot overwrite a newer one.
        disposable?.dispose()
        disposable = RetrofitUtil.getDefault()
            .getAddressList(ParamsUtil.getMapRequest(mutableMapOf<String, Any>("address_type" to requireArguments().getInt("type"), "key_word" to "")))
            .compose(RxResultCompat.handleBaseListResult(AddressBean::class.java))
            .compose(RxSchedulerHepler.io_main())
            .subscribe({ list ->
                list.forEach { it.isSelect = it.id == addressId }
                mData.clear()
                mData.addAll(list)
                adapter.setNewData(mData)
            }, {
                it.printStackTrace()
                // The toast needs a context; when none is attached any more it is skipped.
                context?.let { ctx -> Toast.makeText(ctx, it.message ?: it.toString(), Toast.LENGTH_SHORT).show() }
            })
    }

    override fun onDestroyView() {
        // Disposing here stops a pending reply from touching the adapter after the view is gone.
        disposable?.dispose()
        super.onDestroyView()
    }
}
