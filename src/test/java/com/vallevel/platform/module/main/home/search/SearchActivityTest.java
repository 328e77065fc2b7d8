/*
 * Drives SearchActivity under Robolectric with StandIn started and the saved search history
 * emptied before every test, so each test starts with no history rows. Each test opens the screen
 * through open(), which stores the ActivityController in a field. tearDown then pauses, stops and
 * destroys that controller, so every test must call open() once. Assertions read the texts of the
 * main recycler through list(), and waits poll with StandIn.idleUntil until their condition holds.
 */
package com.vallevel.platform.module.main.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.main.category.ProductListActivity;
import com.vallevel.platform.utils.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Search as the home search box opens it: hot words, suggestions, history, submit. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private ActivityController<SearchActivity> controller;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // History is kept by the CommonUtil singleton rather than by the activity, so without this
        // clear a keyword submitted in one test could appear in the next test's history list.
        CommonUtil.getInstance().cleanSearchHistoryData();
    }

    @After
    public void tearDown() {
        // Ends the lifecycle of the screen that open() built, so no activity from this test stays
        // resumed.
        controller.pause().stop().destroy();
    }

    /**
     * Builds the activity from the given intent and runs it up to resumed with setup(), keeping
     * the controller for tearDown.
     */
    private SearchActivity open(Intent intent) {
        controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Joins the texts shown in the main recycler into one string; hot words and history rows are
     * both checked through it.
     */
    private String list(Activity screen) {
        return StandIn.texts(screen.findViewById(R.id.recycler));
    }

    @Test
    public void typingSuggestsAndSubmitOpensTheProductListAndKeepsHistory() {
        SearchActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        long settled = System.currentTimeMillis() + 400; // the box's first (empty) text settles and is skipped
        // Waiting only for the hot word could let setText run while the first empty text is still
        // settling. Also requiring the clock to pass the deadline makes the typed word the change
        // that produces suggestions.
        StandIn.idleUntil(() -> list(screen).contains("shirt") && System.currentTimeMillis() > settled);

        ((EditText) screen.findViewById(R.id.edt_search_capture)).setText("dress");
        // Suggestions appear in their own list, recyclerEntry, not in the main recycler that
        // list() reads.
        StandIn.idleUntil(() -> StandIn.texts(screen.findViewById(R.id.recyclerEntry)).contains("Linen summer dress"));

        screen.findViewById(R.id.tv_search).performClick();
        // Submit starts an activity. Its intent is taken here so the target class and the keyword
        // extra can be checked.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("dress", next.getStringExtra(ProductListActivity.KEY_WORD));
        // The typed keyword is now in the history list; the expected text requires it to end a
        // line of that list.
        assertTrue(list(screen).contains("dress\n"));
    }

    /** Opened from the product list (type 1) the keyword goes back to the caller, and nothing new opens. */
    @Test
    public void resultModeHandsTheKeywordBack() {
        // A type of PRODUCT_SELF_SEARCH_TYPE plus a preset search value puts the screen in result
        // mode, so the click below submits the preset value without any typing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("type", SearchActivity.PRODUCT_SELF_SEARCH_TYPE).putExtra(SearchActivity.Companion.getSEARCH_VALUE(), "shirt");
        SearchActivity screen = open(intent);
        screen.findViewById(R.id.tv_search).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("shirt", shadowOf(screen).getResultIntent().getStringExtra(SearchActivity.SEARCH_DATA));
        assertTrue(screen.isFinishing());
        // A null next intent shows that submit started no activity in this mode.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void historyIsClearedOnlyAfterConfirm() {
        SearchActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        ((EditText) screen.findViewById(R.id.edt_search_capture)).setText("linen");
        screen.findViewById(R.id.tv_search).performClick();
        // The clean-history row exists only once there is history, so the wait checks both the
        // listed keyword and that the row's view has been created.
        StandIn.idleUntil(() -> list(screen).contains("linen") && screen.findViewById(R.id.tv_item_clean_his) != null);

        screen.findViewById(R.id.tv_item_clean_his).performClick();
        // Tapping clean only opens the confirm dialog; until its confirm is pressed the keyword
        // must still be listed.
        assertTrue(list(screen).contains("linen"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        StandIn.idleUntil(() -> !list(screen).contains("linen"));
        // Checks the stored history through CommonUtil as well as the screen's list.
        assertTrue(CommonUtil.getInstance().getSearchHistoryData().isEmpty());
        assertFalse(list(screen).contains("linen"));
    }
}
