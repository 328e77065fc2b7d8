// Stand-in for Fragmentation's androidx.fragment.app.FragmentationMagician: only getActiveFragments.
package androidx.fragment.app;

import java.util.List;

public class FragmentationMagician {
    /** The fragments currently added to the manager. */
    public static List<Fragment> getActiveFragments(FragmentManager fragmentManager) {
        return fragmentManager.getFragments();
    }
}
