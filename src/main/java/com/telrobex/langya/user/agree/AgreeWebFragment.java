/*
 * Downloads one agreement PDF from the url in its arguments into the activity's external cache
 * directory, shows it in a PDFView, and hides a progress overlay once loading is done. Instances
 * come from getInstance, which stores the url; onCreate reads it back and starts downloadPdf. A
 * failed download and a failed render both go through the same retry counter. It re-runs the whole
 * download until the limit is reached, and after that only hides the overlay.
 */
package com.telrobex.langya.user.agree;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.telrobex.langya.R;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.web.PdfCondition;

import java.io.File;

public class AgreeWebFragment extends BaseFragment {

    private PDFView pdfView;
    private PdfCondition conditionPdf;
    private String url;
    private RelativeLayout rlProgress;
    private int retryCount = 0; // 重试次数
    private int maxRetry = 3;   // 最大重试次数

    /**
     * Passing the url through the arguments bundle rather than a field lets it survive when the
     * system recreates the fragment.
     */
    public static AgreeWebFragment getInstance(String url) {
        AgreeWebFragment fragment = new AgreeWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int layoutResource() {
        return R.layout.fragment_agree_web;
    }

    @Override
    protected void onCreate(View rootView) {
        super.onCreate(rootView);
        rlProgress = rootView.findViewById(R.id.rl_progress);
        pdfView = rootView.findViewById(R.id.view_pdf);
        conditionPdf = Life.condition(this, PdfCondition.class);
        // Without arguments there is no url, so nothing is downloaded or shown.
        if (null == getArguments()) {
            return;
        }
        url = getArguments().getString("url");
        downloadPdf(url);
    }

    @Override
    public void onCurrent() {
        super.onCurrent();
    }

    /**
     * Each call requests the file again, so a retry repeats the download as well as the render.
     * Inside the callbacks, url refers to this parameter, not the field.
     */
    private void downloadPdf(String url) {
        conditionPdf.getPdf(url, activity.getExternalCacheDir().getPath())
                .add(this, new Character<File>() {
                    @Override
                    public void onSuccess(File pdf) {
                        pdfView.fromFile(pdf)
                                .enableSwipe(true) // allows to block changing pages using swipe
                                .swipeHorizontal(false)
                                .enableDoubletap(true)
                                .defaultPage(0)
                                .onLoad(new OnLoadCompleteListener() {
                                    @Override
                                    public void loadComplete(int nbPages) {
                                        // Hides the overlay 250 ms after the document has loaded
                                        // rather than at once.
                                        rlProgress.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                rlProgress.setVisibility(View.GONE);
                                            }
                                        }, 250);
                                    }
                                })
                                .onError(new OnErrorListener() {
                                    @Override
                                    public void onError(Throwable t) {
                                        // retryCount is shared with onFail and never reset, so the
                                        // limit covers download and render failures together. With
                                        // maxRetry 3, failures at counts 0, 1 and 2 each retry;
                                        // the fourth failure in total hides the overlay and gives
                                        // up.
                                        if (retryCount < maxRetry) {
                                            retryCount++;
                                            downloadPdf(url);
                                        } else {
                                            rlProgress.setVisibility(View.GONE);
                                        }
                                    }

                                })
                                .enableAnnotationRendering(false) // render annotations (such as comments, colors or forms)
                                .password(null)
                                .enableAntialiasing(true) // improve rendering a little bit on low-res screens
                                // spacing between pages in dp. To define spacing color, set view background
                                .spacing(0)
                                .pageFitPolicy(FitPolicy.WIDTH)
                                .load();
                    }

                    @Override
                    public void onFail(Throwable failure) {
                        super.onFail(failure);
                        // Uses the same budget as the render error path above: after the third
                        // retry, a further failure hides the overlay and leaves the view empty.
                        if (retryCount < maxRetry) {
                            retryCount++;
                            downloadPdf(url);
                        } else {
                            rlProgress.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
