/*
 * Checks the small floating player that keeps room L2 playing after the room opens another screen.
 * openRoom builds the room from NavHelper's intent and waits for product P2001; floatingWindow
 * scans every window root for the one holding btn_full_screen, and prompt finds an
 * AlertDialogFragment's dialog. The first test starts without overlay permission, so the detail
 * screen asks for it before any window appears; the second grants it first and closes the window
 * over the cart screen.
 */
package com.vallevel.platform.v2.ui.live;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.vallevel.common.fragment.AlertDialogFragment;
import com.vallevel.live.model.LiveRoomInfo;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.main.shoppingcart.ShoppingCartActivity;
import com.vallevel.platform.module.productdatails.ProductDetailActivity;
import com.vallevel.platform.utils.IntentUtil;
import com.vallevel.platform.v2.utils.NavHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

/** The live keeps playing in a small window over the product detail and the cart the room opens. */
@RunWith(RobolectricTestRunner.class)
public class LiveFloatingPlayerTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
    }

    /** The floating window's root, or null. */
    private static View floatingWindow() {
        // WindowManagerGlobal lists every attached window root, including windows added through
        // WindowManager and not owned by an activity.
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v.findViewById(R.id.btn_full_screen) != null) return v;
        }
        return null;
    }

    private static Dialog prompt(FragmentActivity screen) {
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Returns the first AlertDialogFragment's dialog; one that has not built its dialog
            // yet yields null, which callers treat as not shown.
            if (f instanceof AlertDialogFragment) return ((AlertDialogFragment) f).getDialog();
        }
        return null;
    }

    /**
     * Kept as a field so tests can pause, stop and restart the room around the screens it opens.
     */
    private ActivityController<LiveActivity> room;

    private View openRoom() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavHelper.INSTANCE.navToLiveRoom(host, new LiveRoomInfo("L2", null, null, null, null, null));
        room = Robolectric.buildActivity(LiveActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        View root = room.get().getWindow().getDecorView();
        StandIn.idleUntil(() -> StandIn.shownText(root, "P2001") != null);
        return root;
    }

    @Test
    public void asksForTheOverlayThenFloatsAndATapReturnsToTheRoom() {
        View root = openRoom();
        StandIn.tap(root, "P2001");
        // The room is paused before the detail is built and stopped after it, the order Android
        // follows when one activity covers another.
        room.pause();
        ActivityController<ProductDetailActivity> detail = Robolectric.buildActivity(ProductDetailActivity.class, shadowOf(room.get()).getNextStartedActivity()).setup();
        room.stop();

        StandIn.idleUntil(() -> prompt(detail.get()) != null);
        Dialog prompt = prompt(detail.get());
        // Without overlay permission the detail shows a prompt mentioning 悬浮窗权限 and adds no window
        // yet.
        assertTrue(((TextView) prompt.findViewById(android.R.id.message)).getText().toString().contains("悬浮窗权限"));
        assertNull(floatingWindow());
        ((androidx.appcompat.app.AlertDialog) prompt).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The positive button leads to the system's overlay-permission settings screen.
        StandIn.idleUntil(() -> {
            Intent next = shadowOf(detail.get()).getNextStartedActivity();
            return next != null && Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(next.getAction());
        });

        // The permission is granted and the detail paused and resumed, and the window is then
        // expected to be present.
        ShadowSettings.setCanDrawOverlays(true);
        detail.pause().resume();
        View window = floatingWindow();
        long t = SystemClock.uptimeMillis();
        // A down event and an up event 50 ms apart at point 5,5 are dispatched as a tap on full
        // screen.
        window.findViewById(R.id.btn_full_screen).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        window.findViewById(R.id.btn_full_screen).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Going back to full screen finishes the detail and removes the window.
        assertTrue(detail.get().isFinishing());
        assertNull(floatingWindow());

        detail.pause();
        // The room is restarted and resumed by hand; the anchor-away text after pushing turns
        // false shows the room still follows the live.
        room.restart().resume();
        StandIn.data().getAsJsonArray("live_rooms").get(1).getAsJsonObject().addProperty("pushing", false);
        StandIn.idleUntil(() -> StandIn.shownText(root, "主播暂时离开") != null);
    }

    @Test
    public void closingTheSmallWindowEndsIt() {
        // Permission is granted before the room opens, so leaving it for the cart shows the window
        // at once.
        ShadowSettings.setCanDrawOverlays(true);
        openRoom();
        IntentUtil.lunchShopCart(room.get());
        room.pause();
        ActivityController<ShoppingCartActivity> cart = Robolectric.buildActivity(ShoppingCartActivity.class, shadowOf(room.get()).getNextStartedActivity()).setup();
        // Closing removes the window, and resuming the cart afterwards must not bring it back.
        floatingWindow().findViewById(R.id.btn_close).performClick();
        assertNull(floatingWindow());
        cart.pause().resume();
        assertNull(floatingWindow());
    }
}
