/*
 * TextView that colors a stock figure by its sign. Every setText passes through parseState, which
 * sets state from a leading "+" or "-" or from the suspended flag. adjustText then chooses what is
 * displayed, and the color is read from colors using state as the index. setAutoColor(false)
 * leaves the text color untouched, and setAdjust strips the sign from rising or falling values.
 */
package com.telrobex.stock.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.telrobex.platform.utils.SDKCompat;
import com.telrobex.stock.sdk.R;

public class StockTextView extends AppCompatTextView {

    public static final int NORMAL = 0;
    public static final int RISE = 1;
    public static final int FALL = 2;
    public static final int SUSPENDED = 3;

    private boolean isSuspended;
    private boolean isAdjust;

    private int state;
    private boolean isColorAuto = true;

    /**
     * Indexed by state, so the order must match NORMAL, RISE, FALL and SUSPENDED (0 to 3).
     */
    private final int[] colors = {
            R.color.stock_normal, // default color
            R.color.stock_sdk_rise,
            R.color.stock_sdk_fall,
            R.color.stock_none
    };

    public StockTextView(Context context) {
        super(context);
    }

    public StockTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // TextView's constructor can call the overridden setText before this class's field
        // initializers run. At that point isColorAuto is still false and colors is still null, so
        // no color is applied. Once super returns, the fields are set, and a non-normal state
        // parsed from the XML text is colored here.
        if (state != NORMAL) {
            updateTextColorWithState();
        }
    }

    public StockTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (state != NORMAL) {
            updateTextColorWithState();
        }
    }

    public boolean isSuspended() {
        return isSuspended;
    }

    /**
     * Setting the flag puts the suspended string in as text; clearing it empties the text. Both go
     * through setText, where parseState sees the new flag.
     */
    public void setSuspended(boolean isSuspended) {
        this.isSuspended = isSuspended;
        setText(isSuspended ? getResources().getString(R.string.stock_suspended) : null);
    }

    /**
     * Takes effect only on the next setText; the current text keeps its sign.
     */
    public void setAdjust(boolean adjust) {
        this.isAdjust = adjust;
    }

    public int getState() {
        return state;
    }

    /**
     * Affects only later updates; the current color stays as it is.
     */
    public void setAutoColor(boolean isColorAuto) {
        this.isColorAuto = isColorAuto;
    }

    protected void updateTextColorWithState() {
        if (!isColorAuto) {
            return;
        }
        setTextColor(SDKCompat.getColor(getContext(), colors[state]));
    }

    /**
     * The suspended flag wins over any text. Examples: "+1.2%" gives RISE, "-0.5%" gives FALL,
     * "--" gives NORMAL, and "0.00" gives NORMAL.
     */
    protected int parseState(CharSequence text) {
        if (isSuspended) {
            return SUSPENDED;
        } else if (TextUtils.isEmpty(text)) {
            return NORMAL;
        }
        String textString = text.toString();
        if (textString.startsWith("+")) {
            return RISE;
        } else if (textString.startsWith("-")&& ! TextUtils.equals("--", textString)) {
            return FALL;
        } else {
            return NORMAL;
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // State must be parsed first because adjustText and the color lookup both read it.
        state = parseState(text);
        super.setText(adjustText(text), type);
        updateTextColorWithState();
    }

    private CharSequence adjustText(CharSequence text) {
        if (state == SUSPENDED) {
            // The suspended state shows the resource string whatever text was passed.
            return getResources().getString(R.string.stock_suspended);
        } else if (TextUtils.isEmpty(text)) {
            return null;
        } else if (isAdjust && (state == RISE || state == FALL)) {
            // Drops the sign but keeps the state's color: "+1.20" shows as "1.20" in the rise
            // color.
            return  text.subSequence(1, text.length());
        } else {
            return text;
        }
    }
}
