/*
 * Shows the confirmation screen after a return request is submitted. On creation it reads the
 * return order number from the launching intent, sets up the toolbar, posts a ReturnSuccessEvent
 * on the default EventBus and sets a refresh flag through DataStateSyncHelper. Callers open it
 * through lunch, which starts it for a result. The finish button only closes it, while the detail
 * button opens ExchangeDetailActivity for the same order number and then closes it.
 */
package com.vallevel.platform.v2.ui.returnrefund

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.vallevel.platform.R
import com.vallevel.platform.module.main.my.exchangeproduct.ExchangeDetailActivity
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.utils.common.DataStateSyncHelper
import com.vallevel.platform.utils.rx.event.returnrefund.ReturnSuccessEvent
import com.vallevel.platform.v2.ui.common.TkAppActivity
import org.greenrobot.eventbus.EventBus

class ReturnSuccessActivity : TkAppActivity() {

    /**
     * Stays empty until onCreate copies the intent extra into it; doDetailFinish forwards it to
     * the detail screen.
     */
    private var returnOrderNumber = ""

    companion object {

        const val RETURN_ORDER_NUMBER = "com.vallevel.platform.return_order_number"

        const val RETURN_SUCCESS_CODE = 20010

        /**
         * Uses startActivityForResult, so the caller's onActivityResult receives request code
         * 20010 when this screen finishes.
         */
        fun lunch(activity: AppCompatActivity, returnOrderNumber: String) {
            val intent = Intent(activity, ReturnSuccessActivity::class.java)
            intent.putExtra(RETURN_ORDER_NUMBER, returnOrderNumber)
            activity.startActivityForResult(intent, RETURN_SUCCESS_CODE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        returnOrderNumber = intent.getStringExtra(RETURN_ORDER_NUMBER)
        setContentView(R.layout.tk_acitivty_return_success_layout)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        initToolBar(toolbar, true, getString(R.string.text_apply_for_sale))
        StatusBarUtil.darkModeToolbar(this, toolbar)
        // Posted from onCreate, so the event is sent again whenever the activity is recreated, for
        // example on rotation.
        EventBus.getDefault().post(ReturnSuccessEvent())

        findViewById<Button>(R.id.btnReturnFinish).setOnClickListener {
            finish()
        }

        findViewById<Button>(R.id.btnReturnDetail).setOnClickListener {
            doDetailFinish()
        }

        DataStateSyncHelper.syncData(this, "com.vallevel:markNeedRefresh", true)
    }

    private fun doDetailFinish() {
        // The detail screen is started before finishing, so this confirmation screen does not stay
        // in the back stack behind it.
        ExchangeDetailActivity.lunch(this, returnOrderNumber)
        finish()
    }
}
