package com.vallevel.platform.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.vallevel.platform.Content;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.database.DataBaseHelper;
import com.vallevel.platform.database.TkHomeMainData;
import com.vallevel.platform.home.holder.HomeSpaceViewHolder;
import com.vallevel.platform.module.main.MainActivity;
import com.vallevel.platform.module.login.v2.view.LoginActivityKt;
import com.vallevel.platform.module.main.h5.ChannelActivity;
import com.vallevel.platform.module.main.news.NewsDetailActivity;
import com.vallevel.platform.module.main.shop.ShopActivity;
import com.vallevel.platform.module.productdatails.ProductDetailActivity;
import com.vallevel.platform.v2.ui.videolive.VideoLiveActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The home tab as the main screen shows it: the server's modules, then the waterfall tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class HomeRecyclerFragmentTest {

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Content.PERMISSIONS);
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** getHomeControl's modules render (the separator as a 20dp gap), the live control is filled by its detail call, and the layout is cached. */
    @Test
    public void feedRendersTheServersModulesAndCachesThem() {
        RecyclerView feed = controller.get().findViewById(R.id.homeRecycler);
        StandIn.idleUntil(() -> StandIn.texts(feed).contains("热卖推荐") && StandIn.texts(feed).contains("Dress try-on"));
        feed.scrollToPosition(5);
        StandIn.idleUntil(() -> feed.findViewHolderForAdapterPosition(5) instanceof HomeSpaceViewHolder);
        assertEquals(ConvertUtils.dp2px(20), feed.findViewHolderForAdapterPosition(5).itemView.getHeight());

        AtomicReference<List<TkHomeMainData>> cached = new AtomicReference<>();
        StandIn.idleUntil(() -> {
            DataBaseHelper.Companion.getInstance().queryTkHomeData().subscribe(cached::set);
            return cached.get() != null && !cached.get().isEmpty();
        });
        assertTrue(cached.get().get(0).getParams().contains("热卖推荐"));
    }

    /** One tab per top category; each tab pages its own products from getHomeProductData; a product opens its detail. */
    @Test
    public void waterfallTabsShowTheirProducts() {
        MainActivity main = controller.get();
        View feed = main.findViewById(R.id.homeRecycler);
        StandIn.idleUntil(() -> StandIn.texts(feed).contains("Linen summer dress"));
        assertFalse(StandIn.texts(feed).contains("Oxford shirt"));
        assertTrue(StandIn.texts(feed).contains("已售120件")); // the product's sales, as every list shows them

        assertTrue(StandIn.tap(feed, "Men"));
        StandIn.idleUntil(() -> StandIn.texts(feed).contains("Oxford shirt"));
        assertTrue(StandIn.tap(feed, "Oxford shirt"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P2001", next.getStringExtra("com.vallevel:product_item_number"));
    }

    /** A module's tap goes where its holder sends it: news, live room, a channel card's shop, and its channel group (a visitor is sent to log in first; AntiShakeUtils drops a second tap on one view within 1 s of wall time). */
    @Test
    public void newsLiveAndChannelCardsOpenTheirScreens() {
        MainActivity main = controller.get();
        View feed = main.findViewById(R.id.homeRecycler);
        StandIn.idleUntil(() -> StandIn.texts(feed).contains("Autumn collection arrives") && StandIn.texts(feed).contains("Dress try-on"));
        while (shadowOf(main).getNextStartedActivity() != null) continue;
        assertTrue(StandIn.tap(feed, "Autumn collection arrives"));
        Intent news = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertTrue(StandIn.tap(feed, "Dress try-on"));
        Intent live = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoLiveActivity.class.getName(), live.getComponent().getClassName());
        assertTrue(live.getExtras().toString(), live.getExtras().toString().contains("L1"));
        assertTrue(StandIn.tap(feed, "Lakeside Apparel"));
        assertEquals(ShopActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(StandIn.tap(feed, "Picks"));
        assertEquals(LoginActivityKt.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        StandIn.logIn("alice", "alice123");
        feed.findViewById(R.id.rightImg).performClick(); // the group's picture: "Picks" again within 1 s would be taken as a shake
        assertEquals(ChannelActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
