/*
 * Renders an account's earnings curve over one fixed, non-scrollable screen, with a grid drawing
 * layered under the curve drawing. setEntrySet derives the Y axis levels and extremes and builds
 * the value matrices from rectDraw, the area that onViewRect last supplied. render works out the
 * visible index span from those matrices and runs every drawing through its compute passes and
 * then its draw pass.
 */
package com.obrerix.ikvstockchart.render;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.obrerix.ikvstockchart.drawing.EarnsDrawing;
import com.obrerix.ikvstockchart.drawing.EarnsGridDrawing;
import com.obrerix.ikvstockchart.drawing.IDrawing;
import com.obrerix.ikvstockchart.entry.EntrySet;
import com.obrerix.ikvstockchart.entry.Extras;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收益曲线走势的图形渲染器，显示资金账户的收益
 */

public class EarnsRender extends AbstractRender {

    private final RectF rectDraw = new RectF();
    private final float[] extremumY = new float[2];
    private final float[] contentPts = new float[2];

    private int minVisibleIndex;
    private int maxVisibleIndex;

    /**
     * Drawings run in insertion order on each pass, so the grid added first is painted beneath the
     * curve.
     */
    private final List<IDrawing> listDrawing = new ArrayList<>();
    private final EarnsDrawing earnsDrawing = new EarnsDrawing();
    private final EarnsGridDrawing earnsGridDrawing = new EarnsGridDrawing();

    public EarnsRender(){
        listDrawing.add(earnsGridDrawing);
        listDrawing.add(earnsDrawing);

        // Y 轴极值留出边距
        setExtremumYScale(1.03f);
    }

    /**
     * The matrices are built from whatever rectDraw holds at this moment, so onViewRect must have
     * run first for the mapping to be sized correctly.
     */
    @Override
    public void setEntrySet(EntrySet set) {
        super.setEntrySet(set);
        // extremum 极点，极值
        int totalXCount = 1;
        if(set.extras != null && set.size() > 0){
            int count = set.extras.count;
            float preClose = set.getEntryList().get(0).open;
            // The first entry's open is the base for the percent labels, and a count of 4 produces
            // 5 levels, ordered from top to bottom.
            set.extras.levels = getYLevels(4, set.getMaxY(), set.getMinY(), preClose);
            // 在最低分隔值下方留出额外空间
            List<Extras.Level> levels = set.extras.levels;
            float bottomLevel = levels.get(levels.size() - 1).value;
            float topLevel = levels.get(0).value;
            // The floor drops one fifth of the level span below the lowest level. For example,
            // levels from 10 down to 0 give min -2 and a span of 12.
            float min = bottomLevel - (topLevel - bottomLevel) / 5;
            computeExtremumValue(extremumY, min, topLevel - min);

            totalXCount = count;
        } else{
            computeExtremumValue(extremumY, set.getMinY(), set.getDeltaY());
        }

        postMatrixTouch(rectDraw.width(), totalXCount);
        // fill value in
        postMatrixValue(rectDraw.width(),
                rectDraw.height(),
                extremumY[0],
                extremumY[1]);

        postMatrixOffset(rectDraw.left, rectDraw.top);
    }

    /**
     * 计算 Y 轴分隔数值
     *
     * @param levelCount 分隔数量
     * @param max        最大值
     * @param min        最小值
     * @param preClose   基准值
     * @return List<Extras.Level>
     */
    public List<Extras.Level> getYLevels(int levelCount, float max, float min, float preClose) {

        // 修正最大最小值
        max = Math.max(max, preClose);
        min = Math.min(min, preClose);

        // 左边分隔值
        List<Extras.Level> levels = new ArrayList<>();

        // 最大最小值相等，以基准值为中心上下均分
        int count = levelCount;
        // Every branch returns levelCount + 1 values in descending order, so index 0 is the top
        // level.
        float delta = max - min;
        if (delta == 0) {
            float start = preClose == 0 ? 0.2f : preClose * 1.2f;
            // With preClose 100 and a count of 4, start is 120 and the step is 20 / 2 = 10, giving
            // 120, 110, 100, 90 and 80. With preClose 0 the levels run from 0.2 down to -0.2. The
            // divisor count / 2 uses integer division.
            float step = (start - preClose) / (count / 2);
            for (int i = 0; i < count + 1; i++) {
                float level = start - step * i;
                levels.add(new Extras.Level(level, formatPercent(level, preClose)));
            }

            return levels;
        }

        // 计算出预估分隔值的空间偏差所占比重
        float topRatio = max - preClose;
        // ratio is how many of the count intervals fall above the base. For max 110, min 90 and
        // preClose 100 it is 2.0, so the center fits and the top branch gives 110, 105, 100, 95
        // and 90.
        float ratio = count * topRatio / delta;
        // 修正中线的位置，以免偏差过大
        boolean centerFits = ratio > 1 && ratio - Math.floor(ratio) <= 0.5;
        float bottomRatio = count - ratio;
        // The levels step up from min so that the base lands exactly on a level. For max 101, min
        // 90 and preClose 100, ratio is about 0.36 and bottomRatio about 3.64, so the step is 10 /
        // 3, giving about 103.33, 100, 96.67, 93.33 and 90.
        if (!centerFits && !(bottomRatio < 1)) {
            float remainder = (preClose - min) / (float) Math.floor(bottomRatio);
            for (int i = count; i >= 0; i--) {
                float level = min + remainder * i;
                levels.add(new Extras.Level(level, formatPercent(level, preClose)));
            }

            return levels;
        }

        // 按顶部高度去均分
        float intervalLevel = topRatio / (float) Math.floor(ratio);
        for (int i = 0; i < count + 1; i++) {
            float level = max - intervalLevel * i;
            levels.add(new Extras.Level(level, formatPercent(level, preClose)));
        }
        return levels;
    }

    private static String formatPercent(float level, float preClose) {
        // The percent is measured relative to the base, so level 105 with base 100 gives "5.0%".
        // When the base is 0, the level itself is scaled by 100.
        float percent = (preClose == 0 ? level : (level - preClose) / preClose) * 100;
        // -0.0f compares equal to 0 here, and assigning 0 replaces it with positive zero.
        if (percent == 0) {
            // 避免输出 -0.0%
            percent = 0;
        }
        return String.format("%.1f%s", percent, "%");
    }

    @Override
    public boolean canDragging(float deltaX) {
        // 不允许拖动
        return false;
    }

    @Override
    public boolean canZoom() {
        // 不允许缩放
        return false;
    }

    @Override
    public int calculateVisibleCount(RectF rectClip) {
        // All entries count as visible, and a null or empty set yields 0.
        return (entrySet != null && !entrySet.getEntryList().isEmpty())
                ? entrySet.getEntryList().size()
                : 0;
    }

    @Override
    public void onViewRect(RectF rectF) {

        rectDraw.set(rectF.left, rectF.top, rectF.right, rectF.bottom);
        initDrawingList(rectDraw, listDrawing);
    }

    @Override
    public void onHighlight(float x, float y) {

    }

    @Override
    public void render(Canvas canvas) {
        final int size = entrySet.getEntryList().size();
        computeVisibleIndex();

        // These are the low of the lowest-Y entry and the high of the highest-Y entry, or NaN when
        // there are no entries. entrySet must already be set.
        final float xLow = size > 0 ? entrySet.getEntryList().get(entrySet.getMinYIndex()).getLow() : Float.NaN;
        final float xHigh = size > 0 ? entrySet.getEntryList().get(entrySet.getMaxYIndex()).getHigh() : Float.NaN;
        renderDrawingList(canvas, listDrawing, xLow, xHigh);
    }

    private void initDrawingList(RectF rectClip, List<IDrawing> listDrawing){
        for (IDrawing drawing : listDrawing) {
            drawing.onInit(rectClip, this);
        }
    }

    private void renderDrawingList(Canvas canvas, List<IDrawing> listDrawing, float xLow, float xHigh){
        // Every drawing computes its points for the whole visible span before any drawing
        // finishes, so onComputeOver sees complete data.
        for (int i = minVisibleIndex; i < maxVisibleIndex; i++) {
            for (IDrawing drawing : listDrawing) {
                drawing.computePoint(minVisibleIndex, maxVisibleIndex, i);
            }
        }

        for (IDrawing drawing : listDrawing) {
            drawing.onComputeOver(canvas, minVisibleIndex, maxVisibleIndex, xLow, xHigh);
        }

        for (IDrawing drawing : listDrawing) {
            drawing.onDrawOver(canvas);
        }
    }

    private void computeVisibleIndex(){
        contentPts[0] = rectDraw.left;
        contentPts[1] = 0;
        // The left edge of the draw area is mapped back through the inverse matrices to a data x
        // position.
        invertMapPoints(contentPts);

        // A negative mapping clamps to 0, and the end is capped at the list size. For example,
        // with currentVisibleCount 30 and 20 entries the span is 0 to 20.
        minVisibleIndex = (contentPts[0] <= 0) ? 0 : (int) contentPts[0];
        maxVisibleIndex = minVisibleIndex + currentVisibleCount;

        if(maxVisibleIndex > entrySet.getEntryList().size()){
            maxVisibleIndex = entrySet.getEntryList().size();
        }
    }
}
