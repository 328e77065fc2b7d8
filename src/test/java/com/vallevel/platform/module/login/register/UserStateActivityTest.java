package com.vallevel.platform.module.login.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.vallevel.library.base.LoginEvent;
import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;
import com.vallevel.platform.module.login.v2.view.LoginActivityKt;
import com.vallevel.platform.utils.CommonUtil;
import com.vallevel.platform.utils.rx.RxBus;

import io.reactivex.observers.TestObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An approved account's review page: it says so, and its prompt logs the user out to sign in again. */
@RunWith(RobolectricTestRunner.class)
public class UserStateActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void approvedAccountIsAskedToLogInAgain() {
        LoginActivityKt login = Robolectric.buildActivity(LoginActivityKt.class).setup().get();
        ((EditText) login.findViewById(R.id.edtUserLogin)).setText("alice");
        ((EditText) login.findViewById(R.id.edtUserLoginPsw)).setText("alice123");
        login.findViewById(R.id.btnLogin).performClick();
        StandIn.idleUntil(() -> CommonUtil.getInstance().isLogin());

        UserStateActivity screen = Robolectric.buildActivity(UserStateActivity.class).setup().get();
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(StandIn.shownText(screen.findViewById(R.id.tvStateTitle), "审核通过"));
        TestObserver<LoginEvent> events = RxBus.getIntanceBus().toObservable(LoginEvent.class).test();
        StandIn.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        StandIn.idleUntil(() -> events.valueCount() > 0);
        assertEquals(0, events.values().get(0).getErrorCode());
    }
}
