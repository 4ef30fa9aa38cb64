/*
 * Draws horizontal reference lines for the warning, more and empty values in the entry set's
 * extras, each with a label at the left of the chart area. onInit copies the area, takes the
 * render's SizeColor and builds the paints. onComputeOver maps each value to a pixel y through
 * render.mapPoints, stores it in an axis array and draws the dashed line. onDrawOver reads those
 * arrays to place the labels, so it must follow onComputeOver in the same frame. A value outside
 * the area gets no line, only a label at the edge it passed, with a pointing triangle. Offset
 * shifts overlapping labels sideways.
 */
package com.obrerix.ikvstockchart.drawing;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.entry.SizeColor;
import com.obrerix.ikvstockchart.render.AbstractRender;

/**
 * 辅助标签线
 */
public class AssistantLineDrawing implements IDrawing {
    /**
     * 当前数据源的大小和颜色配置
     */
    private SizeColor sizeColor;
    /**
     * This paint is shared by text, fills and borders. Its style and colour are switched on every
     * use, so each draw step sets both before drawing.
     */
    private Paint drawPaint; // 绘制Paint
    /**
     * The three lines share this dashed stroke paint, so colour and width are set just before each
     * line is drawn.
     */
    private Paint gridPaint;
    /**
     * 当前图表渲染对象
     */
    private AbstractRender render;
    /**
     * 字体量测
     */
    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    /**
     * 绘制区域
     */
    private final RectF rectDraw = new RectF();
    /**
     * 标签绘制区域
     */
    private final RectF rectMarker = new RectF();
    /**
     * 路径
     */
    private final Path pathDirect = new Path();
    /**
     * Each array holds an {x, y} pair. y starts as the data value, mapPoints converts both
     * coordinates to pixels in place, and the label pass later reads the mapped y.
     */
    private final float[] axisWarning = new float[2];
    private final float[] axisMore = new float[2];
    private final float[] axisEmpty = new float[2];
    private float heightLabel; // 标签高度
    private float heightTriangle; // 三角形高度
    /**
     * Records the label rows already placed; it is rebuilt in onInit and cleared at the start of
     * each onDrawOver.
     */
    private Offset offset;

    @Override
    public void onInit(final RectF rectDraw, final AbstractRender render) {
        this.render = render;
        this.sizeColor = render.configuration();
        this.rectDraw.set(rectDraw);
        // The paints are built only while null, so text size, stroke width and the captured
        // fontMetrics come from the first configuration. Later onInit calls update sizeColor but
        // not these settings.
        if (drawPaint == null) {
            drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG); //抗锯齿
            drawPaint.setStyle(Paint.Style.FILL); // 充满,分别有:FILL:镶嵌 STROKE:描边,画线
            drawPaint.setTextSize(sizeColor.yLabelSize); // Y轴标签的字体大小
            drawPaint.setStrokeWidth(sizeColor.assistantBorderSize); // 画笔宽度
            drawPaint.setColor(sizeColor.warningBorderColor);
            drawPaint.getFontMetrics(fontMetrics); // 底层文字相关度量
        }
        if (gridPaint == null) {
            gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG); //抗锯齿
            gridPaint.setStyle(Paint.Style.STROKE); // 描边
            // The dash pattern draws gridDashSpace1 pixels, then skips gridDashSpace pixels,
            // starting at phase 0.
            gridPaint.setPathEffect(new DashPathEffect(new float[]{sizeColor.gridDashSpace1, sizeColor.gridDashSpace}, 0));
        }
        // The label is twice the Y-label text size tall and the triangle a third of that: a
        // yLabelSize of 12 gives heightLabel 24 and heightTriangle 8.
        heightTriangle = heightLabel = sizeColor.yLabelSize * 2f;
        heightTriangle = heightLabel / 3f;
        offset = new Offset();
    }

    /**
     * Nothing is computed per entry, because the lines depend only on the extras values.
     */
    @Override
    public void computePoint(final int startIndex, final int stopIndex, final int index) {
    }

    @Override
    public void onComputeOver(final Canvas canvas, final int startIndex, final int stopIndex, final float minY, final float maxY) {
        // With no entries or no extras nothing is drawn; onDrawOver applies the same guards to the
        // labels.
        if (render.getEntrySet() == null || render.getEntrySet().getEntryList().isEmpty()) return;
        if (render.getEntrySet().extras == null) return;
        if (sizeColor.warningShow) drawWarningLine(canvas);
        if (sizeColor.moreShow) drawMoreLine(canvas);
        if (sizeColor.emptyShow) drawEmptyLine(canvas);
    }

    @Override
    public void onDrawOver(final Canvas canvas) {
        if (render.getEntrySet() == null || render.getEntrySet().getEntryList().isEmpty()) return;
        if (render.getEntrySet().extras == null) return;
        // The offset is cleared every frame so that label rows from the previous frame do not push
        // this frame's labels aside.
        offset.reset();
        {
            // Order matters to Offset: the first label drawn is never shifted, so when the warning
            // label is shown it stays leftmost.
            if (sizeColor.warningShow) drawWarningLabel(canvas);
            if (sizeColor.moreShow) drawMoreLabel(canvas);
            if (sizeColor.emptyShow) drawEmptyLabel(canvas);
        }

    }

    private void drawMoreLine(Canvas canvas) {
        // x is only a placeholder for mapPoints, because the line spans the full width.
        axisMore[1] = render.getEntrySet().extras.more;
        axisMore[0] = rectDraw.left;
        render.mapPoints(axisMore);
        gridPaint.setColor(sizeColor.moreBorderColor);
        gridPaint.setStrokeWidth(sizeColor.moreLineSize);
        // An out-of-area line is skipped, but the label pass still draws an edge label for it.
        if (axisMore[1] <= rectDraw.bottom && axisMore[1] >= rectDraw.top)

            canvas.drawLine(rectDraw.left, axisMore[1], rectDraw.right, axisMore[1], gridPaint);
    }

    private void drawMoreLabel(Canvas canvas) {
        float widthMoreText = drawPaint.measureText(render.getEntrySet().extras.moreString);
        float widthMorePrice = drawPaint.measureText(render.getEntrySet().extras.moreNumberString);
        // The width is both text widths plus nine spacing units: three before the text, three
        // between text and number, and three after the number.
        float labelLen = sizeColor.assistantSpaceSize * 9 + widthMoreText + widthMorePrice;
        drawCommonLabel(canvas, axisMore, labelLen, sizeColor.moreBorderColor, sizeColor.moreSolidColor);
        // 文字
        drawPaint.setStyle(Paint.Style.FILL);
        drawPaint.setColor(sizeColor.morePriceColor);
        // This baseline centres the glyph box vertically. For a box from 100 to 124 with
        // fontMetrics.top -11 and bottom 3, it gives (224 + 11 - 3) / 2 = 116.
        canvas.drawText(render.getEntrySet().extras.moreString, rectMarker.left + sizeColor.assistantSpaceSize * 3, (rectMarker.top + rectMarker.bottom - fontMetrics.top - fontMetrics.bottom) / 2f, drawPaint);
        drawPaint.setColor(sizeColor.moreNumberColor);
        canvas.drawText(render.getEntrySet().extras.moreNumberString, rectMarker.left + sizeColor.assistantSpaceSize * 6 + widthMoreText, (rectMarker.top + rectMarker.bottom - fontMetrics.top - fontMetrics.bottom) / 2f, drawPaint);
    }

    private void drawEmptyLine(Canvas canvas) {
        axisEmpty[1] = render.getEntrySet().extras.empty;
        axisEmpty[0] = rectDraw.left;
        render.mapPoints(axisEmpty); //转换坐标
        gridPaint.setColor(sizeColor.emptyBorderColor);
        gridPaint.setStrokeWidth(sizeColor.emptyLineSize);
        if (axisEmpty[1] <= rectDraw.bottom && axisEmpty[1] >= rectDraw.top)

            canvas.drawLine(rectDraw.left, axisEmpty[1], rectDraw.right, axisEmpty[1], gridPaint);
    }

    private void drawEmptyLabel(Canvas canvas) {
        // This label is laid out the same way as the more label, with nine spacing units plus both
        // text widths.
        float widthEmptyText = drawPaint.measureText(render.getEntrySet().extras.emptyString);
        float widthEmptyPrice = drawPaint.measureText(render.getEntrySet().extras.emptyNumberString);
        float labelLen = sizeColor.assistantSpaceSize * 9 + widthEmptyText + widthEmptyPrice;
        drawCommonLabel(canvas, axisEmpty, labelLen, sizeColor.emptyBorderColor, sizeColor.emptySolidColor);
        // 文字
        drawPaint.setStyle(Paint.Style.FILL);
        drawPaint.setColor(sizeColor.emptyPriceColor);
        canvas.drawText(render.getEntrySet().extras.emptyString, rectMarker.left + sizeColor.assistantSpaceSize * 3, (rectMarker.top + rectMarker.bottom - fontMetrics.top - fontMetrics.bottom) / 2f, drawPaint);
        drawPaint.setColor(sizeColor.emptyNumberColor);
        canvas.drawText(render.getEntrySet().extras.emptyNumberString, rectMarker.left + sizeColor.assistantSpaceSize * 6 + widthEmptyText, (rectMarker.top + rectMarker.bottom - fontMetrics.top - fontMetrics.bottom) / 2f, drawPaint);
    }

    private void drawWarningLine(Canvas canvas) {
        axisWarning[1] = render.getEntrySet().extras.warning;
        axisWarning[0] = rectDraw.left;
        render.mapPoints(axisWarning); //转换坐标
        gridPaint.setColor(sizeColor.warningBorderColor);
        gridPaint.setStrokeWidth(sizeColor.warningLineSize);
        if (axisWarning[1] <= rectDraw.bottom && axisWarning[1] >= rectDraw.top)
            canvas.drawLine(rectDraw.left, axisWarning[1], rectDraw.right, axisWarning[1], gridPaint);
    }

    private void drawWarningLabel(Canvas canvas) {
        float widthLabel = drawPaint.measureText(sizeColor.warningLabel);
        float labelLen = sizeColor.yLabelSize * 2 + widthLabel;
        // The width is twice yLabelSize plus the text width, with a minimum of two label heights
        // (4 × yLabelSize). With yLabelSize 12, a 20 px text gives 44, raised to 48; a 40 px text
        // keeps 64.
        if (labelLen <= heightLabel * 2)
            labelLen = heightLabel * 2;
        else
            labelLen = sizeColor.yLabelSize * 2 + widthLabel;
        drawCommonLabel(canvas, axisWarning, labelLen, sizeColor.warningBorderColor, sizeColor.warningSolidColor);
        // 文字
        drawPaint.setColor(sizeColor.getXLabelColor());
        drawPaint.setStyle(Paint.Style.FILL); // 充满,分别有:FILL:镶嵌 STROKE:描边,画线
        // The text is centred horizontally in the box, drawn in the X-label colour.
        canvas.drawText(sizeColor.warningLabel, rectMarker.left + rectMarker.width() / 2f - widthLabel / 2f, (rectMarker.top + rectMarker.bottom - fontMetrics.top - fontMetrics.bottom) / 2f, drawPaint);
    }

    /**
     * Places rectMarker according to where the mapped y lies and asks Offset for a sideways shift.
     * It draws the triangle for off-area values and then the box; the callers then draw their text
     * into rectMarker.
     */
    private void drawCommonLabel(Canvas canvas, float[] axisPoint, float len, int borderColor, int solidColor) {
        // 绘制矩形,哪边超出了,绘制哪边
        if (axisPoint[1] < rectDraw.top) {
            // Above the area, the box sits one triangle plus one spacing unit inside the top edge.
            // The width passed to Offset is what a later overlapping label is shifted by.
            rectMarker.top = rectDraw.top + heightTriangle + sizeColor.assistantSpaceSize;
            rectMarker.bottom = rectMarker.top + heightLabel;
            rectMarker.left = rectDraw.left + offset.get(rectMarker.top, rectMarker.bottom, len + sizeColor.assistantSpaceSize);
            rectMarker.right = rectMarker.left + len;
            drawAbove(canvas, borderColor, solidColor);
        } else if (axisPoint[1] > rectDraw.bottom) {
            // Below the area, the layout is mirrored: the box's bottom sits one triangle plus one
            // spacing unit above the bottom edge.
            rectMarker.top = rectDraw.bottom - heightTriangle - heightLabel - sizeColor.assistantSpaceSize;
            rectMarker.bottom = rectMarker.top + heightLabel;
            rectMarker.left = rectDraw.left + offset.get(rectMarker.top, rectMarker.bottom, len + sizeColor.assistantSpaceSize);
            rectMarker.right = rectMarker.left + len;
            drawBelow(canvas, borderColor, solidColor);
        } else {
            // Inside the area, the box is centred on the line and gets no triangle. The width
            // reserved in Offset is twice the triangle height plus the spacing, not the label
            // width.
            rectMarker.top = drawContain(axisPoint);
            rectMarker.bottom = rectMarker.top + heightLabel;
            rectMarker.left = rectDraw.left + offset.get(rectMarker.top, rectMarker.bottom, ((heightTriangle + sizeColor.assistantSpaceSize) * 2));
            rectMarker.right = rectMarker.left + len;
        }
        drawLabelBackground(canvas, borderColor, solidColor);
    }

    /**
     * The fill is drawn first and the border stroked over it. drawPaint is left in STROKE style,
     * so callers set FILL again before drawing text.
     */
    private void drawLabelBackground(Canvas canvas, int borderColor, int solidColor) {
        // 背景
        drawPaint.setColor(solidColor);
        drawPaint.setStyle(Paint.Style.FILL); // 充满,分别有:FILL:镶嵌 STROKE:描边,画线
        canvas.drawRoundRect(rectMarker, sizeColor.assistantCornerSize, sizeColor.assistantCornerSize, drawPaint);

        // 边框
        drawPaint.setColor(borderColor);
        drawPaint.setStyle(Paint.Style.STROKE); // 描边
        canvas.drawRoundRect(rectMarker, sizeColor.assistantCornerSize, sizeColor.assistantCornerSize, drawPaint);
    }

    /**
     * Centres the box on the line, then clamps it into the area. A line at y 105 with heightLabel
     * 24 and area top 100 gives 93, which is raised to 100. If the area is shorter than one label,
     * the second clamp wins and the box starts above the area's top.
     */
    private float drawContain(float[] axisPoint) {
        float top = axisPoint[1] - heightLabel / 2;
        if (top < rectDraw.top)
            top = rectDraw.top;
        if (top > rectDraw.bottom - heightLabel)
            top = rectDraw.bottom - heightLabel;
        return top;
    }

    private void drawAbove(Canvas canvas, int borderColor, int solidColor) {
        pathDirect.reset();
        // center is the apex x, chosen so the triangle's left corner lines up with the box's left
        // edge plus one spacing unit. The apex is on the top edge and the base, 2 × heightTriangle
        // wide, lies heightTriangle below it.
        float center = rectMarker.left + sizeColor.assistantSpaceSize + heightTriangle;
        pathDirect.moveTo(center, rectDraw.top);
        pathDirect.lineTo(center + heightTriangle, rectDraw.top + heightTriangle);
        pathDirect.lineTo(center - heightTriangle, rectDraw.top + heightTriangle);
        pathDirect.lineTo(center, rectDraw.top);
        // 背景
        drawPaint.setColor(solidColor);
        drawPaint.setStyle(Paint.Style.FILL); // 充满,分别有:FILL:镶嵌 STROKE:描边,画线
        canvas.drawPath(pathDirect, drawPaint);
        // 边框
        drawPaint.setColor(borderColor);
        drawPaint.setStyle(Paint.Style.STROKE); // 描边
        canvas.drawPath(pathDirect, drawPaint);
    }

    private void drawBelow(Canvas canvas, int borderColor, int solidColor) {
        pathDirect.reset();
        // This mirrors drawAbove: the apex is on the bottom edge and the base lies heightTriangle
        // above it.
        float center = rectMarker.left + sizeColor.assistantSpaceSize + heightTriangle;
        pathDirect.moveTo(center, rectDraw.bottom);
        pathDirect.lineTo(center + heightTriangle, rectDraw.bottom - heightTriangle);
        pathDirect.lineTo(center - heightTriangle, rectDraw.bottom - heightTriangle);
        pathDirect.lineTo(center, rectDraw.bottom);
        // 背景
        drawPaint.setColor(solidColor);
        drawPaint.setStyle(Paint.Style.FILL); // 充满,分别有:FILL:镶嵌 STROKE:描边,画线
        canvas.drawPath(pathDirect, drawPaint);

        // 边框
        drawPaint.setColor(borderColor);
        drawPaint.setStyle(Paint.Style.STROKE); // 描边
        canvas.drawPath(pathDirect, drawPaint);
    }

    /**
     * Remembers up to two vertical label ranges and the sideways shift each implies, so that
     * overlapping labels sit side by side; NONE (-1) marks an unused range.
     */
    public static class Offset {
        final float NONE = -1;
        float range1Top = NONE;
        float range1Bottom = NONE;
        float range2Top = NONE;
        float range2Bottom = NONE;
        float offset1; // 第一个区间的偏移
        float offset2; // 第二个区间的偏移

        public void reset() {
            offset1 = 0;
            offset2 = 0;
            range1Top = NONE;
            range1Bottom = NONE;
            range2Top = NONE;
            range2Bottom = NONE;
        }

        /**
         * Besides testing, this narrows range 1: if top lies inside, the range now ends at top; if
         * bottom lies inside, it now starts at bottom.
         */
        private boolean isOverlayR1(float top, float bottom) {
            if (range1Top <= top && top <= range1Bottom) {
                range1Bottom = top;
                return true;
            } else if (range1Top <= bottom && bottom <= range1Bottom) {
                range1Top = bottom;
                return true;
            }
            return false;
        }

        /**
         * Returns true when either end of the label lies inside range 2; this check changes
         * nothing.
         */
        private boolean isOverlayR2(float top, float bottom) {
            return range2Top <= top && top <= range2Bottom || range2Top <= bottom && bottom <= range2Bottom;
        }

        /**
         * Returns the shift for a label spanning top to bottom that occupies a width of space.
         * Example with A [100,124] space 60, B [110,134] space 70 and C [120,144]: A opens range 1
         * and gets 0, with offset1 60. B opens range 2, overlaps range 1, gets 60, and offset2
         * becomes 130. C overlaps range 2 and gets 130.
         */
        public float get(float top, float bottom, float space) {
            // Once both ranges exist, an overlapping label reuses the matching shift, checking
            // range 2 first. A label with no overlap skips both branches below and gets 0.
            if (range2Top != NONE) {
                // 已经有了两个区间了
                if (isOverlayR2(top, bottom)) {
                    return offset2;
                }
                if (isOverlayR1(top, bottom)) {
                    return offset1;
                }
            }
            // 判定区间
            if (range2Top == NONE && range1Top == NONE) {
                // The first label opens range 1, records its width as the shift for later
                // overlaps, and stays unshifted.
                range1Top = top;
                range1Bottom = bottom;
                offset1 = space;
                return 0;
            } else if (range2Top == NONE && range1Top != NONE) {
                // The second label always opens range 2. If it overlaps range 1, it moves past the
                // first label, and offset2 grows by offset1 so that a third overlapping label
                // clears both.
                range2Top = top;
                range2Bottom = bottom;
                offset2 = space;
                if (isOverlayR1(top, bottom)) {
                    offset2 += offset1;
                    return offset1;
                }
            }
            return 0;
        }
    }
}
