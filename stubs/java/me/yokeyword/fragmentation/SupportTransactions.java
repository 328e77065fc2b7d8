// Part of the stand-in for Fragmentation (me.yokeyword.fragmentation): root-fragment loading,
// and back dispatch through a FragmentManager.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

class SupportTransactions {
    /** Adds every fragment to the container in one transaction and hides all but showPosition. */
    static void loadMultipleRoot(FragmentManager fm, int containerId, int showPosition, ISupportFragment... fragments) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment to = (Fragment) fragments[i];
            ft.add(containerId, to, to.getClass().getName() + i);
            if (i != showPosition) {
                ft.hide(to);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /** Offers the back press to the visible fragments, innermost first; true when one consumed it. */
    static boolean dispatchBack(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f.isAdded() && !f.isHidden() && f.getUserVisibleHint()) {
                if (dispatchBack(f.getChildFragmentManager())) return true;
                if (f instanceof ISupportFragment && ((ISupportFragment) f).onBackPressedSupport()) return true;
            }
        }
        return false;
    }
}
