package com.vallevel.platform;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vallevel.platform.module.login.v2.view.LoginActivityKt;
import com.vallevel.platform.module.login.v2.view.LoginPhoneActivity;
import com.vallevel.platform.utils.CommonUtil;
import com.vallevel.server.StandInServer;

import java.security.SecureRandom;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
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

    /** The code the stand-in holds as sent by SMS under key (e.g. "phone:" + number), or null. */
    public static String smsCode(String key) {
        JsonElement code = server.data.has("sms_codes") ? server.data.getAsJsonObject("sms_codes").get(key) : null;
        return code == null ? null : code.getAsString();
    }

    /** The running stand-in's data (users, products, orders, sms_codes). */
    public static JsonObject data() {
        return server.data;
    }

    /** Logs in through the login screen, as a user would. */
    public static void logIn(String name, String password) {
        ActivityController<LoginActivityKt> login = Robolectric.buildActivity(LoginActivityKt.class).setup();
        ((EditText) login.get().findViewById(R.id.edtUserLogin)).setText(name);
        ((EditText) login.get().findViewById(R.id.edtUserLoginPsw)).setText(password);
        while (shadowOf(login.get()).getNextStartedActivity() != null) continue; // started screens are recorded app-wide
        login.get().findViewById(R.id.btnLogin).performClick();
        idleUntil(() -> CommonUtil.getInstance().isLogin() && shadowOf(login.get()).peekNextStartedActivity() != null);
        shadowOf(login.get()).getNextStartedActivity();
        login.pause().stop().destroy();
    }

    /** Logs in by phone code through the phone login screen, as a user would; a new phone registers. */
    public static void logInByPhone(String phone) {
        ActivityController<LoginPhoneActivity> login = Robolectric.buildActivity(LoginPhoneActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.edtLoginPhoneNumber)).setText(phone);
        login.get().findViewById(R.id.tvLoginPhoneGetCode).performClick();
        idleUntil(() -> smsCode("phone:" + phone) != null);
        ((EditText) login.get().findViewById(R.id.edtLoginVerifyCode)).setText(smsCode("phone:" + phone));
        while (shadowOf(login.get()).getNextStartedActivity() != null) continue; // started screens are recorded app-wide
        login.get().findViewById(R.id.btnLoginPhone).performClick();
        idleUntil(() -> shadowOf(login.get()).peekNextStartedActivity() != null);
        shadowOf(login.get()).getNextStartedActivity();
        login.pause().stop().destroy();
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

    /** The shown TextView under root whose text is exactly the given one, or null. */
    public static TextView shownText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = shownText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts of all TextViews under the view, one a line. */
    public static String texts(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    /** Taps the nearest clickable view holding a TextView with this text; false when there is none. */
    public static boolean tap(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable()) return v.performClick();
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (tap(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
