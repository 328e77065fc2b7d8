package com.vallevel.platform.module.sku;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.confirmorder.ConfirmOrderActivity;
import com.vallevel.platform.module.productdatails.ProductDetailActivity;
import com.vallevel.platform.utils.IntentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The detail's buy button opens the SKU dialog: sizes go to the cart or are bought now, an arrival reminder is set. */
@RunWith(RobolectricTestRunner.class)
public class SkuDialogFragmentTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
    }

    /** Lets the skeleton's delayed dismissal (800 ms on the looper's clock) run. */
    private static boolean skeletonGone() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return true;
    }

    /** Two of the first size go to the cart (the stand-in's cart holds them), then one more is bought now. */
    @Test
    public void addsASizeToTheCartAndBuysNow() {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtil.lunchProductDetail(app, null, "P1001", null);
        ActivityController<ProductDetailActivity> controller = Robolectric.buildActivity(ProductDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ProductDetailActivity screen = controller.get();
        StandIn.idleUntil(() -> skeletonGone() && screen.findViewById(R.id.tv_product_name) != null && ((TextView) screen.findViewById(R.id.tv_product_name)).getText().toString().contains("Linen summer dress"));
        screen.findViewById(R.id.tv_immediate_purchase).performClick();
        StandIn.idleUntil(() -> skeletonGone() && sizes(screen) != null && sizes(screen).getChildCount() > 0);
        View sku = sizes(screen).getRootView();
        sizes(screen).getChildAt(0).findViewById(R.id.btnIncrease).performClick();
        sizes(screen).getChildAt(0).findViewById(R.id.btnIncrease).performClick();
        sku.findViewById(R.id.btnAddNormalCart).performClick();
        StandIn.idleUntil(() -> StandIn.server.user("1001").has("cart") && StandIn.server.user("1001").getAsJsonArray("cart").toString().contains("\"count\":2"));
        StandIn.idleUntil(() -> StandIn.lastToast().contains("添加采购单成功")); // the dialog resets its counts on the reply

        sizes(screen).getChildAt(0).findViewById(R.id.btnIncrease).performClick();
        sku.findViewById(R.id.btnSkuBuyNow).performClick();
        StandIn.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ConfirmOrderActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        sku.findViewById(R.id.switchBtn).performClick(); // the colour has a size out of stock: arrival reminder
        StandIn.idleUntil(() -> StandIn.server.user("1001").has("arrival_reminds") && StandIn.server.user("1001").getAsJsonArray("arrival_reminds").size() == 1);
        controller.pause().stop().destroy();
    }

    private static RecyclerView sizes(ProductDetailActivity screen) {
        SkuDialogFragment dialog = (SkuDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("P1001");
        if (dialog == null || !dialog.isAdded()) return null;
        for (Fragment f : dialog.getChildFragmentManager().getFragments()) {
            if (f instanceof SkuProductFragment && f.getView() != null && !f.isHidden()) return f.getView().findViewById(R.id.recycleSkuSingle);
        }
        return null;
    }
}
