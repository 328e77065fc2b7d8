/*
 * Builds one label and one number field for each product item number in the pack JSON, prefilled
 * with the matching template id. On save it returns a map from item number to template id. lunch
 * starts the screen for result 10086. The caller reads the reply with parseCallBackJsonParams,
 * getCallBackWareHouseId and getCallBackStationUserId, which use the same extra keys as this
 * screen. The warehouse and stationed user ids are passed through unchanged.
 */
package com.vallevel.platform.module.packing

import android.app.Activity
import android.content.Intent
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.vallevel.platform.R
import com.vallevel.platform.bean.pack.PackWebParamsInfo
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.base.BaseContract
import com.vallevel.platform.utils.gson.GsonUtil

/**
 * Packing settings of one warehouse's products: a pack template id per product item number,
 * returned to the caller (request 10086) as pack_params with the warehouse and stationed user.
 */
class PackingActivity : BaseActivity<BaseContract.Presenter>() {

    companion object {
        private const val PACK_JSON = "pack_json"
        private const val PACK_PARAMS = "pack_params"
        private const val WAREHOUSE_ID = "warehouse_id"
        private const val STATIONED_USER_ID = "stationed_user_id"

        fun lunch(activity: Activity, json: String, warehouseId: Long, stationUserId: Long) {
            val intent = Intent(activity, PackingActivity::class.java)
            intent.putExtra(PACK_JSON, json)
            intent.putExtra(WAREHOUSE_ID, warehouseId)
            intent.putExtra(STATIONED_USER_ID, stationUserId)
            // The reply arrives in the caller's onActivityResult with request code 10086.
            activity.startActivityForResult(intent, 10086)
        }

        /**
         * Expects a RESULT_OK reply from this screen. The save button always puts pack_params into
         * that reply.
         */
        fun parseCallBackJsonParams(intent: Intent): PackWebParamsInfo =
            GsonUtil.getInstance().fromJson(intent.getStringExtra(PACK_PARAMS), PackWebParamsInfo::class.java)

        /**
         * Returns 0 when the extra is missing.
         */
        fun getCallBackStationUserId(intent: Intent): Long = intent.getLongExtra(STATIONED_USER_ID, 0)

        fun getCallBackWareHouseId(intent: Intent): Long = intent.getLongExtra(WAREHOUSE_ID, 0)
    }

    override fun createPresenter(): BaseContract.Presenter? = null

    override fun attachLayoutRes(): Int = R.layout.activity_packing

    override fun initViews() {
        initToolBar(toolbar, true, getString(R.string.confirm_order_packing))
        // c_item and c_tmpid are comma-separated lists read side by side: item i goes with
        // template i.
        val detail = GsonUtil.getInstance().fromJson(intent.getStringExtra(PACK_JSON), PackingProductHelper.PackDataDetail::class.java)
        // Splitting an empty string gives one empty item, so an empty item list still shows one
        // row.
        val items = detail.c_item.split(",")
        val templates = detail.c_tmpid.split(",")
        val container = findViewById<LinearLayout>(R.id.ll_packing)
        val fields = items.mapIndexed { i, item ->
            container.addView(TextView(this).apply { text = item })
            EditText(this).apply {
                // Number input keeps out signs and decimals, but the field can still be left
                // empty.
                inputType = InputType.TYPE_CLASS_NUMBER
                // Missing templates fill the remaining fields with 0. For example, items "A,B,C"
                // with templates "5,7" give fields 5, 7 and 0.
                setText(templates.getOrElse(i) { "0" })
                container.addView(this)
            }
        }
        findViewById<TextView>(R.id.btn_packing_save).setOnClickListener {
            // Each field is read as a Long, and empty or too large text becomes 0. A repeated item
            // number keeps only its last field's value, because associate overwrites earlier keys.
            val params = items.indices.associate { items[it] to (fields[it].text.toString().toLongOrNull() ?: 0L) }
            val data = Intent()
            data.putExtra(PACK_PARAMS, GsonUtil.getInstance().toJson(PackWebParamsInfo(params)))
            // Both ids are copied from the launching intent and default to 0 when that intent
            // lacks them.
            data.putExtra(WAREHOUSE_ID, intent.getLongExtra(WAREHOUSE_ID, 0))
            data.putExtra(STATIONED_USER_ID, intent.getLongExtra(STATIONED_USER_ID, 0))
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun getData() {}
}
