/*
 * Exercises the 商城 tab's signed product search against BackendServer, opened through MainActivity
 * by openStore. The first test compares object identity on the server's last search answer to find
 * the new one, then checks its paging. The second test puts a relay HttpServer between app and
 * server that rewrites the request's sign. The app is pointed at the relay through the
 * app.dk_base_url system property. The server's refusal must then appear as a toast and in the
 * server's error records, and server() restores the normal setup afterwards.
 */
package com.galraro.xinke.newactivity.fragment;

import static com.galraro.xinke.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static java.nio.charset.StandardCharsets.UTF_8;

import androidx.recyclerview.widget.RecyclerView;

import com.galraro.xinke.MainActivity;
import com.galraro.xinke.R;
import com.galraro.xinke.TestSupport;
import com.galraro.xinke.utils.LocalDataConfigImpl;
import com.galraro.xinke.utils.URL;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

import backend.BackendServer;

/** The 商城 tab's e-commerce search, reached from MainActivity: a signed page request, and a refused altered signature. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StoreFragmentTest {

    /** The store tab asks for page 1 of 20 and gets that page of the server's 5 products. */
    @Test
    public void storeGetsThePageItAskedFor() {
        BackendServer server = TestSupport.server();
        JsonObject before = server.lastProductSearch();
        openStore();
        // Compares by reference: the wait ends once the server holds a different answer object
        // than before the tab opened, even if its content is equal.
        waitFor("product search", () -> server.lastProductSearch() != before);
        JsonObject answer = server.lastProductSearch();
        assertEquals("0", answer.get("code").getAsString());
        JsonObject data = answer.getAsJsonObject("data");
        assertEquals(1, data.get("page").getAsInt());
        assertEquals(20, data.get("page_size").getAsInt());
        // The server holds 5 products, so page 1 of size 20 returns all 5, and total and the array
        // length agree.
        assertEquals(5, data.get("total").getAsInt());
        assertEquals(5, data.getAsJsonArray("products").size());
    }

    /** A request whose sign was altered on the way is refused; the store tab shows and records the server's desc. */
    @Test
    public void alteredSignIsRefusedAndShown() throws Exception {
        BackendServer server = TestSupport.server();
        // Port 0 lets the system choose a free port, which is read back when building the base
        // URL.
        HttpServer relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        relay.createContext("/", ex -> {
            JsonObject body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), UTF_8)).getAsJsonObject();
            // Reversing the sign keeps its length and characters but changes their order, so the
            // request no longer matches its signature.
            body.addProperty("sign", new StringBuilder(body.get("sign").getAsString()).reverse().toString());
            // Forwards to the real search path: DKSEARCH minus its first character, appended to
            // rootUrl.
            HttpURLConnection to = (HttpURLConnection) new java.net.URL(server.rootUrl() + URL.DKSEARCH.substring(1)).openConnection();
            to.setDoOutput(true);
            to.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            to.getOutputStream().write(body.toString().getBytes(UTF_8));
            byte[] answer = to.getInputStream().readAllBytes();
            // Passes the server's answer back unchanged with status 200, so the refusal the app
            // sees is the server's own.
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        relay.start();
        // Set before openStore, so the store's search goes to the relay instead of straight to the
        // server.
        System.setProperty("app.dk_base_url", "http://127.0.0.1:" + relay.getAddress().getPort() + "/");
        try {
            openStore();
            waitFor("refusal shown", () -> "签名校验失败".equals(ShadowToast.getTextOfLatestToast()));
            // A code other than "0" means the server rejected the altered request.
            assertNotEquals("0", server.lastProductSearch().get("code").getAsString());
            waitFor("refusal recorded", () -> server.errors().contains("签名校验失败"));
        } finally {
            relay.stop(0);
            TestSupport.server();
        }
    }

    /** Starts MainActivity as a user does and taps its 商城 tab, which then shows the store. */
    private static void openStore() {
        // Stores today's date under firstTimeBox in yyyy-MM-dd form before MainActivity starts.
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("firstTimeBox", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tabs = main.findViewById(R.id.rv_table);
        waitFor("tabs", () -> TestSupport.texts(tabs).contains("商城"));
        // The tab's position is the index of 商城 in the collected tab texts, so this relies on
        // texts() returning them in adapter order.
        TestSupport.tap(tabs, TestSupport.texts(tabs).indexOf("商城"));
        // The wait ends only once a StoreFragment is added and not hidden, which is how a tab
        // switch shows it.
        waitFor("store shown", () -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof StoreFragment && f.isAdded() && !f.isHidden()));
    }
}
