/*
 * Keeps a token and a type weight in one private SharedPreferences file behind a single shared
 * instance. init must store a context before any getter or setter runs, since sp() reads that
 * context on each call. StockProvider.onCreate calls init at startup.
 */
package com.telrobex.stock.common;

import android.content.Context;
import android.content.SharedPreferences;

public class StockPersistence {

    /**
     * The holder class is initialized on the first get() call, which creates the instance once.
     */
    private static final class Holder {
        private static final StockPersistence INSTANCE = new StockPersistence();
    }

    public static StockPersistence get() {
        return Holder.INSTANCE;
    }

    /**
     * 应用上下文
     */
    private Context context;

    public void init(Context context) {
        this.context = context;
    }

    private static final String LY_CACHE = "stock_ly2020";

    private SharedPreferences sp() {
        return context.getSharedPreferences(LY_CACHE, Context.MODE_PRIVATE);
    }

    private static final String Y_TOKEN = "selrobexToken";
    public String getyToken() {
        return sp().getString(Y_TOKEN, "");
    }
    public void setyToken(String token) {
        sp().edit().putString(Y_TOKEN, token).apply();
    }

    private static final String TYPEWEIGHT = "typeWeight";
    public int getTypeWeight()
    {
        return sp().getInt(TYPEWEIGHT, 1);
    }
    public void setTypeWeight(int weightType)
    {
        // commit writes synchronously, while setyToken uses apply, which returns before the write
        // reaches disk.
        sp().edit().putInt(TYPEWEIGHT, weightType).commit();
    }



}
