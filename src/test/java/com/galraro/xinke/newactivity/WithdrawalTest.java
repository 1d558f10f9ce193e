/*
 * Covers the withdrawal screens against the in-process BackendServer, checking both the screen and
 * the server's user record (money, withdrawals, bound account). Each test first creates a
 * logged-in server user with login(), optionally binds Alipay through bound(), then drives
 * WithdrawalActivity or WithdrawalRecordsActivity by clicks. pickOneYuan and submit are used in
 * that order: a withdrawal needs the amount options from money/withdraw_config before an amount
 * can be picked and submitted. Two tests put a relay in front of money/withdraw_log and must call
 * server() afterwards, so that later requests reach the backend again.
 */
package com.galraro.xinke.newactivity;

import static com.galraro.xinke.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galraro.xinke.R;
import com.galraro.xinke.model.MySelfInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;

/** Withdrawing coins: the records, binding Alipay, the refusals and an accepted withdrawal. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WithdrawalTest {

    /**
     * Binds the account in two places: on the server user and in the app's MySelfInfo singleton.
     * The screen can then show a bound state before any profile request.
     */
    private static BackendServer.User bound(String mobile, String money) {
        BackendServer.User u = login(mobile);
        u.money = money;
        u.bind_ali_account = "pay@example.com";
        MySelfInfo.getInstance().setBind_ali_account(u.bind_ali_account);
        return u;
    }

    /**
     * Waits until money/withdraw_config has filled the group with four options, and checks that
     * child 1 reads 1元 before clicking it. A change in the option order shows up here as an
     * assertion failure, not as a wrong amount.
     */
    private static WithdrawalActivity pickOneYuan() {
        WithdrawalActivity w = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        RadioGroup g = w.findViewById(R.id.rg_wd_amount);
        waitFor("money/withdraw_config", () -> g.getChildCount() == 4);
        assertEquals("1元", ((TextView) g.getChildAt(1)).getText().toString());
        g.getChildAt(1).performClick();
        return w;
    }

    /**
     * The expected toast text doubles as the waitFor label. Waiting on the latest toast means the
     * request has finished before the caller checks the server state.
     */
    private static void submit(WithdrawalActivity w, String answer) {
        w.findViewById(R.id.btn_wd_submit).performClick();
        waitFor(answer, () -> answer.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The records screen lists the server's withdrawals and leads to withdrawing. */
    @Test
    public void recordsListAWithdrawal() {
        BackendServer.User u = login("13900031001");
        u.withdrawals.add(Map.of("money", "5", "status", "审核中", "createtime", "2026-01-05 10:00:00"));
        WithdrawalRecordsActivity r = Robolectric.buildActivity(WithdrawalRecordsActivity.class).setup().get();
        RecyclerView rv = r.findViewById(R.id.rv_wr);
        waitFor("money/withdraw_log", () -> rv.getAdapter().getItemCount() == 1);
        View root = r.getWindow().getDecorView();
        // RecyclerView creates no child views until it is measured and laid out. This fixed
        // 1080x1920 pass makes getChildAt(0) return the first row.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertTrue(texts(rv.getChildAt(0)).containsAll(java.util.Arrays.asList("提现5元", "审核中")));
        r.findViewById(R.id.tvText).performClick();
        assertEquals(WithdrawalActivity.class.getName(), next(r).getComponent().getClassName());
    }

    /** A refused and a failed records refresh stop the spinner, so a later pull lists the records. */
    @Test
    public void failedRecordsRefreshLetsALaterOneThrough() throws Exception {
        BackendServer.User u = login("13900031006");
        u.withdrawals.add(Map.of("money", "5", "status", "审核中", "createtime", "2026-01-05 10:00:00"));
        // Runs once with a refused body (code 0) and once with null, which makes the relay fail
        // the connection. Both paths must end the refresh.
        for (String answer : new String[]{"{\"code\":0,\"msg\":\"请稍后再试\"}", null}) {
            HttpServer relay = relay(answer, "money/withdraw_log");
            WithdrawalRecordsActivity r = Robolectric.buildActivity(WithdrawalRecordsActivity.class).setup().get();
            SwipeRefreshLayout srl = r.findViewById(R.id.wr_refresh);
            try {
                // Lets the first load, made through the relay, finish before the pull, so the pull
                // is what waitFor observes.
                settle();
                BrowseTest.pull(srl);
                waitFor("failed refresh", () -> !srl.isRefreshing());
            } finally {
                relay.stop(0);
                // Points requests back at the backend, so the second pull below gets the real
                // record list.
                server();
            }
            BrowseTest.pull(srl);
            RecyclerView rv = r.findViewById(R.id.rv_wr);
            waitFor("money/withdraw_log", () -> rv.getAdapter().getItemCount() == 1);
        }
    }

    /** Too little balance: the server's refusal is shown and nothing is paid out. */
    @Test
    public void tooLittleBalanceRefused() {
        // 9999 coins is one short of the 10000 that a 1元 withdrawal takes (see withdrawalAccepted:
        // 20000 drops to 10000). The server therefore refuses, and money and withdrawals stay
        // unchanged.
        BackendServer.User u = bound("13900031002", "9999");
        WithdrawalActivity w = pickOneYuan();
        submit(w, "金币不足，无法提现");
        assertFalse(w.isFinishing());
        assertEquals("9999", u.money);
        assertTrue(u.withdrawals.isEmpty());
    }

    /** Without a bound Alipay account a withdrawal is refused. */
    @Test
    public void unboundAccountRefused() {
        // Logs in without bound(), so neither the server nor MySelfInfo has an Alipay account,
        // while the balance is ample.
        BackendServer.User u = login("13900031003");
        u.money = "20000";
        WithdrawalActivity w = pickOneYuan();
        submit(w, "请先绑定支付宝账号");
        assertEquals("20000", u.money);
    }

    /** The bind form saves the Alipay account with user/profile and then shows it. */
    @Test
    public void bindingAlipay() {
        BackendServer.User u = login("13900031004");
        WithdrawalActivity w = Robolectric.buildActivity(WithdrawalActivity.class).setup().get();
        ((EditText) w.findViewById(R.id.et_wd_account)).setText("pay@example.com");
        ((EditText) w.findViewById(R.id.et_wd_name)).setText("张三");
        // The bind request goes out as user/profile. The test waits for tv_wd_ali to become
        // visible, which shows that the answer has been applied.
        w.findViewById(R.id.btn_wd_bind).performClick();
        TextView ali = w.findViewById(R.id.tv_wd_ali);
        waitFor("user/profile", () -> ali.getVisibility() == View.VISIBLE);
        assertEquals("支付宝：pay@example.com（张三）", ali.getText().toString());
        assertEquals("pay@example.com", u.bind_ali_account);
        assertEquals("张三", u.bind_ali_name);
        assertEquals(View.GONE, w.findViewById(R.id.ll_wd_bind).getVisibility());
    }

    /** A good withdrawal is logged on the server, the balance drops and the screen closes. */
    @Test
    public void withdrawalAccepted() {
        // 20000 coins minus the 10000 that 1元 costs leaves 10000. The logged withdrawal stores the
        // amount in yuan as "1".
        BackendServer.User u = bound("13900031005", "20000");
        WithdrawalActivity w = pickOneYuan();
        submit(w, "提现申请已提交");
        assertTrue(w.isFinishing());
        assertEquals("10000", u.money);
        assertEquals("1", u.withdrawals.get(0).get("money"));
    }
}
