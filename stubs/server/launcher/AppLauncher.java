// Stands in for the phone: starts the backend stand-in, launches the app from its launcher
// activity (StartActivity) under Robolectric, taps what a first-time user taps (同意 in the
// privacy dialog, 跳过 on the splash ad), opens each activity the app starts, and prints every
// screen it reaches until MainActivity shows its tabs. Run on demand only:
//   mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
package launcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galraro.xinke.R;
import com.galraro.xinke.newactivity.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AppLauncher {
    /** Rounds of 10 ms real sleep, each moving the app's clock on by 20 ms. */
    private static final int ROUNDS = 4000;

    @Test
    public void launch() throws Exception {
        BackendServer server = BackendServer.start(0);
        server.verbose = true;
        System.setProperty("app.base_url", server.baseUrl());
        System.setProperty("app.dk_base_url", server.rootUrl());
        System.out.println("[phone] backend stand-in at " + server.baseUrl());
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        try {
            Activity current = Robolectric.buildActivity(StartActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            String last = print(current, "");
            TextView agree = current.getWindow().getDecorView().findViewById(R.id.confirm_text);
            System.out.println("[phone] tap: " + agree.getText());
            agree.performClick();
            for (int round = 0; round < ROUNDS; round++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
                // Bugly's init puts its own handler in, which exits the JVM on a background crash.
                if (Thread.getDefaultUncaughtExceptionHandler() != handler) {
                    Thread.setDefaultUncaughtExceptionHandler(handler);
                }
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    System.out.println("[phone] start: " + next.getComponent().getClassName());
                    current = Robolectric.buildActivity(
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                            .setup().get();
                    continue;
                } else if (next != null) {
                    System.out.println("[phone] (outside the app) " + next);
                }
                last = print(current, last);
                List<String> texts = texts(current.getWindow().getDecorView());
                if (texts.contains("跳过")) {
                    TextView skip = find(current.getWindow().getDecorView(), "跳过");
                    System.out.println("[phone] tap: 跳过");
                    skip.performClick();
                }
                if (current.getClass().getName().equals("com.galraro.xinke.MainActivity")
                        && texts.containsAll(server.tabTitles())) {
                    System.out.println("[phone] MainActivity shows its tabs: " + server.tabTitles());
                    return;
                }
            }
            fail("MainActivity did not show its tabs " + server.tabTitles() + "; last screen:\n" + last);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
            System.clearProperty("app.base_url");
            System.clearProperty("app.dk_base_url");
            server.stop();
        }
    }

    /** Prints the activity and its shown dialogs when what they show has changed. */
    private static String print(Activity activity, String last) {
        StringBuilder screen = new StringBuilder("== " + activity.getClass().getName() + "\n");
        for (String t : texts(activity.getWindow().getDecorView())) {
            screen.append("   ").append(t.replace("\n", " ")).append('\n');
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                screen.append("   [").append(d.getClass().getSimpleName()).append("]\n");
                for (String t : texts(d.getWindow().getDecorView())) {
                    screen.append("     ").append(t.replace("\n", " ")).append('\n');
                }
            }
        }
        String text = screen.toString();
        if (!text.equals(last)) {
            System.out.print(text);
        }
        return text;
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static TextView find(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
