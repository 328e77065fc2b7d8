package com.vallevel.platform;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.vallevel.server.StandInServer;

import java.security.SecureRandom;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

/**
 * Starts the backend stand-in once per test JVM with a random AES key and points the app's
 * settings at it; call start() before anything reads BuildConfig.
 */
public final class StandIn {

    public static synchronized void start() throws Exception {
        if (System.getProperty("vallevel.server") != null) return;
        String key = String.format("%016x", new SecureRandom().nextLong());
        System.setProperty("vallevel.aes.key", key);
        System.setProperty("vallevel.server", new StandInServer(key).start(0));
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

    /** Logs a seed user in through the login screen, as a user would. */
    public static void logIn(String name, String password) {
        com.vallevel.platform.module.login.v2.view.LoginActivityKt login =
                org.robolectric.Robolectric.buildActivity(com.vallevel.platform.module.login.v2.view.LoginActivityKt.class).setup().get();
        ((TextView) login.findViewById(com.vallevel.platform.R.id.edtUserLogin)).setText(name);
        ((TextView) login.findViewById(com.vallevel.platform.R.id.edtUserLoginPsw)).setText(password);
        while (shadowOf(login).getNextStartedActivity() != null) continue; // started screens are recorded app-wide
        login.findViewById(com.vallevel.platform.R.id.btnLogin).performClick();
        idleUntil(() -> shadowOf(login).getNextStartedActivity() != null);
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
