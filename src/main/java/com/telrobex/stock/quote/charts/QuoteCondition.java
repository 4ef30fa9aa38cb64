/*
 * Holds the selected stock id as LiveData in "type.code" form and builds Stock objects from it. A
 * missing type is derived from the code's prefix. Another condition can be chained in as a source,
 * so its id changes flow through updateStock, which subclasses override to react.
 */
package com.telrobex.stock.quote.charts;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.telrobex.stock.model.Stock;
import com.telrobex.stock.quote.Quotes;
import com.telrobex.stock.quote.QuotesCondition;

public class QuoteCondition extends QuotesCondition {

    public final MutableLiveData<String> liveStock = new MutableLiveData<>();

    public QuoteCondition(Application application) {
        super(application);
    }

    public void updateStock(String idStock){
        // setValue is the main-thread LiveData setter, so callers must be on the main thread.
        liveStock.setValue(idStock);
    }

    public String idStock(){
        return liveStock.getValue();
    }

    /**
     * Each id change in the given condition is routed through this object's updateStock, so any
     * subclass override runs. The observation ends with the owner's lifecycle.
     */
    public <T extends QuoteCondition> void addStockSource(LifecycleOwner owner, T condition){
        condition.liveStock.observe(owner, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                updateStock(s);
            }
        });
    }

    /**
     * Exact index codes are matched first, then prefixes. "002" must be tested before "00":
     * "002415" gives 4614, "000001" gives 4609, and an unmatched code gives "0".
     */
    public String getType(String code){
        String type;
        if(code.equals("1A0001")){//沪A
            type = Quotes.INDEX_TYPE_SHANG;
        }else if(code.equals("2A01")){//深A
            type = Quotes.INDEX_TYPE_SHEN;
        }else if(code.equals("399006")){//创业
            type = Quotes.INDEX_TYPE_SHEN;
        }else if(code.startsWith("68")){//科创
            type = String.valueOf(4367);
        }else if(code.startsWith("60")){//沪A
            type = String.valueOf(4353);
        }else if(code.startsWith("002")){//中小板
            type = String.valueOf(4614);
        }else if(code.startsWith("00")){//深A
            type = String.valueOf(4609);
        }else if(code.startsWith("30")){//创业
            type = String.valueOf(4621);
        }else {
            type = String.valueOf(0);
        }
        return type;
    }

    public Stock getStock(){
        Stock stock = new Stock();
        // Expects a dot between type and code. ".600000" has an empty type and becomes "4353", and
        // "null.1A0001" falls back to the first exact-code branch. An id with no dot throws on
        // data[1].
        String[] data = idStock().split("\\.");
        stock.type = data[0];
        stock.code = data[1];
        if(TextUtils.isEmpty(stock.type)
                || "null".equals(stock.type)){
            stock.type = getType(stock.code);
        }
        return stock;
    }

    /**
     * Same parsing as getStock(), but for the given id instead of the current LiveData value.
     */
    public Stock getStock(String idStock){
        Stock stock = new Stock();
        String[] data = idStock.split("\\.");
        stock.type = data[0];
        stock.code = data[1];
        if(TextUtils.isEmpty(stock.type)
                || "null".equals(stock.type)){
            stock.type = getType(stock.code);
        }
        return stock;
    }
}
