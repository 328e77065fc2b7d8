/*
 * Serves ViewPager2 pages from a replaceable list of fragment instances, with optional titles. The
 * item ids come from each instance's hashCode, so replacing the list yields new ids.
 */
package com.vallevel.platform.home.vlayoutadapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPager2Adapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager,lifecycle) {
    private val fragments = mutableListOf<Fragment>()
    private val titleList = mutableListOf<String>()

    override fun getItemId(position: Int): Long {

        // Two lists that share a fragment instance give it the same id.
        return fragments[position].hashCode().toLong()
    }

    /**
     * Scans every fragment, using the same hash-based id as getItemId.
     */
    override fun containsItem(itemId: Long): Boolean {

        var flag = false

        for (fragment in fragments) {
            if (fragment.hashCode().toLong() == itemId){
                flag = true
            }
        }

        return flag
    }

    fun getTitle(position: Int): String {
        // Returns an empty string past the end of the titles, which applies to every position
        // after the single-argument setNewFragment.
        return if (position < titleList.size) titleList[position] else ""
    }

    fun setNewFragment(newFragment: List<Fragment>, newTitle: List<String>) {
        if (newFragment.size != newTitle.size)
            // Thrown before anything is cleared, so the current lists stay intact.
            throw RuntimeException("fragment size must == title size")
        // Reports the removal with the old count before the lists are cleared.
        notifyItemRangeRemoved(0,fragments.size)
        fragments.clear()
        titleList.clear()
        fragments.addAll(newFragment)
        titleList.addAll(newTitle)
        println("ViewPager2Adapter notifyDataSetChanged fSize:${fragments.size} tSize${titleList.size}")
        notifyDataSetChanged()
    }

    fun setNewFragment(newFragment: List<Fragment>) {
        notifyItemRangeRemoved(0,fragments.size)
        fragments.clear()
        titleList.clear()
        fragments.addAll(newFragment)
        println("ViewPager2Adapter notifyDataSetChanged fSize:${fragments.size} tSize${titleList.size}")
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        // Returns the stored instance itself rather than creating a new one.
        return fragments[position]
    }
}
