/*
 * Draws a 60-entry K-line through a LineView onto a recording canvas and checks where the dashed
 * horizontal lines fall. The target and defence prices are mapped to pixels through the render
 * itself. Each must match a recorded line of its colour at that y that ends at the K-line rect's
 * right edge. Raising the target to 40 and redrawing must keep the defence colour while dropping
 * the target colour. The recorder appends to the two parallel lists, so the colour list is cleared
 * between passes.
 */
package com.telrobex.strategy.chart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.obrerix.ikvstockchart.LineView;
import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.EntrySet;
import com.obrerix.ikvstockchart.entry.SizeColor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The strategy stock's K-line (StrategyKRender as StrategyKChartView lays it out): the target
 * price line (red) and the defence line (orange) are drawn across the chart at the y of their
 * prices; a target outside the visible price range draws no line.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StrategyKRenderTest {

    /**
     * ARGB colours expected on the target and defence paints; they are compared with
     * paint.getColor().
     */
    private static final int TARGET = 0xffe74932, DEFENCE = 0xfffa9e00;

    /** Dashed horizontal lines drawn: {y, right end}, and their colours. */
    private final List<float[]> lines = new ArrayList<>();
    /**
     * Parallel to lines, so colours.get(i) is the paint colour of lines.get(i).
     */
    private final List<Integer> colours = new ArrayList<>();

    @Test
    public void drawsTargetAndDefenceLinesAtTheirPrices() {
        StrategyKRender render = new StrategyKRender(RuntimeEnvironment.getApplication());
        EntrySet set = new EntrySet();
        List<Entry> entries = new ArrayList<>();
        // Closes rise 10.0, 10.1 … 15.9, and with the +0.2 and −0.5 offsets every entry lies
        // between 9.5 and 16.1. So 15.2 and 11.5 fall inside that span, and the later 40 lies
        // above all of it.
        for (int i = 0; i < 60; i++) {
            float close = 10 + i * 0.1f;
            entries.add(new Entry(close - 0.3f, close + 0.2f, close - 0.5f, close, 1000, 10000, "d" + i));
        }
        set.addEntries(entries);
        set.computeStockIndex();
        set.setTargetMax(15.2f);
        set.setTargetMin(11.5f);
        render.configuration(new SizeColor());
        LineView view = new LineView(RuntimeEnvironment.getApplication());
        view.setRender(render);
        view.setEntrySet(set);
        // Same 1040×600 size as the recording bitmap, so the laid-out chart and the canvas agree.
        view.measure(View.MeasureSpec.makeMeasureSpec(1040, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1040, 600);

        view.draw(recorder());
        // mapPoints converts a {x, price} pair to pixels in place; only index 1, the price's y, is
        // used.
        float[] target = {0, 15.2f}, defence = {0, 11.5f};
        render.mapPoints(target);
        render.mapPoints(defence);
        assertTrue(drawn(target[1], TARGET, render.getKLineRect().right));
        assertTrue(drawn(defence[1], DEFENCE, render.getKLineRect().right));

        // Only colours is reset, since the redraw is checked by colour alone.
        colours.clear();
        set.setTargetMax(40f);
        view.draw(recorder());
        assertTrue(colours.contains(DEFENCE));
        assertFalse(colours.contains(TARGET));
    }

    private boolean drawn(float y, int colour, float right) {
        for (int i = 0; i < lines.size(); i++) {
            // Within 0.01 px, because both ys come from float mapping; the right end must match
            // exactly, so the line spans to the K-line rect's edge.
            if (Math.abs(lines.get(i)[0] - y) < 0.01 && colours.get(i) == colour && lines.get(i)[1] == right) {
                return true;
            }
        }
        return false;
    }

    private Canvas recorder() {
        // Each call gives a fresh 1040×600 canvas that records lines with equal start and stop y
        // and a path effect (the dashed ones), then draws them normally.
        return new Canvas(Bitmap.createBitmap(1040, 600, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                if (startY == stopY && paint.getPathEffect() != null) {
                    lines.add(new float[]{startY, stopX});
                    colours.add(paint.getColor());
                }
                super.drawLine(startX, startY, stopX, stopY, paint);
            }
        };
    }
}
