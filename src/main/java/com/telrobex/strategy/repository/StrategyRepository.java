/*
 * Wraps the strategy API calls. Each method passes its arguments to StrategyApi and applies an
 * HttpResultTransformer, so callers get an Observable of the payload instead of an HttpResult.
 */
package com.telrobex.strategy.repository;

import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.transformer.HttpResultTransformer;
import com.telrobex.strategy.model.News;
import com.telrobex.strategy.model.SPaging;
import com.telrobex.strategy.model.Strategy;
import com.telrobex.strategy.model.StrategyStock;

import io.reactivex.Observable;

import java.util.List;

public class StrategyRepository {

    /**
     * One API proxy is created for each repository instance and shared by all its calls.
     */
    private StrategyApi apiStrategy = ApiManager.getApi(StrategyApi.class);

    /**
     * The returned Observable sends no request until it is subscribed.
     */
    public Observable<Strategy> infoStrategy(String id){
        return apiStrategy.infoStrategy(id)
                .compose(new HttpResultTransformer<Strategy>());
    }

    public Observable<List<Strategy.Selected>> strategyStocks(String id){
        return apiStrategy.combination(id)
                .compose(new HttpResultTransformer<List<Strategy.Selected>>());
    }

    /** 高手战略入选组合的历史入选股列表 */
    public Observable<List<Strategy.Selected>> strategyStocksHistory(String id,int page,int pageSize){
        return apiStrategy.combinationHistory(id, page, pageSize)
                .compose(new HttpResultTransformer<List<Strategy.Selected>>());
    }

    public Observable<SPaging<News>> newsPaging(String id, long time){
        // A time of 0 or less is sent as an empty string, which asks for the first page. A
        // positive value is sent as its decimal text, so 1500 becomes "1500".
        String time1 = time > 0 ? String.valueOf(time) : "";
        // The notice type is always sent as "0".
        return apiStrategy.newsPaging(id, time1, "0")
                .compose(new HttpResultTransformer<SPaging<News>>());
    }

    public Observable<StrategyStock> strategyStock(String id, String symbol){
        return apiStrategy.strategyStock(id, symbol)
                .compose(new HttpResultTransformer<StrategyStock>());
    }

    /**
     * createdAt is sent unchanged as the "createdTime" query.
     */
    public Observable<StrategyStock> strategyStock(String id, String symbol, long createdAt){
        return apiStrategy.strategyStock(id, symbol, createdAt)
                .compose(new HttpResultTransformer<StrategyStock>());
    }

}
