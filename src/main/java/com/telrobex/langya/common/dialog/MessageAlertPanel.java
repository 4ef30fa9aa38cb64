/*
 * Two-button confirmation dialog whose text, colours and callbacks can be set only through the
 * nested Builder, since its constructor and setters are private. Builder.create makes the panel
 * once, and every other Builder setter does nothing until create has run. Each button dismisses
 * the dialog first and then runs its callback. Cancel runs the negative callback. Sure runs the
 * value callback with the stored value when a value was given, or the plain positive callback when
 * it was not. Every click is reported to SensorsDataAutoTrackHelper on each path.
 */
package com.telrobex.langya.common.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrobex.chat.common.utils.DeviceUtil;
import com.telrobex.langya.R;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Panel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class MessageAlertPanel<T> extends Panel {

    private Activity mContext;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvSure;
    /**
     * Set only through addPositiveByValueCallBack; whether it is null decides which positive
     * callback the sure button uses.
     */
    private T value;
    private NegativeCallBack negativeCallBack;
    private PositiveCallBack positiveCallBack;
    private PositiveByValueCallBack<T> positiveValueCallBack;


    private MessageAlertPanel(BaseActivity context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        setContentView(R.layout.panel_message_alert);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvCancel = findViewById(R.id.tv_cancel);
        tvSure = findViewById(R.id.tv_sure);
        // clickCall needs the views found above, so it must follow the findViewById calls.
        sizeConstraint();
        clickCall();
    }

    private void sizeConstraint() {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.y = -getContext().getResources().getDimensionPixelOffset(R.dimen.status_height);
        // Width is 80% of the screen, e.g. 864 px on a 1080 px screen. A negative y lifts the
        // centred dialog by the status_height dimension.
        wl.width = (int) (DeviceUtil.getScreentWidth(mContext) * 0.8);
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(wl);
    }

    private void clickCall() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Dismissing first means the dialog closes even when no negative callback was
                // added.
                if(negativeCallBack==null){
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                negativeCallBack.negativeClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                //不需要传值的回调
                if(value==null){
                    if(positiveCallBack==null){
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    positiveCallBack.positiveClick();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if(positiveValueCallBack==null){
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                //需要传值的回调
                positiveValueCallBack.positiveClick(value);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void setTitleMessage(String msg){
        tvTitle.setText(msg);
    }

    private void setContentMessage(String msg){
        tvContent.setText(msg);
    }

    private void setCancelMessage(String msg){
        tvCancel.setText(msg);
    }

    private void setCancelColor(int color){
        // color is a colour resource id resolved through the activity's resources, not an ARGB
        // value.
        tvCancel.setTextColor(mContext.getResources().getColor(color));
    }

    private void setSureMessage(String msg){
        tvSure.setText(msg);
    }

    private void setSureColor(int color){
        tvSure.setTextColor(mContext.getResources().getColor(color));
    }

    private void addNegativeCallBack(NegativeCallBack negativeCallBack){
        this.negativeCallBack = negativeCallBack;
    }

    private void addPositiveCallBack(PositiveCallBack positiveCallBack){
        this.positiveCallBack = positiveCallBack;
    }

    /**
     * Stores the callback and its value together, and a later call replaces both.
     */
    private void addPositiveByValueCallBack(PositiveByValueCallBack<T> positiveValueCallBack, T value){
        this.positiveValueCallBack = positiveValueCallBack;
        this.value = value;
    }

    public static class Builder<T> {
        /**
         * The only way to reach the built dialog, since build returns the Builder rather than the
         * panel.
         */
        public MessageAlertPanel panel;

        public Builder create(BaseActivity context) {
            // Repeated create calls keep the first panel, so the context from the first call is
            // the one used.
            if (panel == null)
                panel = new MessageAlertPanel<T>(context);
            return this;
        }

        public Builder setTitle(String msg) {
            if (panel == null)
                return this;
            panel.setTitleMessage(msg);
            return this;
        }

        public Builder setContent(String msg) {
            if (panel == null)
                return this;
            panel.setContentMessage(msg);
            return this;
        }

        public Builder setSureMessage(String msg) {
            if (panel == null)
                return this;
            panel.setSureMessage(msg);
            return this;
        }

        public Builder setSureColor(int color) {
            if (panel == null)
                return this;
            panel.setSureColor(color);
            return this;
        }

        public Builder setCancelMessage(String msg) {
            if (panel == null)
                return this;
            panel.setCancelMessage(msg);
            return this;
        }

        public Builder setCancelColor(int color) {
            if (panel == null)
                return this;
            panel.setCancelColor(color);
            return this;
        }

        public Builder addNegativeCallBack(NegativeCallBack callBack) {
            if (panel == null)
                return this;
            panel.addNegativeCallBack(callBack);
            return this;
        }

        public Builder addPositiveCallBack(PositiveCallBack callBack) {
            if (panel == null)
                return this;
            panel.addPositiveCallBack(callBack);
            return this;
        }

        public Builder addPositiveByValueCallBack(PositiveByValueCallBack<T> callBack, T value) {
            if (panel == null)
                return this;
            panel.addPositiveByValueCallBack(callBack, value);
            return this;
        }

        /**
         * Does no work and returns the same Builder; the dialog itself lives in panel.
         */
        public Builder build(){
            return this;
        }
    }

    public interface NegativeCallBack{
        public void negativeClick();
    }

    public interface PositiveCallBack{
        public void positiveClick();
    }

    /**
     * Receives the value stored by addPositiveByValueCallBack when sure is pressed.
     */
    public interface PositiveByValueCallBack<K>{
        public void positiveClick(K key);
    }

}
