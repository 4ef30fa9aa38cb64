/*
 * Text view that expands to all its lines and collapses back to its initial maxLines on each
 * click, using the view's selected state as the expanded flag. toggle flips selection and picks
 * the line limit, and setSelected reports every change to an optional listener. After each draw,
 * onDraw checks whether the laid-out text exceeds the collapsed limit or ends in an ellipsis, and
 * tells the toggle listener only when that answer changes, so a UI can show or hide an expand
 * control.
 */
package com.telrobex.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ExpandableTextView extends AppCompatTextView {
    private int lineCollapsing = 1;
    private boolean isToggleEnable;
    private OnSelectedListener selectedListener;
    private OnToggleListener toggleListener;

    public interface OnSelectedListener{
        void onSelectedChanged(boolean selected);
    }
    public interface OnToggleListener{
        void onEnable(boolean enable);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The collapsed limit is taken once from whatever maxLines the attributes set.
        lineCollapsing = getMaxLines();
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    public ExpandableTextView(Context context) {
        this(context, null);
    }
    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public void toggle(){
        setSelected(!isSelected());
        // Selected means expanded: Integer.MAX_VALUE lifts the limit, otherwise lineCollapsing
        // restores it.
        setMaxLines(isSelected() ? Integer.MAX_VALUE : lineCollapsing);
    }

    public boolean isToggleEnable(){
        return isToggleEnable;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selectedListener!=null){
            selectedListener.onSelectedChanged(selected);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (toggleListener!=null){
            boolean toggleEnable = false;
            Layout layout = getLayout();
            if (layout!=null){
                int lines = layout.getLineCount();
                // Toggling is possible when more lines than the collapsed limit are laid out, or
                // the last line is cut with an ellipsis; a limit of 3 with 5 laid-out lines
                // enables it, as does one ellipsized line.
                if ( lines > lineCollapsing || (lines > 0 && layout.getEllipsisCount(lines - 1) > 0)){
                    toggleEnable = true;
                }
            }
            // Comparing with the cached flag keeps the listener from firing on every frame.
            if (toggleEnable!=isToggleEnable){
                isToggleEnable = toggleEnable;
                toggleListener.onEnable(toggleEnable);
            }
        }
    }

    public void setExpandableText(CharSequence newText){
        // super.setText is called directly, leaving the expanded state and line limit as they are.
        super.setText(newText);
    }

    public void setExpandableText(int resId){
        super.setText(resId);
    }

    public void setSelectedListener(OnSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }
    public void setToggleListener(OnToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }
}
