package com.vallevel.platform.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmallUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void priceInputKeepsTwoDecimals() {
        EditText edit = new EditText(context);
        EditTextPointUtil.setPricePoint(edit);
        edit.setText("12.5");
        edit.append("6");
        assertEquals("12.56", edit.getText().toString());
        edit.append("7");
        edit.append("a");
        assertEquals("12.56", edit.getText().toString());
    }

    @Test
    public void cacheSizeIsReportedAndCleared() throws IOException {
        DataCleanManager.clearAllCache(context);
        assertEquals("0K", DataCleanManager.getTotalCacheSize(context));
        File dir = new File(context.getCacheDir(), "img");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a.bin"))) {
            out.write(new byte[3 * 1024]);
        }
        assertEquals("3.00KB", DataCleanManager.getTotalCacheSize(context));
        DataCleanManager.clearAllCache(context);
        assertEquals("0K", DataCleanManager.getTotalCacheSize(context));
    }

    @Test
    public void secondTapRightAfterTheFirstIsFast() {
        assertFalse(RepeatClickUtils.isFastClick());
        assertTrue(RepeatClickUtils.isFastClick());
    }

    @Test
    public void preferencesKeepFlags() {
        assertFalse(PreferencesUtils.getBoolean(context, "flag"));
        PreferencesUtils.putBoolean(context, "flag", true);
        assertTrue(PreferencesUtils.getBoolean(context, "flag"));
    }
}
