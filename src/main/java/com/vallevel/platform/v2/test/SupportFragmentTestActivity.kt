/*
 * Hosts a single fragment whose class is named in the launching Intent. intentFor packs the
 * fragment class name and optional arguments, title and tag as extras. onCreate builds a
 * FrameLayout container with R.id.container, dark status bar mode off, and instantiates the
 * fragment through the FragmentManager's factory. The fragment is inserted into the container only
 * on first creation.
 */
package com.vallevel.platform.v2.test

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.ui.R

class SupportFragmentTestActivity : BaseActivity<P>(), V {
    override fun createPresenter(): P {
        return object : P {}
    }

    override fun attachLayoutRes(): Int {
        return com.vallevel.platform.R.layout.support_fragment_test_activity
    }

    override fun initViews() {

    }

    override fun getData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val container = FrameLayout(this)
        // The container needs this id because the transaction below targets R.id.container.
        container.id = R.id.container
        setContentView(container)
        StatusBarUtil.darkMode(this, false)

        val contentFragmentName = intent.getStringExtra(KEY_CONTENT_FRAGMENT_NAME)
        val contentOptions = intent.getBundleExtra(KEY_CONTENT_OPTIONS)
        val fragmentTag = intent.getStringExtra(KEY_FRAGMENT_TAG)
        val factory = supportFragmentManager.fragmentFactory
        // The class name must be one that intentFor stored from contentClass.name. A new instance
        // is built on every onCreate, and arguments are null when no args Bundle was passed.
        val fragment = factory.instantiate(this.classLoader, contentFragmentName).apply {
            arguments = contentOptions
        }

        // After recreation the FragmentManager restores the fragment it already holds. The replace
        // therefore runs only when there is no saved state, so a fresh instance does not displace
        // the restored one.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment, fragmentTag)
                .commit()
    }

    companion object {
        private const val KEY_CONTENT_FRAGMENT_NAME = "com.vallevel.platform:contentFragmentName"
        private const val KEY_CONTENT_OPTIONS = "com.vallevel.platform:contentOptions"
        private const val KEY_TITLE = "com.vallevel.platform:title"
        private const val KEY_FRAGMENT_TAG = "com.vallevel.platform:fragmentTag"

        /**
         * Null args, title or fragmentTag are left out of the Intent entirely, so the matching
         * getBundleExtra or getStringExtra in onCreate returns null.
         */
        fun intentFor(context: Context,
                      contentClass: Class<out Fragment>,
                      args: Bundle? = null,
                      title: String? = null,
                      fragmentTag: String? = null): Intent {
            return Intent(context, SupportFragmentTestActivity::class.java).apply {
                putExtra(KEY_CONTENT_FRAGMENT_NAME, contentClass.name)
                args?.let { bundle ->
                    putExtra(KEY_CONTENT_OPTIONS, bundle)
                }
                title?.let { putExtra(KEY_TITLE, title) }
                fragmentTag?.let { putExtra(KEY_FRAGMENT_TAG, fragmentTag) }
            }
        }
    }
}
