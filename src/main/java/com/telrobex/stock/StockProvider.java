/*
 * Uses an Android content provider purely as a startup hook. When the platform creates the
 * provider, onCreate registers the quote API URL configuration and hands the context to the quote
 * database manager and to the StockPersistence settings store, which later reads depend on. The
 * query, insert, update, delete and getType methods serve no data.
 */
package com.telrobex.stock;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.stock.common.StockPersistence;
import com.telrobex.stock.database.StockQuoteDBManager;
import com.telrobex.stock.repository.QuoteApiConfigurator;

public class StockProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // The quote API URL configuration, the quote database and the quote settings are set up
        // here; returning true reports a successful load.
        ApiManager.addUrl(new QuoteApiConfigurator());
        StockQuoteDBManager.init(getContext());
        StockPersistence.get().init(getContext());
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is stored through this provider, so each data operation reports zero rows or
        // returns null.
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
