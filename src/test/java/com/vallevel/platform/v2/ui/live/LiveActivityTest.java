/*
 * Drives LiveActivity as NavHelper opens it, against rooms in StandIn's server data, where
 * live_rooms index 1 is L2 with group G-L2 and index 2 is L3. open builds the room from the intent
 * NavHelper starts from a bare host activity, groupSends posts custom IM messages into a room's
 * group as another member would, and anyDialogHas with find searches the room's fragment tree for
 * a view. Tests poll StandIn.idleUntil for shown text, since room details, chat and IM popups
 * arrive asynchronously.
 */
package com.vallevel.platform.v2.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.vallevel.live.model.LiveRoomInfo;
import com.vallevel.live.model.MessageType;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.v2.utils.NavHelper;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The live room as the live list opens it: room info, chat, the IM group's popups, the product being explained, the end of the live. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    /**
     * Bare activity used only as the context NavHelper starts from; its next started intent
     * carries the room's extras.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private LiveActivity open(String liveId) {
        // Only the live id is given; the name, counts and IM group shown later come from the
        // room's own loading.
        NavHelper.INSTANCE.navToLiveRoom(host, new LiveRoomInfo(liveId, null, null, null, null, null));
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
    }

    /** What another member of the room's IM group sends. */
    static void groupSends(String group, MessageType type, String content) {
        // The body is JSON with the type's numeric value and a content string, stored as UTF-8
        // bytes in a custom element.
        JsonObject message = new JsonObject();
        message.addProperty("type", type.getValue());
        message.addProperty("content", content);
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(message.toString().getBytes(StandardCharsets.UTF_8));
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        TIMManager.getInstance().getConversation(TIMConversationType.Group, group).sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage m) {
            }

            @Override
            public void onError(int code, String desc) {
                // A failed send throws an AssertionError so the failure is reported at once
                // instead of as a popup that never shows.
                throw new AssertionError(desc);
            }
        });
    }

    @Test
    public void showsTheRoomChatPopupsExplainedProductAndEnd() {
        LiveActivity room = open("L2");
        View root = room.getWindow().getDecorView();
        // Chat lines show as sender, full-width colon, text, as in the Mia line.
        StandIn.idleUntil(() -> StandIn.shownText(root, "Lena") != null && StandIn.shownText(root, "Mia：Is the grey one warm?") != null);
        assertTrue(StandIn.texts(root).contains("86人观看"));
        // The room description goes into the WebView through loadDataWithBaseURL, so the shadow's
        // last loaded data is what holds it.
        assertTrue(shadowOf((WebView) root.findViewById(R.id.web_content)).getLastLoadDataWithBaseURL().data.contains("Coats for the cold months."));

        // ENTER_ROOM and BUY_COUNT each carry a login_name, which the popup puts before its fixed
        // words, giving "Bob 进入直播间了" and "Carol 正在下单".
        groupSends("G-L2", MessageType.ENTER_ROOM, "{\"login_name\":\"Bob\"}");
        groupSends("G-L2", MessageType.BUY_COUNT, "{\"login_name\":\"Carol\"}");
        StandIn.idleUntil(() -> StandIn.shownText(root, "Bob 进入直播间了") != null);
        StandIn.idleUntil(() -> StandIn.shownText(root, "Carol 正在下单") != null);

        StandIn.idleUntil(() -> StandIn.shownText(root, "P2001") != null);
        // Tapping the explained product starts ProductDetailActivity with the item number and the
        // live id L2, which ties the purchase checked below to this room.
        StandIn.tap(root, "P2001");
        Intent detail = shadowOf(room).getNextStartedActivity();
        assertEquals("com.vallevel.platform.module.productdatails.ProductDetailActivity", detail.getComponent().getClassName());
        assertEquals("P2001", detail.getStringExtra("item_number"));
        assertEquals("L2", detail.getStringExtra("live_id"));
        JsonObject l2 = StandIn.data().getAsJsonArray("live_rooms").get(1).getAsJsonObject();
        // The purchase record shows up on L2's server entry asynchronously; its user_name is the
        // logged-in account's name, Alice Shop.
        StandIn.idleUntil(() -> l2.has("purchases"));
        assertEquals("Alice Shop", l2.getAsJsonArray("purchases").get(0).getAsJsonObject().get("user_name").getAsString());

        // LIVE_COMPLETE needs no content, so an empty JSON object is sent.
        groupSends("G-L2", MessageType.LIVE_COMPLETE, "{}");
        StandIn.idleUntil(() -> StandIn.shownText(root, "直播已结束") != null);
    }

    @Test
    public void showsTheAnchorLeftWhenTheStreamStops() {
        View root = open("L2").getWindow().getDecorView();
        StandIn.idleUntil(() -> StandIn.shownText(root, "Lena") != null);
        // Only the server data changes here; the room picks up pushing false by itself and shows
        // the anchor-away text.
        StandIn.data().getAsJsonArray("live_rooms").get(1).getAsJsonObject().addProperty("pushing", false);
        StandIn.idleUntil(() -> StandIn.shownText(root, "主播暂时离开") != null);
    }

    @Test
    public void showsTensOfThousandsOfViewersInW() {
        // A deep copy leaves L2 untouched; the id, group, stream and viewer count are replaced so
        // L9 is a separate room.
        JsonObject room = StandIn.data().getAsJsonArray("live_rooms").get(1).getAsJsonObject().deepCopy();
        room.addProperty("live_id", "L9");
        room.addProperty("im_group_id", "G-L9");
        room.addProperty("play_url", "stream/L9.flv");
        // 12900 viewers are shown in units of ten thousand: 12900 / 10000 = 1.29, hence
        // "1.29W人观看".
        room.addProperty("watch_count", 12900);
        StandIn.data().getAsJsonArray("live_rooms").add(room);
        View root = open("L9").getWindow().getDecorView();
        // texts is used as one string here, so contains matches a substring, and the same string
        // is the failure message below.
        StandIn.idleUntil(() -> StandIn.texts(root).contains("W人观看"));
        assertTrue(StandIn.texts(root), StandIn.texts(root).contains("1.29W人观看"));
    }

    @Test
    public void anUnknownRoomShowsNotFound() {
        View root = open("L404").getWindow().getDecorView();
        // L404 has no entry in live_rooms, so the room shows its not-found text.
        StandIn.idleUntil(() -> StandIn.shownText(root, "直播间不存在") != null);
    }

    @Test
    public void sellsChatsAndShares() {
        LiveActivity room = open("L2");
        View root = room.getWindow().getDecorView();
        StandIn.idleUntil(() -> StandIn.shownText(root, "Lena") != null);

        root.findViewById(R.id.btn_product_list).performClick();
        // The product sheet is the container fragment's second child, so the wait is for more than
        // one child before get(1).
        StandIn.idleUntil(() -> room.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getChildFragmentManager().getFragments().size() > 1);
        View sheet = room.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getChildFragmentManager().getFragments().get(1).requireView();
        StandIn.idleUntil(() -> StandIn.shownText(sheet, "P2001--Oxford shirt") != null);
        // "全部商品 1" is the room's product count; P2001's sold-out mark stays hidden.
        assertTrue(StandIn.texts(sheet).contains("全部商品 1"));
        assertEquals(View.GONE, sheet.findViewById(R.id.iv_sold_out).getVisibility());
        ((EditText) sheet.findViewById(R.id.edit_query)).setText("1");
        sheet.findViewById(R.id.btn_search).performClick();
        // The search result is checked through a fragment tagged with the item number P2001.
        StandIn.idleUntil(() -> room.getSupportFragmentManager().findFragmentByTag("P2001") != null);

        root.findViewById(R.id.btn_say_sth).performClick();
        // The input may sit in the room's layout or in a dialog fragment, so both are checked; the
        // next line takes the dialog case.
        StandIn.idleUntil(() -> room.findViewById(R.id.edit_message) != null || anyDialogHas(room, R.id.edit_message) != null);
        View input = anyDialogHas(room, R.id.edit_message);
        ((EditText) input.findViewById(R.id.edit_message)).setText("Hello room");
        input.findViewById(R.id.btn_send).performClick();
        // The sent line carries the logged-in user's name, Alice Shop.
        StandIn.idleUntil(() -> StandIn.shownText(root, "Alice Shop：Hello room") != null);

        root.findViewById(R.id.btn_share).performClick();
        StandIn.idleUntil(() -> room.getSupportFragmentManager().findFragmentByTag("ShareLiveRoomFragmentDialog") != null);
    }

    @Test
    public void replaySeeksToAnExplainedProductOpensItAndSendsLikes() {
        // A replay gets its IM group and video URL directly in LiveRoomInfo, unlike navToLiveRoom
        // above.
        NavHelper.INSTANCE.navToLiveReplayRoom(host, new LiveRoomInfo("L3", null, "G-L3", null, null, "https://video.example/live/L3.mp4"));
        org.robolectric.android.controller.ActivityController<LiveActivity> controller =
                Robolectric.buildActivity(LiveActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        LiveActivity room = controller.get();
        View root = room.getWindow().getDecorView();
        StandIn.idleUntil(() -> StandIn.shownText(root, "Lena") != null);
        // A replay shows a watched count, "人看过", instead of the live "人观看".
        assertTrue(StandIn.texts(root).contains("342人看过"));

        root.findViewById(R.id.touch_outside).performClick();
        StandIn.idleUntil(() -> StandIn.shownText(root, "02:00") != null);
        // Tapping the 02:00 entry seeks the replay: the time label then reads 02:00 and the
        // product explained there is marked "讲解中".
        StandIn.tap(root, "02:00");
        StandIn.idleUntil(() -> StandIn.shownText(root, "讲解中") != null);
        assertEquals("02:00", ((android.widget.TextView) root.findViewById(R.id.tv_time)).getText().toString());
        ((View) StandIn.shownText(root, "讲解中").getParent()).performClick();
        Intent detail = shadowOf(room).getNextStartedActivity();
        assertEquals("P2001", detail.getStringExtra("item_number"));
        assertEquals("L3", detail.getStringExtra("live_id"));

        root.findViewById(R.id.btn_like).performClick();
        root.findViewById(R.id.btn_like).performClick();
        controller.pause().stop().destroy();
        JsonObject l3 = StandIn.data().getAsJsonArray("live_rooms").get(2).getAsJsonObject();
        // The wait for praise_count 2 on L3's server entry comes after the room is paused, stopped
        // and destroyed, so both likes are checked once the room has closed.
        StandIn.idleUntil(() -> l3.has("praise_count") && l3.get("praise_count").getAsInt() == 2);
    }

    /** The view of a shown dialog fragment of the room that holds that id, or null. */
    private static View anyDialogHas(LiveActivity room, int id) {
        // Only the container fragment's children are searched, each one depth-first through find.
        for (androidx.fragment.app.Fragment f : room.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getChildFragmentManager().getFragments()) {
            View found = find(f, id);
            if (found != null) return found;
        }
        return null;
    }

    private static View find(androidx.fragment.app.Fragment f, int id) {
        // A fragment whose view holds the id returns its own root view, not the matching view, so
        // callers look the id up again on it.
        if (f.getView() != null && f.getView().findViewById(id) != null) return f.getView();
        for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments()) {
            View found = find(c, id);
            if (found != null) return found;
        }
        return null;
    }
}
