/*
 * Robolectric tests drive the welfare tab fragment against the local BackendServer from
 * TestSupport. Each test hosts the fragment in a bare FragmentActivity, clicks its views and uses
 * waitFor until the server's answer shows on screen or in a toast. Most tests log in a distinct
 * mobile number and then check both the UI and that user's server record (gold, signedDays,
 * goldLog, money). pinToday runs before every test and moves the default time zone to one whose
 * date is not Monday, and the server is given that same date. unpin restores the zone and clears
 * the server's pinned date. The helpers lay out the window so list rows exist, open the sign-in
 * dialog and finish a rewarded ad.
 */
package com.galraro.xinke.newactivity;

import static com.galraro.xinke.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galraro.xinke.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Map;
import java.util.TimeZone;

import backend.BackendServer;

/** The welfare tab, sign-in week, ads for gold and gold log; phone and server share a non-Monday today. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NewFuliFragmentTest {
    /**
     * Captured when the test instance is created, before pinToday changes the default zone, so
     * unpin can put the JVM back as it was.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * The pinned date shared by the app and the server; tests derive the weekday's gold and this
     * week's Monday from it.
     */
    private LocalDate today;

    @Before
    public void pinToday() {
        // Etc/GMT+12 is UTC−12 and Pacific/Kiritimati is UTC+14, so they are 26 hours apart and
        // their dates always differ, which means at most one of them is Monday. The default
        // therefore always ends on a non-Monday zone, and Kiritimati wins when neither is Monday.
        for (String z : new String[]{"Etc/GMT+12", "Pacific/Kiritimati"}) {
            if (LocalDate.now(ZoneId.of(z)).getDayOfWeek() != DayOfWeek.MONDAY) {
                TimeZone.setDefault(TimeZone.getTimeZone(z));
            }
        }
        // Read after the zone switch so it matches the date the app computes from the default
        // zone.
        today = LocalDate.now();
        // Gives the server the same date, so its sign week and the phone's sign week are the same
        // week.
        server().fixedToday = today;
    }

    @After
    public void unpin() {
        TimeZone.setDefault(zone);
        server().fixedToday = null;
    }

    /**
     * commitNow runs the transaction synchronously, so the fragment's view and its first requests
     * already exist when this returns.
     */
    private static FragmentActivity host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    /**
     * Measures and lays out the whole window at 1080×1920 so the RecyclerView creates its visible
     * rows. The i-th child is the i-th item only while the list sits at its top.
     */
    private static View row(RecyclerView rv, int i) {
        View root = rv.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return rv.getChildAt(i);
    }

    private static String shown(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * String.valueOf turns a missing toast into the text "null" instead of null, so equals checks
     * inside waitFor never throw.
     */
    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Tests treat row 0 of these four items as sign-in and row 1 as the server's video activity.
     */
    private static RecyclerView dailyList(FragmentActivity a) {
        RecyclerView rv = a.findViewById(R.id.rv_rcfl);
        waitFor("the daily list", () -> rv.getAdapter().getItemCount() == 4);
        return rv;
    }

    /**
     * The sign dialog is the latest popup the application shadow saw. Day 1 becoming visible marks
     * that the sign-week answer has filled the dialog.
     */
    private static PopupWindow openSignDialog(FragmentActivity a) {
        row(dailyList(a), 0).findViewById(R.id.btn_rc_go).performClick();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitFor("the sign week", () -> p.getContentView().findViewById(R.id.tv_day1).getVisibility() == View.VISIBLE);
        return p;
    }

    /**
     * Closes the rewarded ad through its 关闭 control and checks the 50-gold credit in the toast, on
     * the server and in the tab's balance. This assumes the user started with no gold.
     */
    private static void watchAd(FragmentActivity a, BackendServer.User u) {
        View root = a.getWindow().getDecorView();
        waitFor("the rewarded ad", () -> withText(root, "关闭") != null);
        withText(root, "关闭").performClick();
        waitFor("the ad's gold", () -> toast().equals("恭喜获得50金币"));
        assertEquals(50, u.gold());
        // Index 0 is the newest log entry; goldRecordsListTheLog also inserts at index 0.
        assertEquals("福利任务奖励", u.goldLog.get(0).get("memo"));
        waitFor("the new balance", () -> shown(root, R.id.tv_fuli_yue).equals("50"));
    }

    /** Logged in: the balance and the unlock count come from the user. */
    @Test
    public void loggedInShowsBalanceAndUnlocks() {
        BackendServer.User u = login("13900030001");
        // Set after login but before hosting, so the tab's user/index request returns this
        // balance.
        u.money = "1234";
        FragmentActivity a = host(new NewFuliFragment());
        View v = a.getWindow().getDecorView();
        waitFor("user/index", () -> shown(v, R.id.tv_fuli_yue).equals("1234"));
        assertEquals("解锁次数：3", shown(v, R.id.tv_fuli_cs));
        assertEquals(View.GONE, a.findViewById(R.id.ll_fuli_wdl).getVisibility());
    }

    /** Logged out: only the login prompt shows, and it opens the login screen. */
    @Test
    public void loggedOutShowsLoginPrompt() {
        FragmentActivity a = host(new NewFuliFragment());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_fuli_wdl).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_fuli_ydl).getVisibility());
        a.findViewById(R.id.tv_fulilogin).performClick();
        assertEquals(NewLoginActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /** 立即签到 marks today on the server, adds its gold and refreshes the balance. */
    @Test
    public void signInAddsTodaysGold() {
        BackendServer.User u = login("13900030002");
        FragmentActivity a = host(new NewFuliFragment());
        View d = openSignDialog(a).getContentView();
        // getValue runs from 1 for Monday to 7 for Sunday, hence the minus 1. For example, a
        // Wednesday gives index 2 and 30 gold, and a Sunday gives index 6 and 100 gold.
        int gold = new int[]{10, 20, 30, 40, 50, 60, 100}[today.getDayOfWeek().getValue() - 1];
        d.findViewById(R.id.btn_quqiandao).performClick();
        waitFor("sign/sign", () -> toast().equals("签到成功，获得" + gold + "金币"));
        assertTrue(u.signedDays.contains(today.toString()));
        assertEquals(gold, u.gold());
        // The ad button appears in the still-open dialog once today is signed.
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_kgg).getVisibility());
        waitFor("the balance", () -> shown(a.getWindow().getDecorView(), R.id.tv_fuli_yue).equals("" + gold));
    }

    /** A 补签 cell of an earlier unsigned day signs that day on the server. */
    @Test
    public void makeUpCellSignsEarlierDay() {
        BackendServer.User u = login("13900030003");
        PopupWindow p = openSignDialog(host(new NewFuliFragment()));
        // Because today is never Monday, Monday is always an earlier day of this week and, for a
        // fresh user, is unsigned.
        TextView monday = p.getContentView().findViewById(R.id.tv_day1);
        assertEquals("补签", monday.getText().toString());
        monday.performClick();
        // Tapping a 补签 cell closes the dialog before the server answers.
        assertFalse(p.isShowing());
        waitFor("sign/patch_sign", () -> toast().equals("补签成功，获得10金币"));
        // with(MONDAY) moves back to the Monday of the same ISO week; for example, a Thursday
        // gives the Monday three days earlier.
        assertTrue(u.signedDays.contains(today.with(DayOfWeek.MONDAY).toString()));
        assertEquals(10, u.gold());
    }

    /** After signing, the dialog's ad button plays the rewarded ad and its gold is credited. */
    @Test
    public void adAfterSignInCreditsGold() {
        BackendServer.User u = login("13900030004");
        // Signed before the tab loads, so the dialog opens already in its signed state with the
        // sign button hidden.
        u.signedDays.add(today.toString());
        FragmentActivity a = host(new NewFuliFragment());
        PopupWindow p = openSignDialog(a);
        assertEquals(View.GONE, p.getContentView().findViewById(R.id.btn_quqiandao).getVisibility());
        p.getContentView().findViewById(R.id.btn_kgg).performClick();
        assertFalse(p.isShowing());
        watchAd(a, u);
    }

    /** A server activity row plays the rewarded ad for its gold. */
    @Test
    public void activityRowAdCreditsGold() {
        BackendServer.User u = login("13900030005");
        FragmentActivity a = host(new NewFuliFragment());
        // Row 1 is the first activity row from the server; row 0 is the built-in sign-in row.
        View r = row(dailyList(a), 1);
        assertTrue(texts(r).contains("看视频领金币"));
        r.findViewById(R.id.btn_rc_go).performClick();
        watchAd(a, u);
    }

    /** Today signed meanwhile (another phone): the server's refusal shows and no gold is added. */
    @Test
    public void secondSignInTodayRefused() {
        BackendServer.User u = login("13900030006");
        View d = openSignDialog(host(new NewFuliFragment())).getContentView();
        // Added after the dialog loaded, so the button still shows, but the server sees today as
        // signed and refuses.
        u.signedDays.add(today.toString());
        d.findViewById(R.id.btn_quqiandao).performClick();
        waitFor("sign/sign", () -> toast().equals("今天已经签到过了"));
        assertEquals(0, u.gold());
    }

    /** Signed days read 已签到 and only 补签 cells respond: a signed day is not signed again. */
    @Test
    public void signedDaysAreNotMadeUp() {
        BackendServer.User u = login("13900030007");
        u.signedDays.add(today.with(DayOfWeek.MONDAY).toString());
        PopupWindow p = openSignDialog(host(new NewFuliFragment()));
        TextView monday = p.getContentView().findViewById(R.id.tv_day1);
        assertEquals("已签到", monday.getText().toString());
        assertEquals("已签到1天", shown(p.getContentView(), R.id.tv_zqd));
        monday.performClick();
        // A signed cell ignores the tap and the dialog stays open; settle lets any stray request
        // finish before the count is checked.
        assertTrue(p.isShowing());
        settle();
        assertEquals(1, u.signedDays.size());
    }

    /** Gold records: the balance passed on and the newest page of the server's gold log. */
    @Test
    public void goldRecordsListTheLog() {
        BackendServer.User u = login("13900030008");
        // Each entry is inserted at index 0, so after the loop 提现12 is newest and twelve entries
        // exceed the ten rows the first page shows.
        for (int n = 1; n <= 12; n++) {
            u.goldLog.add(0, Map.of("money", "-" + n, "memo", "提现" + n, "createtime", "2026-01-05 10:00:00"));
        }
        u.money = "77";
        FragmentActivity a = host(new NewFuliFragment());
        // Waiting for 77 ensures the balance the tab hands to the records screen is the server's.
        waitFor("user/index", () -> shown(a.getWindow().getDecorView(), R.id.tv_fuli_yue).equals("77"));
        a.findViewById(R.id.tv_wd_jbjl).performClick();
        GoldRecordsActivity g = start(next(a));
        RecyclerView rv = g.findViewById(R.id.rv_gr);
        waitFor("money/log", () -> rv.getAdapter().getItemCount() > 0);
        assertEquals(10, rv.getAdapter().getItemCount());
        assertTrue(texts(row(rv, 0)).containsAll(Arrays.asList("提现12", "-12")));
        assertEquals("77", shown(g.getWindow().getDecorView(), R.id.tv_gr_jinbi));
    }

    /** An empty gold log shows its marker. */
    @Test
    public void emptyGoldLogShowsMarker() {
        login("13900030009");
        // Built directly rather than through the tab, so no balance is passed in.
        GoldRecordsActivity g = Robolectric.buildActivity(GoldRecordsActivity.class).setup().get();
        waitFor("money/log", () -> g.findViewById(R.id.tv_gr_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) g.findViewById(R.id.rv_gr)).getAdapter().getItemCount());
    }

    /** A pull-to-refresh whose list answer is an error code or a network failure stops spinning. */
    @Test
    public void failedRefreshStopsSpinner() throws Exception {
        FragmentActivity a = host(new NewFuliFragment());
        SwipeRefreshLayout s = a.findViewById(R.id.fuli_refresh);
        row(dailyList(a), 0);
        // A new tab asks for its lists twice (onCreateView and onResume); an answer that lands
        // during the pull would stop its spinner before the pull's own request starts.
        settle();
        BackendServer backend = server();
        // Two rounds: an error answer with code 0 and a msg, then null for the network-failure
        // case.
        for (String answer : new String[]{"{\"code\":0,\"msg\":\"活动获取失败\"}", null}) {
            // The error count is taken before each round so the second round cannot be satisfied
            // by the first round's error.
            int recorded = backend.errors().size();
            // A relay placed in front of the server answers the activity list request with this
            // round's answer.
            HttpServer relay = relay(answer, "guanggaowei/getActivity");
            try {
                BrowseTest.pull(s);
                waitFor("the failure recorded", () -> backend.errors().size() > recorded);
                assertFalse(s.isRefreshing());
            } finally {
                relay.stop(0);
                server();
            }
        }
        // The last toast is still the error round's msg, so the network-failure round added no
        // toast of its own.
        assertEquals("活动获取失败", toast());
    }

    /** The tab's view made again (detached and attached) comes back with its lists. */
    @Test
    public void recreatedViewComesBack() {
        NewFuliFragment f = new NewFuliFragment();
        FragmentActivity a = host(f);
        dailyList(a);
        // Detaching destroys the fragment's view and attaching builds a new one; dailyList then
        // has to find four items in the new RecyclerView.
        a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        dailyList(a);
    }
}
