/*
 * Inflates the K-line and time chart layouts and feeds them a generated series of rising entries.
 * Each view is rendered into an offscreen bitmap, and sampled pixels of one colour are counted to
 * see that something was drawn. The K-line test also drives onSingleTap at two heights and records
 * the indicator indices reported to its callback. NATIVE graphics mode is set because the counts
 * depend on real pixels being rasterised.
 */
package com.telrobex.stock.quote.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.EntrySet;
import com.telrobex.stock.quote.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The chart pages of the stock and index screens: the K-line view of stock_quote_chart_fragment_k
 * and the time view of stock_quote_chart_index_time draw their entries, and taps on the K-line
 * switch its main and sub indicators the way the page's radio groups follow.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuoteChartsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each entry's close climbs by 0.05, and the entry is built from close minus 0.2, close plus
     * 0.1, close minus 0.3 and close; for i = 2 that gives 9.90, 10.20, 9.80 and 10.10, with
     * volume 1002.
     */
    private static EntrySet rising(int count) {
        EntrySet set = new EntrySet();
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            float close = 10 + i * 0.05f;
            entries.add(new Entry(close - 0.2f, close + 0.1f, close - 0.3f, close, 1000 + i, 10000, "t" + i));
        }
        set.addEntries(entries);
        set.computeStockIndex();
        return set;
    }

    /**
     * Lays the view out at 1080 by 900, draws it to an ARGB bitmap and counts exact colour
     * matches, so blended edge pixels are not counted.
     */
    private static int risePixels(View view, int color) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 900);
        Bitmap bitmap = Bitmap.createBitmap(1080, 900, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int count = 0;
        // Every second column and row is read, giving 540 by 450 samples.
        for (int x = 0; x < 1080; x += 2) {
            for (int y = 0; y < 900; y += 2) {
                if (bitmap.getPixel(x, y) == color) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void kLineDrawsCandlesAndTapsSwitchIndicators() {
        View page = LayoutInflater.from(context).inflate(R.layout.stock_quote_chart_fragment_k, null);
        KChartView chart = page.findViewById(R.id.view_k);
        final List<String> changes = new ArrayList<>();
        chart.callback(new KChartView.Callback() {
            public void onIndexMainChanged(int index) { changes.add("main " + index); }
            public void onIndexSubChanged(int index) { changes.add("sub " + index); }
            public void onLeftRefresh() { }
            public void onRightRefresh() { }
            public void onHighlight(Entry e, int position, float x, float y) { }
            public void onCancelHighlight() { }
            public void onSingleTap(MotionEvent event, float x, float y) { }
            public void onDoubleTap(MotionEvent event, float x, float y) { }
        });
        chart.update(rising(120));

        // Every candle rises, so its body is drawn in the rise colour.
        int rise = context.getResources().getColor(R.color.stock_sdk_rise);
        assertTrue(risePixels(chart, rise) > 100);

        // One up event is reused; what matters is the x and y passed to onSingleTap.
        MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 500, 100, 0);
        // A tap high in the chart at y 100 moves the main indicator to 1, and two taps near the
        // bottom at y 880 step the sub indicator to 1 and then 2.
        chart.onSingleTap(tap, 500, 100);
        chart.onSingleTap(tap, 500, 880);
        chart.onSingleTap(tap, 500, 880);
        assertEquals("[main 1, sub 1, sub 2]", changes.toString());
    }

    @Test
    public void timeChartDrawsItsLineOnTheIndexPage() {
        View page = LayoutInflater.from(context).inflate(R.layout.stock_quote_chart_index_time, null);
        TimeChartView chart = page.findViewById(R.id.view_time);
        // The empty chart is sampled first, so any drop in transparent pixels after update is what
        // the data drew.
        int before = risePixels(chart, Color.TRANSPARENT);
        chart.update(rising(240));
        // The line, its shade and the volume bars now cover what was blank.
        assertTrue(risePixels(chart, Color.TRANSPARENT) < before);
    }
}
