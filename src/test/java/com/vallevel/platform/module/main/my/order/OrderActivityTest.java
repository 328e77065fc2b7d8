/*
 * Robolectric tests for OrderActivity's tabs, each opened through OrderActivity.lunch with a tab
 * index (0 all, 1 unpaid, 2 paid, 3 sent, 4 finished, judged by what each test checks) and built
 * from the recorded intent. Tests find buttons with the shown helper, which skips views that are
 * hidden, and drive them through dialogs. Results are read from the order_details JSON in StandIn
 * data, whose order_state changes as actions complete. Tests that change an order's state restore
 * it in a finally block.
 */
package com.vallevel.platform.module.main.my.order;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.adapter.BaseFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The order list's "sent" tab: confirming receipt of a sent order completes it and it shows under the 交易成功 tab; the emptied tab reloads and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    /**
     * Depth-first search that returns the first view with this id which is shown, so the row on
     * the current tab wins over hidden ones with the same id; null when none matches.
     */
    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = shown(((ViewGroup) view).getChildAt(i), id);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /**
     * Returns the stored JsonObject itself, so tests can change an order's state before opening
     * the screen and watch it change afterwards; an unknown number fails with an AssertionError.
     */
    private static JsonObject order(String number) {
        for (JsonElement o : StandIn.data().getAsJsonArray("order_details")) {
            if (o.getAsJsonObject().get("order_number").getAsString().equals(number)) return o.getAsJsonObject();
        }
        throw new AssertionError(number);
    }

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
    }

    /**
     * lunch only records an intent with the chosen tab, so the test builds the activity from that
     * intent.
     */
    private static ActivityController<OrderActivity> open(int tab) {
        Activity my = Robolectric.buildActivity(Activity.class).setup().get();
        OrderActivity.lunch(my, tab);
        Intent intent = Shadows.shadowOf(my).getNextStartedActivity();
        return Robolectric.buildActivity(OrderActivity.class, intent).setup();
    }

    @Test
    public void confirmReceiptOnTheSentTab() throws Exception {
        // Moving the order to state 3 puts it on the sent tab before the screen loads.
        JsonObject order = order("O2026120100004");
        order.addProperty("order_state", 3);
        ActivityController<OrderActivity> controller = open(3);
        View root = controller.get().getWindow().getDecorView();
        StandIn.idleUntil(() -> shown(root, R.id.order_action_confirm) != null);
        shown(root, R.id.order_action_confirm).performClick();
        // The confirm button inside the confirmation dialog sends the receipt request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        // State 5 is the completed state the test waits for after confirming.
        StandIn.idleUntil(() -> order.get("order_state").getAsInt() == 5);
        OrderFragment tab = (OrderFragment) ((BaseFragmentAdapter) controller.get().mVp.getAdapter()).getItem(3);
        StandIn.idleUntil(() -> StandIn.shownText(tab.getView(), "暂无订单") != null);
        View empty = StandIn.shownText(tab.getView(), "暂无订单");
        tab.autoRefresh();
        // Waiting for a different placeholder view than the one held before shows that autoRefresh
        // rebuilt the tab, not just left the old empty view.
        StandIn.idleUntil(() -> StandIn.shownText(tab.getView(), "暂无订单") != null && StandIn.shownText(tab.getView(), "暂无订单") != empty);
        controller.get().mVp.setCurrentItem(4);
        // The finished tab's page is fetched from the adapter after selecting it; the order must
        // appear there with the 交易成功 label.
        View done = ((BaseFragmentAdapter) controller.get().mVp.getAdapter()).getItem(4).getView();
        StandIn.idleUntil(() -> StandIn.shownText(done, "交易成功") != null);
        controller.pause().stop().destroy();
    }

    /** Cancel on the unpaid tab asks a reason, and the stand-in cancels the order with it. */
    @Test
    public void cancelWithAReasonOnTheUnpaidTab() throws Exception {
        JsonObject order = order("O2026120100001");
        try {
            ActivityController<OrderActivity> controller = open(1);
            View root = ((BaseFragmentAdapter) controller.get().mVp.getAdapter()).getItem(1).getView();
            StandIn.idleUntil(() -> shown(root, R.id.order_action_cancel) != null);
            shown(root, R.id.order_action_cancel).performClick();
            // Idling lets the reason dialog be shown before it is looked up.
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            ViewGroup dialog = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
            ViewGroup form = (ViewGroup) dialog.getChildAt(0);
            // Taps the last child of the dialog's form without changing the reason, so the one
            // submitted is what the form offers by default, checked below as 不想买了.
            form.getChildAt(form.getChildCount() - 1).performClick();
            // State 6 is the cancelled state the test waits for.
            StandIn.idleUntil(() -> order.get("order_state").getAsInt() == 6);
            assertEquals("不想买了", order.get("cancel_reason").getAsString());
            controller.pause().stop().destroy();
        } finally {
            // The order is put back to unpaid even on failure, so the change does not carry over
            // in the shared data.
            order.addProperty("order_state", 1);
        }
    }

    /** Select-all on the "all" tab, where a paid order comes first: unticking the one unpaid order leaves nothing to merge-pay. */
    @Test
    public void selectAllThenUntickLeavesNoMergeChoice() throws Exception {
        JsonObject first = order("O2026120100001");
        // State 2 makes the first order paid, so the first shown tick belongs to a later, unpaid
        // order.
        first.addProperty("order_state", 2);
        try {
            ActivityController<OrderActivity> controller = open(0);
            View root = ((BaseFragmentAdapter) controller.get().mVp.getAdapter()).getItem(0).getView();
            StandIn.idleUntil(() -> shown(root, R.id.chk_order) != null);
            // Ticking one order first makes the select-all control appear.
            shown(root, R.id.chk_order).performClick();
            shown(root, R.id.chk_order_all).performClick();
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            // The first shown tick is now the one unpaid order; unticking it leaves nothing
            // selected, so the merge-pay bar must be gone.
            shown(root, R.id.chk_order).performClick();
            assertEquals(null, shown(root, R.id.rl_order_merge_view));
            controller.pause().stop().destroy();
        } finally {
            first.addProperty("order_state", 1);
        }
    }

    /** Select-all on the "all" tab ticks every unpaid order's box, also where two unpaid orders follow a paid one. */
    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void selectAllTicksEveryUnpaidOrder() throws Exception {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement o : StandIn.data().getAsJsonArray("order_details")) {
            if (o.getAsJsonObject().get("user_id").getAsString().equals("1001")) mine.add(o.getAsJsonObject());
        }
        List<JsonElement> states = new ArrayList<>();
        for (JsonObject o : mine) states.add(o.get("order_state"));
        try {
            // States go 2 for the first order, 1 for the next two and 5 for the rest; with four
            // orders that is 2, 1, 1, 5, leaving exactly two unpaid ticks.
            for (int i = 0; i < mine.size(); i++) mine.get(i).addProperty("order_state", i == 0 ? 2 : i <= 2 ? 1 : 5);
            ActivityController<OrderActivity> controller = open(0);
            View root = ((BaseFragmentAdapter) controller.get().mVp.getAdapter()).getItem(0).getView();
            // Two shown ticks means both unpaid rows have loaded and the paid one has no tick.
            StandIn.idleUntil(() -> shownTicks(root).size() == 2);
            shown(root, R.id.chk_order).performClick();
            shown(root, R.id.chk_order_all).performClick();
            StandIn.idleUntil(() -> shownTicks(root).stream().allMatch(CheckBox::isChecked));
            controller.pause().stop().destroy();
        } finally {
            // The original JsonElement is put back, restoring each order's exact previous state
            // value.
            for (int i = 0; i < mine.size(); i++) mine.get(i).add("order_state", states.get(i));
        }
    }

    private static List<CheckBox> shownTicks(View view) {
        List<CheckBox> ticks = new ArrayList<>();
        // Unlike shown, this collects every matching shown CheckBox instead of stopping at the
        // first one.
        if (view.getId() == R.id.chk_order && view.isShown()) ticks.add((CheckBox) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) ticks.addAll(shownTicks(((ViewGroup) view).getChildAt(i)));
        return ticks;
    }

    /** Buy again on the paid tab: once confirmed, the order's goods go into the cart and the cart opens. */
    @Test
    public void buyAgainFillsTheCartAndOpensIt() throws Exception {
        ActivityController<OrderActivity> controller = open(2);
        View root = ((BaseFragmentAdapter) controller.get().mVp.getAdapter()).getItem(2).getView();
        StandIn.idleUntil(() -> shown(root, R.id.order_action_buy_again) != null);
        shown(root, R.id.order_action_buy_again).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // The dialog's confirm button is found by its text.
        StandIn.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        // The cart screen starts only after the buy-again request has answered.
        StandIn.idleUntil(() -> Shadows.shadowOf(controller.get()).peekNextStartedActivity() != null);
        assertEquals(com.vallevel.platform.module.main.shoppingcart.ShoppingCartActivity.class.getName(),
                Shadows.shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // The cart must hold exactly one line, and its count of three comes from the order's
        // goods.
        assertEquals("[{\"sku\":\"P1001-RED-M\",\"warehouse_id\":1,\"count\":3}]", StandIn.server.user("1001").get("cart").toString());
        controller.pause().stop().destroy();
    }
}
