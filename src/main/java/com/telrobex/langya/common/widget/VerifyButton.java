/*
 * Runs a countdown on a button. verify disables it and starts a chain of TIME messages on a
 * Handler. Each message shows the remaining seconds through the verify_time format string and
 * posts the next one a second later. When the count reaches zero, an OVER message restores the
 * original label and re-enables the button, and cancel can stop the chain early.
 */
package com.telrobex.langya.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.telrobex.langya.R;

public class VerifyButton extends AppCompatButton {

    private final int TIME = 0x3E7;
    private final int OVER = 0x3E6;
    private int limit = 60;
    private int count = 60;
    private String textPrimary, textTime;
    private boolean timing = false;
    private Context context;
    private Handler handler;

    public VerifyButton(Context context) {
        super(context);
        init(context);
    }

    public VerifyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VerifyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Captures the text applied by the superclass constructor, including any XML text, so OVER
        // and cancel always restore this value rather than later setText calls.
        textPrimary = getText().toString();
        textTime = this.context.getResources().getString(R.string.verify_time);
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case TIME:
                        // With count 60 the label shows 60 down to 1 at one-second steps, and the
                        // next message finds 0 and ends the run; a count of 0 or less ends it at
                        // once.
                        if (count > 0) {
                            handler.sendEmptyMessageDelayed(TIME, 1000);
                            setText(String.format(textTime, count));
                            count--;
                        } else
                            handler.sendEmptyMessage(OVER);
                        break;
                    case OVER:
                        setText(textPrimary);
                        count = 0;
                        setEnabled(true);
                        timing = false;
                        break;
                }
            }
        };
        setAllCaps(false);
    }

    public void verify() {
        timing = true;
        count = limit;
        setEnabled(false);
        handler.sendEmptyMessage(TIME);
    }

    public void verify(int second) {
        timing = true;
        count = second;
        setEnabled(false);
        handler.sendEmptyMessage(TIME);
    }

    public void cancel() {
        if (timing) {
            timing = false;
            handler.removeMessages(TIME);
            setText(textPrimary);
            // Resets to limit even when verify(int) started the run with another value.
            count = limit;
            setEnabled(true);
        }
    }
}
