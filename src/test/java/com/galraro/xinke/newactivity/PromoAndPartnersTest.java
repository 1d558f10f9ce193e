/*
 * Tests cover the promo, scan and partner screens reached from the Mine grid, against the
 * TestSupport backend. PROMO is the share-address prefix that the promo code is appended to. The
 * team page, the QR page and the scanner all produce or expect that form. layout measures the
 * window so RecyclerView children exist before tests read rows by index. The grid tests rely on
 * the grid's fixed order of seven cells, with cells 4 to 6 being promo, scan and partners.
 */
package com.galraro.xinke.newactivity;

import static com.galraro.xinke.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galraro.xinke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendServer;

/** The Mine grid's promo, scan and partner entries and the screens behind them. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PromoAndPartnersTest {
    /**
     * The scan test encodes PROMO plus the inviter's code, so the scanner must accept this form to
     * find the code.
     */
    private static final String PROMO = "http://xinke.example/share/index.html?code=";

    /**
     * Measures and lays out the window at 1080×1920 so list children exist; it returns the root so
     * callers can search it.
     */
    private static View layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** My promo page shows the code from user/getpromo and opens the QR page with url and code. */
    @Test
    public void myTeamShowsPromoCodeAndOpensQr() {
        BackendServer.User u = login("13900032001");
        MyTeamActivity team = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        TextView code = team.findViewById(R.id.tv_team_code);
        // Waits until the server's invite code for this user appears.
        waitFor("user/getpromo", () -> code.getText().toString().equals("我的推广码：" + u.inviteCode));
        team.findViewById(R.id.btn_team_qr).performClick();
        Intent qr = next(team);
        assertEquals(TuiGuangActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals(PROMO + u.inviteCode, qr.getStringExtra("url"));
        assertEquals(u.inviteCode, qr.getStringExtra("code"));
    }

    /** The QR page shows the code's QR bitmap; 保存图片 writes it to Pictures/bz and asks for a media scan. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrPageShowsAndSavesTheCode() {
        // Started directly with the url and code extras that MyTeamActivity passes on.
        TuiGuangActivity tg = Robolectric.buildActivity(TuiGuangActivity.class, new Intent()
                .putExtra("url", PROMO + "ABCDEF").putExtra("code", "ABCDEF")).setup().get();
        // Native graphics mode gives the bitmap real pixels. The pixel at 80,80 must be black and
        // the corner pixel at 5,5 white, which only holds if a code was drawn.
        Bitmap qr = ((BitmapDrawable) ((ImageView) tg.findViewById(R.id.iv_tgerweima)).getDrawable()).getBitmap();
        assertEquals(Color.BLACK, qr.getPixel(80, 80));
        assertEquals(Color.WHITE, qr.getPixel(5, 5));
        assertEquals("推广码：ABCDEF", ((TextView) tg.findViewById(R.id.tv_tgcode)).getText().toString());
        // With storage mounted the save path goes ahead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        withText(layout(tg), "保存图片").performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The picture is written under the app's external Pictures directory in bz, and exactly
        // one jpg must be there.
        File[] saved = new File(tg.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "bz").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(tg).getBroadcastIntents().get(0).getAction());
    }

    /** A camera picture of another user's promo QR code binds that user as the inviter. */
    @Test
    public void scanningPromoCodeBindsInviter() {
        // The inviter only exists on the server; the logged-in user u is the one who scans.
        BackendServer.User inviter = server().newUser("13900032002");
        BackendServer.User u = login("13900032003");
        // Uses the QR page's own generator, so the picture encodes exactly what the promo page
        // would show.
        Bitmap picture = new TuiGuangActivity().createQRCodeBitmap(PROMO + inviter.inviteCode, 300, 300,
                "UTF-8", "L", "1", Color.BLACK, Color.WHITE);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        scan.findViewById(R.id.btn_scan_camera).performClick();
        // The camera is opened for a result, and that intent is taken from the for-result record.
        Intent camera = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The picture comes back as the data extra, the thumbnail form of an ACTION_IMAGE_CAPTURE
        // result.
        shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        TextView result = scan.findViewById(R.id.tv_scan_result);
        waitFor("user/binduser", () -> result.getText().length() > 0);
        assertEquals("绑定成功（推广码：" + inviter.inviteCode + "）", result.getText().toString());
        assertEquals(inviter.inviteCode, u.inviter);
    }

    /** Partner apps come from the server; an open one is viewed at its url, a closed one is not. */
    @Test
    public void partnerAppsListedAndOpened() {
        login("13900032004");
        MyHeZuoActivity hz = Robolectric.buildActivity(MyHeZuoActivity.class).setup().get();
        RecyclerView rv = hz.findViewById(R.id.rv_hzyy);
        // The server lists three partner apps: the first is open and the third is not.
        waitFor("index/hezuoyingyong", () -> rv.getAdapter().getItemCount() == 3);
        // Laid out only after the items arrive, so the children exist.
        layout(hz);
        assertTrue(texts(rv.getChildAt(0)).contains("晴天阅读"));
        rv.getChildAt(0).performClick();
        Intent view = next(hz);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://xinke.example/partner/yuedu.html", view.getDataString());
        // Tapping the closed app shows a toast instead of starting anything.
        rv.getChildAt(2).performClick();
        assertEquals("合作应用对接中...", ShadowToast.getTextOfLatestToast());
    }

    /** Each Mine grid cell shows its own icon; 扫一扫 asks for the camera and opens the scanner only once granted. */
    @Test
    public void mineGridIconsAndScanAfterCameraGrant() {
        login("13900032006");
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewMyFragment()).commitNow();
        settle();
        layout(a);
        RecyclerView grid = a.findViewById(R.id.rv_my);
        // The expected icons follow the grid order, one for each of the seven cells.
        int[] icons = {R.mipmap.lianxikefu, R.mipmap.qingshaonian, R.mipmap.guanyuwomen, R.mipmap.setting,
                R.mipmap.wodetuiguang, R.mipmap.saoyisao, R.mipmap.hezuoyingyong};
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = grid.getChildAt(i).findViewById(R.id.iv_my_icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // The first round denies the camera and the second grants it. Each tap on cell 5 asks for
        // the camera again, and the answer comes back as the result of the permission request
        // intent.
        for (int grant : new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            grid.getChildAt(5).performClick();
            String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
            assertArrayEquals(new String[] {Manifest.permission.CAMERA}, asked);
            shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {grant}));
        }
        // Only the granted round starts ScanActivity, and after it nothing else was started.
        assertEquals(ScanActivity.class.getName(), next(a).getComponent().getClassName());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Mine grid entries 4-6 open my promo page, the scanner (camera granted) and partner apps. */
    @Test
    public void mineGridOpensPromoScanAndPartners() {
        login("13900032005");
        // With the camera already granted, the scan cell opens the scanner directly, without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewMyFragment()).commitNow();
        settle();
        layout(a);
        RecyclerView grid = a.findViewById(R.id.rv_my);
        Class<?>[] expected = {MyTeamActivity.class, ScanActivity.class, MyHeZuoActivity.class};
        // Cells 4, 5 and 6 map in order onto the expected classes.
        for (int i = 0; i < 3; i++) {
            grid.getChildAt(4 + i).performClick();
            assertEquals(expected[i].getName(), next(a).getComponent().getClassName());
        }
    }
}
