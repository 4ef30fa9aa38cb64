/*
 * Builds 100 rising candles with their indicators computed, a KRender with a MACD index under the
 * candles, and a 1040 × 900 LineView whose handler records each callback as a string. The first
 * test checks the viewport numbers and the painted pixels. The second sends touch sequences
 * through dispatchTouchEvent and then reads both the recorded callbacks and the render's state.
 * Layout happens in setUp, so each test starts at the newest screen.
 */
package com.obrerix.ikvstockchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.obrerix.ikvstockchart.drawing.IndexYLabelDrawing;
import com.obrerix.ikvstockchart.drawing.MACDDrawing;
import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.EntrySet;
import com.obrerix.ikvstockchart.entry.SizeColor;
import com.obrerix.ikvstockchart.entry.StockMACDIndex;
import com.obrerix.ikvstockchart.render.KRender;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A K-line render laid out in a LineView: the viewport over 100 candles, what it draws, and the
 * drag, edge refresh and long-press highlight that reach the LineHandler.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KRenderLineViewTest {

    /**
     * Kept as a field so the tests can query the viewport and the point mappings that the view
     * laid out.
     */
    private final KRender render = new KRender();
    private LineView view;
    /**
     * Handler callbacks in the order they arrive. The left refresh is recorded before the
     * highlight, which is why the highlight is read at index 1.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        EntrySet set = new EntrySet();
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            // Closes run from 10 to 19.9. The newest candle has open 19.6 and close 19.9.
            float close = 10 + i * 0.1f;
            // Every candle rises: open under close.
            entries.add(new Entry(close - 0.3f, close + 0.2f, close - 0.5f, close, 1000, 10000, "d" + i));
        }
        set.addEntries(entries);
        set.computeStockIndex();

        render.configuration(new SizeColor());
        // The 300 is the index height the layout assertions rely on: 900 minus 300 minus the 40 px
        // label strip leaves 560 px for the candles.
        StockMACDIndex macd = new StockMACDIndex(300);
        macd.addDrawing(new MACDDrawing());
        macd.addDrawing(new IndexYLabelDrawing());
        render.addStockIndex(macd);

        view = new LineView(RuntimeEnvironment.getApplication());
        view.setRender(render);
        view.setEnableLeftRefresh(true);
        view.setLineHandler(new LineHandler() {
            public void onLeftRefresh() { events.add("left"); }
            public void onRightRefresh() { events.add("right"); }
            public void onHighlight(Entry entry, int index, float x, float y) { events.add("highlight " + entry.xLabel); }
            public void onCancelHighlight() { events.add("cancel"); }
            public void onSingleTap(MotionEvent event, float x, float y) { events.add("tap"); }
            public void onDoubleTap(MotionEvent event, float x, float y) { events.add("double"); }
        });
        view.setEntrySet(set);
        // Exact measure and layout give the render its size. The viewport numbers asserted below
        // come from this size.
        view.measure(View.MeasureSpec.makeMeasureSpec(1040, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1040, 900);
    }

    @Test
    public void laysOutTheNewestScreenOfCandlesAndDrawsThem() {
        // 52 candles of 20 px fill the width; the index takes a third of 900 under a 40 px label
        // strip, and the newest candle ends at the right edge.
        assertEquals(52, render.getCurrentVisibleCount());
        assertEquals(560f, render.getKLineRect().bottom, 0.01);
        // 100 candles minus the 52 on screen leaves 48 candles, 960 px, of scroll.
        assertEquals(48 * 20f, render.getMaxScrollOffset(), 0.01);

        Bitmap bitmap = Bitmap.createBitmap(1040, 900, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Candle 99 is centred at 99.5. The middle of its body is (19.6 + 19.9) / 2 = 19.75.
        float[] last = {99.5f, 19.75f};
        render.mapPoints(last);
        // The right edge, 1040, minus half of a 20 px candle.
        assertEquals(1030f, last[0], 0.01);
        // The middle of the newest body is painted in the rising colour.
        assertEquals(new SizeColor().increasingColor, bitmap.getPixel((int) last[0], (int) last[1]));

        // Scrolled 200 px back, the left edge shows candle 38.
        view.scroll(200);
        float[] left = {0, 0};
        render.invertMapPoints(left);
        // 200 px is 10 candles, and the newest screen starts at candle 48, so the left edge shows
        // candle 48 − 10 = 38.
        assertEquals(38f, left[0], 0.01);
    }

    @Test
    public void dragsToTheOldestThenAsksForMoreAndHighlightsOnLongPress() {
        // Dragging 200 px to the right moves the view back by that much. No edge is reached, so no
        // callback fires.
        drag(300, 500);
        assertEquals(200f, render.getScrollOffset(), 0.01);
        assertTrue(events.isEmpty());

        // Scrolled far past the oldest candle, the view rests at the oldest screen. There, the
        // next rightward drag asks for older data.
        view.scroll(10000);
        drag(300, 500);
        assertEquals(1, events.size());
        assertEquals("left", events.get(0));
        assertTrue(view.isRefreshing());
        // Reporting new data ends the refreshing state.
        view.notifyDataSetChanged();
        assertFalse(view.isRefreshing());

        // At the oldest screen the long press at x 50 lands on candle 2; a tap then clears it.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 300, 0));
        // Advancing the main looper past the long-press timeout lets the pending long press fire
        // while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 700, MotionEvent.ACTION_UP, 50, 300, 0));
        assertEquals("highlight d2", events.get(1));
        assertTrue(render.isHighlight());
        // At the oldest screen, x 50 falls in candle 2 (50 / 20 = 2.5). The highlight is placed at
        // that candle's centre, 2.5 × 20.
        assertEquals(2.5f * 20, render.getHighlightPoint()[0], 0.01);
    }

    /**
     * Three events 20 ms apart at y 300, which is inside the 560 px candle area, so the gesture is
     * read as a horizontal drag.
     */
    private void drag(float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, toX, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, toX, 300, 0));
    }
}
