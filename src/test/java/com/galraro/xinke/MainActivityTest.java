/*
 * Launches MainActivity under Robolectric and checks the tabs built from the server, the EventBus
 * tab jumps and offline banner, the daily teenager prompt and time limit, the update dialog and
 * the stored device ids. Most tests use the shared backend from TestSupport.server(); fake()
 * instead answers one path from its own HttpServer, and stopFake points the app back after each
 * test. Screen state is read through shown(), the visible fragment in rl_main, and popup(), the
 * latest PopupWindow.
 */
package com.galraro.xinke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galraro.xinke.main.MyDramaDrawFragment;
import com.galraro.xinke.main.MyVideoDrawFragment;
import com.galraro.xinke.newactivity.NewFuliFragment;
import com.galraro.xinke.newactivity.NewMyFragment;
import com.galraro.xinke.newactivity.NewTheaterFragment1;
import com.galraro.xinke.newactivity.activity.TeenagersActivity;
import com.galraro.xinke.newactivity.fragment.MyWebFragment;
import com.galraro.xinke.newactivity.fragment.StoreFragment;
import com.galraro.xinke.util.UtilBox;
import com.galraro.xinke.utils.LocalDataConfigImpl;
import com.galraro.xinke.view.DialogNewRedPack;
import com.galraro.xinke.view.DialogQSNName;
import com.sun.net.httpserver.HttpServer;
import com.umeng.commonsdk.UMConfigure;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The main shell: server tabs, tab jumps, the teenager prompt and limit, and the update check. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainActivityTest {
    /**
     * Uses the same yyyy-MM-dd form the app stores in firstTimeBox, and is computed once when the
     * class loads.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    private HttpServer fake;
    /**
     * Paths are appended on the HttpServer's handler thread and read on the test thread, hence a
     * thread-safe list.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();

    @After
    public void stopFake() {
        // fake stays null in tests that use only the shared backend.
        if (fake != null) fake.stop(0);
        // Restores app.base_url to the shared backend, undoing what fake() set.
        TestSupport.server();
    }

    /** The server's tabs fill rv_table, fragments[1] shows first, and each tapped tab shows its class_name's fragment. */
    @Test
    public void serverTabsShowSecondFirstAndTapsMapEachClassName() {
        TestSupport.server();
        // Today's date in firstTimeBox keeps the teenager prompt away, so only the tabs are
        // checked.
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("firstTimeBox", TODAY);
        MainActivity main = launch();
        RecyclerView rv = main.findViewById(R.id.rv_table);
        // The row must show exactly the server's tab titles, in layout order.
        assertEquals(TestSupport.server().tabTitles(), TestSupport.texts(rv));
        // Index 1 is the theater tab, which is shown first.
        assertTrue(shown(main) instanceof NewTheaterFragment1);
        // No update dialog is expected from the default backend.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Entry i is the fragment class expected for tab i, following each tab's class_name.
        List<Class<?>> expected = Arrays.asList(MyDramaDrawFragment.class, NewTheaterFragment1.class,
                NewFuliFragment.class, MyVideoDrawFragment.class, MyWebFragment.class, NewMyFragment.class, StoreFragment.class);
        // The taps visit every index once in a mixed order and end on 1, so each tap switches to a
        // different tab.
        for (int i : new int[] {2, 0, 3, 4, 5, 6, 1}) {
            TestSupport.tap(rv, i);
            assertEquals(expected.get(i), shown(main).getClass());
        }
        TestSupport.tap(rv, 4);
        // Tab 4 is the web tab, and it receives its page URL as argument param1.
        assertEquals("http://xinke.example/h5/huodong.html", shown(main).getArguments().getString("param1"));
    }

    /** "领金币"/"去看剧" switch to tabs 2/1; "无网络"/"有网络" show and hide the offline banner. */
    @Test
    public void eventBusJumpsAndNetworkBanner() {
        TestSupport.server();
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("firstTimeBox", TODAY);
        MainActivity main = launch();

        // post idles the main looper, so the switch is already done when the assertion runs.
        post("领金币");
        assertTrue(shown(main) instanceof NewFuliFragment);
        post("去看剧");
        assertTrue(shown(main) instanceof NewTheaterFragment1);
        post("无网络");
        // Offline, rl_wwl is shown and ll_count hidden; going back online reverses both.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_wwl).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_count).getVisibility());
        post("有网络");
        assertEquals(View.GONE, main.findViewById(R.id.rl_wwl).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_count).getVisibility());
    }

    /** A refused tab list is toasted and recorded, and no tabs are built. */
    @Test
    public void tableRefusalToastsAndRecords() throws Exception {
        // Only table/gettable answers, with code 0 and a message; every other path gets 404.
        fake("table/gettable", "{\"code\":0,\"msg\":\"栏目加载失败\",\"data\":null}");
        // Built directly rather than through launch(), whose wait for a shown fragment would never
        // end here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        TestSupport.waitFor("toast", () -> "栏目加载失败".equals(ShadowToast.getTextOfLatestToast()));
        // The error report shows up in asked even though it is answered with 404.
        TestSupport.waitFor("record", () -> asked.contains("/api/guanggaowei/recordError"));
        // No adapter means the tab list was never built.
        assertNull(((RecyclerView) main.findViewById(R.id.rv_table)).getAdapter());
    }

    /** A newer server version code brings "发现新版本", whose 立即更新 opens the download URL. */
    @Test
    public void newerServerVersionOffersUpdate() throws Exception {
        // appversioncode "2" is the version code this test treats as newer, and
        // android_download_url is what 立即更新 must open.
        fake("index/sys_config", "{\"code\":1,\"msg\":\"\",\"data\":{\"new_reward\":\"0\","
                + "\"appversioncode\":\"2\",\"android_download_url\":\"http://xinke.example/x.apk\"}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        TestSupport.waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click posted before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = TestSupport.next(main);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://xinke.example/x.apk", open.getDataString());
    }

    /** The teenager prompt's 开启 opens TeenagersActivity and stores today, so the next launch skips the prompt. */
    @Test
    public void dailyTeenagerPromptOpensTeenModeOncePerDay() {
        TestSupport.server();
        MainActivity main = launch();
        // This test stores no firstTimeBox, so the teenager prompt appears on this launch.
        TestSupport.waitFor("prompt", () -> popup() instanceof DialogQSNName);

        popup().getContentView().findViewById(R.id.btn_qkq).performClick();

        assertEquals(TeenagersActivity.class.getName(), TestSupport.next(main).getComponent().getClassName());
        // Tapping 开启 stored today's date under firstTimeBox.
        assertEquals(TODAY, LocalDataConfigImpl.getLocalDataConfigImpl().getString("firstTimeBox", ""));
        // The red packet still follows the prompt on the same launch.
        TestSupport.waitFor("red packet", () -> popup() instanceof DialogNewRedPack);
        PopupWindow first = popup();
        launch();
        // Waits for a popup other than the first launch's, then expects the red packet rather than
        // the prompt.
        TestSupport.waitFor("second launch", () -> popup() != first);
        assertTrue(popup() instanceof DialogNewRedPack);
    }

    /** In teen mode, 60 minutes of use since qsnStartTime opens TeenagersActivity on resume and stores timeout. */
    @Test
    public void sixtyMinutesInTeenModeOpensTeenLock() {
        TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // Teen mode is on and started one second ago.
        LocalDataConfigImpl.getLocalDataConfigImpl().setBoolean("isqsn", true);
        LocalDataConfigImpl.getLocalDataConfigImpl().setLong("qsnStartTime", now - 1000);
        // The usage stats report 60 minutes in the foreground between qsnStartTime and now, the
        // limit this test names.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                UsageStatsBuilder.newBuilder().setPackageName(app.getPackageName()).setFirstTimeStamp(now - 1000)
                        .setLastTimeStamp(now).setTotalTimeInForeground(60 * 60_000L).build());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The lock screen has already started by the end of setup, so no wait is needed.
        assertEquals(TeenagersActivity.class.getName(), TestSupport.next(main).getComponent().getClassName());
        // timeout is stored as true when the limit is reached.
        assertTrue(LocalDataConfigImpl.getLocalDataConfigImpl().getBoolean("timeout", false));
    }

    /** At start the device's OAID is stored with its MD5 and Umeng's zid; a second start keeps the same OAID. */
    @Test
    public void deviceIdsStoredAndKeptAcrossStarts() {
        TestSupport.server();
        LocalDataConfigImpl config = LocalDataConfigImpl.getLocalDataConfigImpl();
        config.setString("firstTimeBox", TODAY);
        MainActivity main = launch();
        String oaid = config.getString("oaid", "");
        assertFalse(oaid.isEmpty());
        // oaidmd5 is MD5 of StringToMD5(oaid, versioncode) in UTF-8, where versioncode falls back
        // to empty when unset.
        assertEquals(UtilBox.MD5(UtilBox.StringToMD5(oaid, config.getString("versioncode", "")), "UTF-8"),
                config.getString("oaidmd5", ""));
        // zid must hold Umeng's ZID for this context.
        assertEquals(UMConfigure.getUmengZID(main), config.getString("zid", null));
        // Clearing the stored oaid before relaunching shows that the second start writes the same
        // OAID back.
        config.setString("oaid", "");
        launch();
        assertEquals(oaid, config.getString("oaid", ""));
    }

    private static MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tabs come from the server asynchronously, so launch waits until a fragment shows in
        // rl_main.
        TestSupport.waitFor("tabs", () -> shown(main) != null);
        return main;
    }

    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Several fragments can sit in rl_main; the one that is added and not hidden counts as
            // shown, and the first match wins.
            if (f.getId() == R.id.rl_main && f.isAdded() && !f.isHidden()) return f;
        }
        return null;
    }

    private static void post(String message) {
        // Subscribers on the main thread run only once the looper is idled next.
        EventBus.getDefault().post(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A server that gives one answer for one path (404 elsewhere) and notes every path asked. */
    private void fake(String path, String answer) throws Exception {
        TestSupport.server();
        // Port 0 lets the system pick a free loopback port.
        fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fake.createContext("/", ex -> {
            // Every path is noted, hits and misses alike, so tests can check calls that got 404.
            asked.add(ex.getRequestURI().getPath());
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            boolean hit = ex.getRequestURI().getPath().equals("/api/" + path);
            // A length of -1 sends the headers with no body, as the 404 answer needs.
            ex.sendResponseHeaders(hit ? 200 : 404, hit ? body.length : -1);
            if (hit) ex.getResponseBody().write(body);
            ex.close();
        });
        fake.start();
        // Only app.base_url moves to this server; app.dk_base_url still points at the shared
        // backend set by server() above.
        System.setProperty("app.base_url", "http://127.0.0.1:" + fake.getAddress().getPort() + "/api/");
    }
}
