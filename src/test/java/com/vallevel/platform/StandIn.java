package com.vallevel.platform;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vallevel.platform.module.login.v2.view.LoginActivityKt;
import com.vallevel.platform.utils.CommonUtil;
import com.vallevel.server.StandInServer;

import java.security.SecureRandom;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the backend stand-in once per test JVM with a random AES key and points the app's
 * settings at it; call start() before anything reads BuildConfig.
 */
public final class StandIn {

    /** The running stand-in (its data is what the app's calls changed). */
    public static StandInServer server;

    public static synchronized void start() throws Exception {
        if (System.getProperty("vallevel.server") != null) return;
        String key = String.format("%016x", new SecureRandom().nextLong());
        System.setProperty("vallevel.aes.key", key);
        server = new StandInServer(key);
        System.setProperty("vallevel.server", server.start(0));
    }

    /** Logs alice in through the app's login screen. */
    public static void logIn() {
        LoginActivityKt screen = Robolectric.buildActivity(LoginActivityKt.class).setup().get();
        ((EditText) screen.findViewById(R.id.edtUserLogin)).setText("alice");
        ((EditText) screen.findViewById(R.id.edtUserLoginPsw)).setText("alice123");
        screen.findViewById(R.id.btnLogin).performClick();
        idleUntil(() -> CommonUtil.getInstance().isLogin());
    }

    /** Runs the main looper until the condition holds (calls answer on other threads), or fails after 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the latest toast's view. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        StringBuilder text = new StringBuilder();
        if (toast != null && toast.getView() != null) collect(toast.getView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
