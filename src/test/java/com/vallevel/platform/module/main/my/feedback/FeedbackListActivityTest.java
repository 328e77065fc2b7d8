package com.vallevel.platform.module.main.my.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallevel.platform.R;
import com.vallevel.platform.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Feedback as the tool menu opens it: an added feedback shows at the top of the reloaded list. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackListActivityTest {

    @Test
    public void addedFeedbackJoinsTheList() throws Exception {
        StandIn.start();
        StandIn.logIn("carol", "carol123");
        FeedbackListActivity list = Robolectric.buildActivity(FeedbackListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackListActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerFeedBackList);
        list.findViewById(R.id.btnAddFeedback).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        AddFeedbackActivity add = Robolectric.buildActivity(AddFeedbackActivity.class, next).setup().get();
        ((EditText) add.findViewById(R.id.edtFeedbackContent)).setText("Sizes run small");
        add.findViewById(R.id.btnSubmitFeedback).performClick();
        StandIn.idleUntil(add::isFinishing);
        shadowOf(list).receiveResult(next, shadowOf(add).getResultCode(), null);
        StandIn.idleUntil(() -> rows.getChildCount() > 0);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals("Sizes run small", ((TextView) rows.getChildAt(0).findViewById(R.id.tvFeedbackContent)).getText().toString());
    }
}
