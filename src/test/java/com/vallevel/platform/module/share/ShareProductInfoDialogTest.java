package com.vallevel.platform.module.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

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

    private static boolean tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return true;
    }

    @Test
    public void sharesTheWholesalePriceToAFriend() {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtil.lunchProductDetail(app, null, "P1001", null);
        ActivityController<ProductDetailActivity> controller = Robolectric.buildActivity(ProductDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ProductDetailActivity screen = controller.get();
        StandIn.idleUntil(() -> tick() && screen.findViewById(R.id.tv_product_name) != null && ((TextView) screen.findViewById(R.id.tv_product_name)).getText().toString().contains("Linen summer dress"));
        screen.findViewById(R.id.btn_share).performClick();
        Fragment top = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        StandIn.idleUntil(() -> tick() && top.getChildFragmentManager().findFragmentByTag("detail") instanceof ShareProductInfoDialog
                && StandIn.texts(((DialogFragment) top.getChildFragmentManager().findFragmentByTag("detail")).requireView()).contains("129"));
        ((DialogFragment) top.getChildFragmentManager().findFragmentByTag("detail")).requireView().findViewById(R.id.tv_confirm_share).performClick();
        StandIn.idleUntil(() -> tick() && screen.getSupportFragmentManager().findFragmentByTag("shareRetailInfo") != null);
        JsonObject share = StandIn.data().getAsJsonArray("product_shares").get(0).getAsJsonObject();
        assertEquals("2", share.get("price_type").getAsString());

        DialogFragment picture = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("shareRetailInfo");
        picture.requireView().findViewById(R.id.tv_share_friend).performClick();
        StandIn.idleUntil(() -> tick() && StandIn.data().has("share_details"));
        JsonObject detail = StandIn.data().getAsJsonArray("share_details").get(0).getAsJsonObject();
        assertEquals(share.get("shareId").getAsString(), detail.get("product_share_id").getAsString());
        assertEquals(1, detail.get("share_way").getAsInt());
        controller.pause().stop().destroy();
    }
}
