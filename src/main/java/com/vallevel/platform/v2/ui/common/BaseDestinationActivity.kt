/*
 * Hosts one content fragment whose class name, arguments, title and tag travel in the launching
 * intent. intentFor packs these extras. A subclass's onCreate must then call loadContentFragment,
 * and onPostCreate throws if the content was not marked as loaded. The Up button finishes the
 * activity, and the read-only properties read the same extras again on every access.
 */
package com.vallevel.platform.v2.ui.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

import com.vallevel.platform.v2.ui.AppActivity
import com.dorletec.utils.IPCDataHelper

abstract class BaseDestinationActivity : AppActivity() {

    /**
     * Set only by loadContentFragment when the intent names a fragment class, and checked once in
     * onPostCreate.
     */
    private var mLoadContentCalled = false

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Subclasses must have loaded the content fragment during onCreate
        check(mLoadContentCalled) { "Must call method #loadContentFragment(containerId) in onCreate " }
    }

    protected fun loadContentFragment(@IdRes containerId: Int) {
        val className = intent.getStringExtra(KEY_CONTENT_FRAGMENT_NAME)
        className?.apply {
            val ipcData = IPCDataHelper.readIpcDataBundle(intent)
            val tag = intent.getStringExtra(KEY_FRAGMENT_TAG)
            // Built through the fragment factory with the activity's class loader, then given the
            // bundle read back through IPCDataHelper as its arguments.
            val fragment = supportFragmentManager
                .fragmentFactory
                .instantiate(classLoader, className).also {
                    it.arguments = ipcData
                }
            // After recreation the fragment manager has already restored a fragment into the
            // container, so replace runs only when the container is empty; this keeps the restored
            // instance and its state.
            if (supportFragmentManager.findFragmentById(containerId) == null)
                supportFragmentManager.beginTransaction().replace(containerId, fragment, tag).commit()
            // Reached only when the class-name extra exists. Without that extra the flag stays
            // false and onPostCreate throws.
            mLoadContentCalled = true
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return if (item?.itemId == android.R.id.home) {
            supportFinishAfterTransition()
            true
        } else
            super.onOptionsItemSelected(item)
    }

    val contentTitle: String?
        get() = intent.getStringExtra(KEY_TITLE)

    val contentFragmentClassName: String
        get() = intent.getStringExtra(KEY_CONTENT_FRAGMENT_NAME)

    val contentFragmentArguments: Bundle?
        get() = IPCDataHelper.readIpcDataBundle(intent)

    companion object {
        private const val KEY_TITLE = "com.vallevel.platform:title"
        private const val KEY_CONTENT_FRAGMENT_NAME = "com.vallevel.platform:contentFragmentName"
        private const val KEY_CONTENT_OPTIONS = "com.vallevel.platform:contentOptions"

        private const val KEY_FRAGMENT_TAG = "com.vallevel.platform:fragmentTag"

        fun intentFor(
            context: Context,
            targetActivity: Class<out BaseDestinationActivity>,
            contentClass: Class<out Fragment>,
            args: Bundle? = null,
            title: String? = null,
            fragmentTag: String? = null
        ): Intent {
            return Intent(context, targetActivity).apply {
                putExtra(KEY_CONTENT_FRAGMENT_NAME, contentClass.name)
                args?.run { IPCDataHelper.wrapToIntent(this, this@apply) }
                title?.let { putExtra(KEY_TITLE, it) }
                fragmentTag?.let { putExtra(KEY_FRAGMENT_TAG, it) }
            }
        }
    }
}
