/*
 * Tests the my tab of MainActivity in two states. A visitor sees the login row. A logged-in user
 * sees their name and totals, plus a tool menu held in nested RecyclerViews. openMyTab builds the
 * main screen and selects the user tab, keeping the controller so tearDown can destroy it. The
 * tool-menu test adds entries to StandIn.data() before anything loads. It then taps each entry by
 * its title and reads the class name of the one screen each tap records.
 */
package com.vallevel.platform.module.main.my.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.main.MainActivity;
import com.vallevel.platform.module.main.my.setting.AddressActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The my tab of the main screen: a visitor sees the login row, a user their name, totals and the server's tool menu. */
@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentKtTest {

    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() {
        // The null check covers a test that fails before openMyTab has set the controller.
        if (main != null) main.pause().stop().destroy();
    }

    /**
     * The controller is stored before the tab is selected. Callers log in, or do not, before
     * calling this.
     */
    private MainActivity openMyTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationBar) main.get().findViewById(R.id.bottom_navigation_bar)).selectTab(MainActivity.MAIN_INDEX_USER);
        return main.get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void userSeesNameTotalsAndToolMenu() {
        StandIn.logIn("carol", "carol123");
        MainActivity screen = openMyTab();
        RecyclerView tools = screen.findViewById(R.id.quickRecycler);
        // Two conditions are awaited together, a history count of "2" and at least one tool row,
        // because the totals and the menu load separately.
        StandIn.idleUntil(() -> text(screen.getWindow().getDecorView(), R.id.tvHisCount).equals("2") && tools.getChildCount() > 0);
        assertEquals("carol", text(screen.getWindow().getDecorView(), R.id.tv_my_user_name));
        assertEquals(View.GONE, screen.findViewById(R.id.rlPersonalNotLoginName).getVisibility());
        // The inner list reuses the quickRecycler id, and it is looked up inside the first outer
        // row, not on the whole screen.
        RecyclerView items = tools.getChildAt(0).findViewById(R.id.quickRecycler);
        View addresses = null;
        // When several entries are titled Addresses the last one wins. With none, addresses stays
        // null and the click below throws.
        for (int i = 0; i < items.getChildCount(); i++) {
            if (text(items.getChildAt(i), R.id.tvPersonalItemName).equals("Addresses")) addresses = items.getChildAt(i);
        }
        addresses.findViewById(R.id.consView).performClick();
        assertEquals(AddressActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void visitorSeesTheLoginRow() {
        // With no logIn call this test runs as a visitor. The counts read "0" and the collect
        // entry sends the user to a login screen.
        MainActivity screen = openMyTab();
        StandIn.idleUntil(() -> text(screen.getWindow().getDecorView(), R.id.tvCollectionCount).equals("0"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlPersonalNotLoginName).getVisibility());
        screen.findViewById(R.id.personalCollectView).performClick();
        assertTrue(shadowOf(screen).getNextStartedActivity().getComponent().getClassName().contains("Login"));
    }

    /** Each tool entry opens the screen its link type maps to (the H5, undelivered and analysis types added to the server's menu). */
    @Test
    public void toolEntriesOpenTheirScreens() {
        // Three copies of the first entry of the first tool group are added, with link types 1, 2
        // and 3. They get new titles and share one help URL, so each type can be reached by its
        // title.
        JsonArray items = StandIn.data().getAsJsonArray("personal_tools").get(0).getAsJsonObject().getAsJsonArray("item_list");
        String[][] added = {{"Web", "1"}, {"Undelivered", "2"}, {"Analysis", "3"}};
        for (String[] a : added) {
            JsonObject item = items.get(0).getAsJsonObject().deepCopy();
            item.addProperty("item_title", a[0]);
            item.addProperty("link_type", Integer.parseInt(a[1]));
            item.addProperty("link_url", "https://m.mall.example/help");
            items.add(item);
        }
        // LinkedHashMap keeps insertion order. The taps therefore run in a fixed order, and each
        // loop pass takes exactly one started intent.
        Map<String, String> screens = new LinkedHashMap<>();
        screens.put("Web", "CustomBarWebActivity");
        screens.put("Undelivered", "UnContentActivity");
        screens.put("Analysis", "ContentActivity");
        screens.put("Recharge", "RechargeActivity");
        screens.put("Account", "AccountInfoActivity");
        screens.put("Security", "SecurityManagerActivity");
        screens.put("Feedback", "FeedbackListActivity");
        StandIn.logIn("carol", "carol123");
        MainActivity screen = openMyTab();
        RecyclerView tools = screen.findViewById(R.id.quickRecycler);
        // 9 entries means the six already in the menu plus the three added here.
        StandIn.idleUntil(() -> tools.getChildCount() > 0 && ((RecyclerView) tools.getChildAt(0).findViewById(R.id.quickRecycler)).getChildCount() == 9);
        RecyclerView entries = tools.getChildAt(0).findViewById(R.id.quickRecycler);
        for (Map.Entry<String, String> e : screens.entrySet()) {
            for (int i = 0; i < entries.getChildCount(); i++) {
                if (text(entries.getChildAt(i), R.id.tvPersonalItemName).equals(e.getKey())) entries.getChildAt(i).findViewById(R.id.consView).performClick();
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            // The key is the assertion message, so a failure names the entry whose screen did not
            // match.
            assertTrue(e.getKey(), next.getComponent().getClassName().endsWith("." + e.getValue()));
        }
    }
}
