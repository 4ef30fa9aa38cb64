/*
 * Stores the current user's saved stocks in the local Room database and exposes reads and writes
 * as RxJava Observables. Each operation reads the user key from the routed BelongService, takes
 * the OptionalDao from the StockQuoteDBManager singleton, and turns Stock objects into Optional
 * rows through createOptional. The work runs inside map when the stream is subscribed, on the
 * subscribing thread unless the caller adds a scheduler. Errors raised there become a fallback
 * value (false or an empty map). StockQuoteDBManager.init must have run first, since get returns
 * its static instance and every operation would otherwise fall back.
 */
package com.telrobex.stock.database;

import com.telrobex.stock.database.dao.OptionalDao;
import com.telrobex.stock.model.Optional;
import com.telrobex.stock.model.Stock;
import com.sankuai.waimai.router.Router;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockDBRepository {

    /**
     * Looked up once per repository instance from the router by the key "service_belong";
     * getBelong allows for it being null.
     */
    protected BelongService belongService = Router.getService(
            BelongService.class, "service_belong"
    );

    protected String getBelong() {
        // When no service was found this is null, so rows and queries then use a null user key.
        return belongService != null ? belongService.getIdentification(): null;
    }

    /**
     * The row's id is the stock's getSymbol() value, and together with the user key it matches the
     * optionals table's primary key (id, belong); the symbol field is copied separately into its
     * own column.
     */
    protected Optional createOptional(String belong, Stock stock) {
        Optional optional = new Optional();
        optional.belong = belong;
        optional.code = stock.code;
        optional.id = stock.getSymbol();
        optional.name = stock.name;
        optional.type = stock.type;
        optional.symbol = stock.symbol;
        return optional;
    }

    /**
     * Reports, for each given id, whether the current user has it saved. For example, ids [A, B]
     * with only B stored give {A=false, B=true}. Duplicate ids collapse to one key, and any
     * failure gives an empty map, which a caller cannot tell apart from an empty input.
     */
    public Observable<Map<String, Boolean>> isOptional(final List<String> ids) {
        return Observable.just(ids)
                .map(new Function<List<String>, Map<String, Boolean>>() {
                    @Override
                    public Map<String, Boolean> apply(List<String> strings) throws Exception {
                        // One query returns the subset of the ids that exist, so each id is then
                        // checked against that list in memory.
                        List<String> exists = StockQuoteDBManager.get().getOptionalDao().queryExists(getBelong(), strings);
                        // The 3 is only an initial capacity; the map grows for longer lists.
                        Map<String, Boolean> maps = new HashMap<>(3);
                        for (String id : strings) {
                            maps.put(id, exists.contains(id));
                        }
                        return maps;
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Map<String, Boolean>>>() {
                    @Override
                    public ObservableSource<? extends Map<String, Boolean>> apply(Throwable throwable) throws Exception {
                        return Observable.just(Collections.emptyMap());
                    }
                });
    }

    /**
     * A false flag removes the single stock through the same path as a batch delete.
     */
    public Observable<Boolean> upOptional(Stock stock, boolean add) {
        return add ? addOptional(stock) : deleteOptionals(stock);
    }

    private Observable<Boolean> addOptional(final Stock stock) {
        return Observable.just(stock)
                .map(new Function<Stock, Boolean>() {
                    @Override
                    public Boolean apply(Stock stock) throws Exception {
                        OptionalDao optionalDao = StockQuoteDBManager.get().getOptionalDao();
                        // True only when the DAO reports a positive result for the insert; a
                        // thrown error becomes false in the handler below.
                        return optionalDao.addSingle(createOptional(getBelong(), stock)) > 0;
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Boolean>>() {
                    @Override
                    public ObservableSource<? extends Boolean> apply(Throwable throwable) throws Exception {
                        return Observable.just(false);
                    }
                });
    }

    public Observable<Boolean> syncOptionals(final List<Stock> stocks) {
        return Observable.just(stocks)
                .map(new Function<List<Stock>, Boolean>() {
                    @Override
                    public Boolean apply(List<Stock> stocks) throws Exception {
                        final OptionalDao optionalDao = StockQuoteDBManager.get().getOptionalDao();
                        // Read once outside the transaction so the delete and every insert share
                        // the same user key.
                        final String belong = getBelong();
                        // Replaces the whole list: this user's rows are deleted before the new
                        // ones are inserted, so an empty list just clears it. One transaction, so
                        // a failed insert keeps the old rows.
                        StockQuoteDBManager.get().runInTransaction(new Runnable() {
                            @Override
                            public void run() {
                                optionalDao.delAll(belong);
                                if (!stocks.isEmpty()) {
                                    List<Optional> optionals = new ArrayList<>();
                                    for (Stock stock : stocks) {
                                        optionals.add(createOptional(belong, stock));
                                    }
                                    optionalDao.addMultiple(optionals);
                                }
                            }
                        });
                        // Reached only when runInTransaction returned without throwing; a thrown
                        // error goes to the handler below and yields false.
                        return true;
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Boolean>>() {
                    @Override
                    public ObservableSource<? extends Boolean> apply(Throwable throwable) throws Exception {
                        // Of the handlers in this class, only this one logs the error before
                        // falling back.
                        throwable.printStackTrace();
                        return Observable.just(false);
                    }
                });
    }

    /**
     * Deletes each given stock's row for the current user in one DAO call. The result is true only
     * when delAll reports more than zero, so stocks that were never saved give false.
     */
    public Observable<Boolean> deleteOptionals(final Stock... stocks) {
        return Observable.just(stocks)
                .map(new Function<Stock[], Boolean>() {
                    @Override
                    public Boolean apply(Stock[] stocks) throws Exception {
                        if (stocks == null){
                            return false;
                        }

                        OptionalDao optionalDao = StockQuoteDBManager.get().getOptionalDao();
                        String belong = getBelong();
                        List<Optional> optionals = new ArrayList<>();
                        for (Stock stock: stocks){
                            optionals.add(createOptional(belong, stock));
                        }
                        return optionalDao.delAll(optionals) > 0;
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Boolean>>() {
                    @Override
                    public ObservableSource<? extends Boolean> apply(Throwable throwable) throws Exception {
                        return Observable.just(false);
                    }
                });
    }

}
