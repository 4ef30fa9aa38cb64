/*
 * Loads F10 data for the current stock and turns each section into expandable recycler rows.
 * stockF10s, infoCompany and infoPartner each fetch an F10, map its items on an io-scheduled
 * stream into header rows with children, and hand that stream to the shared plotF10s that screens
 * observe. getF10Item and getCompanyItem choose row types by item.type and return null for any
 * other type, which the mappers skip. updateStock reloads through stockF10s on its own only when
 * the id changes while isCurrent() is true.
 */
package com.telrobex.stock.quote.extras;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.stock.model.F10;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.quote.charts.QuoteCondition;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class F10Condition extends QuoteCondition {

    /**
     * All three loaders pass their streams to this one Plot, so a screen that adds a Character
     * here gets rows from whichever load it starts.
     */
    public final Plot<List<RecyclerItem>> plotF10s = new Plot<>();

    public F10Condition(Application application) {
        super(application);
    }

    @Override
    public void updateStock(String id) {
        // Read before super.updateStock runs, so it holds the id from before this call; passing
        // the same id again skips the reload.
        String before = idStock();
        super.updateStock(id);
        if (!TextUtils.equals(id, before) && isCurrent()) {
            stockF10s();
        }
    }

    /**
     * Reads getStock() at call time, so the rows are for whatever stock is set when this runs.
     */
    public void stockF10s() {
        Stock stock = getStock();
        // The fetch and the mapping below run on the io scheduler set by subscribeOn; an exception
        // inside the mapper, such as from a null f10.list, reaches the stream as an error instead
        // of being thrown from this method.
        Observable<List<RecyclerItem>> stockF10s = selroBexRepository.getF10(stock)
                .map(new Function<F10, List<RecyclerItem>>() {

                    @Override
                    public List<RecyclerItem> apply(F10 f10) throws Exception {
                        List<RecyclerItem> list = new ArrayList<>();
                        for (F10.Item item : f10.list) {
                            RecyclerItem r = getF10Item(item);
                            // Items whose type is not 1, 2 or 3 give null and are dropped, so the
                            // list may be shorter than f10.list.
                            if (r == null) continue;
                            list.add(r);
                        }
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io());
        plotF10s.subscribe(stockF10s);
    }

    /**
     * Builds an expanded header row for one section with its rows as children: type 1 gives
     * two-column F10TwoItem rows, type 2 three-column F10ThreeItem rows and type 3 four-column
     * F10FourItem rows, with the first row of types 2 and 3 flagged as the subtitle. For example a
     * type 2 item with three list entries gets children flagged true, false, false. A null or
     * empty list still gives the header, with no children.
     */
    private RecyclerItem getF10Item(F10.Item item) {
        if (item.type == 1) {
            F10Item itemF10 = new F10Item(item, "");
            List<RecyclerItem> listTwo = new ArrayList<>();
            if (null == item.list || item.list.size() == 0) {
            } else {
                for (JsonElement itemJson : item.list) {
                    listTwo.add(new F10TwoItem(itemJson));
                }
            }
            itemF10.setChildItems(listTwo);
            itemF10.setExpanded(true);
            return itemF10;
        } else if (item.type == 2) {
            F10Item itemF10 = new F10Item(item, "");
            List<RecyclerItem> listOne = new ArrayList<>();
            if (null == item.list || item.list.size() == 0) {
            } else {
                for (int i = 0; i < item.list.size(); i++) {
                    JsonElement itemJson = item.list.get(i);
                    listOne.add(new F10ThreeItem(itemJson, i == 0));
                }
            }
            itemF10.setChildItems(listOne);
            itemF10.setExpanded(true);
            return itemF10;
        } else if (item.type == 3) {
            F10Item itemF10 = new F10Item(item, "");
            List<RecyclerItem> listOne = new ArrayList<>();
            if (null == item.list || item.list.size() == 0) {
            } else {
                for (int i = 0; i < item.list.size(); i++) {
                    JsonElement itemJson = item.list.get(i);
                    listOne.add(new F10FourItem(itemJson, i == 0));
                }
            }
            itemF10.setChildItems(listOne);
            itemF10.setExpanded(true);
            return itemF10;
        }
        return null;
    }

    /**
     * Same flow as stockF10s, for the stock set by updateStock, but rows come from getCompanyItem.
     */
    public void infoCompany() {
        Observable<List<RecyclerItem>> stockF10s = repositoryQuote.infoCompany(getStock().code)
                .map(new Function<F10, List<RecyclerItem>>() {

                    @Override
                    public List<RecyclerItem> apply(F10 f10) throws Exception {
                        List<RecyclerItem> list = new ArrayList<>();
                        for (F10.Item item : f10.list) {
                            RecyclerItem r = getCompanyItem(item);
                            if (r == null) continue;
                            list.add(r);
                        }
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io());
        plotF10s.subscribe(stockF10s);
    }


    /**
     * Variant used by infoCompany and infoPartner: type 1 matches getF10Item, type 2 uses
     * four-column F10FourItem rows with the first as subtitle, and type 3 becomes an F10TabsItem
     * that parses its own tabs and child rows from the item. Other types give null.
     */
    private RecyclerItem getCompanyItem(F10.Item item) {
        if (item.type == 1) {
            F10Item itemF10 = new F10Item(item, "");
            List<RecyclerItem> listTwo = new ArrayList<>();
            if (null == item.list || item.list.size() == 0) {
            } else {
                for (JsonElement itemJson : item.list) {
                    listTwo.add(new F10TwoItem(itemJson));
                }
            }
            itemF10.setChildItems(listTwo);
            itemF10.setExpanded(true);
            return itemF10;
        } else if (item.type == 2) {
            F10Item itemF10 = new F10Item(item, "");
            List<RecyclerItem> listThree = new ArrayList<>();
            if (null == item.list || item.list.size() == 0) {
            } else {
                for (int i = 0; i < item.list.size(); i++) {
                    JsonElement itemJson = item.list.get(i);
                    listThree.add(new F10FourItem(itemJson, i == 0));
                }
            }
            itemF10.setChildItems(listThree);
            itemF10.setExpanded(true);
            return itemF10;
        } else if (item.type == 3) {
            F10TabsItem itemTabs = new F10TabsItem(item);
            itemTabs.setExpanded(true);
            return itemTabs;
        }
        return null;
    }

    /**
     * Same flow as infoCompany, but fetched through repositoryQuote.infoPartner for the current
     * stock's code; rows also come from getCompanyItem, so tabbed sections appear here too.
     */
    public void infoPartner() {
        Observable<List<RecyclerItem>> stockF10s = repositoryQuote.infoPartner(getStock().code)
                .map(new Function<F10, List<RecyclerItem>>() {

                    @Override
                    public List<RecyclerItem> apply(F10 f10) throws Exception {
                        List<RecyclerItem> list = new ArrayList<>();
                        for (F10.Item item : f10.list) {
                            RecyclerItem r = getCompanyItem(item);
                            if (r == null) continue;
                            list.add(r);
                        }
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io());
        plotF10s.subscribe(stockF10s);
    }
}
