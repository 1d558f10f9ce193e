/*
 * Checks the first-launch consent screen through its two buttons and the stored firstLaunch
 * preference. Agreeing writes false and starts SplashActivity. Declining finishes without starting
 * anything and leaves the preference at its default.
 */
package com.galraro.xinke.newactivity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galraro.xinke.R;
import com.galraro.xinke.TestSupport;
import com.galraro.xinke.newactivity.SplashActivity;
import com.galraro.xinke.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** First-launch privacy consent: agreeing goes on to the splash, declining closes the app. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StartActivityTest {

    @Test
    public void agreeingStoresConsentAndOpensSplash() {
        // Starts the backend, because the agree path leads on to the splash flow.
        TestSupport.server();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(TestSupport.texts(start.getWindow().getDecorView()).contains("同意"));

        start.findViewById(R.id.confirm_text).performClick();

        Intent next = TestSupport.next(start);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // getParam falls back to true when the key is unset, so reading false proves that agreeing
        // wrote it.
        assertEquals(false, new SharedPreferencesUtils(start).getParam("firstLaunch", true));
        assertTrue(start.isFinishing());
    }

    @Test
    public void decliningClosesWithoutConsent() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        start.findViewById(R.id.cancel_text).performClick();

        assertTrue(start.isFinishing());
        // A null next intent proves that declining started no other screen.
        assertNull(shadowOf(start).getNextStartedActivity());
        // A result of true means firstLaunch was never set to false; it is either unset or still
        // true.
        assertEquals(true, new SharedPreferencesUtils(start).getParam("firstLaunch", true));
    }
}
