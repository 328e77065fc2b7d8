package com.vallevel.platform.utils;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyStringUtils {
    /** Sets the text, or an empty text when it is null. */
    public static void setNotNullText(TextView textView, CharSequence text) {
        textView.setText(text == null ? "" : text);
    }

    /** Formats a millisecond timestamp with the pattern. */
    public static String stampToDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
