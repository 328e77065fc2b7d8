/*
 * Acts as a generic host activity that shows a single fragment chosen at launch time. intentFor
 * packs the fragment class name and optional arguments, title and fragment tag into Intent extras.
 * initViews builds a bare FrameLayout container, registers a callback that turns each content
 * fragment's toolbar into the action bar, and then calls loadContentFragment, which rebuilds the
 * fragment from those extras. onPostCreate throws unless loadContentFragment has already run, so
 * it must be called before that point.
 */
package com.vallevel.platform.v2.ui.productdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.IdRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.vallevel.platform.module.base.BaseActivity
import com.vallevel.platform.module.base.BaseContract
import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.ui.R

class TKProductContentActivity : BaseActivity<BaseContract.Presenter>() {

    /**
     * This flag is set only by loadContentFragment and is checked in onPostCreate to enforce the
     * call order.
     */
    private var mLoadContentCalled = false

    protected fun loadContentFragment(@IdRes containerId: Int) {
        val fragmentClassName = intent.getStringExtra(KEY_CONTENT_FRAGMENT_NAME)
        val args = intent.getBundleExtra(KEY_CONTENT_OPTIONS)
        val fragmentTag = intent.getStringExtra(KEY_FRAGMENT_TAG)
        val fragmentManager: FragmentManager = supportFragmentManager
        // The fragment is instantiated through the FragmentManager's factory from the class name
        // that intentFor stored.
        val fragment: Fragment = fragmentManager.getFragmentFactory().instantiate(classLoader, fragmentClassName)
        fragment.setArguments(args)
        // When a fragment already occupies the container, as happens after the FragmentManager
        // restores state, no transaction is made, so no duplicate is added. The flag is still set
        // below.
        if (fragmentManager.findFragmentById(containerId) == null) fragmentManager
                .beginTransaction()
                .replace(containerId, fragment, fragmentTag)
                .commit()
        mLoadContentCalled = true
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (!mLoadContentCalled) {
            throw IllegalStateException(
                    "Must call method #loadContentFragment(containerId) in onCreate ")
        }
    }

    override fun initViews() {
        val container = FrameLayout(this)
        // The container is given an ID so that loadContentFragment and findFragmentById can
        // address it.
        container.id = R.id.container
        setContentView(container)
        StatusBarUtil.darkMode(this,false)
        // Each content fragment's toolbar becomes the activity's action bar
        val fragmentLifecycleCallbacks: FragmentManager.FragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                setupActionBar(v)
            }
        }
        // The false argument limits the callback to fragments of this manager only, so views
        // created by child fragments do not reset the action bar.
        supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false)
        loadContentFragment(R.id.container)
    }

    /**
     * Nothing changes unless the view contains a Toolbar with the toolbar ID. When it does, that
     * Toolbar becomes the action bar, gets an up arrow and takes the title extra.
     */
    private fun setupActionBar(containerView: View) {
        val toolbarView: View? = containerView.findViewById(com.vallevel.live.R.id.toolbar)
        if (toolbarView is Toolbar) {
            setSupportActionBar(toolbarView)
            getSupportActionBar()?.setDisplayHomeAsUpEnabled(true);
            setTitle(contentTitle)
        }
    }

    val contentTitle: String?
        get() = intent.getStringExtra(KEY_TITLE)

    val contentFragmentClassName: String
        get() = intent.getStringExtra(KEY_CONTENT_FRAGMENT_NAME)

    val contentFragmentArguments: Bundle?
        get() = intent.getBundleExtra(KEY_CONTENT_OPTIONS)

    /**
     * No layout resource is used here because initViews builds the content view in code.
     */
    override fun attachLayoutRes(): Int {
        return -1;
    }

    override fun createPresenter(): BaseContract.Presenter? {
        return null
    }

    override fun getData() {

    }

    companion object {
        private const val KEY_CONTENT_FRAGMENT_NAME = "com.vallevel.platform:contentFragmentName"
        private const val KEY_CONTENT_OPTIONS = "com.vallevel.platform:contentOptions"
        private const val KEY_TITLE = "com.vallevel.platform:title"
        private const val KEY_FRAGMENT_TAG = "com.vallevel.platform:fragmentTag"

        /**
         * This overload targets TKProductContentActivity itself. The overload below accepts a
         * subclass as the target.
         */
        fun intentFor(context: Context, contentClass: Class<out Fragment>, args: Bundle? = null,
                      title: String? = null, fragmentTag: String? = null): Intent {
            return intentFor(context, TKProductContentActivity::class.java, contentClass, args, title, fragmentTag)
        }

        fun intentFor(context: Context,
                      targetActivityTK: Class<out TKProductContentActivity>,
                      contentClass: Class<out Fragment>, args: Bundle? = null,
                      title: String? = null, fragmentTag: String? = null): Intent {
            val intent = Intent(context, targetActivityTK)
            intent.putExtra(KEY_CONTENT_FRAGMENT_NAME, contentClass.getName())
            // Null args, title or tag are left out of the extras, so the matching getters here
            // return null for them.
            if (args != null) {
                intent.putExtra(KEY_CONTENT_OPTIONS, args)
            }
            if(title!=null){
                intent.putExtra(KEY_TITLE, title)
            }
            if(fragmentTag!=null){
                intent.putExtra(KEY_FRAGMENT_TAG, fragmentTag)
            }

            return intent
        }
    }
}
