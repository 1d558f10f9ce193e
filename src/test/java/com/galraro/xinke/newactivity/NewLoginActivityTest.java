/*
 * Tests drive the login screen through both sign-in paths against the TestSupport backend and then
 * check the token stored in LocalDataConfigImpl against the server's user record. The WeChat tests
 * make the WeChat SDK see an installed WeChat and let the login screen send its auth request. They
 * then build the reply intent WeChat would send to WXEntryActivity, so the auth code reaches
 * user/wxlogin through the entry activity. The SMS test runs from the agreement check through
 * sms/send and InputCodeActivity to the result the login screen receives.
 */
package com.galraro.xinke.newactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.widget.EditText;

import com.galraro.xinke.R;
import com.galraro.xinke.TestSupport;
import com.galraro.xinke.util.SplitEditText;
import com.galraro.xinke.utils.LocalDataConfigImpl;
import com.sun.net.httpserver.HttpServer;
import com.telvatra.ggjc.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.BackendServer;

/** Login by WeChat and by SMS code. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NewLoginActivityTest {

    /**
     * An empty string means no stored session; the SMS test checks for exactly that before the
     * right code is entered.
     */
    private static String token() {
        return LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "");
    }

    // WeChat answers the auth request through WXEntryActivity; the open login screen signs in with the code.
    @Test
    public void wechatLoginSignsInWithTheAuthCode() throws Exception {
        BackendServer server = TestSupport.server();
        ActivityController<NewLoginActivity> c = openLoginAndAskWechat();
        NewLoginActivity login = c.get();
        // Starting the entry with WeChat's answer is what makes the login screen, still open
        // underneath, finish.
        WXEntryActivity entry = TestSupport.start(wechatAnswer("wx-t2-code"));

        TestSupport.waitFor("user/wxlogin", login::isFinishing);
        // Lets the entry activity finish its own work after the login screen has finished.
        TestSupport.settle();
        assertTrue(entry.isFinishing());
        assertEquals(1, shadowOf(login).getResultCode());
        // The server remembers the code each login sent, looked up by the token the app stored.
        assertEquals("wx-t2-code", server.user(token()).wxCode);
        c.destroy();
    }

    // WeChat's answer reaching the open entry as a new intent, before its config request returns, signs in.
    @Test
    public void wechatAnswerAsNewIntentSignsIn() throws Exception {
        BackendServer server = TestSupport.server();
        ActivityController<NewLoginActivity> c = openLoginAndAskWechat();
        Application app = RuntimeEnvironment.getApplication();
        // The entry is started with a plain intent first, so its config request is still in flight
        // when newIntent delivers the answer.
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(app, WXEntryActivity.class)).setup();

        entry.newIntent(wechatAnswer("wx-new-code"));

        TestSupport.waitFor("user/wxlogin", c.get()::isFinishing);
        assertEquals("wx-new-code", server.user(token()).wxCode);
        c.destroy();
    }

    // A failed or refused config request closes WXEntryActivity instead of leaving an empty screen.
    @Test
    public void wechatEntryClosesWhenConfigFails() {
        Application app = RuntimeEnvironment.getApplication();
        // null gives the failed request and code 0 gives the refused one; the relay answers only
        // index/sys_config for each round.
        for (String answer : new String[]{null, "{\"code\":0,\"msg\":\"配置错误\"}"}) {
            HttpServer relay = TestSupport.relay(answer, "index/sys_config");
            try {
                WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                        new Intent(app, WXEntryActivity.class)).setup().get();
                TestSupport.waitFor("entry closed", entry::isFinishing);
            } finally {
                relay.stop(0);
                TestSupport.server();
            }
        }
        // Only the refused round carries a msg, and it is toasted.
        assertEquals("配置错误", ShadowToast.getTextOfLatestToast());
    }

    /** Installs WeChat, opens the login screen and taps 微信登录, which asks WeChat for an auth code. */
    private static ActivityController<NewLoginActivity> openLoginAndAskWechat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reads the SDK's own expected WeChat signature through reflection, so the fake package
        // passes the SDK's signature check.
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) sig.get(null))};
        // Without an installed package carrying that signature, the SDK would treat WeChat as
        // absent.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        ActivityController<NewLoginActivity> c = Robolectric.buildActivity(NewLoginActivity.class).setup();
        TestSupport.settle();
        c.get().findViewById(R.id.rl_wxdl).performClick();
        // The tap started an activity in WeChat's package, which shows the auth request went out.
        assertEquals("com.tencent.mm", TestSupport.next(c.get()).getComponent().getPackageName());
        return c;
    }

    /** The intent WeChat starts WXEntryActivity with to answer the auth request with code. */
    private static Intent wechatAnswer(String code) {
        Application app = RuntimeEnvironment.getApplication();
        // The response holds only the code, and toBundle writes it in the form the SDK's receiving
        // side reads.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.launchMode = 0;
        args.bundle = bundle;
        // Under Robolectric the intent send builds is recorded instead of started, so it is
        // returned for the test to start.
        assertTrue(MMessageActV2.send(app, args));
        return shadowOf(app).getNextStartedActivity();
    }

    // SMS login: the agreement gates the send, a wrong code gets the server's refusal, the right one signs in.
    @Test
    public void smsCodeSignsInAfterAWrongCodeIsRefused() {
        BackendServer server = TestSupport.server();
        String mobile = "13800002201";
        ActivityController<NewLoginActivity> c = Robolectric.buildActivity(NewLoginActivity.class).setup();
        NewLoginActivity login = c.get();
        ((EditText) login.findViewById(R.id.et_nl_number)).setText(mobile);
        // The first send happens with the agreement unticked; the toast shows and the server
        // generates no code.
        login.findViewById(R.id.btn_sendmessage).performClick();
        TestSupport.settle();
        assertEquals("请先同意协议", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastSmsCode(mobile));

        login.findViewById(R.id.iv_nl_selected).performClick();
        login.findViewById(R.id.btn_sendmessage).performClick();
        // A one-element array lets the lambda store the intent it polls for.
        Intent[] sent = new Intent[1];
        TestSupport.waitFor("sms/send", () -> (sent[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(mobile, sent[0].getStringExtra("number"));
        InputCodeActivity input = TestSupport.start(sent[0]);
        SplitEditText field = input.findViewById(R.id.et_ic_code);
        String code = server.lastSmsCode(mobile);

        // Adding one modulo 10000 and padding to four digits always gives a different code; for
        // example, 0123 becomes 0124 and 9999 becomes 0000. Filling the field submits it.
        field.setText(String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        TestSupport.waitFor("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(input.isFinishing());
        assertEquals("", token());

        field.setText(code);
        TestSupport.waitFor("user/mobilelogin", input::isFinishing);
        assertEquals(1, shadowOf(input).getResultCode());
        assertEquals(server.userByMobile(mobile).token, token());
        // Result code 1 sent back to the login screen closes it as well.
        shadowOf(login).receiveResult(sent[0], 1, new Intent());
        assertTrue(login.isFinishing());
        c.destroy();
    }
}
