package com.vallevel.platform.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.TimeUtils;
import com.vallevel.library.utils.AESCipherUtil;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.bean.RequestParams;
import com.vallevel.platform.utils.gson.GsonUtil;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Calls go through RetrofitUtil and the envelope to the backend stand-in and back. */
@RunWith(RobolectricTestRunner.class)
public class StandInCallTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    private static String call(String session) throws Exception {
        RequestParams<String> reply = RetrofitUtil.getDefault()
                .getSysDate(StandIn.body(new HashMap<>(), session)).blockingFirst();
        assertEquals("test-token", reply.getLog_token());
        return AESCipherUtil.decrypt(reply.getCiphertext().getBytes());
    }

    /** The splash's call: the server time, which the splash turns into a clock gap. */
    @Test
    public void sysDateComesBack() throws Exception {
        String result = call("");
        HttpResult<?> response = GsonUtil.getInstance().fromJson(result, HttpResult.class);
        assertTrue(response.isState());
        assertEquals(200, response.getCode());
        String sysDate = GsonUtil.getInstance().fromHttpParsing(result, String.class);
        assertTrue(Math.abs(TimeUtils.getTimeSpan(sysDate, TimeUtils.getNowString(), 1)) < 5000);
    }

    /** A session the server doesn't know gets the logout code, which reaches the caller with its message. */
    @Test
    public void unknownSessionGetsTheLogoutCode() throws Exception {
        HttpResult<?> response = GsonUtil.getInstance().fromJson(call("gone"), HttpResult.class);
        assertFalse(response.isState());
        ExceptionHandle.ResponseThrowable error = ExceptionHandle.handleException(
                new BaseException(response.getCode(), response.getMessage(), "test-token"));
        assertEquals(505, error.code);
        assertEquals("登录已失效，请重新登录", error.message);
    }
}
