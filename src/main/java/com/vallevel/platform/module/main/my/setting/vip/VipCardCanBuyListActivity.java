/*
 * Shows one name. lunch puts the given user name into the intent under USER_REAL_NAME, and
 * onCreate reads it back into the tvVipCardUserName text view.
 */
package com.vallevel.platform.module.main.my.setting.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vallevel.platform.R;

/** The VIP card page opened from a scanned card link: whose card it is. */
public class VipCardCanBuyListActivity extends AppCompatActivity {
    /**
     * Extra key shared by lunch and onCreate. If either side changes it alone, the name reads back
     * as null.
     */
    private static final String USER_REAL_NAME = "userRealName";

    /**
     * The name is passed through as given, so a null name shows as empty text.
     */
    public static void lunch(Context context, String userRealName) {
        context.startActivity(new Intent(context, VipCardCanBuyListActivity.class).putExtra(USER_REAL_NAME, userRealName));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_card_can_buy_list);
        ((TextView) findViewById(R.id.tvVipCardUserName)).setText(getIntent().getStringExtra(USER_REAL_NAME));
    }
}
