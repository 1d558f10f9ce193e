package com.galraro.xinke.newactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.galraro.xinke.MainActivity;
import com.galraro.xinke.R;
import com.galraro.xinke.TestSupport;
import com.galraro.xinke.util.SharedPreferencesUtils;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The splash screen of a later launch: config, splash placement, the splash ad, then the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SplashActivityTest {

    /** Config and placement load the splash ad into fl_content; 跳过 opens MainActivity and closes the splash. */
    @Test
    public void splashAdIsShownAndSkipOpensMain() {
        TestSupport.server();
        SplashActivity splash = laterLaunch();
        ViewGroup content = splash.findViewById(R.id.fl_content);
        TestSupport.waitFor("splash ad", () -> TestSupport.withText(content, "跳过") != null);
        View skip = TestSupport.withText(content, "跳过");

        skip.performClick();

        assertEquals(MainActivity.class.getName(), TestSupport.next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Skipping must also remove the ad view from fl_content.
        assertEquals(0, content.getChildCount());
    }

    /** A refused config (code 0) and a failed one (dropped connection) both go on to MainActivity. */
    @Test
    public void failedConfigGoesOnToMain() {
        // Two rounds: a code-0 refusal, then null, which makes the relay drop the index/sys_config
        // connection.
        for (String answer : new String[]{"{\"code\":0,\"msg\":\"配置有误\"}", null}) {
            HttpServer relay = TestSupport.relay(answer, "index/sys_config");
            try {
                SplashActivity splash = laterLaunch();
                TestSupport.waitFor("main", () -> shadowOf(splash).peekNextStartedActivity() != null);
                assertEquals(MainActivity.class.getName(), TestSupport.next(splash).getComponent().getClassName());
                assertTrue(splash.isFinishing());
            } finally {
                // The relay is stopped and server() is called again, so the next round and later
                // tests start against the normal backend.
                relay.stop(0);
                TestSupport.server();
            }
        }
    }

    /** An init event arriving after the 5 s fallback has started the flow loads no second ad. */
    @Test
    public void lateInitEventLoadsNoSecondAd() {
        TestSupport.server();
        SplashActivity splash = laterLaunch();
        ViewGroup content = splash.findViewById(R.id.fl_content);
        TestSupport.waitFor("splash ad", () -> TestSupport.withText(content, "跳过") != null);

        // The init event arrives after the fallback has already shown an ad. A single child in
        // fl_content proves no second ad was added.
        EventBus.getDefault().post("初始化成功");
        TestSupport.settle();

        assertEquals(1, content.getChildCount());
    }

    /** Starts the splash screen as a later launch does (the privacy prompt already agreed) and runs its 5 s fallback. */
    private static SplashActivity laterLaunch() {
        // With firstLaunch false the privacy prompt is skipped, as on a later launch.
        new SharedPreferencesUtils(RuntimeEnvironment.getApplication()).setParam("firstLaunch", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper by 5 s fires the fallback without waiting for an init event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return splash;
    }
}
