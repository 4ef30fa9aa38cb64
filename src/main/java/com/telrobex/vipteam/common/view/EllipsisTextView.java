package com.telrobex.vipteam.common.view;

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

/**
 * The right compound drawable is drawn just after the ellipsis on the last line instead of in its
 * usual place. Clicks reach the listener only while the text is ellipsized.
 */
public class EllipsisTextView extends AppCompatTextView {

    // 省略符号的数目
    private int ellipsisCount = 0;
    // 省略符号top位置
    private int topDrawable = 0;
    // 省略符号left位置
    private float leftDrawable = 0;
    private Drawable drawableEllipsis;

    /**
     * Posted so that it runs after layout, when getLayout() is ready. Any exception leaves the
     * text unchanged. This includes text without "…", where indexOf returns -1 and substring
     * throws.
     */
    private Runnable runnableEllipsis = new Runnable() {
        @Override
        public void run() {
            try {
                Layout layout = getLayout();
                if (layout == null) {
                    return;
                }

                // 获取最后一行省略了多少字符
                int lineLast = layout.getLineCount() - 1;
                ellipsisCount = layout.getEllipsisCount(lineLast);

                if (drawableEllipsis == null || ellipsisCount <= 0) {
                    return;
                }
                int bottomLine = layout.getLineBottom(lineLast);
                int topLine = layout.getLineTop(lineLast);

                // The icon is a square as tall as the last line. It is right-aligned to where that
                // line's text ends.
                int sizDrawableEllipsis = (bottomLine - topLine);

                // 设置icon位置
                drawableEllipsis.setBounds(0,0, sizDrawableEllipsis, sizDrawableEllipsis);

                topDrawable = topLine + getPaddingTop();
                leftDrawable = layout.getLineRight(lineLast) - sizDrawableEllipsis + getPaddingLeft();

                // 根据图标大小，截取截取末尾字符
                Paint paint = layout.getPaint();
                String text = layout.getText().toString();
                String lineEllipsis = text.substring(0, text.indexOf("…"));

                int lineLength = lineEllipsis.length();
                int newTextLength = lineLength;
                int positionCursor = 1;
                int ellipsisMaxWidth = sizDrawableEllipsis + getCompoundDrawablePadding();
                // Counts trailing characters until they are wider than the icon plus padding. E.g.
                // a 48 px limit with 20 px characters: 1 is 20, 2 is 40, 3 is 60, so 3 characters
                // are cut. The loop needs at least two characters before the ellipsis.
                while ((newTextLength > 1) && (positionCursor < lineLength)) {
                    int end = lineLength - 1;
                    int start = end - positionCursor;
                    float lengthOfCharacters = paint.measureText(lineEllipsis, start, end);
                    if (lengthOfCharacters > ellipsisMaxWidth) {
                        break;
                    }
                    positionCursor += 1;
                }
                // 宽度始终不够时只截掉一个字符
                if (positionCursor >= lineLength) {
                    positionCursor = 1;
                }

                String blankString = lineEllipsis.subSequence(0, lineLength - positionCursor).toString();
                String newText = "" + blankString + "…";

                // setText does not post this runnable again, and ellipsisCount keeps its measured
                // value, so onDraw still draws the icon.
                setText(newText);
            } catch (Exception exception) {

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
        // getCompoundDrawables returns left, top, right, bottom. The right one is kept for onDraw
        // and removed from the TextView's own drawing.
        Drawable[] drawables = getCompoundDrawables();
        if(drawables!=null && drawables.length>=4) {
            drawableEllipsis = drawables[2];
            setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], null, drawables[3]);
        }
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ellipsisCount <= 0) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                listener.onClick(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 设置省略符样式的文本
     *
     * @param newText 原文本
     */
    public void setEllipsisText(CharSequence newText) {
        super.setText(newText);
        // Drops a pending measurement for older text, so only the latest text is shortened.
        removeCallbacks(runnableEllipsis);

        if (TextUtils.isEmpty(newText)) {
            return;
        }

        post(runnableEllipsis);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawableEllipsis == null || ellipsisCount <= 0) {
            return;
        }
        canvas.save();
        canvas.translate(leftDrawable, topDrawable);
        drawableEllipsis.draw(canvas);
        canvas.restore();
    }

}
