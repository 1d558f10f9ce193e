/*
 * Drives MainActivity under Robolectric against the local backend and checks which launch reward
 * appears and what each of its buttons does. Each test starts from the @Before state, signs in a
 * distinct mobile number or none, launches the activity, and then polls the latest popup or the
 * content view with TestSupport.waitFor, because server answers arrive on real threads. Gold,
 * is_new, goldLog and ecpmReports are read straight from the BackendServer.User the backend keeps,
 * so the assertions check what the server recorded, not only what the screen shows.
 */
package com.galraro.xinke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galraro.xinke.model.MySelfInfo;
import com.galraro.xinke.newactivity.NewLoginActivity;
import com.galraro.xinke.newactivity.util.DialogRedPack;
import com.galraro.xinke.util.AppUtils;
import com.galraro.xinke.utils.LocalDataConfigImpl;
import com.galraro.xinke.view.DialogNewRedPack;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.BackendServer;

/** The launch reward: the new-user red packet and its three buttons, or the interstitial. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LaunchRewardTest {

    /**
     * Stores today in the yyyy-MM-dd form under firstTimeBox, so the daily teenager prompt counts
     * as answered and the launch goes straight to the reward.
     */
    @Before
    public void promptAnsweredToday() {
        TestSupport.server();
        LocalDataConfigImpl.getLocalDataConfigImpl()
                .setString("firstTimeBox", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    /** A new user's 普通领取 pays fuli/xinren once and closes the red packet. */
    @Test
    public void plainButtonPaysNewUserRewardOnce() {
        // A distinct mobile number per test gives each test its own user on the server.
        BackendServer.User user = TestSupport.login("13900011101");
        launch();
        PopupWindow pack = redPack();

        pack.getContentView().findViewById(R.id.btn_putong_receive).performClick();

        // Waits for the popup to close, which marks the end of the reward request.
        TestSupport.waitFor("reward paid", () -> !pack.isShowing());
        assertEquals("领取成功，获得100金币", ShadowToast.getTextOfLatestToast());
        assertEquals(100, user.gold());
        assertEquals("1", user.is_new);
        // A single goldLog entry is what shows the reward was paid only once.
        assertEquals(1, user.goldLog.size());
    }

    /** A new user's 双倍领取 plays the rewarded ad; after 关闭 the server has credited the xinrenfuli gold. */
    @Test
    public void doubleButtonPlaysRewardedAdAndCreditsEcpmGold() {
        BackendServer.User user = TestSupport.login("13900011102");
        MainActivity main = launch();
        PopupWindow pack = redPack();

        pack.getContentView().findViewById(R.id.btn_double_receive).performClick();
        ViewGroup content = main.findViewById(android.R.id.content);
        // The rewarded ad shows a view whose text is 关闭; the test waits for it and taps it to end
        // the ad.
        TestSupport.waitFor("rewarded ad", () -> TestSupport.withText(content, "关闭") != null);
        TestSupport.withText(content, "关闭").performClick();

        // The gold is polled on the server's user because the credit lands after the ad closes;
        // 200 is the total this user must reach.
        TestSupport.waitFor("gold credited", () -> user.gold() == 200);
        assertEquals("xinrenfuli", user.ecpmReports.get(0).get("scene").getAsString());
        TestSupport.waitFor("pack closed", () -> !pack.isShowing());
        // Closed before the gold was granted, the red packet still shows it.
        TestSupport.waitFor("gold shown", () -> popup() instanceof DialogRedPack);
        assertEquals("200", ((TextView) popup().getContentView().findViewById(R.id.tv_rp_gold)).getText().toString());
    }

    /** Closing the interstitial while user/index answers success without userinfo signs the user out. */
    @Test
    public void interstitialClosedWithoutUserinfoSignsOut() {
        // is_new "1" marks a user who is no longer new, so this first launch shows the
        // interstitial at once; the second user is new and reaches it through the red packet's ✕.
        TestSupport.login("13900011105").is_new = "1";
        closeInterstitialWithoutUserinfo(launch());
        TestSupport.login("13900011106");
        MainActivity main = launch();
        redPack().getContentView().findViewById(R.id.pw_newpackclose).performClick();
        closeInterstitialWithoutUserinfo(main);
    }

    private static void closeInterstitialWithoutUserinfo(MainActivity main) {
        ViewGroup content = main.findViewById(android.R.id.content);
        TestSupport.waitFor("interstitial", () -> TestSupport.withText(content, "关闭") != null);
        // Only user/index gets code 1 with empty data; every other request still reaches the
        // backend through the relay.
        HttpServer relay = TestSupport.relay("{\"code\":1,\"msg\":\"\",\"data\":{}}", "user/index");
        try {
            // Checked before the tap, so the sign-out can only come from closing the interstitial.
            assertTrue(AppUtils.isLogin());
            TestSupport.withText(content, "关闭").performClick();
            TestSupport.waitFor("signed out", () -> !AppUtils.isLogin());
        } finally {
            relay.stop(0);
            // Points the app's base URLs back at the backend whether or not the asserts passed.
            TestSupport.server();
        }
    }

    /** Logged out, the red packet offers only 登录领取, which opens NewLoginActivity for request 200. */
    @Test
    public void loggedOutLoginButtonOpensLoginForResult() {
        MainActivity main = launch();
        View pack = redPack().getContentView();
        // For a logged-out user the double-reward row is hidden.
        assertEquals(View.GONE, pack.findViewById(R.id.ll_new_double).getVisibility());

        pack.findViewById(R.id.btn_login_receive).performClick();

        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(NewLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(200, login.requestCode);
    }

    /** A guest (uid after reset) who closes the red packet with its ✕ gets the launch interstitial. */
    @Test
    public void guestClosingRedPacketGetsInterstitial() {
        // After reset MySelfInfo holds the guest state, and this test signs nobody in.
        MySelfInfo.getInstance().reset(RuntimeEnvironment.getApplication());
        MainActivity main = launch();
        redPack().getContentView().findViewById(R.id.pw_newpackclose).performClick();

        ViewGroup content = main.findViewById(android.R.id.content);
        TestSupport.waitFor("interstitial", () -> TestSupport.withText(content, "关闭") != null);
    }

    /** A user who is no longer new gets the interstitial, not the red packet. */
    @Test
    public void existingUserGetsInterstitialInstead() {
        TestSupport.login("13900011104").is_new = "1";
        MainActivity main = launch();

        ViewGroup content = main.findViewById(android.R.id.content);
        TestSupport.waitFor("interstitial", () -> TestSupport.withText(content, "关闭") != null);
        // The latest popup may be anything but the red packet.
        assertFalse(popup() instanceof DialogNewRedPack);
    }

    private static MainActivity launch() {
        // setup() runs the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static PopupWindow redPack() {
        // Both checks are needed, because the latest popup could be a red packet that was already
        // dismissed.
        TestSupport.waitFor("red packet", () -> popup() instanceof DialogNewRedPack && popup().isShowing());
        return popup();
    }

    private static PopupWindow popup() {
        // Gives only the most recent PopupWindow the application has shown, so an earlier one can
        // no longer be reached here.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
