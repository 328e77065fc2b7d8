/*
 * Concrete host with a centered-title toolbar used as the action bar, showing the content fragment
 * named in its intent. intentFor builds the base intent for this class and adds a title text
 * color. onCreate applies that color, with white as the default.
 */
package com.vallevel.platform.v2.ui.common

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.vallevel.platform.R
import com.dorletec.toolbar.CenterTitleToolbar

class CommonNavActivity : BaseDestinationActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_nav)
        setSupportActionBar(findViewById<CenterTitleToolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Set after setSupportActionBar so the toolbar shows the title taken from the intent.
        title = contentTitle
        findViewById<CenterTitleToolbar>(R.id.toolbar).setTitleTextColor(intent.getIntExtra(KEY_TITLE_TEXT_COLOR, Color.WHITE))
        // Called within onCreate so the base class's onPostCreate check passes.
        loadContentFragment(com.vallevel.ui.R.id.content)
    }

    companion object {
        private const val KEY_TITLE_TEXT_COLOR = "com.vallevel:titleTextColor"

        fun intentFor(
            context: Context,
            contentClass: Class<out Fragment>,
            args: Bundle? = null,
            title: String? = null,
            fragmentTag: String? = null,
            titleTextColor: Int = Color.WHITE
        ): Intent {
            return intentFor(
                context, CommonNavActivity::class.java,
                contentClass, args, title, fragmentTag
            ).apply {
                putExtra(KEY_TITLE_TEXT_COLOR, titleTextColor)
            }
        }
    }
}
