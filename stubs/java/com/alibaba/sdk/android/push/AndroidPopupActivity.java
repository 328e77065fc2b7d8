/*
 * Stand-in for the Aliyun push SDK (not served by any registry here): the activity a tapped system
 * notification opens. It hands the notification's title, summary and extra map (a JSON object in
 * the intent's "extraMap") to onSysNoticeOpened.
 */
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Map<String, String> extraMap = new HashMap<>();
        String extra = intent.getStringExtra("extraMap");
        if (extra != null) {
            try {
                JSONObject json = new JSONObject(extra);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    extraMap.put(key, json.optString(key));
                }
            } catch (JSONException ignored) {
            }
        }
        String title = intent.getStringExtra("title");
        String summary = intent.getStringExtra("summary");
        onSysNoticeOpened(title == null ? "" : title, summary == null ? "" : summary, extraMap);
    }

    protected abstract void onSysNoticeOpened(String title, String content, Map<String, String> extraMap);
}
