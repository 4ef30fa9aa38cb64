/*
 * Draws a bar chart of values around a horizontal zero line: rise-coloured bars above it,
 * fall-coloured bars below it, and a caption under each bar. update copies the Meta list and calls
 * calculate, which derives the padded vertical range yBottom to yBottom + yDelta. onDraw then
 * builds a Matrix that maps data coordinates (slot index on x, value on y) to pixels, and draws
 * every bar and its text through it.
 */
package com.telrobex.stock.quote.extras;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telrobex.platform.utils.SDKCompat;
import com.telrobex.stock.quote.R;

import java.util.ArrayList;
import java.util.List;

public class Capital5DaysView extends View {

    /**
     * One bar. value sets its height and sign, valueLabel is drawn at the bar, and label is drawn
     * below the plot. Both strings must be non-null because their length() is read when drawing.
     */
    public static class Meta {
        public float value;
        public String label, valueLabel;
    }

    private Matrix matrix = new Matrix();
    private Paint paint = new Paint();
    private Rect rectText = new Rect();
    private RectF rectMetas = new RectF();
    private float[] pointAxis = new float[2];
    private float[] pointRect = new float[4];
    private List<Meta> metas = new ArrayList<>();
    /**
     * yDelta and yBottom are the range set by calculate. yExtra is the padding fraction and xSpace
     * the gap on each side of a bar inside its slot; the constructor overwrites both.
     */
    private float yDelta, yBottom, yExtra = 0.2f, xSpace = 0.2f, sizeLabel = 36f, sizeValue = 36f;
    private int colorFall, colorRise, colorLabel, colorZeoLine;

    public Capital5DaysView(Context context) {
        this(context, null);
    }

    public Capital5DaysView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Capital5DaysView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        colorFall = SDKCompat.getColor(getContext(), R.color.stock_sdk_fall);
        colorRise = SDKCompat.getColor(getContext(), R.color.stock_sdk_rise);
        colorLabel = SDKCompat.getColor(getContext(), R.color.stock_text_hint);
        colorZeoLine = SDKCompat.getColor(getContext(), R.color.night_divider);
        sizeLabel = getResources().getDimensionPixelSize(R.dimen.text_sub);
        sizeValue = getResources().getDimensionPixelSize(R.dimen.text_sub);
        yExtra = 0.3f;
        xSpace = 0.2f;
        paint.setAntiAlias(true);
    }

    public void update(List<Meta> list) {
        metas.clear();
        // A null list clears the chart: calculate then leaves yDelta at 0, so onDraw draws
        // nothing.
        if (list != null) metas.addAll(list);
        calculate();
        postInvalidate();
    }

    /**
     * The range always includes zero. Example with yExtra 0.3 and values 3 and -1: extra is 4 *
     * 0.3 / 2 = 0.6, the top is 3.6, the bottom is -1.6 and yDelta is 5.2. With only the value -2,
     * extra is 0.3 and the top becomes 0.3. All-zero values give yDelta 0.
     */
    private void calculate() {
        float max = 0, min = 0;
        for (Meta meta : metas) {
            max = Math.max(meta.value, max);
            min = Math.min(meta.value, min);
        }

        float extra = Math.abs((max - min) * yExtra / 2f);
        max = max > 0 ? max + extra : extra;
        min = min - extra;

        yDelta = max - min;
        yBottom = min;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (yDelta == 0 || metas.isEmpty()) return;

        // The plot area stops 1.5 label heights above the bottom, so the captions fit underneath.
        rectMetas.set(0, 0, getWidth(), getHeight() - sizeLabel * 1.5f);
        int count = metas.size();
        float compositeW = rectMetas.width();
        float compositeH = rectMetas.height();

        float ratioV = compositeH / yDelta;

        // Order matters. First shift so yBottom becomes 0, then scale x by a fifth of the width
        // (five slots whatever the count) and flip y, then move down by the plot height. With
        // height 520 and yDelta 5.2 the ratio is 100, so value 0 lands at y 360 and value 3 at y
        // 60.
        matrix.reset();
        matrix.postTranslate(0, -yBottom);
        matrix.postScale(compositeW / 5f, -ratioV);
        matrix.postTranslate(0, compositeH);

        pointAxis[0] = 0;
        pointAxis[1] = 0;
        matrix.mapPoints(pointAxis);

        // zero line
        paint.setColor(colorZeoLine);
        canvas.drawLine(0, pointAxis[1], compositeW, pointAxis[1], paint);

        for (int index = 0; index < count; index++) {
            Meta meta = metas.get(index);
            // After mapping, pointRect holds left, value top, right and the zero line. The value
            // text sits just under the zero line, in the bar colour, because the paint has not
            // changed yet.
            if (meta.value > 0) {
                paint.setColor(colorRise);
                pointRect[0] = index + xSpace;
                pointRect[1] = meta.value;
                pointRect[2] = index + 1 - xSpace;
                pointRect[3] = 0;
                matrix.mapPoints(pointRect);
                canvas.drawRect(pointRect[0], pointRect[1], pointRect[2], pointRect[3], paint);

                // draw value rise
                paint.setTextSize(sizeValue);
                paint.getTextBounds(meta.valueLabel, 0, meta.valueLabel.length(), rectText);
                float x = ((pointRect[2] - pointRect[0] - rectText.width()) / 2f) + pointRect[0];
                float y = pointRect[3] + rectText.height() * 1.5f;
                canvas.drawText(meta.valueLabel, x, y, paint);

                // draw label
                paint.setColor(colorLabel);
                paint.setTextSize(sizeLabel);
                paint.getTextBounds(meta.label, 0, meta.label.length(), rectText);
                x = ((pointRect[2] - pointRect[0] - rectText.width()) / 2f) + pointRect[0];
                y = compositeH + rectText.height() * 1.5f;
                canvas.drawText(meta.label, x, y, paint);
            } else {
                // A zero value uses the label colour and gives a flat bar. Here pointRect[1] is
                // the zero line, so the value text is drawn just above it.
                paint.setColor(meta.value == 0 ? colorLabel : colorFall);
                pointRect[0] = index + xSpace;
                pointRect[1] = 0;
                pointRect[2] = index + 1 - xSpace;
                pointRect[3] = meta.value;
                matrix.mapPoints(pointRect);
                canvas.drawRect(pointRect[0], pointRect[1], pointRect[2], pointRect[3], paint);

                // draw value fall
                paint.setTextSize(sizeValue);
                paint.getTextBounds(meta.valueLabel, 0, meta.valueLabel.length(), rectText);
                float x = ((pointRect[2] - pointRect[0] - rectText.width()) / 2f) + pointRect[0];
                float y = pointRect[1] - rectText.height() * 0.5f;
                canvas.drawText(meta.valueLabel, x, y, paint);

                // draw label
                paint.setColor(colorLabel);
                paint.setTextSize(sizeLabel);
                paint.getTextBounds(meta.label, 0, meta.label.length(), rectText);
                x = ((pointRect[2] - pointRect[0] - rectText.width()) / 2f) + pointRect[0];
                y = compositeH + rectText.height() * 1.5f;
                canvas.drawText(meta.label, x, y, paint);
            }
        }
    }
}
