/*
 * Launches the app on a first run, advances the main looper until the device report has gone out,
 * then posts the app's device id to the local HTTP host and expects the answer to say the device
 * is not new. The AppHost opened in try-with-resources holds the whole run and is closed after the
 * assertion.
 */
package com.telrobex.marketing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonParser;
import com.telrobex.langya.App;
import com.telrobex.langya.base.Hosts;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.http.AppHost;

/** The launcher reports the device; the MSA stand-in gives no OAID. */
@RunWith(RobolectricTestRunner.class)
public class MarketingReportTest {

    @Test
    public void launcherReportsTheDevice() throws Exception {
        try (AppHost host = AppHost.firstRun()) {
            AppHost.launch();
            // The OAID look-up (at most 5 s) hands its (empty) answer on after half a second.
            for (int i = 0; i < 2; i++) {
                // Each pass moves the main looper's clock 5.5 s, longer than the 5 s limit, then
                // calls AppHost.settle(); the loop makes two such passes before the host is
                // queried.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
                AppHost.settle();
            }
            // The stand-in already knows the device the app reported.
            HttpURLConnection post = (HttpURLConnection) new URL("http://" + Hosts.local() + "/listar/v1/imei/info").openConnection();
            post.setDoOutput(true);
            post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = post.getOutputStream()) {
                // The form body is built by hand from App.get().idDevice(), so the query names the
                // same device id the app sent.
                out.write(("device=" + App.get().idDevice()).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = post.getInputStream()) {
                // The \A delimiter makes the whole body one token; data.first must be false,
                // meaning the host already held this device before this request.
                assertEquals(false, JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
                        .getAsJsonObject().getAsJsonObject("data").get("first").getAsBoolean());
            }
        }
    }
}
