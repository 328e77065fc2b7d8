/*
 * Manages sibling fragments in one FragmentManager. loadMultipleRootFragment adds them all to one
 * container in a single transaction and hides all but the one at showPosition. showHideFragment
 * later switches the visible one by showing it and hiding every other active fragment. Each
 * fragment's arguments get the container id and a root status flag under the fragmentation_arg
 * keys. Both public methods log a warning and do nothing when the manager is null, and both commit
 * allowing state loss.
 */
package com.vallevel.platform.utils

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.FragmentationMagician

/**
 * Fragment 显示/隐藏及多个根 Fragment 加载
 */
class FragmentHelper {
    fun showHideFragment(fm: FragmentManager?, showFragment: Fragment) {
        if (fm == null) {
            Log.w(TAG, "FragmentManager is null, skip the action!")
            return
        }

        doShowHideFragment(fm, showFragment, null)
    }

    private fun doShowHideFragment(fm: FragmentManager, showFragment: Fragment, hideFragment: Fragment?) {
        if (showFragment === hideFragment) return

        val ft = fm.beginTransaction().show(showFragment)

        if (hideFragment == null) {
            // Every active fragment other than the target is hidden, including fragments in other
            // containers. Null entries are skipped.
            val fragmentList = FragmentationMagician.getActiveFragments(fm)
            if (fragmentList != null) {
                for (fragment in fragmentList) {
                    if (fragment != null && fragment !== showFragment) {
                        ft.hide(fragment)
                    }
                }
            }
        } else {
            ft.hide(hideFragment)
        }

        ft.commitAllowingStateLoss()
    }


    /**
     * Creates and attaches an empty Bundle when the fragment has none, so later puts are stored on
     * the fragment itself.
     */
    private fun getArguments(fragment: Fragment): Bundle {
        var arguments: Bundle? = fragment.arguments
        if (arguments == null) {
            arguments = Bundle()
            fragment.arguments = arguments
        }
        return arguments
    }

    private fun bindContainerId(containerId: Int, to: Fragment) {
        val bundle = getArguments(to)
        bundle.putInt(FRAGMENTATION_ARG_CONTAINER, containerId)
    }

    fun loadMultipleRootFragment(fm: FragmentManager?, containerId: Int, showPosition: Int, fragmentList: List<Fragment>) {
        if (fm == null) {
            Log.w(TAG, "FragmentManager is null, skip the action!")
            return
        }

        val ft = fm.beginTransaction()

        for (i in fragmentList.indices) {
            val to = fragmentList[i]
            val bundle = getArguments(to)

            bundle.putInt(FRAGMENTATION_ARG_ROOT_STATUS, STATUS_ROOT_ANIM_DISABLE)

            bindContainerId(containerId, fragmentList[i])

            // The class name is used as the tag, so two fragments of the same class share a tag.
            ft.add(containerId, to, to.javaClass.name)
            if (i != showPosition) {
                ft.hide(to)
            }
        }

        ft.commitAllowingStateLoss()
    }

    companion object {

        private const val TAG = "MainFragmentHelper"
        private const val STATUS_ROOT_ANIM_DISABLE = 1
        private const val FRAGMENTATION_ARG_ROOT_STATUS = "fragmentation_arg_root_status"
        private const val FRAGMENTATION_ARG_CONTAINER = "fragmentation_arg_container"
    }
}
