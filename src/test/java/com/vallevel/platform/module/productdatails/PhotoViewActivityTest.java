/*
 * Checks that the photo viewer's download button writes a remote file into the download folder
 * byte for byte. A local HttpServer started before each test serves a short fixed body, once with
 * a declared length and once chunked. downloadSaves builds a DescribeBean pointing at it, launches
 * the viewer through its companion lunch helper from a plain host activity, taps download, waits
 * for the save toast and compares the saved bytes. The server is stopped after each test.
 */
package com.vallevel.platform.module.productdatails;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.bean.product.DescribeBean;
import com.vallevel.platform.utils.http.download.DownloadManager;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The photo view downloads its file to the album (from a file host here in the test). */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {

    /**
     * The exact bytes every handler sends and every saved file must equal.
     */
    private static final byte[] FILE = "a short clip".getBytes();
    private HttpServer files;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // Port 0 asks the system for a free port; the tests read the chosen one back through
        // getAddress.
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/clip.mp4", exchange -> {
            // Declares the body length, so the client receives a Content-Length of 12, the byte
            // count of "a short clip".
            exchange.sendResponseHeaders(200, FILE.length);
            exchange.getResponseBody().write(FILE);
            exchange.close();
        });
        files.start();
    }

    @After
    public void tearDown() {
        files.stop(0);
    }

    @Test
    public void downloadSavesTheFileToTheAlbum() throws Exception {
        downloadSaves("clip.mp4");
    }

    /** A file the host sends without a length (chunked) is saved all the same. */
    @Test
    public void downloadSavesAFileSentWithoutALength() throws Exception {
        // Added beside the context from setUp on the same running server, so only this test serves
        // the chunked path.
        files.createContext("/stream.mp4", exchange -> {
            exchange.sendResponseHeaders(200, 0); // no Content-Length: the body is chunked
            exchange.getResponseBody().write(FILE);
            exchange.close();
        });
        downloadSaves("stream.mp4");
    }

    /** Opens the photo view on the host's file, taps download and checks the album holds the file. */
    private void downloadSaves(String file) throws Exception {
        DescribeBean bean = new DescribeBean();
        bean.setList(Collections.singletonList("http://127.0.0.1:" + files.getAddress().getPort() + "/" + file));
        Bundle bundle = new Bundle();
        bundle.putParcelable("describeBean", bean);
        // The intent that lunch starts is read off this host activity's shadow and then used to
        // build the viewer.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        PhotoViewActivity.Companion.lunch(host, bundle);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<PhotoViewActivity> controller = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup();
        controller.get().findViewById(R.id.tvDownloadSingle).performClick();
        StandIn.idleUntil(() -> StandIn.lastToast().contains("已成功保存至相册"));
        // Any file in the download folder whose name ends with the requested name counts; the
        // first match is compared with FILE.
        File[] saved = new File(DownloadManager.filePath).listFiles((dir, name) -> name.endsWith(file));
        assertArrayEquals(FILE, Files.readAllBytes(saved[0].toPath()));
        // Ends the viewer's lifecycle before the test returns.
        controller.pause().stop().destroy();
    }
}
