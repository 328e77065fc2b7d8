package com.vallevel.platform.utils.http;

import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.TimeUtils;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.login.model.LoginModelImpl;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Calls go through RetrofitUtil, ParamsUtil's envelope and RxResultCompat to the backend stand-in and back. */
@RunWith(RobolectricTestRunner.class)
public class StandInCallTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /** The splash's call: the server time, which the splash turns into a clock gap. */
    @Test
    public void sysDateComesBack() {
        AtomicReference<String> sysDate = new AtomicReference<>();
        new LoginModelImpl().getSysDate().subscribe(sysDate::set);
        StandIn.idleUntil(() -> sysDate.get() != null);
        assertTrue(Math.abs(TimeUtils.getTimeSpan(sysDate.get(), TimeUtils.getNowString(), 1)) < 5000);
    }
}
