/*
 * Supplies the watch module with the pay link and pay tips from the launcher's Configurations
 * form. It builds a reusable locked-video view with a label and an optional pay button, and opens
 * a sharing panel that tracks successful shares.
 */
package com.telrobex.langya.service;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telrobex.langya.R;
import com.telrobex.langya.common.operation.society.ShareCallback;
import com.telrobex.langya.common.operation.society.Sharing;
import com.telrobex.langya.main.launcher.Configurations;
import com.telrobex.langya.main.model.Form;
import com.telrobex.platform.common.AppNavigator;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.statistics.Collector;
import com.telrobex.statistics.Property;
import com.telrobex.watch.WatchService;

//基于 Configurations
public class WatchPayService implements WatchService {

    /**
     * Captured once when the service is constructed. Each getter asks it for the current form.
     */
    protected Configurations mConfigurations;

    protected View viewPay;
    protected TextView textAction;
    protected TextView textLabel;

    public WatchPayService() {
        mConfigurations = Configurations.get();//获取 launcher 初始化的参数
    }

    @Override
    public String getPayLink() {

        // Null when no form is loaded, in which case getPreparedForPlayingView hides the pay
        // button.
        Form formString = mConfigurations.getForm();
        if (formString != null) return formString.getPayLink();
        return null;
    }

    @Override
    public String getPayTips() {

        Form formString = mConfigurations.getForm();
        if (formString != null) return formString.getPayTips();
        return null;
    }

    @Override
    public View getPreparedForPlayingView(Context context, String locking, PlayingCallback callback) {

        // The view is inflated once and reused, so later calls return the same view and their
        // context is not used for inflation. Because the root is null, layout params on the
        // layout's root element are dropped.
        if (viewPay == null) {

            viewPay = LayoutInflater.from(context).inflate(R.layout.service_watch_pay, null);
            textAction = viewPay.findViewById(R.id.textAction);
            textLabel = viewPay.findViewById(R.id.textLabel);
        }
        // Null or empty locking text falls back to the default lock message.
        textLabel.setText(TextUtils.isEmpty(locking) ? textLabel.getContext().getString(R.string.video_lock_msg_default) : locking);

        String linkPay = getPayLink();

        // A non-empty pay link shows the button with the tips text and sets a new click listener
        // that opens that link. Otherwise the button becomes INVISIBLE, which keeps its space in
        // the layout.
        if (!TextUtils.isEmpty(linkPay)) {

            textAction.setVisibility(View.VISIBLE);
            textAction.setText(getPayTips());//设置按钮文字
            textAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppNavigator.to(v.getContext(), linkPay);
                }
            });
        } else {
            textAction.setVisibility(View.INVISIBLE);
        }
        return viewPay;
    }

    @Override
    public void startupSharing(Context context, String eventId, String title, String intro, String imgUrl, String url) {

        // A context that is not a BaseActivity returns without sharing, since the panel needs one.
        if (!(context instanceof BaseActivity)) {
            return;
        }
        Sharing.Content content = Sharing.obtain(context, title, intro, imgUrl, url);

        new Sharing.PlatformsPanel((BaseActivity) context)
                .what(content)
                .callback(new ShareCallback() {
                    // Only successes are tracked, as LiveShare with the live ID and the platform
                    // label. Failures and cancels are ignored.
                    @Override
                    public void onShareSuccess(int platform) {
                        //分享埋点
                        Collector.track("LiveShare",
                                Property.obtain()
                                        .add("live_id", eventId)
                                        .add("share_type", platform == 2 ? "微信" : "朋友圈")
                                        .get()
                        );
                    }

                    @Override
                    public void onShareFail(int platform, boolean localCancelled) {

                    }
                })
                .show();
    }
}
