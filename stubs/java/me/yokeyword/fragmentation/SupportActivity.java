// Stand-in for Fragmentation's me.yokeyword.fragmentation.SupportActivity: back handling through
// the fragments and root-fragment loading, only the members the app calls.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class SupportActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        if (!SupportTransactions.dispatchBack(getSupportFragmentManager())) {
            onBackPressedSupport();
        }
    }

    /** Called when no fragment consumed the back press: pops the back stack, or finishes. */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        SupportTransactions.loadMultipleRoot(getSupportFragmentManager(), containerId, showPosition, toFragments);
    }
}
