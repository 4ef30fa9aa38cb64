/*
 * Shows a PDF given by the "url" intent extra. Once the storage permission is granted, it
 * downloads the file into the external cache under an MD5-based name, then draws it with the PDF
 * viewer library. The download goes through a FileDownloadCondition from Life.condition;
 * characterPdf is registered on its plotFile to get the file or the error. onShow passes the file
 * to loadPDFWithFile. The loading panel shows before the download and hides when the viewer
 * finishes or any step fails, and each failure also shows a toast.
 */
package com.telrobex.langya.common.web;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.telrobex.langya.R;
import com.telrobex.langya.base.PrimaryActivity;
import com.telrobex.langya.common.dialog.Loading;
import com.telrobex.langya.util.MD5;
import com.telrobex.langya.util.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import hello.base.core.Life;
import hello.base.utils.Permissions;

import java.io.File;

public class PDFActivity extends PrimaryActivity implements OnLoadCompleteListener, OnErrorListener {

    @BindView(R.id.view_tool)
    Toolbar viewTool;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.view_pdf)
    PDFView viewPdf;
    
    /**
     * Separate permission helper that learns of results only through onRequestPermissionsResult
     * below.
     */
    private Permissions permissionRuntime = new Permissions();
    private FileDownloadCondition fileDownloadCondition;

    private Loading panelLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBindView(R.layout.activity_pdf);

        String url = getIntent().getStringExtra("url");
        // With no URL there is nothing to show, so the activity closes before the toolbar and
        // download setup.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        setSupportActionBar(viewTool);
        // Hides the action bar's own title text.
        getSupportActionBar().setTitle(null);

        viewTool.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        
        // The listener is registered before the permission request below, because a grant can
        // start the download right away.
        fileDownloadCondition = Life.condition(this, FileDownloadCondition.class);
        fileDownloadCondition.plotFile.add(this, characterPdf);

        permissionRuntime.addRequest(this, new Permissions.Request(Manifest.permission.WRITE_EXTERNAL_STORAGE), new Permissions.OnPermissionResult() {
            @Override
            public void onResult(boolean allow) {
                // On denial nothing is downloaded and no loading panel appears.
                if (allow == false) return;
                downloadPDF(url);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes results on so permissionRuntime can finish the request made in onCreate.
        permissionRuntime.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void downloadPDF(String url) {
        showLoading();
        try {
            // The file name is the MD5 of the URL, so the same URL always maps to the same cache
            // path.
            String path = String.format("%s/%s.pdf", getExternalCacheDir(), MD5.getMessageDigest(url.getBytes()));
            fileDownloadCondition.get(url, new File(path));
        } catch (Exception e) {
            /* safety */
        }
    }

    private void showLoading() {
        if (panelLoading == null) {
            panelLoading = new Loading(this);
        }
        panelLoading.show();
    }

    /**
     * Dropping the reference makes the next showLoading build a new panel.
     */
    private void hideLoading() {
        if (panelLoading != null) {
            panelLoading.dismiss();
        }
        panelLoading = null;
    }

    /**
     * Vertical scrolling, pages fit to width with 5 dp gaps; load and error events go to this
     * activity's listeners.
     */
    private void loadPDFWithFile(File file) {
        viewPdf.fromFile(file)
            .enableSwipe(true) // allows to block changing pages using swipe
            .swipeHorizontal(false)
            .enableDoubletap(true)
            .defaultPage(0)

            .onLoad(this)
            .onError(this)

            .enableAnnotationRendering(false) // render annotations (such as comments, colors or forms)
            .password(null)
            .enableAntialiasing(true) // improve rendering a little bit on low-res screens

            // spacing between pages in dp. To define spacing color, set view background
            .spacing(5)
            .pageFitPolicy(FitPolicy.WIDTH) // mode to fit pages in the view
            .load();
    }

    @Override
    public void loadComplete(int nbPages) {
        // Ends the wait that began in downloadPDF once the viewer has parsed the pages.
        hideLoading();
    }

    @Override
    public void onError(Throwable t) {
        hideLoading();
        Utils.toast(R.string.prompt_with_request_fail);
    }

    /**
     * Gets the download outcome: a file goes to the viewer, which hides the panel later in
     * loadComplete or onError; a download error hides it at once.
     */
    private hello.base.architecture.Character<File> characterPdf = new hello.base.architecture.Character<File>() {
        @Override
        public void onShow(File file) {
            loadPDFWithFile(file);
        }
        @Override
        public void onError(Throwable e) {
            hideLoading();
            Utils.toast(R.string.prompt_with_request_fail);
        }
    };
}
