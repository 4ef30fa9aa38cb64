/*
 * Opens each web screen by its lyitp link through AppHost, then plays the page's side with Pages.
 * Loading fetches the HTML from the local server and fires the web view's client callbacks. File
 * choosers, link clicks and bridge calls are made directly on the web view's clients and
 * interfaces. Each test checks what the app does in return: the class opened, the URL given to the
 * web view, the activities or outside intents started, and the files written to the cache. The
 * helpers at the end build FileChooserParams, build URLs on the app's local host, and read a
 * stock's report count from the server.
 */
package com.telrobex.langya.common.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;
import android.view.WindowManager;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.H5yrActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrobex.langya.R;
import com.telrobex.langya.base.Hosts;
import com.telrobex.platform.utils.MD5;
import com.telrobex.platform.utils.PicturesActivity;
import com.telrobex.web.PdfActivity;
import com.telrobex.web.WebActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import standin.http.AppHost;

/** The app's web screens, each opened by its link as the app opens it, on the stand-in's pages. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * The page address as links carry it. The web view is given the same path on Hosts.local()
     * instead, which the checks build with local().
     */
    static final String PAGE = "http://front.service.example/h5/bridge";

    @Test
    public void httpLinkOpensTheWebScreenWithThePageAndItsLinks() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity page = AppHost.open("lyitp://langya/h5?url=" + PAGE);
            assertEquals(WebActivity.class, page.getClass());
            WebView web = page.findViewById(R.id.view_web);
            // The page's host is the app's, served here by the stand-in.
            assertEquals(local("/h5/bridge"), shadowOf(web).getLastLoadedUrl());
            Pages.load(web);
            assertTrue(AppHost.texts(page.getWindow().getDecorView()).contains("应用桥接"));

            // A link of the page loads in place; with history, the close button shows and closes.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PAGE + "?from=link");
            // Swapping in the local host keeps the link's query on the path.
            assertEquals(local("/h5/bridge?from=link"), shadowOf(web).getLastLoadedUrl());
            Pages.load(web);
            // Pages.load pushes each URL onto the web view's history. With two loads behind it
            // there is history, so btn_finish shows.
            AppHost.tap(page, "btn_finish");
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void aVideoFieldOfThePageRecordsAVideoForIt() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity page = AppHost.open("lyitp://langya/h5?url=" + PAGE);
            WebView web = page.findViewById(R.id.view_web);
            Pages.load(web);
            // The page's <input type="file" accept="video/*"> as the web view reports it; the camera is allowed.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // A one-slot array lets the lambda store what the page is handed.
            Uri[][] chosen = {null};
            shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> chosen[0] = uris, accept("video/*"));
            Activity pictures = AppHost.follow(null, page);
            assertEquals(PicturesActivity.class, pictures.getClass());
            // The intent the pictures screen sent out of the app, to the camera. Its EXTRA_OUTPUT
            // is the URI the video goes to.
            Intent camera = AppHost.outside();
            assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
            // The camera's result carries no data. The page is still handed the EXTRA_OUTPUT URI
            // chosen before the camera opened, as the final check shows.
            shadowOf(pictures).receiveResult(camera, Activity.RESULT_OK, new Intent());
            AppHost.back(pictures, page);
            assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), chosen[0][0]);
        }
    }

    @Test
    public void aPictureFieldOfThePageGetsThePickedPicture() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity page = AppHost.open("lyitp://langya/h5?url=" + PAGE);
            WebView web = page.findViewById(R.id.view_web);
            Pages.load(web);
            // The page's <input type="file" accept="image/*">; storage is allowed. 从相册选择 opens the gallery.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // A list instead of a slot, so the number of answers can be checked as well as their
            // values.
            List<Uri[]> answers = new ArrayList<>();
            shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, accept("image/*"));
            AppHost.tap(page, "btn_pictures");
            // The gallery (another app) hands back a picture, then the crop app writes its crop.
            File picture = new File(page.getCacheDir(), "picture.jpg");
            // A one-byte file is enough for the gallery's picture to exist.
            Files.write(picture.toPath(), new byte[] {1});
            shadowOf(page).receiveResult(AppHost.outside(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            // After the gallery's answer the app goes on to the crop; the crop app's intent is
            // then taken from outside.
            AppHost.follow(null, page);
            Intent crop = AppHost.outside();
            Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The crop is written into the external cache's fetch folder, under the last path
            // segment of the crop's output URI.
            Files.write(new File(page.getExternalCacheDir(), "fetch/" + cropped.getLastPathSegment()).toPath(), new byte[] {1});
            shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent());
            AppHost.settle();
            // Answered once, with the picture (no null on the panel's dismissal before it).
            assertEquals(1, answers.size());
            assertArrayEquals(new Uri[] {cropped}, answers.get(0));

            // A cancel answers the page with nothing.
            shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, accept("image/*"));
            AppHost.tap(page, "btn_cancel");
            assertEquals(2, answers.size());
            assertNull(answers.get(1));
        }
    }

    @Test
    public void pdfLinkDownloadsTheDocumentIntoTheCache() throws Exception {
        try (AppHost host = AppHost.start()) {
            String url = "http://front.service.example/files/report.pdf";
            Activity page = AppHost.open("lyitp://langya/h5?url=" + url);
            assertEquals(PdfActivity.class, page.getClass());
            // The cache file's name is the MD5 of the URL's bytes plus .pdf, so one link always
            // maps to one file.
            File cached = new File(page.getExternalCacheDir(), MD5.get(url.getBytes()) + ".pdf");
            // ISO-8859-1 maps each byte to exactly one char, so the binary PDF reads back byte for
            // byte.
            String pdf = new String(Files.readAllBytes(cached.toPath()), StandardCharsets.ISO_8859_1);
            // The page shows the title in its Chinese font, which reads the characters' UCS-2 codes.
            String title = "贵州茅台季度报告".chars().mapToObj(c -> String.format("%04X", c)).collect(Collectors.joining());
            assertTrue(pdf.startsWith("%PDF") && pdf.contains("<" + title + "> Tj"));

            // A failed download closes the progress dialog.
            AppHost.open("lyitp://langya/h5?url=http://front.service.example/files/missing.pdf");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void fullScreenPagesCloseWhenThePageSaysBack() throws Exception {
        try (AppHost host = AppHost.start()) {
            // Each pair is a route prefix and the class its link must open.
            String[][] links = {
                    {"/h5/fullscreen?url=", WebFullScreenActivity.class.getName()},
                    {"/h5/security?url=", WebSecurityActivity.class.getName()},
                    {"/h5yr?url=", H5yrActivity.class.getName()},
                    {"/h5/yrkline?url=", WebYRKLineActivity.class.getName()}};
            for (String[] link : links) {
                Activity page = AppHost.open("lyitp://langya" + link[0] + PAGE + "?from=app");
                assertEquals(link[1], page.getClass().getName());
                WebView web = page.findViewById(R.id.view_web);
                String html = Pages.load(web);
                assertTrue(html.contains("dynativecode.back()"));
                // Calls back() on the interface the app put in the web view under the name
                // dynativecode, as the page's script call dynativecode.back() would.
                Pages.call(web, "dynativecode", "back");
                assertTrue(link[1], page.isFinishing());
            }
            // The security page is kept out of screenshots; the k-line page gets the default bar height.
            Activity security = AppHost.open("lyitp://langya/h5/security?url=" + PAGE);
            // FLAG_SECURE is set among the window's flags.
            assertNotEquals(0, security.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
            Activity kline = AppHost.open("lyitp://langya/h5/yrkline?url=" + PAGE + "?from=app");
            // Because the URL already has a query, statusBarHeight=32 is appended with "&".
            assertEquals(local("/h5/bridge?from=app&statusBarHeight=32"),
                    shadowOf((WebView) kline.findViewById(R.id.view_web)).getLastLoadedUrl());
        }
    }

    @Test
    public void diagnosisPageShowsItsTitleAndReportsTheStocksItOpens() throws Exception {
        try (AppHost host = AppHost.start()) {
            // The count is read first, so reports left by earlier tests don't affect the check.
            int before = reports("600519");
            Activity page = AppHost.open("lyitp://langya/h5/yrdiagnosis?url=" + PAGE + "?title=Diagnosis");
            assertEquals(WebYRDiagnosisActivity.class, page.getClass());
            // The title shows before the page loads, so it comes from the link's title parameter,
            // not the page's <title>.
            assertTrue(AppHost.texts(page.getWindow().getDecorView()).contains("Diagnosis"));
            WebView web = page.findViewById(R.id.view_web);
            Pages.load(web);
            assertTrue(AppHost.texts(page.getWindow().getDecorView()).contains("应用桥接"));

            // A link inside the page that carries stockCode=600519 is reported to the server for
            // that stock.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PAGE + "?stockCode=600519");
            AppHost.settle();
            // The stand-in counted the app's report between this test's two look-ups.
            assertEquals(before + 2, reports("600519"));
        }
    }

    /**
     * Params for a file input with one accept type and capture enabled; the title, filename hint
     * and intent are null.
     */
    private static WebChromeClient.FileChooserParams accept(String type) {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{type}; }
            public boolean isCaptureEnabled() { return true; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }

    /**
     * An http URL on Hosts.local() for the given path; the web view's expected URLs are built with
     * it.
     */
    private static String local(String path) {
        return "http://" + Hosts.local() + path;
    }

    private static int reports(String stock) throws Exception {
        // Reads data.reports from the diagnostic-stock answer. The \A delimiter makes the Scanner
        // return the whole body as one token.
        try (InputStream in = new URL(local("/v2/vip/strategyroom/diagnostic-stock?stock=" + stock)).openStream()) {
            JsonObject answer = JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
            return answer.getAsJsonObject("data").get("reports").getAsInt();
        }
    }
}
