package com.vallevel.platform.module.main.my.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message centre as the home header opens it: newest first, unread in bold until opened. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    private static RecyclerView open() {
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv);
        StandIn.idleUntil(() -> rows.getChildCount() == 2);
        return rows;
    }

    @Test
    public void openedMessageStaysRead() throws Exception {
        StandIn.start();
        StandIn.logIn("carol", "carol123");
        RecyclerView rows = open();
        TextView title = rows.getChildAt(0).findViewById(R.id.tv_message_title);
        assertEquals("Order shipped", title.getText().toString());
        assertEquals(Typeface.DEFAULT_BOLD, title.getTypeface());
        rows.getChildAt(0).performClick();
        StandIn.idleUntil(() -> ((TextView) rows.getChildAt(0).findViewById(R.id.tv_message_title)).getTypeface() == Typeface.DEFAULT);
        assertEquals(Typeface.DEFAULT, ((TextView) open().getChildAt(0).findViewById(R.id.tv_message_title)).getTypeface());
    }
}
