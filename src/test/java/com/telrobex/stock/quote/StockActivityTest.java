package com.telrobex.stock.quote;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.http.AppHost;

/** The stock detail opened by its link: header from the quote stand-in, charts, F10, watchlist. */
@RunWith(RobolectricTestRunner.class)
public class StockActivityTest {

    @Test
    public void stockLinkShowsTheQuote() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity stock = AppHost.open("lyitp://langya/stock?symbol=4353.600000");
            List<String> texts = AppHost.texts(stock.getWindow().getDecorView());
            System.out.println(texts);
            assertTrue(stock instanceof StockActivity);
            assertTrue(texts.toString(), texts.contains("浦发银行"));
        }
    }
}
