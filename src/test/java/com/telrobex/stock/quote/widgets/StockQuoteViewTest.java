/*
 * Checks three parts of the quote widgets. Clicking StockQuoteView shows and hides its circulation
 * figure. Highlighting a K-line bar on either landscape header replaces the current price but
 * leaves the change text and previous close alone. formatValue scales large values into 万 and 亿
 * units.
 */
package com.telrobex.stock.quote.widgets;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telrobex.stock.model.IndexQuotes;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.model.StockQuotes;
import com.telrobex.stock.quote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The quote header of the stock screen, the landscape headers of a highlighted K-line bar, and the
 * value units their figures use.
 */
@RunWith(RobolectricTestRunner.class)
public class StockQuoteViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The circulation text starts hidden, and each click flips it.
     */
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
    public void highlightedFirstBarShowsItsPriceAndKeepsTheChange() {
        // Only the previous close is set, to 3000.00, and the stock and index headers share this
        // one Stock.
        Stock stock = new Stock();
        stock.price_close_previous = "3000.00";
        StockQuotes stockQuotes = new StockQuotes();
        stockQuotes.stock = stock;
        StockQuoteLandscapeView stockView = new StockQuoteLandscapeView(context);
        stockView.update(stockQuotes);
        IndexQuotes indexQuotes = new IndexQuotes();
        indexQuotes.stock = stock;
        IndexQuoteLandscapeView indexView = new IndexQuoteLandscapeView(context);
        indexView.update(indexQuotes);
        for (QuoteView view : new QuoteView[]{stockView, indexView}) {
            // The change text is captured before the highlight so it can be compared afterwards.
            String vary = text(view, R.id.text_vary_current_landscape);
            // The chart's oldest bar has no previous close to measure a change against.
            view.onKHighlight(3012.5f, 0f, 0f, 3020f, 3000f, 3005f, 0f);
            // The first highlight argument, 3012.5, is shown with two decimals.
            assertEquals("3012.50", text(view, R.id.text_price_current_landscape));
            assertEquals(vary, text(view, R.id.text_vary_current_landscape));
            assertEquals("3000.00", text(view, R.id.text_price_close_previous_landscape));
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void valuesTakeTenThousandAndHundredMillionUnits() {
        // 123456789 divided by 100000000 is 1.2346, shown as 1.23亿; 25000 divided by 10000 is 2.5,
        // shown as 2.50万.
        assertEquals("1.23亿", QuoteView.formatValue(context, 123456789f));
        assertEquals("2.50万", QuoteView.formatValue(context, 25000f));
        // The thresholds are strict.
        assertEquals("10000.00", QuoteView.formatValue(context, 10000f));
        // -50000 is also left unscaled and keeps two decimals.
        assertEquals("-50000.00", QuoteView.formatValue(context, -50000f));
    }
}
