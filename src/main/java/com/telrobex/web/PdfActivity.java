/*
 * Shows a PDF whose address and optional title come from the launching intent. The file comes from
 * PdfCondition, which reuses a copy in the external cache directory or downloads it. The resulting
 * file is loaded into a PDFView while a progress dialog covers the wait. onReset repeats the same
 * setup from the current intent.
 */
package com.telrobex.web;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Intents;

import java.io.File;

public class PdfActivity extends BaseActivity {

    private PdfCondition conditionPdf;
    private PDFView viewPdf;
    private Toolbar viewTool;
    /**
     * Created once in onCreate with the CustomDialog style and reused by every later load.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity_pdf);
        this.viewTool = (Toolbar) findViewById(R.id.view_tool);
        this.viewPdf = (PDFView) findViewById(R.id.view_pdf);
        setupActionBarWithTool(viewTool);
        this.mProgressDialog = new ProgressDialog(this, R.style.CustomDialog);
        // Fetched before initWithParams, which starts a download through it.
        this.conditionPdf = Life.condition(this, PdfCondition.class);
        initWithParams(getIntent());
    }

    private void initWithParams(Intent intent) {
        String pdfUrl = Intents.getString(intent, "url");
        String pdfTitle = Intents.getString(intent, "title");
        // An empty title keeps whatever title the toolbar already has.
        if (!TextUtils.isEmpty(pdfTitle)) {
            this.viewTool.setTitle(pdfTitle);
        }
        // do download pdf
        downloadPdf(pdfUrl);
    }

    @Override
    protected void onReset(Bundle savedInstanceState, boolean newIntent) {
        // Reads getIntent rather than a passed intent, so it reloads whatever intent the activity
        // currently holds.
        this.initWithParams(getIntent());
    }

    /**
     * do download and load pdf
     *
     * @param pdfUrl pdf url
     */
    private void downloadPdf(final String pdfUrl) {
        // Shown before the request starts. A failed download or the viewer's load-complete or
        // error callback dismisses it.
        this.mProgressDialog.show();
        // The cache directory is the app's external cache path; the result listener is registered
        // against this activity.
        this.conditionPdf.getPdf(pdfUrl, getExternalCacheDir().getPath())
                .add(this, new Character<File>() {
                    @Override
                    public void onSuccess(File path) {
                        // The file is either the cached copy or a newly downloaded one, and the
                        // viewer reads it from disk.
                        viewPdf.fromFile(path)
                                .enableSwipe(true)
                                .swipeHorizontal(false)
                                .enableDoubletap(true)
                                .defaultPage(0)  // 设置默认显示第1页
                                .onLoad(new OnLoadCompleteListener() {
                                    @Override
                                    public void loadComplete(int nbPages) {
                                        // The dialog stays up until the viewer has finished
                                        // loading pages, not just until the file is on disk.
                                        mProgressDialog.dismiss();
                                    }
                                })
                                .onError(new OnErrorListener() {
                                    @Override
                                    public void onError(Throwable t) {
                                        mProgressDialog.dismiss();
                                    }
                                })
                                .enableAnnotationRendering(false)  // 是否注释
                                .password(null)
                                .enableAntialiasing(true) // 提高成像质量
                                .spacing(5) // 滑动间距dp
                                .pageFitPolicy(FitPolicy.WIDTH)  // 以页面宽度自适应
                                .load();
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        // A failed fetch never reaches the viewer, so the dialog is closed here.
                        mProgressDialog.dismiss();
                    }
                });
    }

}
