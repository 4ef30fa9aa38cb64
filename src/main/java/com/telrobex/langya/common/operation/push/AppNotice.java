/*
 * Shows a short in-app banner at the top of the foreground activity and removes it after three
 * seconds or when it is tapped. A single instance, created lazily through the holder class, tracks
 * activities with a lifecycle monitor that bindApplication registers. show posts to the main
 * thread. There showDialog closes any existing banner, takes the top activity and gives up unless
 * it is a BaseActivity that the callback does not reject. The current banner and the auto-dismiss
 * runnable are shared state, handled on the main looper.
 */
package com.telrobex.langya.common.operation.push;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrobex.io.socket.LifecycleMonitor;
import com.telrobex.langya.R;
import com.telrobex.platform.common.AppNavigator;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Panel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class AppNotice {
    private final LifecycleMonitor lifecycleMonitor = new LifecycleMonitor();
    /**
     * Bound to the main looper so banner work runs on the UI thread whichever thread calls show.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static AppNotice get() {
        return Holder.appNotice;
    }

    private AppNotice() {
    }

    public static void bindApplication(Application application) {
        if (application == null) {
            return;
        }
        // A null application is ignored; otherwise the shared monitor starts receiving the
        // activity events that showDialog uses to find the top activity.
        application.registerActivityLifecycleCallbacks(Holder.appNotice.lifecycleMonitor);
    }

    public static void show(final Callback callback, final String title, final String content, final String url) {
        final AppNotice appNotice = Holder.appNotice;
        appNotice.mHandler.post(new Runnable() {
            @Override
            public void run() {
                appNotice.showDialog(callback, title, content, url);
            }
        });

    }

    private AppMsgPanel appMsgPanel;

    protected void showDialog(Callback callback, String title, String content, String url) {
        // Cancels the previous banner's pending auto-dismiss so it cannot close the new banner
        // early.
        mHandler.removeCallbacks(mRunnable);

        // Only one banner is kept at a time; a newer notice replaces an older one.
        if (appMsgPanel != null && appMsgPanel.isShowing()) {
            appMsgPanel.dismiss();
            appMsgPanel = null;
        }

        Activity activity = lifecycleMonitor.getTopActivity();
        if (activity == null) {
            return;
        }
        if (!(activity instanceof BaseActivity)) {
            return;
        }

        // A null callback means no activity is excluded.
        if (callback != null) {
            if (callback.ignore(activity)) return;
        }

        BaseActivity baseActivity = (BaseActivity) activity;
        appMsgPanel = new AppMsgPanel(baseActivity);
        appMsgPanel.show(title, content, url);
    }

    public interface Callback {
        boolean ignore(Activity activity);
    }


    protected class AppMsgPanel extends Panel {
        private String mTitle, mContent, mUrl;
        private View viewCard;
        private TextView textTile, textContent;

        public AppMsgPanel(BaseActivity context) {
            super(context, R.style.NoticePanel);
        }

        protected BaseActivity getActivity() {
            return activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_app_notice);
            viewCard = findViewById(R.id.viewCard);
            textTile = (TextView) findViewById(R.id.textTitle);
            textContent = (TextView) findViewById(R.id.textContent);
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.TOP;
            // Top of screen, 70 px down, full width, wrap height. Not focusable, so key input and
            // outside touches go to the activity behind.
            lp.y = 70;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            window.setAttributes(lp);
            // show stores the texts before Dialog.show triggers onCreate, so they are applied here
            // once the views exist.
            update(mTitle, mContent, mUrl);
        }

        protected void update(String title, String content, final String url) {
            // Null checks cover a call made before onCreate has inflated the layout.
            if (textTile != null) {
                textTile.setText(title);
            }
            if (textContent != null) {
                textContent.setText(content);
            }
            if (viewCard != null) {
                viewCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Navigates to the url captured for this banner, then closes it, which
                        // also cancels the pending auto-dismiss.
                        AppNavigator.to(v.getContext(), url);
                        dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        public void show(String title, String content, final String url) {
            mTitle = title;
            mContent = content;
            mUrl = url;
            show();
            // The shared runnable closes the banner 3000 ms after it is shown.
            mHandler.postDelayed(mRunnable, 3000);
        }

        @Override
        public void dismiss() {
            // Removing the runnable first keeps a queued auto-dismiss from running after the
            // banner is already closed.
            mHandler.removeCallbacks(mRunnable);
            super.dismiss();
        }
    }


    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // The isShowing check also covers a banner already closed by a tap, whose field is
                // still set.
                if ((appMsgPanel != null) && appMsgPanel.isShowing()) {
                    appMsgPanel.dismiss();
                    appMsgPanel = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private static class Holder {
        /**
         * The instance is created on first access to Holder, which class initialization performs
         * once and thread-safely.
         */
        private static final AppNotice appNotice = new AppNotice();
    }
}
