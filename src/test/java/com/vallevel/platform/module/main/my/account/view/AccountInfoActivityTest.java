/*
 * Opens AccountInfoActivity with an index extra that picks its tab, and compares the shown
 * tv_account_content text with the account data from StandIn. These tests use 0 for the user page,
 * 1 for company and 2 for auth. There is no setup method, so every test calls StandIn.start()
 * itself and edits the data before the logins that read it. The auth and company tests find their
 * tab fragment by type among the activity's fragments and wait until it has a view, since that
 * view is not ready when setup returns.
 */
package com.vallevel.platform.module.main.my.account.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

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
        // The content view appears only after the page has loaded, so it is waited for rather than
        // read at once.
        StandIn.idleUntil(() -> screen.findViewById(R.id.tv_account_content) != null);
        String shown = ((TextView) screen.findViewById(R.id.tv_account_content)).getText().toString();
        assertTrue(shown, shown.contains("carol") && shown.contains("Carol Shop") && shown.contains("13800000011"));
    }

    /** The auth tab tells an approved member (authorised) from one still under review. */
    @Test
    public void authTabShowsTheAuthState() throws Exception {
        StandIn.start();
        // Sets user_state to 0 on the users entry at index 3, so the second login below is
        // expected to show the other auth text.
        StandIn.data().getAsJsonArray("users").get(3).getAsJsonObject().addProperty("user_state", 0);
        String[][] users = {{"carol", "carol123"}, {"dave", "dave1234"}};
        String[] shown = new String[2];
        // Each pass logs in and builds a new screen, so the two texts come from separate
        // activities and logins.
        for (int i = 0; i < 2; i++) {
            StandIn.logIn(users[i][0], users[i][1]);
            AccountInfoActivity screen = Robolectric.buildActivity(AccountInfoActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), AccountInfoActivity.class).putExtra("index", 2)).setup().get();
            // A one-element array lets the lambda store the fragment it finds, because a lambda
            // can only capture effectively final locals.
            Fragment[] auth = new Fragment[1];
            StandIn.idleUntil(() -> {
                for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (f instanceof AuthFragment && f.getView() != null) auth[0] = f;
                return auth[0] != null;
            });
            shown[i] = ((TextView) auth[0].getView().findViewById(R.id.tv_account_content)).getText().toString();
        }
        // The order follows the users array: the first account is expected approved, the second
        // not.
        assertEquals("已认证", shown[0]);
        assertEquals("未认证", shown[1]);
    }

    /** The company tab shows the account's company, the ID card it registered with and its default address; empty where a user has none. */
    @Test
    public void companyTabShowsTheCompany() throws Exception {
        StandIn.start();
        JsonObject info = new JsonObject();
        info.addProperty("card_id", "330106199001011234");
        // Only the first users entry gets a card_id. The second account keeps none, so its ID and
        // address lines end straight after their labels.
        StandIn.data().getAsJsonArray("users").get(0).getAsJsonObject().add("register_info", info);
        assertEquals("企业名称：Alice Shop\n身份证号：330106199001011234\n地址：ZhejiangHangzhouXihu1 Lake Road", companyText("alice", "alice123"));
        // Missing data still gives every labelled line, just with nothing after the label.
        assertEquals("企业名称：Carol Shop\n身份证号：\n地址：", companyText("carol", "carol123"));
    }

    /**
     * Logs in, opens the company tab and returns its text once that tab's view exists.
     */
    private static String companyText(String user, String password) {
        StandIn.logIn(user, password);
        AccountInfoActivity screen = Robolectric.buildActivity(AccountInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountInfoActivity.class).putExtra("index", 1)).setup().get();
        Fragment[] company = new Fragment[1];
        StandIn.idleUntil(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (f instanceof AccountCompanyFragment && f.getView() != null) company[0] = f;
            return company[0] != null;
        });
        return ((TextView) company[0].getView().findViewById(R.id.tv_account_content)).getText().toString();
    }
}
