/*
 * Checks the after-sales manager and its search screen against the requests StandIn holds for the
 * logged-in user. The first test opens the manager through its Companion's lunch with 0, then
 * checks which request numbers the first page shows and the first tab's badge number. It also
 * checks which activity each kind of row starts, switching to tab 1 for the finished request. The
 * second test opens search from the menu and searches an item number to check the matching
 * requests. It then builds a second search screen from the same Intent and waits for the keyword
 * to be shown there.
 */
package com.vallevel.platform.v2.ui.returnrefund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.main.my.exchangeproduct.ExchangeDetailActivity;
import com.vallevel.platform.v2.ui.common.CommonNavActivity;
import com.vallevel.platform.v2.ui.returnrefund.search.ReturnSearchOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The after-sales manager as the "my" tab opens it: requests in progress with the badge, the records tab, each row to its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // room for every row
public class ReturnRefundManagerActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
    }

    @Test
    public void listsRequestsByTabAndOpensTheirDetails() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReturnRefundManagerActivity.Companion.lunch(host, 0);
        ReturnRefundManagerActivity screen = Robolectric.buildActivity(ReturnRefundManagerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View root = screen.getWindow().getDecorView();
        StandIn.idleUntil(() -> StandIn.shownText(root, "R2026120200001") != null);
        assertTrue(StandIn.shownText(root, "T2026120300002") != null);
        // Searching only the fragment tagged f0 limits the check to the first page's views, since
        // root may also hold other tabs' pages.
        assertNull(StandIn.shownText(screen.getSupportFragmentManager().findFragmentByTag("f0").getView(), "T2026112500001")); // finished: records only
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        // The first tab's badge has to carry the number 3.
        assertEquals(3, tabs.getTabAt(0).getBadge().getNumber());

        assertTrue(StandIn.tap(root, "R2026120200001"));
        // A refund row starts CommonNavActivity, while the record row below starts
        // ExchangeDetailActivity, so the two kinds of request open different screens.
        Intent refund = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonNavActivity.class.getName(), refund.getComponent().getClassName());

        // After the tab switch the record row is waited for before tapping, because the page fills
        // in after setup.
        tabs.getTabAt(1).select();
        StandIn.idleUntil(() -> StandIn.shownText(root, "T2026112500001") != null);
        assertTrue(StandIn.tap(root, "T2026112500001"));
        Intent exchange = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExchangeDetailActivity.class.getName(), exchange.getComponent().getClassName());
    }

    @Test
    public void searchesByKeywordAndKeepsTheHistory() {
        // Built without an Intent, the manager opens with no extras.
        ReturnRefundManagerActivity manager = Robolectric.buildActivity(ReturnRefundManagerActivity.class).setup().get();
        // clickMenuItem runs the activity's options item handling for the search action, and the
        // search screen's Intent is read from the shadow afterwards.
        shadowOf(manager).clickMenuItem(R.id.action_search);
        Intent intent = shadowOf(manager).getNextStartedActivity();
        ReturnSearchOrderActivity search = Robolectric.buildActivity(ReturnSearchOrderActivity.class, intent).setup().get();
        View root = search.getWindow().getDecorView();
        EditText keyword = search.findViewById(R.id.edtSearch);
        keyword.setText("P2001");
        // Firing IME_ACTION_SEARCH on the field runs its editor action handling, just as the
        // keyboard's search key would.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.idleUntil(() -> StandIn.shownText(root, "T2026112500001") != null);
        assertTrue(StandIn.shownText(root, "T2026120300002") != null);
        // The refund does not match the keyword, so it must not be shown.
        assertNull(StandIn.shownText(root, "R2026120200001"));

        // A second screen built from the same Intent shows the keyword without any new typing,
        // which is the check that the first search kept it.
        ReturnSearchOrderActivity again = Robolectric.buildActivity(ReturnSearchOrderActivity.class, intent).setup().get();
        StandIn.idleUntil(() -> StandIn.shownText(again.getWindow().getDecorView(), "P2001") != null);
    }
}
