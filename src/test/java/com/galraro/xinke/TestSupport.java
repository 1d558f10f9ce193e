package com.galraro.xinke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;

import androidx.recyclerview.widget.RecyclerView;

import com.galraro.xinke.bean.ResponseDataBaseBean;
import com.galraro.xinke.model.MySelfInfo;
import com.galraro.xinke.newactivity.bean.NewLoginBean;
import com.galraro.xinke.utils.LocalDataConfigImpl;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The tests' one helper: starts the backend stand-in on a free loopback port and points the app at
 * it, waits for answers on the main looper, signs a user in, reads what a screen shows and taps a
 * list's item.
 */
public final class TestSupport {
    /**
     * One backend per JVM, shared by every test, so its users outlive each test.
     */
    private static BackendServer server;

    private TestSupport() {
    }

    /** The backend stand-in, started once; the app's base-URL setting points at it. */
    public static synchronized BackendServer server() {
        if (server == null) {
            server = BackendServer.start(0);
        }
        // Set on every call, because relay and fake overwrite these properties.
        System.setProperty("app.base_url", server.baseUrl());
        System.setProperty("app.dk_base_url", server.rootUrl());
        return server;
    }

    /**
     * Points the app at a relay in front of the backend stand-in. A request whose path ends with one
     * of apiPaths gets answer (a JSON text), or, when answer is null, a connection closed unanswered,
     * as a network failure does; every other request is passed on. server() points the app back.
     */
    public static HttpServer relay(String answer, String... apiPaths) {
        String root = server().rootUrl();
        HttpServer relay;
        try {
            relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        relay.createContext("/", ex -> {
            String uri = ex.getRequestURI().toString();
            byte[] out;
            // Matches with endsWith on the path alone, so "user/index" matches "/api/user/index"
            // whatever the query.
            if (Arrays.stream(apiPaths).anyMatch(ex.getRequestURI().getPath()::endsWith)) {
                if (answer == null) {
                    // Closing before any headers are sent gives the client a dropped connection,
                    // not an HTTP answer.
                    ex.close();
                    return;
                }
                out = answer.getBytes(StandardCharsets.UTF_8);
            } else {
                // uri keeps its query string, so forwarded requests keep their parameters;
                // substring(1) drops its leading slash.
                HttpURLConnection to = (HttpURLConnection) new java.net.URL(root + uri.substring(1)).openConnection();
                to.setRequestMethod(ex.getRequestMethod());
                // Only these two request headers are passed on.
                for (String h : new String[]{"token", "Content-Type"}) {
                    if (ex.getRequestHeaders().getFirst(h) != null) {
                        to.setRequestProperty(h, ex.getRequestHeaders().getFirst(h));
                    }
                }
                byte[] body = ex.getRequestBody().readAllBytes();
                // A request without a body must not open the output stream, which would make it
                // send one.
                if (body.length > 0) {
                    to.setDoOutput(true);
                    to.getOutputStream().write(body);
                }
                out = to.getInputStream().readAllBytes();
            }
            // Every answer goes back as a 200 JSON response, whatever the backend's status was.
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        relay.start();
        // The API base URL gets "api/" appended; the dk base URL is the bare root.
        String at = "http://127.0.0.1:" + relay.getAddress().getPort() + "/";
        System.setProperty("app.base_url", at + "api/");
        System.setProperty("app.dk_base_url", at);
        return relay;
    }

    /** Runs the main looper, with short real sleeps for the network, until cond holds. */
    public static void waitFor(String what, BooleanSupplier cond) {
        // 1000 rounds with a 10 ms sleep each wait at least 10 s before failing.
        for (int i = 0; i < 1000; i++) {
            // Bugly's handler, set when the app starts its SDKs, ends the JVM on any uncaught error.
            Thread.setDefaultUncaughtExceptionHandler(null);
            // Runs answers already posted to the main looper before cond is tested.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                // Runs the work that the satisfying answer posted, so callers assert on a settled
                // screen.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets the requests in flight finish and their answers run, when nothing visible marks the end. */
    public static void settle() {
        // 400 ms of looping, well inside waitFor's 10 s limit.
        long end = System.currentTimeMillis() + 400;
        waitFor("quiet", () -> System.currentTimeMillis() > end);
    }

    /** Signs a new user in as the login screens do: token and login answer stored, MySelfInfo filled. */
    public static BackendServer.User login(String mobile) {
        BackendServer.User user = server().newUser(mobile);
        // A one-slot array lets the lambda hand the answer out.
        ResponseDataBaseBean<NewLoginBean>[] answer = new ResponseDataBaseBean[1];
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("token", user.token);
        // The answer is delivered on the main looper, which waitFor runs.
        com.galraro.xinke.netword.RetrofitManager.getInstance().getApiService().getUserInfo(user.token)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(a -> answer[0] = a);
        waitFor("user/index", () -> answer[0] != null);
        // Stored the way the login screens store it, before MySelfInfo is given the context.
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("login_bean", new Gson().toJson(answer[0]));
        MySelfInfo.getInstance().setmContext(RuntimeEnvironment.getApplication());
        return user;
    }

    /** Runs a bridge method on another thread, as a WebView calls the page's JavaScript interface. */
    public static void onBridgeThread(Runnable call) {
        Thread t = new Thread(call);
        t.start();
        try {
            // Joined, so the call has finished before the test goes on.
            t.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The WebView's last script is resultRewardArrived with a valid {code:1, msg:"success"}. */
    public static void assertRewardArrived(WebView wv) {
        String js = shadowOf(wv).getLastEvaluatedJavascript();
        String call = "javascript:resultRewardArrived(";
        assertTrue(js, js.startsWith(call) && js.endsWith(")"));
        // Strips the prefix and the closing ")": resultRewardArrived({"code":1,"msg":"success"})
        // leaves just the JSON object.
        JsonObject arg = JsonParser.parseString(js.substring(call.length(), js.length() - 1)).getAsJsonObject();
        assertEquals(1, arg.get("code").getAsInt());
        assertEquals("success", arg.get("msg").getAsString());
    }

    /** Builds the activity an Intent names, as the phone would start it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // The intent must name a component, so only explicit intents work here.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the given one started. */
    public static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            // fail throws, so this method never returns null.
            fail(from.getClass().getSimpleName() + " started nothing");
        }
        return intent;
    }

    /** Lays a list out at phone width and taps its item at position, as a finger does. */
    public static void tap(RecyclerView rv, int position) {
        // Measured at 1080 wide and at most 2000 high. Only items bound by this layout have a
        // holder, so position must fall within it.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every shown text under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden view and everything under it are skipped, and empty texts are left out; order
        // is depth-first.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The first shown view under root whose text is the given one. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters only, so styled text matches too.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
