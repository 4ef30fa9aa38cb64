package com.telrobex.langya.main.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.http.AppHost;

/**
 * The scan (/scan, the scanning stand-in hands the text): a web page's login code opens the
 * confirmation (/scan/login), whose confirm logs the page in and says so; the used code is then
 * refused with the server's message, and a code of another address gets the error panel.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @After
    public void animationsOn() throws Exception {
        android.animation.ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 1f);
    }

    private static Activity scan(String text) throws Exception {
        // Animations off, as a device's developer option does: the scan line sweeps without end.
        android.animation.ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
        return AppHost.open("lyitp://langya/scan?SCAN_RESULT=" + Uri.encode(text));
    }

    @Test
    public void loginCodeIsConfirmedOnce() throws Exception {
        try (AppHost host = AppHost.start()) {
            AppHost.login("13800000003");
            String code = ScanCodeActivity.RELEASE_HOST + "?uuid=qr-5e1f&type=1";
            Activity confirm = scan(code);
            assertEquals(ScanSuccessActivity.class, confirm.getClass());
            assertTrue(AppHost.texts(confirm.getWindow().getDecorView()).contains("确认登录网页版"));
            AppHost.tap(confirm, "确认登录");
            AppHost.settle();
            assertTrue(confirm.isFinishing());
            ViewGroup toast = (ViewGroup) ShadowToast.getLatestToast().getView();
            assertEquals("登录成功", ((TextView) toast.getChildAt(0)).getText().toString());

            Activity again = scan(code);
            assertEquals(ScanCodeActivity.class, again.getClass());
            assertEquals(List.of("确定", "二维码已失效，请刷新后重新扫码"), AppHost.texts(AppHost.windows().get(AppHost.windows().size() - 1)));
        }
    }

    @Test
    public void codeWithAUuidButNoTypeOpensAsWeb() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity page = scan(ScanCodeActivity.RELEASE_HOST + "?uuid=qr-5e1f");
            assertEquals(com.telrobex.web.WebActivity.class, page.getClass());
        }
    }

    @Test
    public void codeOfAnotherAddressGetsTheErrorPanel() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity scanner = scan("http://scan.test.example/download?uuid=qr-5e1f&type=1");
            assertEquals(ScanCodeActivity.class, scanner.getClass());
            assertTrue(AppHost.windows().size() > 1); // the error panel over the scanner
            assertTrue(AppHost.texts(AppHost.windows().get(AppHost.windows().size() - 1)).containsAll(Arrays.asList("取消", "确定")));
        }
    }
}
