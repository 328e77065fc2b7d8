/*
 * Exercises the product detail screen end to end under Robolectric against data held by StandIn,
 * logged in as alice. Each test launches the detail through IntentUtil.lunchProductDetail, builds
 * the activity from the intent captured on the application, and polls until the looper clock has
 * moved on and the product name is shown. Some tests first edit the product or order records in
 * StandIn.data() so the screen loads them. Dialogs are located by fragment type in the activity's
 * or the top fragment's manager. Two tests serve description images from a local HttpServer whose
 * responses are their own paths, so saved files can be counted by name.
 */
package com.vallevel.platform.module.productdatails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sun.net.httpserver.HttpServer;
import com.vallevel.platform.module.main.shop.ShopActivity;
import com.vallevel.platform.v2.ui.common.ContentActivity;
import com.vallevel.platform.module.main.shop.ShopVipRegisterActivity;
import com.vallevel.platform.utils.http.download.DownloadManager;
import com.vallevel.platform.v2.ui.productdetail.DropdownFootMarkDialogFragment;
import com.vallevel.platform.widgets.dialog.product.ActivityRemindDialog;
import com.vallevel.platform.widgets.dialog.product.WithCodeDetailDialog;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;

import com.google.gson.JsonPrimitive;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.utils.IntentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The product detail as the app opens it: name and price, collect, store, VIP apply, replay, footprints, with-code groups, remind, trade records, description images. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
    }

    /** Lets the skeleton's delayed dismissal (800 ms on the looper's clock) run. */
    private static boolean skeletonGone() {
        // Advances the main looper's clock by 200 ms each time the polled condition is evaluated,
        // so the 800 ms delay has passed after four evaluations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return true;
    }

    @Test
    public void showsTheProductAndCollectsIt() {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtil.lunchProductDetail(app, null, "P1001", null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<ProductDetailActivity> controller = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup();
        ProductDetailActivity screen = controller.get();
        // skeletonGone comes first in the && chain and always returns true, so the clock advances
        // on every poll even while the name view is still missing.
        StandIn.idleUntil(() -> skeletonGone() && screen.findViewById(R.id.tv_product_name) != null && ((TextView) screen.findViewById(R.id.tv_product_name)).getText().toString().contains("Linen summer dress"));
        // The sold count text is searched across the whole window, not in one particular view.
        assertTrue(StandIn.texts(screen.getWindow().getDecorView()).contains("已售120件"));

        screen.findViewById(R.id.tvCollection).performClick();
        // The has("collects") check guards getAsJsonArray, which returns null while user 1001,
        // alice's record, has no collects yet.
        StandIn.idleUntil(() -> StandIn.server.user("1001").has("collects") && StandIn.server.user("1001").getAsJsonArray("collects").contains(new JsonPrimitive("P1001")));
        // A second tap on the same view undoes the collect, so the next poll waits for P1001 to
        // leave the list.
        screen.findViewById(R.id.tvCollection).performClick();
        StandIn.idleUntil(() -> !StandIn.server.user("1001").getAsJsonArray("collects").contains(new JsonPrimitive("P1001")));
        controller.pause().stop().destroy();
    }

    /**
     * Shared launch path for the later tests: starts the detail for the given item number and
     * waits until any product name text is shown.
     */
    private static ProductDetailActivity open(String item) {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtil.lunchProductDetail(app, null, item, null);
        ProductDetailActivity screen = Robolectric.buildActivity(ProductDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        StandIn.idleUntil(() -> skeletonGone() && screen.findViewById(R.id.tv_product_name) != null && ((TextView) screen.findViewById(R.id.tv_product_name)).getText().length() > 0);
        return screen;
    }

    /**
     * Returns the view of the first fragment of the given type, or null while none is attached or
     * its view is not yet created.
     */
    private static View dialog(FragmentManager manager, Class<?> type) {
        for (Fragment f : manager.getFragments()) if (type.isInstance(f)) return f.getView();
        return null;
    }

    /** The store row opens the shop, the refused VIP application may be sent again, the replay plays, and a pull shows the footprints. */
    @Test
    public void storeVipReplayAndFootprints() {
        ProductDetailActivity screen = open("P1001");
        Application app = RuntimeEnvironment.getApplication();
        // Both views are checked before clicking, since the live info area is awaited until it is
        // visible.
        StandIn.idleUntil(() -> screen.findViewById(R.id.tvShopApply) != null && screen.findViewById(R.id.live_info_area).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.tvShopApply).performClick(); // alice's application was refused (state 3)
        // Each click starts an activity at once, and its intent is read before the next click
        // queues another.
        assertEquals(501L, shadowOf(app).getNextStartedActivity().getLongExtra(ShopVipRegisterActivity.MALL_ID, 0));
        screen.findViewById(R.id.tv_new_goods).performClick();
        assertEquals(ShopActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.live_info_area).performClick();
        // The replay page is built from the captured intent so that its first fragment's arguments
        // can be read.
        ContentActivity replay = Robolectric.buildActivity(ContentActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("https://video.example/live/L3.mp4", replay.getSupportFragmentManager().getFragments().get(0).getArguments().getString("PRODUCT_VIDEO_BACK_URL"));

        ((SmartRefreshLayout) screen.findViewById(R.id.refresh_layout)).autoRefresh();
        StandIn.idleUntil(() -> dialog(screen.getSupportFragmentManager(), DropdownFootMarkDialogFragment.class) != null
                && StandIn.texts(dialog(screen.getSupportFragmentManager(), DropdownFootMarkDialogFragment.class)).contains("（1）"));
    }

    /** A boxed product's with-code groups show group by group; a waiting activity's remind is set for an hour ahead. */
    @Test
    public void withCodeGroupsAndActivityRemind() {
        JsonObject product = product("P2001");
        // Group B comes first in this JSON, yet the dialog is expected to open on group A's row,
        // and B's row shows only after tapping B.
        product.add("with_codes", JsonParser.parseString("{\"B\":[{\"product_size\":\"XL\",\"product_size_amount\":3}],\"A\":[{\"product_size\":\"L\",\"product_size_amount\":2}]}"));
        // diff_begin is 3600000 ms, which is exactly one hour.
        product.add("activity", JsonParser.parseString("{\"activity_id\":7,\"activity_state\":\"waiting\",\"activity_type\":1,\"start_time\":\"2026-12-30 10:00:00\",\"diff_begin\":3600000}"));
        // The product record is edited before opening, so the detail loads the added with_codes
        // and activity.
        ProductDetailActivity screen = open("P2001");
        StandIn.idleUntil(() -> screen.findViewById(R.id.tv_with_code).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.tv_with_code).performClick();
        // The with-code dialog lives in the child fragment manager of the fragment in
        // fragment_container, whereas the remind dialog below is looked up on the activity's own
        // manager.
        FragmentManager top = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getChildFragmentManager();
        // The expected text is group A's size, a newline, its piece count and another newline.
        StandIn.idleUntil(() -> dialog(top, WithCodeDetailDialog.class) != null && StandIn.texts(dialog(top, WithCodeDetailDialog.class)).contains("L\n2件\n"));
        assertTrue(StandIn.tap(dialog(top, WithCodeDetailDialog.class), "B"));
        StandIn.idleUntil(() -> StandIn.texts(dialog(top, WithCodeDetailDialog.class)).contains("XL\n3件\n"));

        screen.findViewById(R.id.tv_snap_up_remind).performClick();
        StandIn.idleUntil(() -> dialog(screen.getSupportFragmentManager(), ActivityRemindDialog.class) != null);
        // The one-hour option is what leads to the aheade_date of "60" checked at the end.
        dialog(screen.getSupportFragmentManager(), ActivityRemindDialog.class).findViewById(R.id.rb_one_hour_in_advance).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        dialog(screen.getSupportFragmentManager(), ActivityRemindDialog.class).findViewById(R.id.tv_confirm).performClick();
        // The test takes the remind button's text switching to the have_to_remind string as the
        // point at which the remind was accepted.
        StandIn.idleUntil(() -> screen.getString(R.string.have_to_remind).contentEquals(((TextView) screen.findViewById(R.id.tv_snap_up_remind)).getText()));
        // 60 is the hour counted in minutes.
        assertEquals("60", StandIn.server.user("1001").getAsJsonArray("reminds").get(0).getAsJsonObject().get("aheade_date").getAsString());
    }

    /** The trade records tab pages by 20: a load-more appends the rest; the count sums the pieces. */
    @Test
    public void tradeRecordsLoadMore() throws Exception {
        JsonArray orders = StandIn.data().getAsJsonArray("order_details");
        // Appends ten copies of the first order detail, so the trade list runs past one page.
        for (int i = 0; i < 10; i++) orders.add(orders.get(0).deepCopy()); // two P1001 lines each
        ProductDetailActivity screen = open("P1001");
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        // The first load stops at 20 rows, one page.
        StandIn.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 20);
        // The load-more listener is a private field of SmartRefreshLayout, read by reflection and
        // called directly instead of scrolling to the end.
        Field more = SmartRefreshLayout.class.getDeclaredField("loadMoreListener");
        more.setAccessible(true);
        ((OnLoadMoreListener) more.get(screen.findViewById(R.id.smart_refresh_layout))).onLoadMore(screen.findViewById(R.id.smart_refresh_layout));
        // 24 rows means the second page added 4.
        StandIn.idleUntil(() -> rows.getAdapter().getItemCount() == 24);
        // The count totals pieces across all lines, not rows, which is why it differs from the 24
        // rows.
        assertEquals("共37件", ((TextView) screen.findViewById(R.id.tv_trade_count)).getText().toString());
    }

    /** A description image opens full screen; it alone, then all of them, are saved to the album. */
    @Test
    public void savesDescriptionImages() throws Exception {
        HttpServer files = fileHost();
        String host = "http://127.0.0.1:" + files.getAddress().getPort();
        // Two images on the local host replace the product's description images.
        product("P1001").add("describe_imgs", JsonParser.parseString("[\"" + host + "/d1.jpg\",\"" + host + "/d2.jpg\"]"));
        ProductDetailActivity screen = open("P1001");
        RecyclerView images = screen.findViewById(com.totopi.platform.R.id.recycler);
        StandIn.idleUntil(() -> images.getChildCount() == 2);
        // Opening the second image makes d2.jpg the target of the single save.
        images.getChildAt(1).performClick();
        View content = screen.findViewById(android.R.id.content);
        assertTrue(StandIn.tap(content, "保存"));
        // After one save, exactly one file ends with d2.jpg.
        StandIn.idleUntil(() -> saved("d2.jpg") == 1 && StandIn.lastToast().contains("已保存至相册"));
        assertTrue(StandIn.tap(content, "全部保存"));
        // Saving all writes d1.jpg once and d2.jpg a second time, so two files end with d2.jpg.
        StandIn.idleUntil(() -> saved("d1.jpg") == 1 && saved("d2.jpg") == 2);
        // Stopped inside the test, since this server is not held in a field that an @After method
        // could stop.
        files.stop(0);
    }

    /** A description image whose address carries a query string is saved under its path alone. */
    @Test
    public void savesADescriptionImageWithAQuery() throws Exception {
        HttpServer files = fileHost();
        String host = "http://127.0.0.1:" + files.getAddress().getPort();
        // The query w=750 follows the path, and the saved name must still end with q1.jpg.
        product("P1001").add("describe_imgs", JsonParser.parseString("[\"" + host + "/q1.jpg?w=750\"]"));
        ProductDetailActivity screen = open("P1001");
        RecyclerView images = screen.findViewById(com.totopi.platform.R.id.recycler);
        StandIn.idleUntil(() -> images.getChildCount() == 1);
        images.getChildAt(0).performClick();
        assertTrue(StandIn.tap(screen.findViewById(android.R.id.content), "保存"));
        StandIn.idleUntil(() -> saved("q1.jpg") == 1 && StandIn.lastToast().contains("已保存至相册"));
        files.stop(0);
    }

    /** A file host here in the test that answers each path with the path's own bytes. */
    private static HttpServer fileHost() throws java.io.IOException {
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", exchange -> {
            // Each body is the request path's bytes, for example "/d1.jpg" answers with those 7
            // bytes, so no content has to be prepared per image.
            byte[] body = exchange.getRequestURI().getPath().getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        files.start();
        return files;
    }

    private static int saved(String name) {
        // A missing folder makes listFiles return null, counted as 0 saved.
        File[] found = new File(DownloadManager.filePath).listFiles((dir, file) -> file.endsWith(name));
        return found == null ? 0 : found.length;
    }

    private static JsonObject product(String item) {
        // Returns the object held inside StandIn.data() itself, so edits to it change that data;
        // an unknown item fails the test with its number.
        for (JsonElement p : StandIn.data().getAsJsonArray("products")) if (p.getAsJsonObject().get("itemnumber").getAsString().equals(item)) return p.getAsJsonObject();
        throw new AssertionError(item);
    }
}
