/*
 * Follows a custom order from product P2001's detail through to the cashier. The test picks the
 * custom tab on the detail and opens the SKU dialog with the immediate-purchase button. It raises
 * the first size's quantity three times in the shown tab and submits, which starts
 * CustomConfirmActivity. That screen is built from the captured intent, checked for its rows and
 * total, given a remark and paid. The last order in StandIn's order_details must then hold the
 * remark and the picked SKU's code. skeletonGone advances the looper clock, and skuTab finds the
 * visible SKU tab.
 */
package com.vallevel.platform.module.main.category.custom.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.pay.PayCashierActivity;
import com.vallevel.platform.module.productdatails.ProductDetailActivity;
import com.vallevel.platform.module.sku.SkuDialogFragment;
import com.vallevel.platform.module.sku.SkuProductFragment;
import com.vallevel.platform.utils.IntentUtil;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A custom order of the SKUs picked in a custom product's SKU dialog: platform codes by default, a remark, then the cashier. */
@RunWith(RobolectricTestRunner.class)
public class CustomConfirmActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
    }

    /** From the custom product's detail: its custom tab, three of the first size in the SKU dialog's custom tab, then the order. */
    @Test
    public void submitsTheCustomOrderAndOpensTheCashier() {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtil.lunchProductDetail(app, null, "P2001", null);
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // skeletonGone always returns true, so the condition is the tap's result. Each poll first
        // advances the clock 200 ms, then looks for the tab labelled 普通定制.
        StandIn.idleUntil(() -> skeletonGone() && StandIn.tap(detail.findViewById(R.id.custom_tabs), "普通定制"));
        detail.findViewById(R.id.tv_immediate_purchase).performClick();
        // Before any button is pressed, the dialog must be added, a tab must be visible, and its
        // single-SKU list must have at least one row.
        StandIn.idleUntil(() -> skeletonGone() && skuTab(detail) != null && ((RecyclerView) skuTab(detail).findViewById(R.id.recycleSkuSingle)).getChildCount() > 0);
        View tab = skuTab(detail);
        // Three taps on the increase button of row 0 give quantity 3, which the total-count check
        // below expects.
        for (int i = 0; i < 3; i++) ((RecyclerView) tab.findViewById(R.id.recycleSkuSingle)).getChildAt(0).findViewById(R.id.btnIncrease).performClick();
        tab.findViewById(R.id.btnCustomProduct).performClick();
        StandIn.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<CustomConfirmActivity> controller = Robolectric.buildActivity(CustomConfirmActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        CustomConfirmActivity screen = controller.get();
        // Waits until the total text contains 267, so the order data has been shown before the
        // whole window's text is read.
        StandIn.idleUntil(() -> StandIn.texts(screen.findViewById(R.id.tv_total_money)).contains("267"));
        String page = StandIn.texts(screen.getWindow().getDecorView()); // each row: colour/size, price/unit; the total in the unit
        // The page text is the assertion message, so a failure shows what was rendered.
        // custom_total_count is formatted with 3 and 件 exactly as the screen formats it.
        assertTrue(page, page.contains("White/L") && page.contains("/件") && page.contains(screen.getString(R.string.custom_total_count, "3", "件")));
        ((EditText) screen.findViewById(R.id.edt_custom_remark)).setText("logo on the left");
        screen.findViewById(R.id.btnCustomPay).performClick();
        StandIn.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(PayCashierActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The last entry of order_details is taken as the one just submitted. Its first item's
        // code must be P2001-WHT-L, for white in size L.
        com.google.gson.JsonArray orders = StandIn.data().getAsJsonArray("order_details");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("logo on the left", order.get("order_remark").getAsString());
        assertEquals("P2001-WHT-L", order.getAsJsonArray("items").get(0).getAsJsonObject().get("code").getAsString());
    }

    /** Lets the skeletons' delayed dismissal (on the looper's clock) run. */
    private static boolean skeletonGone() {
        // Advances the main looper 200 ms of virtual time. The constant true lets this sit inside
        // an && chain purely for that side effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return true;
    }

    /** The SKU dialog's shown tab. */
    private static View skuTab(ProductDetailActivity detail) {
        // The dialog is registered under the product's item number, P2001, as its fragment tag.
        SkuDialogFragment dialog = (SkuDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("P2001");
        // Returns null while the dialog is missing or not attached, which keeps the caller's wait
        // polling.
        if (dialog == null || !dialog.isAdded()) return null;
        for (Fragment f : dialog.getChildFragmentManager().getFragments()) {
            // Among the dialog's child fragments, only a SkuProductFragment with a view that is
            // not hidden counts. The first such one is returned, so hidden sibling tabs are
            // skipped.
            if (f instanceof SkuProductFragment && f.getView() != null && !f.isHidden()) return f.getView();
        }
        return null;
    }
}
