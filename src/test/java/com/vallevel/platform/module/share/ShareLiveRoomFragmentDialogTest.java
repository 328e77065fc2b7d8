/*
 * Asks the web screen's bridge for a live room poster and checks the dialog that comes back.
 * askForPoster builds CustomBarWebActivity on a live H5 URL, passes liveRoomShare a request with
 * the caller's product image list spliced in, idles the main looper once and returns the fragment
 * tagged with the activity's simple class name. One test taps the moments target and reads the
 * first share detail written to StandIn.data(); the other checks only that an empty image list
 * still yields a view showing the title.
 */
package com.vallevel.platform.module.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.main.h5.CustomBarWebActivity;
import com.vallevel.platform.module.main.h5.CustomWebJavascriptInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A web page asks for the live room's poster, also for a room without product images; sharing it to moments is recorded on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareLiveRoomFragmentDialogTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.logIn("alice", "alice123");
    }

    /** The poster dialog a live page asks for, with the given product images (a JSON array). */
    private DialogFragment askForPoster(String productImgList) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomBarWebActivity.class)
                .putExtra(CustomBarWebActivity.TK_WEB_H5_URL, "https://h5.example/live/L2");
        CustomBarWebActivity screen = Robolectric.buildActivity(CustomBarWebActivity.class, intent).setup().get();
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) screen.findViewById(R.id.webView)).getView();
        ((CustomWebJavascriptInterface) shadowOf(web).getJavascriptInterface("AndroidAPI")).liveRoomShare(
                "{anchorImg:'',anchorName:Lena,link:'https://m.mall.example/live/L2',productImgList:" + productImgList + ",productTotal:1,backgroundImg:'',shareDescription:'Live now',title:'Winter coats',shareId:'77'}");
        // One idle runs the work posted by the bridge call, so the dialog is attached before it is
        // looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        // The tag is CustomBarWebActivity's simple name, not the dialog's own class name.
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(CustomBarWebActivity.class.getSimpleName());
    }

    @Test
    public void thePosterSharedToMomentsIsRecorded() {
        DialogFragment dialog = askForPoster("['https://img.example/p/P2001.jpg']");
        dialog.requireView().findViewById(R.id.tvShareQzone).performClick();
        // share_details does not exist until the first share is recorded, so its presence is the
        // signal.
        StandIn.idleUntil(() -> StandIn.data().has("share_details"));
        JsonObject detail = StandIn.data().getAsJsonArray("share_details").get(0).getAsJsonObject();
        assertEquals("77", detail.get("product_share_id").getAsString());
        // share_way 2 is what a moments share records; the friend share in
        // ShareProductInfoDialogTest records 1.
        assertEquals(2, detail.get("share_way").getAsInt());
    }

    @Test
    public void aRoomWithoutProductImagesStillGetsItsPoster() {
        // The title from the request must show even though productImgList is empty.
        assertNotNull(StandIn.shownText(askForPoster("[]").requireView(), "Winter coats"));
    }
}
