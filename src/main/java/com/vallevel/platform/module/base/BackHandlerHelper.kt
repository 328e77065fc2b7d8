package com.vallevel.platform.module.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

/**
 * Passes a back press down the fragment tree. At each level the fragments are asked first, then
 * the back stack.
 */
class BackHandlerHelper {
    companion object {

        /**
         * FragmentActivity 将 back事件传递给 它所包含的所有 Fragment的 onBackPress方法
         * @param fragmentActivity
         * @return 如果处理了 back 事件的Fragment返回 true
         */
        @JvmStatic
        fun handleBackPress(fragmentActivity: FragmentActivity): Boolean {
            val fragmentManager = fragmentActivity.supportFragmentManager
            return handleBackPress(fragmentManager)
        }

        /**
         * Fragment 将 back事件传递给 它所包含的所有 子 Fragment的 onBackPress方法
         * @param fragment
         * @return 如果处理了 back 事件的Fragment返回 true
         */
        @JvmStatic
        fun handleBackPress(fragment: Fragment): Boolean {
            val fragmentManager = fragment.childFragmentManager
            return handleBackPress(fragmentManager)
        }

        /**
         * 获取 FragmentManager 中所有的Fragment，并将所有的Fragment反序传递给 FragmentBackHandler 处理
         * @param fragmentManager
         * @return 如果处理了 back 事件的Fragment返回 true
         */
        private fun handleBackPress(fragmentManager: FragmentManager): Boolean {
            val fragments = fragmentManager.fragments
            if (fragments != null) {
                // Walks from the newest fragment down, so the one added last gets the first chance
                // to consume back.
                var i = fragments.size - 1
                while (i >= 0) {
                    val child = fragments[i]
                    if (isFragmentBackHandled(child)) {
                        return true
                    }
                    i--
                }//反序执行 前台子Fragment
                // If no fragment consumed the press, popping this manager's back stack counts as
                // handled.
                if (fragmentManager.backStackEntryCount > 0) {
                    fragmentManager.popBackStack()
                    return true
                }
            }
            return false
        }

        /**
         * Fragment 事件是否处理已完成
         * @param fragment
         */
        private fun isFragmentBackHandled(fragment: Fragment?): Boolean {
            val childFragmentManager = fragment?.childFragmentManager
            // Only a visible, resumed fragment that implements FragmentBackHandler can consume
            // back. Hidden or paused ones are skipped.
            return if (fragment?.isVisible != null &&
                    fragment.isVisible &&
                    fragment.lifecycle.currentState == Lifecycle.State.RESUMED) {
                fragment is FragmentBackHandler && fragment.onBackPressed()
            }else{
                false
            }
        }
    }
}
