package com.vallevel.platform.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/** Pages of fragments with their tab titles; setItems replaces both. */
class ViewPagerXAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragments = mutableListOf<Fragment>()
    private val titles = mutableListOf<String>()

    fun setItems(fragments: List<Fragment>, titles: List<String>) {
        this.fragments.clear()
        this.fragments.addAll(fragments)
        this.titles.clear()
        this.titles.addAll(titles)
        notifyDataSetChanged()
    }

    override fun getCount() = fragments.size

    override fun getItem(position: Int) = fragments[position]

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
