/*
 * Hosts one content fragment in a FrameLayout built in code, whose id R.id.container is the target
 * passed to loadContentFragment. The fragment lifecycle callback is registered before that load,
 * so the content fragment's view is already covered when it is created. Callers get the launch
 * Intent from intentFor, which passes this class to the base activity's factory.
 */
package com.vallevel.platform.v2.ui.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.vallevel.platform.utils.StatusBarUtil
import com.vallevel.ui.R

/**
 * activity container for show/host different content fragments
 * */
class ContentActivity : BaseDestinationActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val container = FrameLayout(this)
		container.id = R.id.container
		setContentView(container)
		StatusBarUtil.darkMode(this, false)
		// The false flag limits this to fragments of the activity's own fragment manager;
		// fragments nested inside them do not trigger setupActionBar.
		supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
			override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
				setupActionBar(v)
			}
		}, false)

		loadContentFragment(R.id.container)
	}

	private fun setupActionBar(view: View) {
		// The toolbar id comes from a different R class than the container id; a view with no such
		// id, or a non-Toolbar under it, leaves the action bar untouched.
		val toolbar = view.findViewById<View>(com.vallevel.live.R.id.toolbar)
		if (toolbar is Toolbar) {
			setSupportActionBar(toolbar)
			supportActionBar?.setDisplayHomeAsUpEnabled(true)
			title = contentTitle
		}
	}

	companion object {
		fun intentFor(context: Context, contentClass: Class<out Fragment>, args: Bundle? = null, title: String? = null, fragmentTag: String? = null): Intent {
			return BaseDestinationActivity.intentFor(context, ContentActivity::class.java, contentClass, args, title, fragmentTag)
		}
	}
}
