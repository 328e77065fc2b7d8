/*
 * Binds the stream-not-found layout with two buttons that navigate through NavHelper, one to the
 * live list and one to the main activity. Each uses the nav controller found from the clicked
 * view.
 */
package com.vallevel.live.fragment.viewbinding

import android.view.View
import android.widget.Button
import androidx.navigation.findNavController
import com.vallevel.live.R
import com.vallevel.live.utils.NavHelper

class LiveNotFoundViewBinding(view: View) : ViewBinding(view) {
    val btnNavToLiveList = view.findViewById<Button>(R.id.btn_nav_to_live_list)
    val btnNavToHome = view.findViewById<Button>(R.id.btn_nav_to_home)

    init {
        btnNavToLiveList.setOnClickListener {
            NavHelper.navToVideoLiveMain(it.findNavController(), it.context)
        }
        btnNavToHome.setOnClickListener {
            NavHelper.navToMainActivity(it.findNavController(), it.context)
        }
    }

    /**
     * A view keeps only one click listener, so this replaces the default navigation set in init.
     */
    fun setOnNavToLiveListListener(listener: View.OnClickListener) {
        btnNavToLiveList.setOnClickListener(listener)
    }

    fun setOnNavToHomeListener(listener: View.OnClickListener) {
        btnNavToHome.setOnClickListener(listener)
    }

    /**
     * There is nothing to fill here because the buttons are wired at construction.
     */
    override fun bindData() {

    }

}
