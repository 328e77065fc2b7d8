package com.vallevel.platform.utils.http;

import static org.junit.Assert.assertEquals;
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

    /** The splash's call: the server time, which the splash turns into a clock gap. */
    @Test
    public void sysDateComesBack() throws Exception {
        RequestParams<String> reply = RetrofitUtil.getDefault().getSysDate(StandIn.body(new HashMap<>())).blockingFirst();
        assertEquals("test-token", reply.getLog_token());
        String result = AESCipherUtil.decrypt(reply.getCiphertext().getBytes());
        HttpResult<?> response = GsonUtil.getInstance().fromJson(result, HttpResult.class);
        assertTrue(response.isState());
        assertEquals(200, response.getCode());
        String sysDate = GsonUtil.getInstance().fromHttpParsing(result, String.class);
        assertTrue(Math.abs(TimeUtils.getTimeSpan(sysDate, TimeUtils.getNowString(), 1)) < 5000);
    }
}
