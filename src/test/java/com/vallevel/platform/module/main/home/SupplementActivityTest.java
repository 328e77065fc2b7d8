/*
 * Opens SupplementActivity through TkNavHelper.navToNativePage with businessType 24 as a logged-in
 * user, and checks the replenish list built from StandIn's data. Both products must appear.
 * Deleting the dress must shrink the stored replenish entry and drop its row. Tapping the shirt's
 * item number must open its detail, and its SKU icon must open a SkuDialogFragment. row climbs
 * from a matching text view up to its list row, and find searches nested fragments for a tag.
 */
package com.vallevel.platform.module.main.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.main.TkNavHelper;
import com.vallevel.platform.module.productdatails.ProductDetailActivity;
import com.vallevel.platform.module.sku.SkuDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Quick reorder: the replenish list of getSocialReplenish; remove an entry, open its SKU choice and its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class SupplementActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /** The list row (a direct child of the list) that shows the text. */
    private static View row(View list, String text) {
        // The text must be shown inside list, because the loop walks parents until it reaches the
        // list's direct child.
        View v = StandIn.shownText(list, text);
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    @Test
    public void listsTheReplenishEntriesAndRemovesOneOpensSkuAndDetail() {
        StandIn.logIn("alice", "alice123");
        Activity caller = Robolectric.setupActivity(Activity.class);
        // The JSON carries only businessType 24, and the intent it starts is captured to build
        // SupplementActivity.
        TkNavHelper.navToNativePage(caller, "{\"businessType\":24}");
        SupplementActivity activity = Robolectric.buildActivity(SupplementActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ViewGroup list = activity.findViewById(R.id.rv);
        // Both rows show the item number and name together, as in P2001 Oxford shirt.
        StandIn.idleUntil(() -> StandIn.shownText(list, "P2001 Oxford shirt") != null && StandIn.shownText(list, "P1001 Linen summer dress") != null);

        row(list, "P1001 Linen summer dress").findViewById(R.id.iv_del).performClick();
        // The stored array at replenish, 1001, 1 must come down to one entry, and only then must
        // the dress row disappear.
        StandIn.idleUntil(() -> StandIn.data().getAsJsonObject("replenish").getAsJsonObject("1001").getAsJsonArray("1").size() == 1);
        StandIn.idleUntil(() -> StandIn.shownText(list, "P1001 Linen summer dress") == null);

        // Tapping the item-number label must start ProductDetailActivity, read from the activity's
        // queue without waiting.
        row(list, "P2001 Oxford shirt").findViewById(R.id.tv_item_number_name).performClick();
        assertEquals(ProductDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        row(list, "P2001 Oxford shirt").findViewById(R.id.iv_open_sku).performClick();
        // The SkuDialogFragment tagged P2001 may sit under another fragment, so every top-level
        // fragment is searched recursively with find.
        StandIn.idleUntil(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> find(f, "P2001") instanceof SkuDialogFragment));
    }

    private static Fragment find(Fragment parent, String tag) {
        // Returns null for a fragment that is not added. Otherwise it returns the direct child
        // with the tag, or the first match found depth-first among the children, or null.
        return parent.isAdded() ? parent.getChildFragmentManager().findFragmentByTag(tag) != null ? parent.getChildFragmentManager().findFragmentByTag(tag)
                : parent.getChildFragmentManager().getFragments().stream().map(f -> find(f, tag)).filter(f -> f != null).findFirst().orElse(null) : null;
    }
}
