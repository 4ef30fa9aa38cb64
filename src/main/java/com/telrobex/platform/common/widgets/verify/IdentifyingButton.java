/*
 * Runs a countdown on a button: start() disables and selects it, shows the first value and posts
 * runnableTime. The runnable then shows one lower value each interval and reposts itself. When the
 * count is used up, or on stop() or removal from the window, the pending tick is removed and the
 * enabled state and primary text come back.
 */
package com.telrobex.platform.common.widgets.verify;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.telrobex.platform.common.widgets.states.loading.LoadingButton;

/**
 * 验证码按钮
 */
public class IdentifyingButton extends LoadingButton {

    /**
     * Countdown length in ticks; start() overwrites it, and run() decrements it before each
     * display.
     */
    private int timeCount = 60;
    private int timeInterval = 1000;

    private String strFormat = null;
    /**
     * Label that stop() restores; it starts as the text set at inflation.
     */
    private String strPrimary;

    public IdentifyingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strPrimary = getText().toString();
    }

    public IdentifyingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdentifyingButton(Context context) {
        this(context, null);
    }

    /** 更新文本 */
    public void updatePrimaryText(String strPrimary){
        this.strPrimary = strPrimary;
    }

    /** 设置时间格式 */
    public void setTimeFormat(String strFormat) {
        this.strFormat = strFormat;
    }

    /** 设置时间间隔 */
    public void setTimeInterval(int timeInterval){
        this.timeInterval = timeInterval;
    }

    /** 格式化时间 */
    private String format(int time){
        // With no format the bare number is shown; otherwise the count fills the format, e.g.
        // "%ds" with 59 gives "59s".
        return TextUtils.isEmpty(strFormat) ? String.valueOf(time) : String.format(strFormat, time);
    }

    /** 开始计时 */
    public void start(int timeCount) {

        // A zero or negative count is ignored and leaves the current state untouched.
        if(timeCount <= 0) return;

        setEnabled(false);
        setSelected(true);

        // Clears any tick from an earlier start, so a restart does not run two chains that each
        // decrement the count.
        removeCallbacks(runnableTime);
        this.timeCount = timeCount;

        setText(format(timeCount));
        stopLoading();

        // Example: start(3) with a 1000 ms interval shows 3, 2, 1 and 0 a second apart, then
        // restores the primary text about four seconds after the call.
        postDelayed(runnableTime, timeInterval);
    }

    /** 停止计时 */
    public void stop() {
        // 取消任务
        removeCallbacks(runnableTime);
        // 恢复状态
        setEnabled(true);
        setSelected(false);
        // 恢复文字
        setText(strPrimary);
    }

    private Runnable runnableTime = new Runnable() {
        @Override
        public void run() {

            // Decrements before showing the value, and stops only once the count has reached
            // zero, so 0 stays visible for one interval.
            if(timeCount <= 0) {
                stop();
                return;
            }

            setText(format(-- timeCount));
            postDelayed(this, timeInterval);
        }
    };

    /** 从窗口移除时，停止Button的倒计时 */
    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
