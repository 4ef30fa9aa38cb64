package com.obrerix.ikvstockchart;

import static org.junit.Assert.assertEquals;

import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.EntrySet;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The indicators EntrySet.computeStockIndex gives the K-line screens, on a short series worked by
 * hand. Closes 10, 11, 12, 11, 13, 12, 12, 14; each high is close + 1 and each low close - 1.
 */
public class EntrySetIndicatorTest {

    private static final float[] CLOSES = {10, 11, 12, 11, 13, 12, 12, 14};

    private static List<Entry> series() {
        EntrySet set = new EntrySet();
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < CLOSES.length; i++) {
            float c = CLOSES[i];
            entries.add(new Entry(c, c + 1, c - 1, c, 100, 1000, "d" + i));
        }
        set.addEntries(entries);
        set.computeStockIndex();
        return set.getEntryList();
    }

    @Test
    public void movingAveragesAndBollUseTheEntriesThereAreAtTheStart() {
        List<Entry> e = series();
        // MA5 at 4: 57 / 5; MA10 at 7 takes all eight closes: 95 / 8.
        assertEquals(11.4f, e.get(4).ma5, 1e-4);
        assertEquals(11.875f, e.get(7).ma10, 1e-4);
        // BOLL at 4 over five closes: squared deviations sum to 5.2, sd = sqrt(1.04).
        float sd = (float) Math.sqrt(1.04);
        assertEquals(11.4f, e.get(4).mb, 1e-4);
        assertEquals(11.4f + 2 * sd, e.get(4).up, 1e-4);
        assertEquals(11.4f - 2 * sd, e.get(4).dn, 1e-4);
    }

    @Test
    public void macdKdjAndRsiFollowTheirRecurrences() {
        List<Entry> e = series();
        // MACD at 1: DIF = 2/13 - 2/27 = 28/351, DEA = DIF × 2/10, bar = 2 × (DIF - DEA).
        float dif = 28f / 351;
        assertEquals(dif, e.get(1).dif, 1e-6);
        assertEquals(dif / 5, e.get(1).dea, 1e-6);
        assertEquals(1.6f * dif, e.get(1).macd, 1e-6);

        // KDJ: RSV at 0 is (10-9)/(11-9) = 50, so K, D stay 50; at 1 it is (11-9)/(12-9) = 200/3.
        float k = (100 + 200f / 3) / 3;
        float d = (100 + k) / 3;
        assertEquals(k, e.get(1).k, 1e-4);
        assertEquals(d, e.get(1).d, 1e-4);
        assertEquals(3 * k - 2 * d, e.get(1).j, 1e-4);

        // RSI6: the first entry has no change (50); up to six changes the means of gains and losses
        // (at 4: 4/4 against 1/4 = 80), then Wilder's smoothing: at 7 gain (4/6 × 5 + 2) / 6 = 8/9
        // and loss (2/6 × 5) / 6 = 5/18, so 16/21.
        assertEquals(50f, e.get(0).rsi1, 1e-4);
        assertEquals(80f, e.get(4).rsi1, 1e-4);
        assertEquals(1600f / 21, e.get(7).rsi1, 1e-3);
        // RSI12 at 7 is still the plain mean of seven changes: 6/7 against 2/7.
        assertEquals(75f, e.get(7).rsi2, 1e-3);
    }
}
