package com.galraro.xinke.drama;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galraro.xinke.R;
import com.galraro.xinke.TestSupport;
import com.galraro.xinke.model.MySelfInfo;
import com.galraro.xinke.newactivity.SearchActivity;
import com.galraro.xinke.newactivity.util.DialogRedPack;
import com.galraro.xinke.utils.DJXHolder;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drama player as a signed-in user meets it: a drama tapped in the search page's hot grid opens
 * at episode 1, the episode picker moves on, a paid episode asks to be unlocked, and both ways of
 * unlocking (a rewarded ad, a play count) work against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DramaDetailTest {
    /**
     * Assigned in setUp from Robolectric's application and reused by the popup and
     * started-activity lookups, which go through its shadow.
     */
    private Application app;

    @Before
    public void setUp() {
        TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // A one-element array, because the callback may only change an effectively final local;
        // waitFor polls the flag it sets.
        boolean[] started = {false};
        DJXHolder.INSTANCE.init(app, ok -> {
            started[0] = ok;
            return kotlin.Unit.INSTANCE;
        });
        // Every test here drives the DJX player, so none starts until the SDK's init callback has
        // reported success.
        waitFor("the DJX SDK to start", () -> started[0]);
    }

    @Test
    public void playsEpisodesAndUnlocksByAdAndByCount() {
        BackendServer.User user = TestSupport.login("13800000061");
        DramaDetailActivity player = openFirstHot();
        assertTrue(shows(player, "逆袭之路：总裁归来"));
        assertTrue(shows(player, "播放中"));
        assertTrue(player.getPlayStatus());
        assertEquals(1, player.getIndex());
        // Opening the drama recorded it in the user's history.
        waitFor("the history entry", () -> user.history.contains("1001"));

        // The overlay's episode label opens the picker; episode 2 is free.
        find(player, "选集 · 共12集 · 已完结 >").performClick();
        // The picker is taken as the newest dialog, so it must be fetched right after the click,
        // before anything else opens a dialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        waitFor("the episode cells", () -> find(picker.getWindow().getDecorView(), "2") != null);
        ((View) find(picker.getWindow().getDecorView(), "2").getParent()).performClick();
        waitFor("episode 2", () -> shows(player, "第2集/共12集") && shows(player, "播放中"));
        assertFalse(picker.isShowing());
        assertEquals(2, player.getIndex());

        // A tap on the player pauses and continues.
        View screen = player.getDpWidget().getFragment().requireView();
        // One tap toggles playback: the first pauses and the second resumes.
        screen.performClick();
        assertTrue(shows(player, "已暂停"));
        assertFalse(player.getPlayStatus());
        screen.performClick();
        assertTrue(player.getPlayStatus());

        // Episode 4 is past the 3 free ones: the unlock popup shows the user's 3 counts.
        PopupWindow unlock = goTo(player, 4);
        // The popup reads the user's counts as they stand after login, 3 here.
        assertEquals("剩余次数：3", ((TextView) unlock.getContentView().findViewById(R.id.tv_sycs)).getText().toString());
        assertTrue(shows(player, "第4集未解锁\n解锁中…"));

        // By ad: the rewarded ad stand-in shows, the episode plays, the reward reaches the server.
        unlock.getContentView().findViewById(R.id.btn_ggjs).performClick();
        waitFor("the rewarded ad", () -> find(player, "关闭") != null);
        waitFor("episode 4 to play", () -> shows(player, "播放中") && !unlock.isShowing());
        waitFor("the reward report", () -> !user.ecpmReports.isEmpty());
        JsonObject report = user.ecpmReports.get(0);
        assertEquals("jiesuo", report.get("scene").getAsString());
        // More than one close control can be on screen; each pass idles so the next can appear,
        // and the loop ends only when no "关闭" text is left.
        while (find(player, "关闭") != null) {
            find(player, "关闭").performClick();
            idle();
        }
        // The ad's gold comes back as a red packet once the ad is closed; close it as a user would.
        waitFor("the red packet", () -> shadowOf(app).getLatestPopupWindow() instanceof DialogRedPack);
        PopupWindow pack = shadowOf(app).getLatestPopupWindow();
        pack.getContentView().findViewById(R.id.iv_rpclose).performClick();
        assertFalse(pack.isShowing());
        assertTrue(shows(player, "第4集/共12集"));
        // Unlocking by ad spends no count, so it is still 3.
        assertEquals(3, user.playcount);

        // By count: the server spends one count and episode 5 plays.
        PopupWindow unlock5 = goTo(player, 5);
        unlock5.getContentView().findViewById(R.id.btn_csjs).performClick();
        waitFor("episode 5 to play", () -> shows(player, "第5集/共12集") && shows(player, "播放中"));
        // Unlocking by count spends one on the server: 3 becomes 2.
        assertEquals(2, user.playcount);
        assertTrue(user.unlocks.contains("1001"));
        assertFalse(unlock5.isShowing());
        // The local profile catches up with the server after the unlock, so it is polled rather
        // than read once.
        waitFor("the new count", () -> "2".equals(MySelfInfo.getInstance().getPlaycount()));

        // An unlocked episode stays unlocked.
        player.getDpWidget().setCurrentDramaIndex(4);
        idle();
        assertTrue(shows(player, "第4集/共12集") && shows(player, "播放中"));

        // Spend the two counts left, then the server's refusal is shown and the episode stays locked.
        for (int episode = 6; episode <= 7; episode++) {
            // Episodes 6 and 7 spend the last two counts; left = 7 - episode gives 1 after episode
            // 6 and 0 after episode 7.
            PopupWindow popup = goTo(player, episode);
            popup.getContentView().findViewById(R.id.btn_csjs).performClick();
            String expected = "第" + episode + "集/共12集";
            waitFor("episode " + episode, () -> shows(player, expected) && shows(player, "播放中"));
            String left = String.valueOf(7 - episode);
            waitFor("the count " + left, () -> left.equals(MySelfInfo.getInstance().getPlaycount()));
        }
        assertEquals(0, user.playcount);
        PopupWindow refused = goTo(player, 8);
        assertEquals("剩余次数：0", ((TextView) refused.getContentView().findViewById(R.id.tv_sycs)).getText().toString());
        // Cleared so that an earlier toast cannot satisfy the wait for the refusal.
        ShadowToast.reset();
        refused.getContentView().findViewById(R.id.btn_csjs).performClick();
        waitFor("the refusal", () -> "解锁次数不足，请观看广告解锁".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(refused.isShowing());
        assertTrue(shows(player, "第8集未解锁\n解锁中…"));
        assertFalse(shows(player, "播放中"));

        // Closing the popup leaves the episode locked, and a tap asks again.
        refused.getContentView().findViewById(R.id.pw_jsclose).performClick();
        idle();
        // Closing turns the overlay text from "解锁中…" to "点击解锁", and that text is what the tap
        // below targets.
        assertTrue(shows(player, "第8集未解锁\n点击解锁"));
        find(player, "第8集未解锁\n点击解锁").performClick();
        PopupWindow again = shadowOf(app).getLatestPopupWindow();
        // Must be a new popup, not the closed one shown again.
        assertTrue(again != refused && again.isShowing());
    }

    /** Empty or non-digit jump fields are ignored, and a page change without a map keeps the episode. */
    @Test
    public void oddJumpInputAndPageChangeWithoutMapKeepEpisode() {
        // Each test signs in with its own number.
        TestSupport.login("13800000062");
        DramaDetailActivity player = openFirstHot();
        ((EditText) player.findViewById(R.id.et_drama_index)).setText("");
        player.findViewById(R.id.btn_go).performClick();
        ((EditText) player.findViewById(R.id.et_drama_msec)).setText("1分");
        player.findViewById(R.id.btn_go_msec).performClick();
        // A page change with a null map must leave the player on episode 1.
        new DramaDetailListenerLambda(player).invoke().onDJXPageChange(0, null);
        idle();
        assertTrue(shows(player, "第1集/共12集"));
        assertEquals(1, player.getIndex());
    }

    /** An unlock ad closed before the server grants its gold still shows that gold in the red packet. */
    @Test
    public void adClosedBeforeGoldStillShowsIt() {
        TestSupport.login("13800000063");
        DramaDetailActivity player = openFirstHot();
        // Episode 10 is locked; the ad is closed at once, without waiting for the reward report.
        goTo(player, 10).getContentView().findViewById(R.id.btn_ggjs).performClick();
        waitFor("the rewarded ad", () -> find(player, "关闭") != null);
        find(player, "关闭").performClick();
        waitFor("the red packet", () -> shadowOf(app).getLatestPopupWindow() instanceof DialogRedPack);
        View pack = shadowOf(app).getLatestPopupWindow().getContentView();
        // The red packet shows 20 gold even though the ad closed before the server granted it.
        assertEquals("20", ((TextView) pack.findViewById(R.id.tv_rp_gold)).getText().toString());
    }

    /** Opens the search page's first hot drama, as a tap there does, at episode 1. */
    private DramaDetailActivity openFirstHot() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView hot = search.findViewById(R.id.rv_ssrmgk);
        waitFor("the hot grid", () -> hot.getChildCount() > 0);
        View first = hot.getChildAt(0);
        assertTrue(texts(first).contains("逆袭之路：总裁归来"));
        first.performClick();

        // The intent is only recorded, not launched, so the player is built from it below.
        Intent intent = waitForStarted(DramaDetailActivity.class);
        assertEquals("1001", intent.getStringExtra("id"));
        DramaDetailActivity player = Robolectric.buildActivity(DramaDetailActivity.class, intent).setup().get();
        waitFor("episode 1", () -> shows(player, "第1集/共12集"));
        return player;
    }

    /** Types the episode into the player's controls; a locked one brings up the unlock popup. */
    private PopupWindow goTo(DramaDetailActivity player, int episode) {
        // Recorded first, so a popup left over from an earlier step cannot pass as this episode's.
        PopupWindow before = shadowOf(app).getLatestPopupWindow();
        ((EditText) player.findViewById(R.id.et_drama_index)).setText(String.valueOf(episode));
        ((Button) player.findViewById(R.id.btn_go)).performClick();
        idle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue("no unlock popup for episode " + episode, popup != before && popup.isShowing());
        assertTrue(shows(player, "第" + episode + "集/共12集"));
        return popup;
    }

    private Intent waitForStarted(Class<? extends Activity> type) {
        Intent[] next = {null};
        waitFor("the start of " + type.getSimpleName(), () -> {
            // getNextStartedActivity consumes each intent it returns, so intents for other
            // activities are dropped while polling.
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                next[0] = i;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Runs what is due on the main looper, with a few ms of app time for layout passes. */
    private static void idle() {
        // Advances the paused main looper's clock by 5 ms and runs every task due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
    }

    private static void waitFor(String what, BooleanSupplier condition) {
        TestSupport.waitFor(what, () -> {
            // Idles before each check, because work posted to the paused main looper runs only
            // when the test idles it.
            idle();
            return condition.getAsBoolean();
        });
    }

    private static boolean shows(Activity activity, String text) {
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    private static List<String> texts(View root) {
        return TestSupport.texts(root);
    }

    private static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static TextView find(View root, String text) {
        return (TextView) TestSupport.withText(root, text);
    }
}
