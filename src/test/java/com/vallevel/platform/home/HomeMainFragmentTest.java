package com.vallevel.platform.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vallevel.platform.Content;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.main.MainActivity;
import com.vallevel.platform.module.main.category.capture.CaptureActivity;
import com.vallevel.platform.module.main.home.search.SearchActivity;
import com.vallevel.platform.module.main.my.message.MessageActivity;
import com.vallevel.platform.utils.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The home tab's header (links, notice, unread badge, theme, pull to refresh) and its customer-service dialog. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeMainFragmentTest {

    private Application app;
    /**
     * Set only by startMain; tearDown assumes that every test called it.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Content.PERMISSIONS);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * setup() takes the activity through create, start and resume, so the home tab's loading
     * begins here.
     */
    private MainActivity startMain() {
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        return controller.get();
    }

    /**
     * First empties the queue of recorded started activities, so the intent read after the click
     * is the one that click started. It throws if the click starts nothing.
     */
    private String opened(MainActivity main, int id) {
        while (shadowOf(main).getNextStartedActivity() != null) continue;
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void headerLinksNoticeBadgeAndThemeThenPullRefreshes() {
        // Logging in before the screen is built makes the home tab load as that user.
        StandIn.logIn("carol", "carol123");
        MainActivity main = startMain();
        TextView marquee = main.findViewById(R.id.tv_main_marquee);
        StandIn.idleUntil(() -> marquee.isShown() && "Autumn collection arrives".contentEquals(marquee.getText()));
        StandIn.idleUntil(() -> main.findViewById(R.id.homeMsgCount).isShown());
        // Once the top background is cached, the header background is plain opaque white.
        StandIn.idleUntil(() -> CommonUtil.getInstance().getCacheTkHomeTopBg() != null);
        assertEquals(0xFFFFFFFF, ((ColorDrawable) main.findViewById(R.id.motionLayout).getBackground()).getColor());

        assertEquals(SearchActivity.class.getName(), opened(main, R.id.tvSearch));
        assertEquals(CaptureActivity.class.getName(), opened(main, R.id.llScanView));
        assertEquals(MessageActivity.class.getName(), opened(main, R.id.llMessageView));
        // The app logo starts MainActivity again.
        assertEquals(MainActivity.class.getName(), opened(main, R.id.appLogo));

        // Copies the first news entry under a new id, a new title and a later date. After the pull
        // to refresh, the marquee is expected to show this newer entry.
        JsonObject news = StandIn.data().getAsJsonArray("news").get(0).getAsJsonObject().deepCopy();
        news.addProperty("news_id", 2);
        news.addProperty("title", "Winter sale");
        news.addProperty("create_date", "2026-12-10 10:00:00");
        StandIn.data().getAsJsonArray("news").add(news);
        ((SmartRefreshLayout) main.findViewById(R.id.smartRefresh)).autoRefresh();
        StandIn.idleUntil(() -> "Winter sale".contentEquals(marquee.getText()));
    }

    @Test
    public void chatOrCallFromTheServiceDialog() {
        // Granted so that the hotline tap can start an ACTION_CALL intent.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = startMain();
        View fab = main.findViewById(R.id.fab_service);
        StandIn.idleUntil(fab::isShown);
        fab.performClick();
        // The service dialog is added to HomeMainFragment's child fragment manager under this tag,
        // not to the activity's manager.
        StandIn.idleUntil(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeMainFragment
                && f.getChildFragmentManager().findFragmentByTag("TalkServiceDialogFragment") != null));
        HomeMainFragment home = (HomeMainFragment) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeMainFragment).findFirst().get();
        View dialog = home.getChildFragmentManager().findFragmentByTag("TalkServiceDialogFragment").requireView();
        // The dialog fills in its entries after a call, so the test waits for "Hotline" before
        // tapping.
        StandIn.idleUntil(() -> StandIn.texts(dialog).contains("Hotline"));

        assertTrue(StandIn.tap(dialog, "Online service"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("customer service not reachable"));
        Application dialer = Utils.getApp(); // utilcode calls through the first application it found: this test runs first
        while (shadowOf(dialer).getNextStartedActivity() != null) continue;
        // The dialer application's recorded intents were emptied just before this tap, so the
        // intent read next is the call.
        assertTrue(StandIn.tap(dialog, "Hotline"));
        StandIn.idleUntil(() -> shadowOf(dialer).peekNextStartedActivity() != null);
        Intent call = shadowOf(dialer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call intent carries the hotline number as a tel: URI.
        assertEquals("tel:4000000000", call.getDataString());
    }
}
