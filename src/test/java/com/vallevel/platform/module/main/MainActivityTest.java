/*
 * Exercises MainActivity, which tests start through startMain. startMain keeps the controller in
 * main so tearDown can destroy the screen still open. logIn signs in as alice through
 * LoginActivityKt, and next waits for an activity's next started intent and takes it. shown and
 * find look up a visible or an added fragment of a given class, and settle pumps frames so the
 * drawer can move. Tests that restart the screen destroy the first controller themselves before
 * startMain overwrites main, so tearDown ends only the latest one.
 */
package com.vallevel.platform.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.google.gson.JsonObject;
import com.vallevel.library.base.LoginEvent;
import com.vallevel.platform.Content;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.home.HomeMainFragment;
import com.vallevel.platform.module.PopupPushActivity;
import com.vallevel.platform.module.login.v2.view.LoginActivityKt;
import com.vallevel.platform.module.main.category.ProductListActivity;
import com.vallevel.platform.module.main.my.order.OrderActivity;
import com.vallevel.platform.module.productdatails.ProductDetailActivity;
import com.vallevel.platform.utils.CommonUtil;
import com.vallevel.platform.utils.rx.RxBus;
import com.vallevel.platform.v2.ui.ad.AdDialogFragment;
import com.vallevel.platform.v2.ui.ad.MainAdViewModel;
import com.vallevel.platform.v2.ui.common.CheckUpdateViewModel;
import com.vallevel.platform.v2.ui.lifecycle.DownloadManagerViewModel;
import com.vallevel.platform.v2.ui.common.UpdateDialog;
import com.vallevel.platform.widgets.TkAgreementDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;

/** The main shell: tabs and the visitor's cart, the logout event, the drawer and its badges, agreement and update prompts. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    /**
     * This field holds only the latest controller; a test that starts a second screen must destroy
     * the first itself, or nothing will.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
        // Permissions are granted before any screen starts, so the main screen is created already
        // holding them.
        shadowOf(app).grantPermissions(Content.PERMISSIONS);
    }

    @After
    public void tearDown() {
        // main stays null for a test that never builds a main screen.
        if (main != null) main.pause().stop().destroy();
    }

    private MainActivity startMain() {
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        return main.get();
    }

    /**
     * Signs in through the real login screen; next(login) blocks until that screen starts its next
     * activity, so the session is set by the time this returns.
     */
    private void logIn() {
        LoginActivityKt login = Robolectric.buildActivity(LoginActivityKt.class).setup().get();
        ((EditText) login.findViewById(R.id.edtUserLogin)).setText("alice");
        ((EditText) login.findViewById(R.id.edtUserLoginPsw)).setText("alice123");
        login.findViewById(R.id.btnLogin).performClick();
        next(login);
    }

    private static Intent next(Activity activity) {
        StandIn.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Requires isVisible, unlike find below, which accepts any added fragment; a tab fragment that
     * is added but hidden is skipped here.
     */
    private static <T extends Fragment> T shown(MainActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return type.cast(f);
        }
        return null;
    }

    /** Runs frames for a second; the drawer slides in computeScroll, which Robolectric calls only when drawing. */
    private static void settle(MainActivity activity) {
        // Fifty rounds of 20 ms make up the one second; each round calls computeScroll by hand
        // before letting the main looper run.
        for (int i = 0; i < 50; i++) {
            activity.findViewById(R.id.drawer_main).computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void visitorCartTabAsksLoginAndLogoutEventOpensLogin() {
        MainActivity activity = startMain();
        ((BottomNavigationBar) activity.findViewById(R.id.bottom_navigation_bar)).selectTab(MainActivity.MAIN_INDEX_SHOP);
        // A visitor choosing the shop tab is sent to login, and the home fragment remains the one
        // shown.
        assertEquals(LoginActivityKt.class.getName(), next(activity).getComponent().getClassName());
        assertNotNull(shown(activity, HomeMainFragment.class));

        logIn();
        // Posting a LoginEvent with code 401 on the bus logs the user out, and the screen starts
        // an intent that carries MAIN_LOGIN_OUT.
        RxBus.getIntanceBus().post(new LoginEvent(401, "登录已过期"));
        Intent back = next(activity);
        assertFalse(CommonUtil.getInstance().isLogin());
        assertTrue(back.getBooleanExtra(MainActivity.MAIN_LOGIN_OUT, false));
        // Delivering that intent back to the running screen is what starts login, with the event
        // attached so its message reaches the login screen.
        main.newIntent(back);
        Intent login = next(activity);
        assertEquals(LoginActivityKt.class.getName(), login.getComponent().getClassName());
        assertEquals("登录已过期", ((LoginEvent) login.getParcelableExtra(LoginActivityKt.LOGIN_EVENT_INFO)).getMessage());
    }

    /** The first start shows the code's four tabs and keeps the server's bottom config; the next start's tabs come from it. */
    @Test
    public void nextStartTakesTheTabsFromTheServersBottomConfig() {
        MainActivity activity = startMain();
        // The first start shows the built-in "分类" label; the wait then lets the bottom config
        // arrive and be kept in CommonUtil.
        assertNotNull(StandIn.shownText(activity.findViewById(R.id.bottom_navigation_bar), "分类"));
        StandIn.idleUntil(() -> CommonUtil.getInstance().getMainBottomConfig() != null);
        main.pause().stop().destroy();
        MainActivity again = startMain();
        // The second screen builds its tabs from the kept config, whose labels differ, for example
        // "Categories" in place of the built-in label.
        assertNotNull(StandIn.shownText(again.findViewById(R.id.bottom_navigation_bar), "Categories"));
    }

    /** The drawer's count badges index its items by position: the cart count must land on the cart row. */
    @Test
    public void drawerOpensOrdersAndShowsTheCartCountOnTheCartRow() {
        logIn();
        MainActivity activity = startMain();
        activity.openDrawer();
        // Opening the drawer is followed by a settle so its list is laid out before the count
        // arrives.
        settle(activity);
        // 150 is above 99, so the drawer row and the bottom bar both show the capped text, "(99+)"
        // and "99+".
        activity.loadCartCount("150");
        settle(activity);
        assertNotNull(StandIn.shownText(activity.findViewById(R.id.rv_nav), "(99+)"));
        assertNotNull(StandIn.shownText(activity.findViewById(R.id.bottom_navigation_bar), "99+"));
        View rv = activity.findViewById(R.id.rv_nav), row = StandIn.shownText(rv, app.getString(R.string.menu_main_drawer_order));
        while (row.getParent() != rv) row = (View) row.getParent();
        row.performClick();
        settle(activity);
        assertEquals(OrderActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void agreeingGoesOnToTheUpdateWhoseIgnoreIsRemembered() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "main-agree");
        MainActivity activity = startMain();
        StandIn.idleUntil(() -> find(activity, TkAgreementDialog.class) != null);
        TkAgreementDialog agreement = find(activity, TkAgreementDialog.class);
        assertNotNull(StandIn.shownText(agreement.requireView(), "How we handle your account and orders."));
        agreement.requireView().findViewById(R.id.btn_next).performClick();
        StandIn.idleUntil(() -> find(activity, UpdateDialog.class) != null);
        // After the agreement is accepted, that dialog is no longer added while the update dialog
        // is.
        assertNull(find(activity, TkAgreementDialog.class));
        // Ignoring the update is the choice the second start must remember.
        find(activity, UpdateDialog.class).requireView().findViewById(R.id.btn_ignore).performClick();
        main.pause().stop().destroy();

        MainActivity again = startMain();
        // The test waits for the second screen's update check to have a result, so a missing
        // UpdateDialog means it was held back rather than still pending.
        StandIn.idleUntil(() -> new ViewModelProvider(again).get(CheckUpdateViewModel.class).updateInfo().getValue() != null);
        assertNull(find(again, TkAgreementDialog.class));
        assertNull(find(again, UpdateDialog.class));
    }

    /** "Update now" hands the newest version's package to the DownloadManager and shows the download's progress. */
    @Test
    public void updateNowDownloadsTheNewVersion() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "main-update");
        MainActivity activity = startMain();
        StandIn.idleUntil(() -> find(activity, TkAgreementDialog.class) != null);
        find(activity, TkAgreementDialog.class).requireView().findViewById(R.id.btn_next).performClick();
        StandIn.idleUntil(() -> find(activity, UpdateDialog.class) != null);
        View update = find(activity, UpdateDialog.class).requireView();
        update.findViewById(R.id.btn_update_now).performClick();
        // The view model holds the id of the download request that the click enqueued, and the
        // shadow looks that request up by id.
        long id = new ViewModelProvider(activity).get(DownloadManagerViewModel.class).getIdentifier();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(id));
        assertEquals("https://dl.example/app-1.2.0.apk", request.getUri().toString());
        // Moving the request to running is what the dialog's progress tracking reacts to; the
        // install row becomes visible in response.
        request.setStatus(DownloadManager.STATUS_RUNNING);
        StandIn.idleUntil(() -> update.findViewById(R.id.ll_install).getVisibility() == View.VISIBLE);
    }

    /** A tapped push (PopupPushActivity hands its extras on): a public page opens (a product list keeps the push's filters), a login-gated one stops a visitor at login. */
    @Test
    public void pushOpensTheScreenOfItsBusinessType() {
        // extraMap is a JSON string; businessType "5" together with product_itemnumber "P1001" is
        // expected to route to a product detail.
        Intent tap = new Intent(app, PopupPushActivity.class).putExtra("extraMap", "{\"businessType\":\"5\",\"product_itemnumber\":\"P1001\"}");
        // PopupPushActivity finishes during create after starting the next screen, which the
        // application's shadow records for the line below.
        assertTrue(Robolectric.buildActivity(PopupPushActivity.class, tap).create().get().isFinishing());
        // The controller is assigned to main so tearDown destroys this screen.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Intent detail = next(main.get());
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // For type "27", params is itself a JSON string inside the JSON, hence the double
        // escaping; its keyword "dress" should leave only the dress in the list.
        MainActivity.lunchPush(app, "{\"businessType\":\"27\",\"params\":\"{\\\"keyword\\\":\\\"dress\\\"}\"}");
        main.newIntent(shadowOf(app).getNextStartedActivity());
        View list = Robolectric.buildActivity(ProductListActivity.class, next(main.get())).setup().get().findViewById(R.id.rv);
        StandIn.idleUntil(() -> StandIn.texts(list).contains("Linen summer dress"));
        assertFalse(StandIn.texts(list).contains("Oxford shirt"));
        // An order push needs a login, so for a visitor the main screen starts login instead.
        MainActivity.lunchPush(app, "{\"businessType\":\"3\",\"orderState\":\"1\"}");
        main.newIntent(shadowOf(app).getNextStartedActivity());
        assertEquals(LoginActivityKt.class.getName(), next(main.get()).getComponent().getClassName());
    }

    /** A one-pixel PNG as a data URL, so the ad's image loads without a network. */
    private static final String AD_IMAGE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    /**
     * Only an added fragment whose dialog is currently showing counts; a dismissed or hidden
     * dialog gives null.
     */
    private AdDialogFragment shownAd(MainActivity activity) {
        AdDialogFragment ad = find(activity, AdDialogFragment.class);
        return ad != null && ad.getDialog() != null && ad.getDialog().isShowing() ? ad : null;
    }

    /** The home ad ("1": once a day) shows on the home tab; tapping it opens its product; the next start that day shows none. */
    @Test
    public void homeAdShowsOnceADayAndOpensItsProduct() {
        // The first home ad is pointed at the inline image before the screen starts, so its load
        // can succeed.
        StandIn.data().getAsJsonArray("home_ads").get(0).getAsJsonObject().addProperty("imageUrl", AD_IMAGE);
        MainActivity activity = startMain();
        StandIn.idleUntil(() -> shownAd(activity) != null);
        shownAd(activity).requireView().findViewById(R.id.iv_ad).performClick();
        Intent detail = next(activity);
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The product number reaches the detail screen under this extra key.
        assertEquals("P1001", detail.getStringExtra("com.vallevel:product_item_number"));
        main.pause().stop().destroy();

        MainActivity again = startMain();
        // Waiting for the ad info means the second start has fetched its ad, so a null from
        // shownAd shows the once-a-day rule held it back.
        StandIn.idleUntil(() -> new ViewModelProvider(again).get(MainAdViewModel.class).getAdInfoLiveData().getValue() != null);
        assertNull(shownAd(again));
    }

    /** An ad the user closed stays closed when they come back to the home tab; an open one hides off the home tab and comes back with it. */
    @Test
    public void adFollowsTheHomeTabUntilClosed() {
        MainActivity activity = closeTheAdAndLeaveHome();
        BottomNavigationBar bar = activity.findViewById(R.id.bottom_navigation_bar);
        bar.selectTab(MainActivity.MAIN_INDEX_HOME);
        // Idling runs any pending show before the check, so a null here is not a race.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shownAd(activity));
        main.pause().stop().destroy();

        MainActivity again = startMain();
        BottomNavigationBar bar2 = again.findViewById(R.id.bottom_navigation_bar);
        StandIn.idleUntil(() -> shownAd(again) != null);
        // Leaving the home tab hides the open ad, and selecting home again brings it back.
        bar2.selectTab(MainActivity.MAIN_INDEX_CLASSIFY);
        StandIn.idleUntil(() -> shownAd(again) == null);
        bar2.selectTab(MainActivity.MAIN_INDEX_HOME);
        StandIn.idleUntil(() -> shownAd(again) != null);
    }

    /** An ad that comes while another tab shows waits for the home tab; going on to a third tab first is fine. */
    @Test
    public void anAdThatComesOffTheHomeTabWaitsForIt() {
        MainActivity activity = closeTheAdAndLeaveHome();
        BottomNavigationBar bar = activity.findViewById(R.id.bottom_navigation_bar);
        MainAdViewModel ads = new ViewModelProvider(activity).get(MainAdViewModel.class);
        // The current value is kept so the wait below can spot the new object that the re-request
        // produces.
        Object first = ads.getAdInfoLiveData().getValue();
        main.pause().resume(); // back from a covering screen, the main screen asks for its ad again
        StandIn.idleUntil(() -> ads.getAdInfoLiveData().getValue() != first);
        // The new ad arrived while the classify tab showed, so it is held rather than shown.
        assertNull(shownAd(activity));

        // The user tab comes before home to check that a pending ad survives a move to a third
        // tab.
        bar.selectTab(MainActivity.MAIN_INDEX_USER);
        bar.selectTab(MainActivity.MAIN_INDEX_HOME);
        StandIn.idleUntil(() -> shownAd(activity) != null);
    }

    /** Starts the main screen with an ad shown on each start, closes the ad and goes to the classify tab. */
    private MainActivity closeTheAdAndLeaveHome() {
        JsonObject ad = StandIn.data().getAsJsonArray("home_ads").get(0).getAsJsonObject();
        ad.addProperty("imageUrl", AD_IMAGE);
        // showRule "2" shows the ad on each start, unlike "1" in the once-a-day test, which is
        // what lets a restarted screen show it again.
        ad.addProperty("showRule", "2");
        MainActivity activity = startMain();
        StandIn.idleUntil(() -> shownAd(activity) != null);
        shownAd(activity).requireView().findViewById(R.id.btn_close).performClick();
        ((BottomNavigationBar) activity.findViewById(R.id.bottom_navigation_bar)).selectTab(MainActivity.MAIN_INDEX_CLASSIFY);
        return activity;
    }

    /**
     * Returns the first added fragment of the type even if it is hidden, which the dialog tests
     * rely on.
     */
    private static <T extends Fragment> T find(MainActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
        }
        return null;
    }
}
