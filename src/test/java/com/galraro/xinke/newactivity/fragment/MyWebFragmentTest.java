/*
 * Hosts MyWebFragment in a bare FragmentActivity and drives its NewWebAppInterface bridge as page
 * script would. DJXHolder must report a successful init before the drama call, so the test waits
 * for that first. One bridge then opens login, returns the server user's token, starts
 * DramaDetailActivity, and plays an ad whose eCPM report reaches the server. The ad's extend value
 * is passed back to the page as callback(...).
 */
package com.galraro.xinke.newactivity.fragment;

import static com.galraro.xinke.TestSupport.next;
import static com.galraro.xinke.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.galraro.xinke.R;
import com.galraro.xinke.TestSupport;
import com.galraro.xinke.drama.DramaDetailActivity;
import com.galraro.xinke.newactivity.NewLoginActivity;
import com.galraro.xinke.utils.DJXHolder;
import com.galraro.xinke.utils.NewWebAppInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import kotlin.Unit;

/** The web tab: its page and the NewWebAppInterface bridge the page calls. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyWebFragmentTest {

    /** The page loads; its bridge opens login, returns the token, plays a drama, shows a reported rewarded ad and tells the page its reward arrived. */
    @Test
    public void webTabBridgeServesThePage() {
        BackendServer.User u = TestSupport.login("13900000403");
        boolean[] djx = {false};
        // The callback's flag is copied into a one-element array so the lambda can write it. The
        // wait below needs the value to be true, so a failed init times out here rather than
        // later.
        DJXHolder.INSTANCE.init(RuntimeEnvironment.getApplication(), ok -> {
            djx[0] = ok;
            return Unit.INSTANCE;
        });
        waitFor("DJX", () -> djx[0]);
        MyWebFragment f = new MyWebFragment();
        Bundle args = new Bundle();
        args.putString("param1", "http://xinke.example/h5/task.html");
        f.setArguments(args);
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment and creates its view synchronously, so wv_myweb can be
        // found on the next line.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        WebView wv = a.findViewById(R.id.wv_myweb);
        assertEquals("http://xinke.example/h5/task.html", shadowOf(wv).getLastLoadedUrl());
        NewWebAppInterface bridge = (NewWebAppInterface) shadowOf(wv).getJavascriptInterface("android");

        bridge.toLogin();
        assertEquals(NewLoginActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals(u.token, bridge.getUser());
        // The player Intent carries the JSON's id as the "id" extra: 1007 in, "1007" out.
        bridge.playShortplay("{\"thirdid\":\"1007\",\"playid\":\"1007\"}");
        waitFor("player", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent play = next(a);
        assertEquals(DramaDetailActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1007", play.getStringExtra("id"));

        // The report records adid as prime_rit, and the page is called back with the extend value:
        // task-7 becomes callback("task-7").
        bridge.showAd("{\"adid\":\"ad-9\",\"userid\":\"" + u.id + "\",\"isecpm\":\"1\",\"extend\":\"task-7\"}");
        waitFor("eCPM report", () -> !u.ecpmReports.isEmpty());
        assertEquals("ad-9", u.ecpmReports.get(0).get("prime_rit").getAsString());
        assertEquals("callback(\"task-7\")", shadowOf(wv).getLastEvaluatedJavascript());

        TestSupport.onBridgeThread(bridge::initAndroidToJs);
        // Right after the bridge-thread call, the last script is still the earlier callback. The
        // reward notice appears only after the main looper runs.
        assertEquals("callback(\"task-7\")", shadowOf(wv).getLastEvaluatedJavascript());
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.assertRewardArrived(wv);
    }
}
