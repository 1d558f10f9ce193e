/*
 * Checks how WebActivity and WebActivity2 are opened and what the legacy WebAppInterface bridge
 * does. Pages are reached either from links on other screens or from an Intent carrying the URL in
 * "data". The helper assertPage reads the title view and the URL that the shadow WebView last
 * loaded. The bridge is fetched from the WebView under the name "android" and called directly, as
 * page script would call it.
 */
package com.galraro.xinke.newactivity.activity;

import static com.galraro.xinke.TestSupport.next;
import static com.galraro.xinke.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.galraro.xinke.R;
import com.galraro.xinke.TestSupport;
import com.galraro.xinke.newactivity.AboutUsActivity;
import com.galraro.xinke.newactivity.NewLoginActivity;
import com.galraro.xinke.newactivity.WebActivity2;
import com.galraro.xinke.utils.WebAppInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The document pages and the legacy JS bridge of WebActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WebActivityTest {

    /**
     * Reads the URL from the Robolectric shadow, because a WebView under Robolectric records the
     * load without fetching anything.
     */
    static void assertPage(WebActivity page, String title, String url) {
        assertEquals(title, ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wv_web)).getLastLoadedUrl());
    }

    /** Start's 《隐私政策》 link and About's 个人信息收集清单 row open web pages titled by type with their URL. */
    @Test
    public void policyLinksOpenTitledPages() {
        TestSupport.server();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        TextView msg = start.findViewById(R.id.msg_text);
        ((Spanned) msg.getText()).getSpans(0, msg.length(), ClickableSpan.class)[1].onClick(msg);
        WebActivity web = TestSupport.start(next(start));
        assertPage(web, "隐私政策", "http://xinke.example/article/%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96.html");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.ll_grxxsjqd).performClick();
        WebActivity2 web2 = TestSupport.start(next(about));
        assertPage(web2, "个人信息收集清单", "https://app.example/article/个人信息搜集清单.html");
    }

    /** The legacy bridge opens login, keeps the page's token, plays a Pangle rewarded ad and tells the page, from the main thread. */
    @Test
    public void legacyBridgeLoginTokenAndRewardAd() {
        TestSupport.server();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("data", "http://xinke.example/h5.html");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, i).setup().get();
        WebView wv = web.findViewById(R.id.wv_web);
        // The bridge object is the one registered on the WebView under "android", so these calls
        // run the same code page script would.
        WebAppInterface bridge = (WebAppInterface) shadowOf(wv).getJavascriptInterface("android");
        bridge.toLoginActivity();
        assertEquals(NewLoginActivity.class.getName(), next(web).getComponent().getClassName());
        // setUser and delUser both return 1, and after delUser getUser gives back an empty string
        // rather than the old token.
        assertEquals(1, bridge.setUser("tok-7"));
        assertEquals("tok-7", bridge.getUser());
        assertEquals(1, bridge.delUser());
        assertEquals("", bridge.getUser());
        bridge.loadRewardVideoAd();
        waitFor("ad", () -> TestSupport.withText(web.getWindow().getDecorView(), "关闭") != null);
        TestSupport.assertRewardArrived(wv);

        // A fresh page, so the JavaScript recorded here comes only from initAndroidToJs.
        WebView other = TestSupport.<WebActivity>start(i).findViewById(R.id.wv_web);
        TestSupport.onBridgeThread(((WebAppInterface) shadowOf(other).getJavascriptInterface("android"))::initAndroidToJs);
        // Called from the bridge thread, initAndroidToJs evaluates nothing right away. The script
        // runs only once the main looper is idled below, which shows it is posted to the main
        // thread.
        assertNull(shadowOf(other).getLastEvaluatedJavascript());
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.assertRewardArrived(other);
    }
}
