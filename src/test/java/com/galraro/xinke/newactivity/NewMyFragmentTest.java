/*
 * Tests host the Mine tab fragment in a plain FragmentActivity and drive its header, history strip
 * and grid against the TestSupport backend. guest runs before every test and calls server() and
 * MySelfInfo.reset, so a test that does not log in sees the tab as a guest. host stores the
 * fragment in mine, and header and tap read it, so host must come first. tap finds a grid cell by
 * its title, clicks it and returns the intent it started, which tests either inspect or start.
 */
package com.galraro.xinke.newactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galraro.xinke.R;
import com.galraro.xinke.TestSupport;
import com.galraro.xinke.model.MySelfInfo;
import com.galraro.xinke.newactivity.activity.TeenagersActivity;
import com.galraro.xinke.util.AppUtils;
import com.galraro.xinke.utils.LocalDataConfigImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.BackendServer;

/** The Mine tab: header, session refresh and the grid's teen mode, settings and about entries. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NewMyFragmentTest {
    private NewMyFragment mine;

    @Before
    public void guest() {
        TestSupport.server();
        MySelfInfo.getInstance().reset(RuntimeEnvironment.getApplication());
    }

    private ActivityController<FragmentActivity> host() {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        mine = new NewMyFragment();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        return c;
    }

    private String header() {
        // The username view's id comes from the com.telvatra.ggjc R class, not the app's own R.
        return ((TextView) mine.requireView().findViewById(com.telvatra.ggjc.R.id.tv_myusername)).getText().toString();
    }

    private Intent tap(String title) {
        // Idling the main looper for 100 ms lets posted work run before the grid is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View grid = mine.requireView().findViewById(R.id.rv_my);
        View cell = TestSupport.withText(grid, title);
        // withText returns the inner view that holds the title, but the click listener belongs to
        // the whole cell, which is the grid's direct child. The title must lie inside the grid or
        // this loop runs off the top.
        while (cell.getParent() != grid) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        return TestSupport.next(mine.requireActivity());
    }

    // A logged-in user's nickname from the server heads the Mine tab.
    @Test
    public void headerShowsTheUsersNickname() {
        BackendServer.User user = TestSupport.login("13800002202");
        host();
        TestSupport.settle();
        assertEquals(user.nickname, header());
    }

    // A token the server expired (4001) ends the session; the tab then shows a guest and its grid still works.
    @Test
    public void expiredTokenResetsTheSession() {
        BackendServer.User user = TestSupport.login("13800002203");
        // After this the server answers requests made with this token with 4001.
        TestSupport.server().expire(user.token);
        ActivityController<FragmentActivity> c = host();
        TestSupport.waitFor("user/index 4001", () -> !AppUtils.isLogin());
        // The default "x" tells an empty stored token apart from a missing key.
        assertEquals("", LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "x"));
        // Pausing and resuming makes the tab redraw its header from the reset session.
        c.pause().resume();
        assertEquals("游客", header());
        assertEquals(AboutUsActivity.class.getName(), tap("关于我们").getComponent().getClassName());
    }

    // The history strip shows the user's history and is emptied once the history is cleared.
    @Test
    public void historyStripFollowsClearedHistory() {
        BackendServer.User user = TestSupport.login("13800002205");
        user.history.add("1004");
        user.history.add("1010");
        ActivityController<FragmentActivity> c = host();
        RecyclerView strip = mine.requireView().findViewById(R.id.rv_myhistory);
        TestSupport.waitFor("shortplay/history", () -> strip.getAdapter().getItemCount() == 2);
        user.history.clear();
        // The resume reloads shortplay/history, which now returns nothing.
        c.pause().resume();
        TestSupport.waitFor("empty history", () -> strip.getAdapter().getItemCount() == 0);
    }

    // Teen mode from the grid: switching it on stores isqsn and its start time, switching it off clears them.
    @Test
    public void teenagerModeTurnsOnAndOff() {
        host();
        TeenagersActivity teen = TestSupport.start(tap("青少年模式"));
        LocalDataConfigImpl config = LocalDataConfigImpl.getLocalDataConfigImpl();
        teen.findViewById(R.id.btn_qsn).performClick();
        assertTrue(config.getBoolean("isqsn", false));
        assertTrue(config.getLong("qsnStartTime", 0L) > 0);
        assertEquals("关闭青少年模式", ((TextView) teen.findViewById(R.id.btn_qsn)).getText().toString());
        teen.findViewById(R.id.btn_qsn).performClick();
        assertFalse(config.getBoolean("isqsn", true));
        // The default −1 would come back if the key were removed, so a 0 shows it was stored as
        // zero.
        assertEquals(0L, config.getLong("qsnStartTime", -1L));
    }

    // Settings' 退出登录 ends the session.
    @Test
    public void logoutEndsTheSession() {
        TestSupport.login("13800002204");
        host();
        MySettingActivity settings = TestSupport.start(tap("设置"));
        // Logout takes effect synchronously, because both checks run without waiting.
        settings.findViewById(R.id.btn_logout).performClick();
        assertFalse(AppUtils.isLogin());
        assertTrue(settings.isFinishing());
    }

    // About us shows the version and the server's filing number; its policy rows open WebActivity2 by type.
    @Test
    public void aboutUsShowsServerTextsAndOpensPolicies() {
        host();
        AboutUsActivity about = TestSupport.start(tap("关于我们"));
        TextView filing = about.findViewById(R.id.tv_beiannum);
        TestSupport.waitFor("index/sys_config", () -> filing.getText().toString().startsWith("APP备案编号："));
        assertEquals("APP备案编号：苏ICP备2024000001号-1A", filing.getText().toString());
        assertEquals("版本1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.ll_yszc).performClick();
        Intent policy = TestSupport.next(about);
        assertEquals(WebActivity2.class.getName(), policy.getComponent().getClassName());
        // The two policy rows open the same WebActivity2 and differ only in the type extra, 1 and
        // then 5.
        assertEquals(1, policy.getIntExtra("type", -1));
        about.findViewById(R.id.ll_etxxbh).performClick();
        assertEquals(5, TestSupport.next(about).getIntExtra("type", -1));
    }
}
