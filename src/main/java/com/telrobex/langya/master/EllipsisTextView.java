/*
 * Text view that trims text ending in an ellipsis a bit further so its right compound drawable can
 * be drawn inline after the "…". The constructor takes the right drawable out of normal layout.
 * setEllipsisText posts a runnable that, once laid out, measures the last line, positions the
 * drawable and rewrites the text. onDraw paints the drawable, and clicks reach the listener only
 * when the last line was ellipsized.
 */
package com.telrobex.langya.master;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class EllipsisTextView extends AppCompatTextView {

    /**
     * Right compound drawable from XML, drawn by hand rather than by TextView.
     */
    private Drawable drawableEllipsis;
    /**
     * Ellipsis count of the last line from the latest run; gates both drawing and clicks.
     */
    private int ellipsisCount = 0;
    private int topDrawable = 0;
    private float leftDrawable = 0;

    private Runnable runnableEllipsis = new Runnable() {

        @Override
        public void run() {
            try {
                Layout layout = getLayout();
                if (layout == null) {
                    return;
                }

                int maxLine = layout.getLineCount() - 1;
                ellipsisCount = layout.getEllipsisCount(maxLine);
                // ellipsisCount is already updated here, so clicks and drawing follow it even when
                // nothing else is done.
                if (drawableEllipsis == null || ellipsisCount <= 0) {
                    return;
                }

                int bottom = layout.getLineBottom(maxLine);
                int top = layout.getLineTop(maxLine);
                // The drawable is a square as tall as the last line.
                int width = bottom - top;
                drawableEllipsis.setBounds(0, 0, width, width);
                topDrawable = top + getPaddingTop();
                // Placed flush with the right end of the last line, shifted by the padding.
                leftDrawable = layout.getLineRight(maxLine) - width + getPaddingLeft();

                Paint paint = layout.getPaint();
                String text = layout.getText().toString();
                // Keeps the text before the "…"; if none is present, indexOf gives -1, substring
                // throws, the catch swallows it and the text stays as is.
                text = text.substring(0, text.indexOf("\u2026"));
                int lenght = text.length();
                int padding = (width + getCompoundDrawablePadding());
                int i = 1;
                // Grows a run of characters ending just before the last one until its width
                // exceeds the drawable plus compound padding. Example: width 40, padding 8, 20px
                // characters: 20, 40, then 60 > 48, so i = 3.
                for (; i < lenght; i++) {
                    if (paint.measureText(text, lenght - i - 1, lenght - 1) > padding) {
                        break;
                    }
                }
                // nothing wide enough found: cut a single character
                if (i >= lenght) {
                    i = 1;
                }
                // Drops i trailing characters, then re-appends "…" via setText, which does not
                // post the runnable again.
                text = text.substring(0, lenght - i);
                text = String.format("%s\u2026", text);
                setText(text);
            } catch (Exception ignore) {
            }
        }
    };

    public EllipsisTextView(Context context) {
        this(context, null);
    }

    public EllipsisTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EllipsisTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Drawable[] drawables = getCompoundDrawables();
        if (drawables == null || drawables.length < 4) {
            return;
        }
        //right drawable
        drawableEllipsis = drawables[2];
        // Removing the right drawable lets the text use the full width; only the stored copy is
        // drawn.
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], null, drawables[3]);
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {

        super.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Clicks on text that was not ellipsized are only tracked and never reach the
                // listener.
                if (ellipsisCount <= 0) {

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                listener.onClick(v);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setEllipsisText(CharSequence text) {
        super.setText(text);

        final Runnable runnable = runnableEllipsis;
        // Only the latest text is processed; a pending run for older text is cancelled.
        removeCallbacks(runnable);
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // Posting defers the run until after layout, when getLayout is available.
        post(runnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (drawableEllipsis != null && ellipsisCount > 0) {
            canvas.save();
            canvas.translate(leftDrawable, topDrawable);
            drawableEllipsis.draw(canvas);
            canvas.restore();
        }
    }
}
