package com.galraro.xinke.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.galraro.xinke.TestSupport;
import com.galraro.xinke.model.MySelfInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** The eCPM report after a rewarded ad, and error records. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ReportingTest {

    /**
     * Collects each callback as "code:num" for the tests to compare.
     */
    private static List<String> watchRewardedAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> got = new ArrayList<>();
        AdUtilBox.Companion.goADjili(MySelfInfo.getInstance().getId(), activity, "reward_9004", "fuli", "7",
                (code, num) -> got.add(code + ":" + num));
        return got;
    }

    // A rewarded ad's encrypted report is decrypted by the server with the user's vi and credits the scene's gold.
    @Test
    public void rewardedAdReportCreditsTheScenesGold() {
        BackendServer.User user = TestSupport.login("13800002205");
        int before = user.gold();
        List<String> got = watchRewardedAd();
        // "100:50" is code 100 with 50 gold, and the balance must rise by exactly that.
        TestSupport.waitFor("jiekou/mingming", () -> got.contains("100:50"));
        assertEquals(before + 50, user.gold());
        assertEquals("fuli", user.ecpmReports.get(0).get("scene").getAsString());
        assertEquals(String.valueOf(user.user_id), user.ecpmReports.get(0).get("user_id").getAsString());
    }

    // An expired session (4001) stops the report: the server's message is shown and no gold is credited.
    @Test
    public void expiredSessionReportsNothing() {
        BackendServer.User user = TestSupport.login("13800002206");
        // Expiring the token makes the report answer 4001.
        TestSupport.server().expire(user.token);
        List<String> got = watchRewardedAd();
        TestSupport.waitFor("4001", () -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // Settling lets any late callback land before the list is checked. Only one "0:" entry,
        // with an empty count, may be present.
        TestSupport.settle();
        assertEquals(Arrays.asList("0:"), got);
        assertEquals(0, user.gold());
        assertEquals(0, user.ecpmReports.size());
    }

    // postRecordError delivers its message, Chinese text included, to the server.
    @Test
    public void recordedErrorReachesTheServer() {
        BackendServer server = TestSupport.server();
        // The message includes Chinese text and an &, and it must reach the server intact.
        UtilBox.postRecordError(RuntimeEnvironment.getApplication(), "t2 加载失败 & 重试");
        TestSupport.waitFor("guanggaowei/recordError", () -> server.errors().contains("t2 加载失败 & 重试"));
    }
}
