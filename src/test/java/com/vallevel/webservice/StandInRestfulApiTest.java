package com.vallevel.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.vallevel.platform.BuildConfig;
import com.vallevel.platform.StandIn;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The webservice stack (LiveApi's) builds the envelope and reads the stand-in's reply itself. */
@RunWith(RobolectricTestRunner.class)
public class StandInRestfulApiTest {

    private RestfulApi api;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        api = new RestfulApi(BuildConfig.BASE_SERVER_URL) {};
    }

    private Response<JsonObject> checkVersion(String session) {
        Map<String, Object> params = new HashMap<>();
        params.put("version", "1.0.0");
        params.put("system", "android");
        RequestBodyBuilder body = new RequestBodyBuilder(params).setSession(session);
        // blockingFirst waits for the first item the Observable emits and rethrows any error it
        // ends with, so a failed call fails the test at this point.
        return api.postGetResponseObject("version", body.build(), JsonObject.class).blockingFirst();
    }

    @Test
    public void versionCheckFindsTheNewerRelease() {
        // An empty session still gets a full reply. The sent version 1.0.0 is behind the 1.2.0
        // release, which is reported with update_type 1.
        Response<JsonObject> response = checkVersion("");
        assertTrue(response.isSuccessFull());
        assertEquals(1, response.getData().get("update_type").getAsInt());
        assertEquals("1.2.0", response.getData().getAsJsonObject("update_version").get("version").getAsString());
        assertEquals(1, response.getData().getAsJsonArray("update_content").size());
    }

    /** A session the server doesn't know: the logout code and its message reach the caller, no data. */
    @Test
    public void unknownSessionGetsTheLogoutCode() {
        Response<JsonObject> response = checkVersion("gone");
        assertFalse(response.isSuccessFull());
        assertEquals(505, response.getCode());
        assertEquals("登录已失效，请重新登录", response.getMessage());
        assertNull(response.getData());
    }
}
