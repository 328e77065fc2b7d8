/*
 * Follows the same hosting flow as CommonNavActivity but with the light-theme layout. The title
 * text color from the intent defaults to black instead of white. intentFor builds the base intent
 * for this class and stores the color under the same key string that CommonNavActivity uses.
 */
package com.vallevel.platform.v2.ui.common

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.vallevel.platform.R
import com.dorletec.toolbar.CenterTitleToolbar

class CommonNavLightAppBarActivity : BaseDestinationActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_nav_light_theme)
        val toolbar = findViewById<CenterTitleToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // Falls back to black when the intent was not built by this class's intentFor.
        toolbar.setTitleTextColor(intent.getIntExtra(KEY_TITLE_TEXT_COLOR, Color.BLACK))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = contentTitle
        // Must stay inside onCreate, because the base onPostCreate throws if the content was not
        // loaded by then.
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
            titleTextColor: Int = Color.BLACK
        ): Intent {
            return intentFor(
                context, CommonNavLightAppBarActivity::class.java,
                contentClass, args, title, fragmentTag
            ).apply {
                putExtra(KEY_TITLE_TEXT_COLOR, titleTextColor)
            }
        }
    }
}
