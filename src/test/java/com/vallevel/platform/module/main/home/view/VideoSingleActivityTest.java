/*
 * Starts VideoSingleActivity the way a web page does, through PlatH5AndroidJs.videoDetail with a
 * JSON of video url, image and item number. It then checks the mobile-data warning, the download
 * and the detail link. setUp starts a local HttpServer on a free port that serves one video path,
 * so the download reaches a real HTTP endpoint, and tearDown stops it. The warning comes from a
 * delayed playback check, so both tests move the main looper forward by a second or more before
 * looking for a dialog.
 */
package com.vallevel.platform.module.main.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.sun.net.httpserver.HttpServer;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.productdatails.ProductDetailActivity;
import com.vallevel.platform.utils.PlatH5AndroidJs;

import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A product's video as a page opens it: the mobile-data warning before playing, download, its detail. */
@RunWith(RobolectricTestRunner.class)
public class VideoSingleActivityTest {

    private HttpServer files;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // Port 0 lets the system choose a free port; each test reads it back through
        // getAddress().getPort() to build the video URL.
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0); // the video host
        files.createContext("/v/P1001.mp4", ex -> {
            // The body is 2048 zero bytes, and only the download's success toast is checked, not
            // the file's content.
            byte[] body = new byte[2048];
            // A positive length sends a fixed-length response of exactly those bytes; close ends
            // the exchange.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        files.start();
    }

    @After
    public void tearDown() {
        files.stop(0);
    }

    @Test
    public void warnsOffWifiThenPlaysDownloadsAndOpensDetail() {
        Activity page = Robolectric.setupActivity(Activity.class);
        String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/v/P1001.mp4";
        // videoDetail starts the video screen from the plain activity. The intent it started is
        // then built into the real VideoSingleActivity.
        new PlatH5AndroidJs(page, new View(page)).videoDetail("{\"url\":\"" + url + "\",\"img\":\"https://img.example/p/P1001.jpg\",\"itemnumber\":\"P1001\"}");
        VideoSingleActivity activity = Robolectric.buildActivity(VideoSingleActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // One second of looper time lets the delayed playback check run and show its warning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.tips_not_wifi), shadowOf(warning).getMessage().toString());
        GSYBaseVideoPlayer player = activity.findViewById(R.id.video_view);
        // While the warning is open the start button is still visible; confirming it starts
        // playback, which leaves the button invisible.
        assertEquals(View.VISIBLE, player.getStartButton().getVisibility());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, player.getStartButton().getVisibility());

        activity.findViewById(R.id.tv_download_video).performClick();
        // Polls until the last toast carries the success text rather than asserting right after
        // the click.
        StandIn.idleUntil(() -> StandIn.lastToast().contains("视频下载成功"));
        activity.findViewById(R.id.tv_open_detail).performClick();
        assertEquals(ProductDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Closing the page within its first second: the delayed playback check shows no mobile-data warning on the closed page. */
    @Test
    public void closedWithinTheFirstSecondShowsNoWarning() {
        Activity page = Robolectric.setupActivity(Activity.class);
        String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/v/P1001.mp4";
        new PlatH5AndroidJs(page, new View(page)).videoDetail("{\"url\":\"" + url + "\",\"img\":\"https://img.example/p/P1001.jpg\",\"itemnumber\":\"P1001\"}");
        // The activity is destroyed straight after setup, before its one-second delay has run.
        Robolectric.buildActivity(VideoSingleActivity.class, shadowOf(page).getNextStartedActivity()).setup().pause().stop().destroy();
        // Two seconds is past that delay, so any warning it would post has had time to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertNull(ShadowAlertDialog.getLatestDialog());
    }
}
