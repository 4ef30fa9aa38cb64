package com.telrobex.stock.quote.widgets;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.telrobex.stock.quote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The quote header of the stock screen and the value units its figures use. */
@RunWith(RobolectricTestRunner.class)
public class StockQuoteViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void tapExpandsAndCollapsesTheDetailPanel() {
        StockQuoteView view = new StockQuoteView(context);
        View circulation = view.findViewById(R.id.text_volume_circulation);
        assertEquals(View.GONE, circulation.getVisibility());

        // The constraints come from the expand layout, then from the collapse layout.
        view.performClick();
        assertEquals(View.VISIBLE, circulation.getVisibility());
        view.performClick();
        assertEquals(View.GONE, circulation.getVisibility());
    }

    @Test
    public void valuesTakeTenThousandAndHundredMillionUnits() {
        assertEquals("1.23亿", QuoteView.formatValue(context, 123456789f));
        assertEquals("2.50万", QuoteView.formatValue(context, 25000f));
        // The thresholds are strict.
        assertEquals("10000.00", QuoteView.formatValue(context, 10000f));
        assertEquals("-50000.00", QuoteView.formatValue(context, -50000f));
    }
}
