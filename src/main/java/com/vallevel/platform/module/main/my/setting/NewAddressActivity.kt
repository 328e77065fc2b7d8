/*
 * Shows a form with receiver name, phone and address details and posts it to saveAddress when save
 * is tapped. When an AddressBean is passed, the form is filled from it. lunch packs the extras,
 * and initViews reads the address and type back from the intent. The request goes through the
 * result, scheduler and lifecycle transformers. The screen closes only when the server accepts the
 * address; otherwise it stays open and shows the error message.
 */
package com.vallevel.platform.module.main.my.setting

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.vallevel.platform.R
import com.vallevel.platform.bean.main.my.AddressBean
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.base.BaseContract
import com.vallevel.platform.utils.ParamsUtil
import com.vallevel.platform.utils.http.RetrofitUtil
import com.vallevel.platform.utils.http.RxResultCompat
import com.vallevel.platform.utils.http.RxSchedulerHepler

/**
 * Adds (mode 0) or edits (mode 1) an address of the given type and saves it on the server.
 */
class NewAddressActivity : BaseActivity<BaseContract.Presenter>() {

    companion object {
        @JvmStatic
        fun lunch(activity: Activity, mode: Int, bean: AddressBean?, type: Int) {
            val intent = Intent(activity, NewAddressActivity::class.java)
            intent.putExtra("mode", mode)
            intent.putExtra("address", bean)
            intent.putExtra("type", type)
            activity.startActivity(intent)
        }
    }

    /**
     * No presenter: the save request is made straight from the click listener.
     */
    override fun createPresenter(): BaseContract.Presenter? = null

    override fun attachLayoutRes(): Int = R.layout.activity_new_address

    override fun initViews() {
        // Null when no address was passed. This null check picks the toolbar title and decides
        // whether the fields are prefilled.
        val bean = intent.getParcelableExtra<AddressBean>("address")
        initToolBar(toolbar, true, if (bean == null) "新增收货地址" else "编辑收货地址")
        val name = findViewById<EditText>(R.id.et_address_name)
        val phone = findViewById<EditText>(R.id.et_address_phone)
        val detail = findViewById<EditText>(R.id.et_address_detail)
        bean?.let {
            name.setText(it.receiving_name)
            phone.setText(it.receiving_phone)
            detail.setText(it.receiving_address_details)
        }
        findViewById<android.view.View>(R.id.btn_address_save).setOnClickListener {
            // id is 0 when no bean was passed, and address_type falls back to 1 when the type
            // extra is missing. Empty fields are sent as empty strings, because no input is
            // checked here.
            val params = mutableMapOf<String, Any>(
                "id" to (bean?.id ?: 0),
                "address_type" to intent.getIntExtra("type", 1),
                "receiving_name" to name.text.toString(),
                "receiving_phone" to phone.text.toString(),
                "receiving_address_details" to detail.text.toString()
            )
            // bindToLife ties the request to this screen's lifecycle. On success the screen
            // finishes; on error it stays open with the typed fields kept.
            RetrofitUtil.getDefault().post("saveAddress", ParamsUtil.getMapRequest(params))
                .compose(RxResultCompat.handleResult<String>())
                .compose(RxSchedulerHepler.io_main())
                .compose(bindToLife())
                .subscribe({ finish() }, { showMessage(it.message) })
        }
    }

    /**
     * Nothing to load: every value comes from the intent or the user's input.
     */
    override fun getData() {}
}
