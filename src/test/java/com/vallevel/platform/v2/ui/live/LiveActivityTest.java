package com.vallevel.platform.v2.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.vallevel.live.model.LiveRoomInfo;
import com.vallevel.live.model.MessageType;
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

    private Activity host;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private LiveActivity open(String liveId) {
        NavHelper.INSTANCE.navToLiveRoom(host, new LiveRoomInfo(liveId, null, null, null, null, null));
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
    }

    /** What another member of the room's IM group sends. */
    static void groupSends(String group, MessageType type, String content) {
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
                throw new AssertionError(desc);
            }
        });
    }

    @Test
    public void showsTheRoomChatPopupsExplainedProductAndEnd() {
        LiveActivity room = open("L2");
        View root = room.getWindow().getDecorView();
        StandIn.idleUntil(() -> StandIn.shownText(root, "Lena") != null && StandIn.shownText(root, "Mia：Is the grey one warm?") != null);
        assertTrue(StandIn.texts(root).contains("86人观看"));

        groupSends("G-L2", MessageType.ENTER_ROOM, "{\"login_name\":\"Bob\"}");
        groupSends("G-L2", MessageType.BUY_COUNT, "{\"login_name\":\"Carol\"}");
        StandIn.idleUntil(() -> StandIn.shownText(root, "Bob 进入直播间了") != null);
        StandIn.idleUntil(() -> StandIn.shownText(root, "Carol 正在下单") != null);

        StandIn.idleUntil(() -> StandIn.shownText(root, "P2001") != null);
        StandIn.tap(root, "P2001");
        Intent detail = shadowOf(room).getNextStartedActivity();
        assertEquals("com.vallevel.platform.module.productdatails.ProductDetailActivity", detail.getComponent().getClassName());
        assertEquals("P2001", detail.getStringExtra("item_number"));
        assertEquals("L2", detail.getStringExtra("live_id"));
        JsonObject l2 = StandIn.data().getAsJsonArray("live_rooms").get(1).getAsJsonObject();
        StandIn.idleUntil(() -> l2.has("purchases"));
        assertEquals("Alice Shop", l2.getAsJsonArray("purchases").get(0).getAsJsonObject().get("user_name").getAsString());

        groupSends("G-L2", MessageType.LIVE_COMPLETE, "{}");
        StandIn.idleUntil(() -> StandIn.shownText(root, "直播已结束") != null);
    }

    @Test
    public void anUnknownRoomShowsNotFound() {
        View root = open("L404").getWindow().getDecorView();
        StandIn.idleUntil(() -> StandIn.shownText(root, "直播间不存在") != null);
    }
}
