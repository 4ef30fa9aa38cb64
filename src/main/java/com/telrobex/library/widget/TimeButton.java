/*
 * Button that counts down in one-second steps, showing the remaining seconds such as 60s and
 * staying disabled until the count ends. time posts a first TIME message; the handler reposts TIME
 * every 1000 ms while decrementing count, and after the last tick posts OVER, which restores the
 * original text and re-enables the button. cancel stops a running countdown early, and detaching
 * from the window cancels and drops all pending messages.
 */
package com.telrobex.library.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class TimeButton extends AppCompatButton {
    private Context context;

    private String textTime;
    private String textPrimary;

    private final int TIME=999;
    private final int OVER=998;

    private int limit=60;
    private int count=limit;

    private Handler handler;

    private boolean timing = false;

    public TimeButton(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }

    public TimeButton(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init(context);
    }

    public TimeButton(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        this.context=context;

        //获取配置的文字
        textPrimary = getText().toString();

        //格式
        this.textTime = "%ds";

        // The Handler binds to the looper of the thread that builds the view, so tick callbacks
        // run on that thread.
        handler=new Handler(){
            public void handleMessage(Message msg) {
                if(msg.what==TIME){
                    // Each tick shows the value and then decrements: starting at 3 the button
                    // shows 3s, 2s and 1s, and the fourth tick posts OVER, so N ticks span N
                    // seconds.
                    if(count>0){
                        handler.sendEmptyMessageDelayed(TIME, 1000);
                        setText(String.format(textTime, count));
                        count--;
                    }else{
                        handler.sendEmptyMessage(OVER);
                    }
                }else if(msg.what==OVER){
                    setText(textPrimary);
                    count = 0;
                    setEnabled(true);
                    timing = false;
                }
            };
        };

        //默认显示是大写的，这里关闭
        setAllCaps(false);
    }

    public void time() {
        this.timing = true;
        count = limit;
        setEnabled(false);
        handler.sendEmptyMessage(TIME);
    }
    public void time(int count) {
        // Zero or negative counts are ignored and leave the button unchanged.
        if (count<=0){
            return;
        }

        this.timing = true;
        this.count = count;
        setEnabled(false);
        handler.sendEmptyMessage(TIME);
    }
    public void cancel(){
        if (timing){
            timing = false;
            // Removing the pending tick ends the loop, since each tick schedules the next one.
            handler.removeMessages(TIME);
            setText(textPrimary);
            count = limit;
            setEnabled(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancel();
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

}
