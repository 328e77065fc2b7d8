package com.vallevel.platform.module.main.my.account.view;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Account info as the tool menu opens it: the user page shows the server's account. */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoActivityTest {

    @Test
    public void userPageShowsTheAccount() throws Exception {
        StandIn.start();
        StandIn.logIn("carol", "carol123");
        AccountInfoActivity screen = Robolectric.buildActivity(AccountInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountInfoActivity.class).putExtra("index", 0)).setup().get();
        StandIn.idleUntil(() -> screen.findViewById(R.id.tv_account_content) != null);
        String shown = ((TextView) screen.findViewById(R.id.tv_account_content)).getText().toString();
        assertTrue(shown, shown.contains("carol") && shown.contains("Carol Shop") && shown.contains("13800000011"));
    }
}
