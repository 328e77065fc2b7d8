/*
 * Runs the after-sales order search inside a single FrameLayout that is created in code. It first
 * shows ReturnSearchOrderFragment. When the activity-scoped ReturnSearchOrderViewModel emits a
 * value on returnSearchInsertLiveData, it swaps in RefundProcessFragment, built from applyState
 * and that string. A fragment lifecycle callback styles each fragment's view once it exists: the
 * search fragment gets its title bar and cancel button set up, and any other fragment gets the
 * toolbar treatment.
 */
package com.vallevel.platform.v2.ui.returnrefund.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.vallevel.platform.R
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.v2.ui.common.TkAppActivity
import com.vallevel.platform.v2.ui.returnrefund.RefundProcessFragment
import com.vallevel.platform.v2.ui.returnrefund.viewmodel.ReturnSearchOrderViewModel

/**
 * 售后的搜索结果
 */
class ReturnSearchOrderActivity : TkAppActivity() {

    companion object{
        const val APPLY_STATE = "com.vallevel.platform.ReturnSearchOrderActivity.apply_state"

        /**
         * Passes apply_state as an Intent extra under APPLY_STATE, and onCreate reads it back from
         * there.
         */
        fun lunch(context: Context,apply_state :Int){
            val intent = Intent(context, ReturnSearchOrderActivity::class.java)
            intent.putExtra(APPLY_STATE,apply_state)
            context.startActivity(intent)
        }
    }

    private var applyState = 1
    private lateinit var viewModel: ReturnSearchOrderViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to 1 when the extra is absent, the same as the field's initial value.
        applyState = intent.getIntExtra(APPLY_STATE,1)
        val layout = FrameLayout(this)
        // The id must be set before the transactions below, because both of them target
        // R.id.tk_frame_layout.
        layout.id = R.id.tk_frame_layout
        setContentView(layout)
        StatusBarUtil.darkMode(this, true)
        viewModel = ViewModelProviders.of(this).get(ReturnSearchOrderViewModel::class.java)

        // This is registered before the first transaction commits, so the first fragment's view
        // creation is caught. Passing false limits the callback to fragments added directly to
        // this manager, not nested children.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks(){
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is ReturnSearchOrderFragment){
                    setupTitleView(v)
                }else{
                    setupActionBar(v)
                }
            }
        },false)

        supportFragmentManager.beginTransaction().replace(R.id.tk_frame_layout,ReturnSearchOrderFragment.newInstance(),"returnSearchOrderTag").commit()

        // Each emitted string replaces whichever fragment is showing with a RefundProcessFragment
        // for the current applyState.
        viewModel.returnSearchInsertLiveData.observe(this, Observer<String>{
            supportFragmentManager.beginTransaction().replace(R.id.tk_frame_layout,RefundProcessFragment.newInstance(applyState, it, true),"returnSearchOrderResultTag").commit()
        })


    }

    /**
     * The toolbar id comes from another module's R class. If no Toolbar is found, the action bar
     * is skipped but the title text is still set.
     */
    private fun setupActionBar(v: View) {
        val card = v.findViewById<View>(com.vallevel.live.R.id.toolbar)
        if (card != null && card is Toolbar) {
            StatusBarUtil.setPaddingSmart(this, card)
            setSupportActionBar(card)
            card.setNavigationOnClickListener{
                finish()
            }
            // Clears the activity label so that only tv_title carries the heading.
            title = ""
            supportActionBar?.let {
                it.setDisplayHomeAsUpEnabled(true)
            }
        }
        v.findViewById<TextView>(com.vallevel.library.R.id.tv_title)?.run {
            text = "(售后)搜索结果"
        }
    }

    /**
     * Pads the title container below the status bar, and lets the cancel button close the whole
     * activity.
     */
    private fun setupTitleView(v: View) {

        StatusBarUtil.setPaddingSmart(this,v.findViewById(R.id.llReturnTitle))

        v.findViewById<View>(R.id.tvReturnSearchCancel)?.setOnClickListener{
            finish()
        }
    }

}
