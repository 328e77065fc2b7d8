/*
 * Tests sharing P1001 from its detail as alice. detail launches and builds the activity. openShare
 * waits until the name shows, taps share, then waits for the ShareProductInfoDialog, tagged
 * "detail" in the child manager of the fragment in fragment_container, to show 129 and an enabled
 * confirm button. Shares land in StandIn.data(): lastShare reads the newest product_shares entry,
 * and share_details holds what each picture share records. One test shares the wholesale price and
 * then the picture to a friend; the other shows that a zero discount makes no record and that a
 * discount of 8 is accepted.
 */
package com.vallevel.platform.module.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.productdatails.ProductDetailActivity;
import com.vallevel.platform.module.productdatails.ScrollTopViewFragment;
import com.vallevel.platform.utils.IntentUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Sharing a product from its detail: the wholesale share is made on the stand-in, its picture shared to a WeChat friend is recorded. */
@RunWith(RobolectricTestRunner.class)
public class ShareProductInfoDialogTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
    }

    /**
     * Advances the main looper 200 ms and returns true, so it can lead a polled condition and move
     * delayed work forward on each check.
     */
    private static boolean tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return true;
    }

    /** Opens the product's detail and its share dialog once the prices, colours and sizes are in; returns the dialog's view. */
    private static View openShare(ProductDetailActivity screen) {
        StandIn.idleUntil(() -> tick() && screen.findViewById(R.id.tv_product_name) != null && ((TextView) screen.findViewById(R.id.tv_product_name)).getText().toString().contains("Linen summer dress"));
        screen.findViewById(R.id.btn_share).performClick();
        Fragment top = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // instanceof also excludes null, so the casts in the later clauses run only once the
        // dialog is attached.
        StandIn.idleUntil(() -> tick() && top.getChildFragmentManager().findFragmentByTag("detail") instanceof ShareProductInfoDialog
                && StandIn.texts(((DialogFragment) top.getChildFragmentManager().findFragmentByTag("detail")).requireView()).contains("129")
                && ((DialogFragment) top.getChildFragmentManager().findFragmentByTag("detail")).requireView().findViewById(R.id.tv_confirm_share).isEnabled()); // the colours and sizes are in too
        // Returns the dialog's root view, in which callers find its buttons and fields.
        return ((DialogFragment) top.getChildFragmentManager().findFragmentByTag("detail")).requireView();
    }

    private static ActivityController<ProductDetailActivity> detail() {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtil.lunchProductDetail(app, null, "P1001", null);
        return Robolectric.buildActivity(ProductDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    private static JsonObject lastShare() {
        JsonArray shares = StandIn.data().getAsJsonArray("product_shares");
        // The newest record is the last in the array; an absent or empty array would fail here, so
        // it is called only after a share was made.
        return shares.get(shares.size() - 1).getAsJsonObject();
    }

    @Test
    public void sharesTheWholesalePriceToAFriend() {
        ActivityController<ProductDetailActivity> controller = detail();
        ProductDetailActivity screen = controller.get();
        View dialog = openShare(screen);
        dialog.findViewById(R.id.rbtn_wholesale).performClick();
        dialog.findViewById(R.id.tv_confirm_share).performClick();
        // The picture dialog is tagged shareRetailInfo on the activity's own manager, and the new
        // share record is read only after it appears.
        StandIn.idleUntil(() -> tick() && screen.getSupportFragmentManager().findFragmentByTag("shareRetailInfo") != null);
        JsonObject share = lastShare();
        // price_type "2" marks the wholesale choice.
        assertEquals("2", share.get("price_type").getAsString());

        DialogFragment picture = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("shareRetailInfo");
        picture.requireView().findViewById(R.id.tv_share_friend).performClick();
        StandIn.idleUntil(() -> tick() && StandIn.data().has("share_details"));
        JsonObject detail = StandIn.data().getAsJsonArray("share_details").get(0).getAsJsonObject();
        // The picture share is tied to the product share through its shareId.
        assertEquals(share.get("shareId").getAsString(), detail.get("product_share_id").getAsString());
        // share_way 1 is the friend target.
        assertEquals(1, detail.get("share_way").getAsInt());
        controller.pause().stop().destroy();
    }

    /** A retail share at a discount: 0 is refused before asking the server; 8 prices the retail range at 80% and is kept as discount 8. */
    @Test
    public void retailAtADiscount() {
        ActivityController<ProductDetailActivity> controller = detail();
        ProductDetailActivity screen = controller.get();
        View dialog = openShare(screen);
        dialog.findViewById(R.id.rbtn_retail).performClick();
        dialog.findViewById(R.id.rbtn_sale_price).performClick();
        ((EditText) dialog.findViewById(R.id.edt_discount_number)).setText("0");
        // The count before confirming; product_shares may not exist yet, which counts as 0.
        int shares = StandIn.data().has("product_shares") ? StandIn.data().getAsJsonArray("product_shares").size() : 0;
        dialog.findViewById(R.id.tv_confirm_share).performClick();
        // Five ticks give 1000 ms of looper time for any request a zero discount might trigger.
        for (int i = 0; i < 5; i++) tick();
        // An unchanged count shows that the zero discount produced no new share.
        assertEquals(shares, StandIn.data().has("product_shares") ? StandIn.data().getAsJsonArray("product_shares").size() : 0);
        ((EditText) dialog.findViewById(R.id.edt_discount_number)).setText("8");
        // The real price updates as the field changes, before confirming; with a discount of 8 it
        // shows 142.8.
        assertTrue(StandIn.texts(dialog.findViewById(R.id.tv_real_price)).contains("142.8"));
        dialog.findViewById(R.id.tv_confirm_share).performClick();
        StandIn.idleUntil(() -> tick() && screen.getSupportFragmentManager().findFragmentByTag("shareRetailInfo") != null);
        // retail_type "1" records the discount choice, and share_price_json holds the discount as
        // entered rather than the computed price.
        assertEquals("1", lastShare().get("retail_type").getAsString());
        assertEquals("8", lastShare().get("share_price_json").getAsString());
        controller.pause().stop().destroy();
    }
}
