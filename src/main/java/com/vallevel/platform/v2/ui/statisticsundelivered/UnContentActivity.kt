/*
 * Shows a content fragment inside a bare FrameLayout whose id is R.id.container, and turns the
 * toolbar in that fragment's view into the action bar. A fragment lifecycle callback is registered
 * before loadContentFragment, so the first fragment's view is caught as soon as it is created and
 * setupActionBar can search it. The companion helpers start this activity either directly or for a
 * result from a fragment.
 */
package com.vallevel.platform.v2.ui.statisticsundelivered

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.apkfuns.logutils.LogUtils
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.platform.v2.ui.common.BaseDestinationActivity
import com.vallevel.ui.R

class UnContentActivity : BaseDestinationActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply {
            id = R.id.container
        })
        // With recursive set to false, only fragments managed directly by this activity's fragment
        // manager trigger the callback, and each one whose view is created runs setupActionBar
        // again.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                LogUtils.d("onFragmentViewCreated onViewCreated")
                setupActionBar(v)
            }
        }, false)
        loadContentFragment(R.id.container)
    }

    private fun setupActionBar(view: View) {
        val toolbar = view.findViewById<View>(com.vallevel.live.R.id.toolbar)
        // If the view has no view with that id, or it is not an AppCompat Toolbar, the action bar
        // is left unchanged.
        if (toolbar is Toolbar) {
            setSupportActionBar(toolbar)
            StatusBarUtil.darkModeToolbar(this, toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            // Clearing the activity title leaves the toolbar's own title empty; the visible title
            // goes into tv_title instead, when the toolbar contains one.
            title = ""
            toolbar.findViewById<TextView>(com.vallevel.library.R.id.tv_title)?.text = contentTitle
        }
    }

    companion object {
        fun intentFor(context: Context, contentClass: Class<out Fragment?>, args: Bundle? = null, title: String? = null, fragmentTag: String? = null) {
            context.startActivity(intentFor(context, UnContentActivity::class.java, contentClass, args, title, fragmentTag))
        }

        fun intentFragmentFor(context: Fragment,
                              contentClass: Class<out Fragment?>,
                              args: Bundle? = null,
                              title: String? = null,
                              fragmentTag: String? = null,
                              requestCode: Int = 0x4eec) {
            // Because this starts from a Fragment, the result is delivered to that fragment's
            // onActivityResult with the given requestCode.
            context.startActivityForResult(intentFor(context.requireContext(), UnContentActivity::class.java, contentClass, args, title, fragmentTag), requestCode)
        }
    }
}
