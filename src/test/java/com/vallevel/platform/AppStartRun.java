package com.vallevel.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.vallevel.platform.module.SplashActivity;
import com.vallevel.platform.module.TkLauncherActivity;
import com.vallevel.platform.module.main.MainActivity;
import com.vallevel.platform.widgets.TkAgreementDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (no *Test name, so the default test run leaves it out): starts the
 * backend stand-in, runs the app from the manifest's launcher on a first run (splash, the guide's
 * pages, enter, the main screen's home tab and the dialogs over it, then those after agreeing to
 * the agreement), saves a PNG of each screen it reaches under target/screens and prints that
 * screen's visible texts, then stops the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStartRun {
    private final File dir = new File("target/screens");
    private int count;

    @Test
    public void run() throws Exception {
        StandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Content.PERMISSIONS);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5d3f8a9c2e71b046"); // as a device has; the app sends it as deviceId
        dir.mkdirs();
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            screen("splash", splash.getWindow().getDecorView());
            Activity guide = Robolectric.buildActivity(TkLauncherActivity.class, next(splash)).setup().get();
            ViewPager pages = (ViewPager) ((ViewGroup) guide.findViewById(R.id.bannerGuideForeground)).getChildAt(0);
            for (int i = 0; i < pages.getAdapter().getCount(); i++) {
                pages.setCurrentItem(i, false);
                screen("guide-" + (i + 1), guide.getWindow().getDecorView());
            }
            guide.findViewById(R.id.btnLauncherEnter).performClick();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next(guide)).setup().get();
            settle();
            screen("home", main.getWindow().getDecorView());
            dialogs(main);
            agree(main);
        } finally {
            StandIn.server.stop();
        }
    }

    private static Intent next(Activity activity) {
        StandIn.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lets the screen's calls answer and its posts run for a few seconds. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The dialogs shown over the screen, each as a screen of its own. */
    private void dialogs(FragmentActivity activity) throws Exception {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                screen(f.getClass().getSimpleName(), ((DialogFragment) f).getDialog().getWindow().getDecorView());
            }
        }
    }

    /** Agrees to the agreement, as a user does, then the version check may show its dialog. */
    private void agree(FragmentActivity activity) throws Exception {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TkAgreementDialog) {
                f.requireView().findViewById(R.id.btn_next).performClick();
                settle();
                dialogs(activity);
                return;
            }
        }
    }

    private void screen(String name, View root) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        File png = new File(dir, String.format("%02d-%s.png", ++count, name));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("=== " + name + " (" + png.getPath() + ")\n" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.append(((TextView) view).getText()).append('\n');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
