/*
 * Walks the older native return flow screen by screen. Each screen is reached through next(),
 * which waits for the previous screen to start an activity, checks its class and builds it from
 * that intent. The main test runs from the service-type screen to the return list. It then goes
 * through the type chooser, a product search whose result is handed back by hand, the SKU dialog
 * and the confirm screen. It ends by finding the new request in the return_refunds data by its
 * remark. The second test only checks that the refund branch lists a refund request.
 */
package com.vallevel.platform.module.main.my.exchangeproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.main.my.refund.RefundListActivity;
import com.vallevel.platform.v2.ui.returnrefund.ReturnSuccessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The older native return flow from its service-type screen: the list, a new quality return found by search, its SKU, confirm and submit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OldReturnFlowTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
    }

    /**
     * Polls with peek so the intent is not consumed while waiting, then takes it. A start of
     * another class fails the assert instead of building the wrong screen.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        StandIn.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void listsReturnsAndSubmitsANewQualityReturn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RefundCustomerActivity.lunch(host);
        RefundCustomerActivity customer = next(host, RefundCustomerActivity.class);
        customer.findViewById(R.id.cardview_customer).performClick();
        ExchangeListActivity list = next(customer, ExchangeListActivity.class);
        View listRoot = list.getWindow().getDecorView();
        StandIn.idleUntil(() -> StandIn.shownText(listRoot, "T2026120300001") != null); // alice's quality return
        StandIn.tap(listRoot, "T2026120300001");
        // Tapping a row starts the detail screen; only its class is checked, it is not built.
        assertEquals(ExchangeDetailActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        list.findViewById(R.id.tv_new_exchange_taks).performClick();
        ExchangeCActivity chooser = next(list, ExchangeCActivity.class);
        chooser.findViewById(R.id.rl_return_refunds_quality).performClick();
        NewExchangeActivity exchange = next(chooser, NewExchangeActivity.class);
        exchange.findViewById(R.id.tv_new_exchange_search).performClick();
        // Peeked before next() consumes it, because receiveResult needs this same intent to route
        // the search result back.
        Intent searchIntent = shadowOf(exchange).peekNextStartedActivity();
        SearchReturnProductActivity search = next(exchange, SearchReturnProductActivity.class);
        ((EditText) search.findViewById(R.id.edt_search_capture)).setText("P2001");
        search.findViewById(R.id.tv_search).performClick();
        View searchRoot = search.getWindow().getDecorView();
        StandIn.idleUntil(() -> StandIn.shownText(searchRoot, "Oxford shirt") != null);
        StandIn.tap(searchRoot, "Oxford shirt");
        StandIn.idleUntil(search::isFinishing);
        // Activities built separately here do not pass results to each other on their own, so the
        // search screen's code and intent are delivered to the exchange screen by hand.
        shadowOf(exchange).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        // The chosen product opens the SKU dialog as a DialogFragment tagged skuDialog, reached
        // through its dialog window.
        StandIn.idleUntil(() -> exchange.getSupportFragmentManager().findFragmentByTag("skuDialog") != null);
        View dialog = ((DialogFragment) exchange.getSupportFragmentManager().findFragmentByTag("skuDialog")).getDialog().getWindow().getDecorView();
        StandIn.idleUntil(() -> dialog.findViewById(R.id.btnIncrease) != null);
        // One increase gives a count of 1. After joining the list it shows as ×1 on the exchange
        // screen, and it is later checked as count 1 in the data.
        dialog.findViewById(R.id.btnIncrease).performClick();
        dialog.findViewById(R.id.tv_dialog_join_list).performClick();
        StandIn.idleUntil(() -> StandIn.shownText(exchange.getWindow().getDecorView(), "×1") != null);

        exchange.findViewById(R.id.tv_new_exchange_next).performClick();
        OldConfirmReturnActivity confirm = next(exchange, OldConfirmReturnActivity.class);
        ((EditText) confirm.findViewById(R.id.edt_remark_return)).setText("Seam torn");
        confirm.findViewById(R.id.tv_upload_request).performClick();
        StandIn.idleUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals(ReturnSuccessActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        StandIn.idleUntil(exchange::isFinishing); // the new-exchange screen closes on the request made
        JsonObject made = null;
        // Finds the new request by its remark, the one value typed in this flow; entries with no
        // remark are skipped.
        for (JsonElement r : StandIn.data().getAsJsonArray("return_refunds")) if (r.getAsJsonObject().get("return_remark") != null && r.getAsJsonObject().get("return_remark").getAsString().equals("Seam torn")) made = r.getAsJsonObject();
        // A return_type of 2 is expected from the quality choice made on the chooser.
        assertEquals(2, made.get("return_type").getAsInt());
        assertEquals(1, made.getAsJsonArray("items").get(0).getAsJsonObject().get("count").getAsInt());
        // The number the server gives the new request starts with T, like the existing return
        // numbers.
        assertTrue(made.get("return_number").getAsString().startsWith("T"));
    }

    @Test
    public void opensTheRefundRecords() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RefundCustomerActivity.lunch(host);
        RefundCustomerActivity customer = next(host, RefundCustomerActivity.class);
        customer.findViewById(R.id.cardview_refund).performClick();
        RefundListActivity refunds = next(customer, RefundListActivity.class);
        StandIn.idleUntil(() -> StandIn.shownText(refunds.getWindow().getDecorView(), "R2026120200001") != null); // alice's refund-only request
    }
}
