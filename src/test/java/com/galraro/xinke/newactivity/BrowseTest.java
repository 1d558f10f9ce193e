/*
 * Robolectric tests drive the browsing screens against the local test server that
 * TestSupport.server() starts, polling with waitFor until the asynchronous loads land. Static
 * helpers host a fragment in a bare activity, count adapter rows, fling a list, pull a refresh
 * layout by touch, find a ViewPager2 page fragment, and sample a loaded cover's centre pixel.
 * Tests that point the app at another server, either a local HttpServer through the app.base_url
 * property or TestSupport.relay, stop it and call TestSupport.server() again in a finally block,
 * so later tests see the usual server.
 */
package com.galraro.xinke.newactivity;

import static com.galraro.xinke.TestSupport.texts;
import static com.galraro.xinke.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galraro.xinke.R;
import com.galraro.xinke.TestSupport;
import com.galraro.xinke.drama.DramaDetailActivity;
import com.galraro.xinke.main.MyDramaDrawFragment;
import com.galraro.xinke.newactivity.fragment.TabNewsFragment1;
import com.galraro.xinke.utils.DJXHolder;
import com.galraro.xinke.utils.URL;
import com.google.android.material.tabs.TabLayout;
import com.qiniu.qmedia.component.player.QIPlayerControlHandler;
import com.qiniu.qmedia.component.player.QMediaModel;
import com.qiniu.qmedia.component.player.QPlayerState;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import io.reactivex.plugins.RxJavaPlugins;
import kotlin.Unit;

/** Browsing screens: theater grid, short-play tab, search, history and the video pager. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BrowseTest {

    /**
     * The theme is set before the fragment is added, so the fragment's views inflate with it;
     * commitNow means the views exist when this returns.
     */
    static FragmentActivity host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.setTheme(R.style.AppTheme);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    /**
     * Returns 0 while no adapter is set, so waitFor conditions can poll a list before it is wired
     * up without a NullPointerException.
     */
    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /**
     * A 20000 px/s fling is used to reach the end of any list here; the 3 seconds of idle let the
     * fling finish and run whatever load-more it triggers.
     */
    static void scrollToEnd(RecyclerView rv) {
        rv.fling(0, 20000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * Pulls a refresh layout down from its top as a finger does, far enough to refresh, then draws
     * its children's frames at the clock's time (Robolectric draws none), so the spinner's settle
     * animation ends and starts the refresh.
     */
    static void pull(SwipeRefreshLayout srl) throws Exception {
        // Pending main-looper work runs first, so the layout has been measured before the touches
        // arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Every event carries the same time t; the DOWN is at y 10, followed by sixteen MOVEs in
        // 40 px steps up to 640, so the drag covers 630 px.
        long t = SystemClock.uptimeMillis();
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 640; y += 40) {
            srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 640, 0));
        Canvas frame = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        // drawChild is protected in ViewGroup, so it is reached by reflection; each call passes
        // the current uptime as the drawing time, which advances the animations attached to the
        // children.
        Method drawChild = ViewGroup.class.getDeclaredMethod("drawChild", Canvas.class, View.class, long.class);
        drawChild.setAccessible(true);
        // Five rounds of drawing, each followed by 100 ms of idle, give the settle animation 500
        // ms of clock time.
        for (int i = 0; i < 5; i++) {
            for (int c = 0; c < srl.getChildCount(); c++) {
                drawChild.invoke(srl, frame, srl.getChildAt(c), SystemClock.uptimeMillis());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static RecyclerView page(FragmentActivity a, int i) {
        // Pages are looked up by the tag "f" plus the position in the hosted fragment's child
        // manager, which is how ViewPager2's FragmentStateAdapter tags its fragments; the wait
        // covers a page that has not been created yet.
        FragmentManager fm = a.getSupportFragmentManager().findFragmentById(android.R.id.content).getChildFragmentManager();
        waitFor("page " + i, () -> fm.findFragmentByTag("f" + i) != null);
        return fm.findFragmentByTag("f" + i).getView().findViewById(R.id.tn_recyclerView);
    }

    /** The centre colour of the cover Glide has put in a row's image view, or 0 before it has. */
    static int cover(RecyclerView rv, int position, int imageId) {
        // A null holder means the row is not laid out, and a drawable that is not a BitmapDrawable
        // means no cover yet; both give 0, which is also transparent black, so a loaded cover must
        // be opaque at its centre.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        Drawable d = h == null ? null : ((ImageView) h.itemView.findViewById(imageId)).getDrawable();
        if (!(d instanceof BitmapDrawable)) return 0;
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** Theater: server categories become tabs, 热播 pages 10 then 12 with covers, 都市 lists its 4 dramas, search opens. */
    @Test
    public void theaterTabsPageDramasAndOpenSearch() {
        TestSupport.server();
        FragmentActivity a = host(new NewTheaterFragment1());
        TabLayout tl = a.findViewById(R.id.tl_theater);
        // The wait is for exactly five tabs, one for each category the server returns.
        waitFor("categories", () -> tl.getTabCount() == 5);
        assertEquals(Arrays.asList("热播", "都市", "甜宠", "古装", "悬疑"), texts(tl));
        RecyclerView hot = page(a, 0);
        waitFor("hot page 1", () -> count(hot) == 10);
        // Rows 0, 1 and 3 must all have covers before their colours are compared.
        waitFor("covers", () -> cover(hot, 0, R.id.iv_rmph) != 0 && cover(hot, 1, R.id.iv_rmph) != 0 && cover(hot, 3, R.id.iv_rmph) != 0);
        assertEquals(Color.rgb(0xE5, 0x39, 0x35), cover(hot, 0, R.id.iv_rmph));
        assertNotEquals(cover(hot, 0, R.id.iv_rmph), cover(hot, 1, R.id.iv_rmph));
        assertNotEquals(cover(hot, 0, R.id.iv_rmph), cover(hot, 3, R.id.iv_rmph));
        // Reaching the end of the list loads the second page, taking the count from 10 to 12.
        scrollToEnd(hot);
        waitFor("hot page 2", () -> count(hot) == 12);
        tl.getTabAt(1).select();
        RecyclerView city = page(a, 1);
        waitFor("都市", () -> count(city) == 4);
        assertTrue(texts(city).contains("逆袭之路：总裁归来"));
        // TestSupport.next returns the intent the search button started, and its component names
        // the activity that would open.
        a.findViewById(R.id.btn_sousuo).performClick();
        assertEquals(SearchActivity.class.getName(), TestSupport.next(a).getComponent().getClassName());
    }

    /** Both theaters: the pages go with the theater's view and come back with it. */
    @Test
    public void theaterPagesFollowItsView() {
        TestSupport.server();
        // Both theater fragments are checked in turn, each in its own host activity.
        for (Fragment t : new Fragment[]{new NewTheaterFragment(), new NewTheaterFragment1()}) {
            FragmentActivity a = host(t);
            waitFor("a page", () -> t.requireView().findViewById(R.id.tn_recyclerView) != null);
            // FragmentManager.findFragment finds the page fragment that owns the recycler view;
            // once the theater is detached that page must have lost its view, which shows its life
            // is tied to the theater's view.
            Fragment p = FragmentManager.findFragment(t.requireView().findViewById(R.id.tn_recyclerView));
            a.getSupportFragmentManager().beginTransaction().detach(t).commitNow();
            assertNull(p.getView());
            a.getSupportFragmentManager().beginTransaction().attach(t).commitNow();
            waitFor("the page again", () -> t.requireView().findViewById(R.id.tn_recyclerView) != null);
        }
    }

    /** Leaving either theater before its categories arrive: the late answer fails nothing. */
    @Test
    public void leavingTheaterBeforeCategoriesFailsNothing() {
        TestSupport.server();
        List<Throwable> failures = new ArrayList<>();
        // RxJavaPlugins' error handler collects any error that a stream has no subscriber left to
        // receive; a late answer arriving after the fragment is gone must add nothing.
        RxJavaPlugins.setErrorHandler(failures::add);
        try {
            for (Fragment t : new Fragment[]{new NewTheaterFragment(), new NewTheaterFragment1()}) {
                FragmentActivity a = host(t);
                // A single idle lets the categories request start before the fragment is removed.
                shadowOf(Looper.getMainLooper()).idle();
                a.getSupportFragmentManager().beginTransaction().remove(t).commitNow();
                // settle gives the late answer time to arrive and be handled after the removal.
                TestSupport.settle();
            }
            assertEquals(new ArrayList<>(), failures);
        } finally {
            // The default handler is restored even when the test fails, so no other test inherits
            // the collecting one.
            RxJavaPlugins.reset();
        }
    }

    /** A placeholder row goes before the 13th drama, and the 13th drama still shows (14 rows). */
    @Test
    public void thirteenDramasGiveFourteenRowsWithAdRowAt12() throws Exception {
        StringBuilder rows = new StringBuilder();
        // Builds thirteen JSON rows; for i = 12 this gives id "12", third_movie_id "10012" and
        // display_name "剧12".
        for (int i = 0; i < 13; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"id\":\"").append(i).append("\",\"third_movie_id\":\"100")
                    .append(i).append("\",\"player_type\":\"2\",\"display_name\":\"剧").append(i).append("\"}");
        }
        byte[] body = ("{\"code\":1,\"msg\":\"\",\"data\":{\"data\":[" + rows + "]}}").getBytes(StandardCharsets.UTF_8);
        // Port 0 asks the system for a free port, and every path gets the same 200 response with
        // this body.
        HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fake.createContext("/", ex -> {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        fake.start();
        try {
            // The property is set before the fragment is hosted, so the request the fragment makes
            // goes to this server.
            System.setProperty("app.base_url", "http://127.0.0.1:" + fake.getAddress().getPort() + "/api/");
            FragmentActivity a = host(TabNewsFragment1.newInstance("热播", "0", "热播"));
            RecyclerView rv = a.findViewById(R.id.tn_recyclerView);
            waitFor("rows", () -> count(rv) > 0);
            // Thirteen dramas plus one placeholder make 14 rows; the placeholder at position 12
            // takes 3 spans, and position 13 takes 1 and holds 剧12, the 13th drama moved down one
            // row.
            assertEquals(14, count(rv));
            GridLayoutManager.SpanSizeLookup span = ((GridLayoutManager) rv.getLayoutManager()).getSpanSizeLookup();
            assertEquals(3, span.getSpanSize(12));
            assertEquals(1, span.getSpanSize(13));
            rv.scrollToPosition(13);
            waitFor("row 13", () -> rv.findViewHolderForAdapterPosition(13) != null);
            assertTrue(texts(rv.findViewHolderForAdapterPosition(13).itemView).contains("剧12"));
        } finally {
            fake.stop(0);
            TestSupport.server();
        }
    }

    /** A failed pull-to-refresh (热播: dropped connection; 都市: error code) stops the spinner, and the next pull refreshes. */
    @Test
    public void failedRefreshStopsSpinnerAndNextPullRefreshes() throws Exception {
        TestSupport.server();
        // Each entry holds the tab name, the body the relay answers with (null for the dropped
        // connection in the description above) and the path it relays.
        for (String[] tab : new String[][]{{"热播", null, URL.GET_HOTLIST}, {"都市", "{\"code\":0,\"msg\":\"服务繁忙\"}", URL.GET_SHORTPLAYLIST}}) {
            FragmentActivity a = host(TabNewsFragment1.newInstance(tab[0], "1", tab[0]));
            RecyclerView rv = a.findViewById(R.id.tn_recyclerView);
            SwipeRefreshLayout sr = a.findViewById(com.telvatra.ggjc.R.id.tn_refresh);
            waitFor("rows", () -> count(rv) > 0);
            // The first count is kept so that a later refresh can be shown to replace the rows
            // rather than add to them.
            int rows = count(rv);
            HttpServer relay = TestSupport.relay(tab[1], tab[2]);
            try {
                pull(sr);
                waitFor(tab[0] + " spinner stops", () -> !sr.isRefreshing());
            } finally {
                relay.stop(0);
                TestSupport.server();
            }
            // This pull runs after the usual server is back, so it must succeed, stop the spinner
            // and leave the same number of rows.
            pull(sr);
            waitFor(tab[0] + " refreshed", () -> !sr.isRefreshing());
            assertEquals(rows, count(rv));
        }
    }

    /** Short-play tab: SDK categories as tabs, each category's dramas once, a tap opens the player. */
    @Test
    public void shortPlayTabShowsEachDramaOnceAndOpensIt() {
        TestSupport.server();
        FragmentActivity a = host(new MyDramaDrawFragment());
        TabLayout tl = a.findViewById(R.id.tabLayout);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor("dramas", () -> count(rv) > 0);
        // settle lets any further loads finish, so a drama that was added twice would show up as
        // more than four rows.
        TestSupport.settle();
        assertEquals(Arrays.asList("都市", "甜宠", "古装", "悬疑"), texts(tl));
        assertEquals(4, count(rv));
        tl.getTabAt(2).select();
        // Tab index 2 is 古装, whose category holds three dramas.
        waitFor("古装", () -> count(rv) == 3);
        assertTrue(texts(rv).containsAll(Arrays.asList("凤倾天下", "侯府嫡女", "将军的小娇妻")));
        rv.getChildAt(0).performClick();
        waitFor("player", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = TestSupport.next(a);
        assertEquals(DramaDetailActivity.class.getName(), next.getComponent().getClassName());
        // The extra's default is true here, so the check passes only if the intent carries an
        // explicit false.
        assertEquals(false, next.getBooleanExtra("key_drama_hide_like_button", true));
    }

    /** An empty keyword is refused with a toast and nothing is searched. */
    @Test
    public void emptyKeywordIsRefused() {
        TestSupport.server();
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        s.findViewById(R.id.btn_search_sousuo).performClick();
        assertEquals("请输入想搜索的内容", ShadowToast.getTextOfLatestToast());
        // Zero rows covers both no adapter and an empty one, so no search result was added.
        assertEquals(0, count(s.findViewById(R.id.rv_search)));
    }

    /** After a search, a pull with the field emptied, and a pull whose search fails, both stop the spinner. */
    @Test
    public void failedRefreshStopsSpinner() throws Exception {
        TestSupport.server();
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText field = s.findViewById(R.id.et_search_neirong);
        SwipeRefreshLayout srl = s.findViewById(R.id.tn_refresh);
        field.setText("的");
        s.findViewById(R.id.btn_search_sousuo).performClick();
        waitFor("results", () -> count(s.findViewById(R.id.rv_search)) == 10);
        // With the field empty, the pull must show the toast and stop the spinner at once, without
        // waiting for a request.
        field.setText("");
        pull(srl);
        assertEquals("请输入想搜索的内容", ShadowToast.getTextOfLatestToast());
        assertFalse(srl.isRefreshing());
        // A null body relays a failure for the search path, so the next pull's search fails, and
        // the spinner must still stop.
        HttpServer relay = TestSupport.relay(null, "shortplay/search");
        try {
            field.setText("的");
            pull(srl);
            waitFor("failed search", () -> !srl.isRefreshing());
        } finally {
            relay.stop(0);
            TestSupport.server();
        }
    }

    /** Search: results, next pages until an empty one ends paging, then a new keyword shows only its first page. */
    @Test
    public void searchPagesAndNewKeywordStartsOver() {
        TestSupport.server();
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView rv = s.findViewById(R.id.rv_search);
        ((EditText) s.findViewById(R.id.et_search_neirong)).setText("的");
        s.findViewById(R.id.btn_search_sousuo).performClick();
        waitFor("page 1", () -> count(rv) == 10);
        scrollToEnd(rv);
        // The second page brings one more result, taking the count from 10 to 11.
        waitFor("page 2", () -> count(rv) == 11);
        scrollToEnd(rv);
        // The third fling gets an empty page; after settle, a further fling is answered with the
        // no-more-data toast.
        TestSupport.settle();
        scrollToEnd(rv);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        ((EditText) s.findViewById(R.id.et_search_neirong)).setText("年");
        s.findViewById(R.id.btn_search_sousuo).performClick();
        // Waiting for the count to leave 11, then settling, ensures no later page is added on top
        // of the new keyword's five results.
        waitFor("new keyword", () -> count(rv) != 11);
        TestSupport.settle();
        assertEquals(5, count(rv));
    }

    /** Each recommended title, tapped on a fresh search screen, lists its drama with a cover. */
    @Test
    public void recommendedTitlesListTheirDramas() {
        TestSupport.server();
        // A fresh search screen for each title keeps the previous title's results out of the
        // count.
        for (String title : Arrays.asList("仙人也思凡", "最好的你", "光的方向", "锦心似玉", "宝藏仙女")) {
            SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
            RecyclerView rv = s.findViewById(R.id.rv_search);
            TestSupport.withText(s.findViewById(R.id.rv_djdzs), title).performClick();
            // Exactly one row must appear, and its cover must have loaded.
            waitFor(title, () -> count(rv) == 1 && cover(rv, 0, R.id.iv_history) != 0);
            assertEquals(title, ((TextView) rv.getChildAt(0).findViewById(R.id.tv_historyname)).getText().toString());
        }
    }

    /** History lists the server's history, a tap opens the drama, 清空 clears it on the server. */
    @Test
    public void historyListsOpensAndClears() {
        BackendServer.User u = TestSupport.login("13900000401");
        // The server-side history is filled before the screen opens, so its first load returns
        // these two ids.
        u.history.add("1004");
        u.history.add("1010");
        boolean[] djx = {false};
        // The DJX SDK is started and awaited before HistoryActivity opens; the test waits for its
        // callback to report success.
        DJXHolder.INSTANCE.init(RuntimeEnvironment.getApplication(), ok -> {
            djx[0] = ok;
            return Unit.INSTANCE;
        });
        waitFor("DJX", () -> djx[0]);
        HistoryActivity h = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView rv = h.findViewById(R.id.rv_history);
        waitFor("history", () -> count(rv) == 2);
        assertTrue(texts(rv).containsAll(Arrays.asList("凤倾天下", "消失的第七天")));
        // The second row opens id 1010, the second id added to the history.
        rv.getChildAt(1).performClick();
        waitFor("player", () -> shadowOf(h).peekNextStartedActivity() != null);
        assertEquals("1010", TestSupport.next(h).getStringExtra("id"));
        h.findViewById(R.id.tvText).performClick();
        waitFor("cleared", () -> u.history.isEmpty() && count(rv) == 0);
        assertEquals("已清空观看历史", ShadowToast.getTextOfLatestToast());
    }

    /** Video pager: video/list fills the pages; the first shows its title and plays its URL. */
    @Test
    public void videoPagerPlaysFirstVideo() throws Exception {
        TestSupport.server();
        VideoPlayActivity2 v = Robolectric.buildActivity(VideoPlayActivity2.class).setup().get();
        RecyclerView rv = v.findViewById(R.id.rv_page2);
        waitFor("videos", () -> rv.findViewHolderForAdapterPosition(0) != null);
        assertEquals(6, count(rv));
        VideoPlayActivity2.VideoViewHolder first = (VideoPlayActivity2.VideoViewHolder) rv.findViewHolderForAdapterPosition(0);
        assertEquals("海边的日落", first.text_title.getText().toString());
        // The player's private mediaModel field is read by reflection to get the URL of the first
        // stream it was given.
        Object player = first.player_view.getPlayerControlHandler();
        assertEquals(QPlayerState.PLAYING, first.player_view.getPlayerControlHandler().getCurrentPlayerState());
        Field model = player.getClass().getDeclaredField("mediaModel");
        model.setAccessible(true);
        assertEquals("http://xinke.example/video/v1.mp4", ((QMediaModel) model.get(player)).getStreamElements()[0].getUrl());
        // Exactly one view must have been placed in the banner container.
        assertEquals(1, ((ViewGroup) v.findViewById(R.id.banner_container)).getChildCount());
    }

    /** Video pager: a bounce keeps the page playing, a swipe plays the new page and pauses the old, closing releases. */
    @Test
    public void videoPagerPlaysOnlyTheShownPage() {
        TestSupport.server();
        ActivityController<VideoPlayActivity2> c = Robolectric.buildActivity(VideoPlayActivity2.class).setup();
        RecyclerView rv = c.get().findViewById(R.id.rv_page2);
        waitFor("videos", () -> rv.findViewHolderForAdapterPosition(0) != null);
        QIPlayerControlHandler first = ((VideoPlayActivity2.VideoViewHolder) rv.findViewHolderForAdapterPosition(0)).player_view.getPlayerControlHandler();
        // A tenth of the list's height is too short to change page, so the list snaps back and the
        // first video keeps playing.
        rv.smoothScrollBy(0, rv.getHeight() / 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(QPlayerState.PLAYING, first.getCurrentPlayerState());

        // Two thirds of the height is past halfway, so the list settles on page 1, whose player
        // plays while the first one pauses.
        rv.smoothScrollBy(0, rv.getHeight() * 2 / 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        QIPlayerControlHandler second = ((VideoPlayActivity2.VideoViewHolder) rv.findViewHolderForAdapterPosition(1)).player_view.getPlayerControlHandler();
        assertEquals(QPlayerState.PLAYING, second.getCurrentPlayerState());
        assertEquals(QPlayerState.PAUSED_RENDER, first.getCurrentPlayerState());

        // Taking the activity down through destroy must release the player of the page on screen.
        c.pause().stop().destroy();
        assertEquals(QPlayerState.RELEASE, second.getCurrentPlayerState());
    }
}
