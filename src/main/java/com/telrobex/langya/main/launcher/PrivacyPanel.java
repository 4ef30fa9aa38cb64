/*
 * Shows a modal privacy-policy dialog whose page comes from the primary web host, and reports the
 * user's choice through Callback once the dialog is dismissed. The sure button sets isAgree before
 * dismissing, so the dismiss listener reports true. Every other close, including the
 * confirm-cancel path, reports the default false. Back presses and outside touches cannot close
 * it. A nested WebDelegate loads the page, copies its title into the header and hands every link
 * click to Dispatcher instead of navigating inside the WebView.
 */
package com.telrobex.langya.main.launcher;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.telrobex.langya.R;
import com.telrobex.langya.base.PrimaryWebs;
import com.telrobex.langya.common.Dispatcher;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Panel;
import com.telrobex.web.Webs;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class PrivacyPanel extends Panel {

    public interface Callback {

        void onResult(boolean result);

    }

    /**
     * Starts false and is set true only by the sure button; it is read when the dialog is
     * dismissed.
     */
    protected boolean isAgree;

    protected Callback mCallback;

    /**
     * Confirmation dialog shown on cancel; it is kept so repeated taps reuse an open one instead
     * of stacking copies.
     */
    protected Panel cancelPanel;

    public PrivacyPanel(BaseActivity activity, Callback callback) {
        super(activity);
        this.mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        // Reporting from the dismiss listener sends every close path, agree or cancel, through one
        // callback site.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mCallback == null) {
                    return;
                }
                mCallback.onResult(isAgree);
            }
        });
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the back key consumes it, so back cannot close the dialog.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        setContentView(R.layout.main_launch_panel_privacy);
        WebView web = findViewById(R.id.web_privacy);
        TextView title = findViewById(R.id.text_title);
        findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsCancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(R.id.text_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before dismiss(), because the dismiss listener reads it when it
                // runs.
                isAgree = true;
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // No error view is passed, so the delegate's error-view handlers return early and only the
        // title is copied.
        WebDelegate delegate = new WebDelegate(web, title, null);
        delegate.loadUrl(PrimaryWebs.getUrl("/article/sm"));
    }

    private void tipsCancel() {
        // Builds a new confirmation panel only when none exists or the previous one has been
        // closed.
        if (null == cancelPanel || !cancelPanel.isShowing()){
            cancelPanel = new Panel(activity);
            cancelPanel.setContentView(R.layout.main_launch_panel_privacy_cancel);
            cancelPanel.show();

            Button btnCancel = cancelPanel.findViewById(R.id.btn_privacy_cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelPanel.dismiss();
                    // Closes this dialog as well with isAgree still false, so the callback reports
                    // a refusal.
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }

    private static class WebDelegate extends Webs {

        private TextView textTitle;

        private View viewError;

        private boolean isError;

        public WebDelegate(WebView web, TextView title, View error) {
            super(web);
            this.viewError = error;
            this.textTitle = title;
        }

        @Override
        protected void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Title updates are skipped while the current load has failed, so a failed page does
            // not overwrite the header.
            if (textTitle == null || isError) {
                return;
            }
            textTitle.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the posted task because isError may change between
                    // posting and running.
                    if (textTitle == null || isError) {
                        return;
                    }
                    textTitle.setText(title);
                }

            });
        }

        @Override
        protected void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Clears the failure flag on each new load, so a later successful page can update the
            // title and error view again.
            isError = false;
        }

        @Override
        protected void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (viewError == null || isError) {
                return;
            }
            viewError.post(new Runnable() {
                @Override
                public void run() {
                    if (viewError == null || isError) {
                        return;
                    }
                    viewError.setVisibility(View.GONE);
                }

            });
        }

        @Override
        protected boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every URL the page tries to open goes to Dispatcher, and returning true stops the
            // WebView from loading it itself.
            Dispatcher.to(getContext(), url);
            return true;
        }

        @Override
        protected void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Set before the super call so the title and page-finished handlers that follow
            // already see the failure.
            isError = true;
            super.onReceivedError(view, errorCode, description, failingUrl);

            if (viewError == null) {
                return;
            }

            viewError.post(new Runnable() {
                @Override
                public void run() {
                    if (viewError == null) {
                        return;
                    }
                    viewError.setVisibility(View.VISIBLE);
                }

            });
        }
    }

}
