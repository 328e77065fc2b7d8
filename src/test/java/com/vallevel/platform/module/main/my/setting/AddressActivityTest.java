/*
 * Tests the address book in two modes, picked by the "canselector" extra. When the extra is false,
 * the book adds addresses through NewAddressActivity. When it is true, it returns a chosen address
 * to its caller, either directly or through AddressSearchActivity. The open helper is shared by
 * three of the tests: it builds the book and waits for its first rows, then hands back the
 * controller so a test can drive pause, resume and destroy itself. Started screens and results are
 * bridged by hand with shadowOf, because Robolectric builds each activity on its own. The last
 * test builds the search screen directly and only checks that leaving it early causes no uncaught
 * exception.
 */
package com.vallevel.platform.module.main.my.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.bean.main.my.AddressBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The address book as the my tab's tool menu and the confirm order screen open it. */
@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
    }

    /**
     * canSelector decides whether tapping a row returns it as a result; position is always 0 here.
     * The helper returns only after at least one row is laid out, so callers can read
     * getChildAt(0) straight away.
     */
    private static ActivityController<AddressActivity> open(boolean canSelector) {
        Intent intent = new Intent().putExtra("canselector", canSelector).putExtra("position", 0);
        ActivityController<AddressActivity> book = Robolectric.buildActivity(AddressActivity.class, intent).setup();
        RecyclerView rows = book.get().findViewById(R.id.recycler_address);
        StandIn.idleUntil(() -> rows.getChildCount() > 0);
        return book;
    }

    @Test
    public void newAddressJoinsTheList() {
        ActivityController<AddressActivity> book = open(false);
        RecyclerView rows = book.get().findViewById(R.id.recycler_address);
        // The row count is kept so the later reload can be checked as exactly one more row.
        int before = rows.getChildCount();
        assertEquals("Alice", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_address_name)).getText().toString());
        book.get().findViewById(R.id.btn_address_new).performClick();
        Intent next = shadowOf(book.get()).getNextStartedActivity();
        NewAddressActivity form = Robolectric.buildActivity(NewAddressActivity.class, next).setup().get();
        ((EditText) form.findViewById(R.id.et_address_phone)).setText("13900000002");
        ((EditText) form.findViewById(R.id.et_address_detail)).setText("2 Hill Road");
        form.findViewById(R.id.btn_address_save).performClick(); // no name: refused, and nothing is kept
        // The refusal shows up as a toast that names the missing receiving_name field. Waiting for
        // it shows the first save was rejected before the name is filled in.
        StandIn.idleUntil(() -> StandIn.lastToast().contains("receiving_name"));
        ((EditText) form.findViewById(R.id.et_address_name)).setText("Bob");
        form.findViewById(R.id.btn_address_save).performClick();
        StandIn.idleUntil(form::isFinishing);
        // Pausing and resuming the book makes it reload. The list should then hold the new address
        // as one extra row, and no other change.
        book.pause().resume();
        StandIn.idleUntil(() -> rows.getChildCount() == before + 1);
        book.pause().stop().destroy();
    }

    @Test
    public void pickedAddressGoesBackToTheCaller() {
        ActivityController<AddressActivity> book = open(true);
        RecyclerView rows = book.get().findViewById(R.id.recycler_address);
        // In selector mode, tapping a row's rl_user_info area should finish the book with
        // RESULT_OK and the address as a parcelable extra.
        rows.getChildAt(0).findViewById(R.id.rl_user_info).performClick();
        StandIn.idleUntil(book.get()::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(book.get()).getResultCode());
        AddressBean picked = shadowOf(book.get()).getResultIntent().getParcelableExtra("address");
        assertTrue(picked.getReceiving_name().length() > 0);
    }

    /** Search from the address book: the typed word narrows the list, the tapped result goes back to the book's caller. */
    @Test
    public void searchedAddressGoesBackToTheCaller() {
        // A second address is cloned from the first and given id 99, the address "9 Hill Road" and
        // is_default 0. The search for "Lake" must then match only the original, which is what the
        // count of 1 checks.
        JsonArray addresses = StandIn.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("addresses");
        JsonObject other = addresses.get(0).getAsJsonObject().deepCopy();
        other.addProperty("id", 99);
        other.addProperty("address", "9 Hill Road");
        other.addProperty("is_default", 0);
        addresses.add(other);
        ActivityController<AddressActivity> book = open(true);
        // The queue is drained once so that any screens started while the book loads are recorded
        // before the next line clears them.
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(book.get()).getNextStartedActivity() != null) continue; // started screens are recorded app-wide
        ((Toolbar) book.get().findViewById(R.id.toolbar)).findViewById(R.id.menu_search).performClick();
        // The search is started for a result, and its recorded request is later used to route the
        // result back.
        ShadowActivity.IntentForResult search = shadowOf(book.get()).getNextStartedActivityForResult();
        AddressSearchActivity screen = Robolectric.buildActivity(AddressSearchActivity.class, search.intent).setup().get();
        ((EditText) screen.findViewById(R.id.etAddressSearch)).setText("Lake");
        RecyclerView rows = screen.findViewById(R.id.recyclerAddressSearch);
        StandIn.idleUntil(() -> rows.getChildCount() > 0);
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).findViewById(R.id.rl_user_info).performClick();
        // Tapping a search result finishes the search screen with a result.
        assertTrue(screen.isFinishing());
        // Robolectric does not pass results between activities built on their own, so the search's
        // result intent is handed to the book by hand. The book then finishes with the same
        // address.
        shadowOf(book.get()).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertTrue(book.get().isFinishing());
        AddressBean picked = shadowOf(book.get()).getResultIntent().getParcelableExtra("address");
        assertTrue(picked.getReceiving_address_details().contains("Lake"));
    }

    /** Leaving the search page right after typing a word: the pending search goes with the page, and nothing crashes. */
    @Test
    public void searchLeftRightAfterTypingDoesNotCrash() {
        List<Throwable> crashes = new ArrayList<>();
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        // Errors thrown on the main thread during later looper work would otherwise not reach this
        // test, so they are collected here instead.
        main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ActivityController<AddressSearchActivity> search = Robolectric.buildActivity(AddressSearchActivity.class).setup();
            ((EditText) search.get().findViewById(R.id.etAddressSearch)).setText("Lake");
            // Cancelling and then destroying the screen right after typing leaves the search's
            // delayed run pending with no live page behind it.
            search.get().findViewById(R.id.tvSearchCancel).performClick();
            search.pause().stop().destroy();
            long end = System.currentTimeMillis() + 1000; // well past the search's 300 ms wait
            // idleUntil keeps running the queue until the wall clock passes end, so any delayed
            // search gets its chance to run.
            StandIn.idleUntil(() -> System.currentTimeMillis() > end);
        } finally {
            // The old handler is put back even when an assertion inside the try fails, so later
            // tests keep the usual crash behaviour.
            main.setUncaughtExceptionHandler(before);
        }
        assertTrue(crashes.toString(), crashes.isEmpty());
    }
}
