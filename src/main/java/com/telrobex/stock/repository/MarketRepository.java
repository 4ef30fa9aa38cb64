/*
 * Fetches the market banner through a MarketApi obtained from ApiManager, and unwraps the
 * HttpResult envelope with HttpResultTransformer so that subscribers receive AdResult.
 */
package com.telrobex.stock.repository;

import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.transformer.HttpResultTransformer;
import com.telrobex.stock.model.AdResult;

import io.reactivex.Observable;

public class MarketRepository {

    /**
     * Obtained when the repository is constructed and reused for every call.
     */
    private MarketApi api = ApiManager.getApi(MarketApi.class);

    /**
     * 市场banner
     */
    public Observable<AdResult> getMarketBanner() {
        return api.getMarketBanner()
                .compose(new HttpResultTransformer<>());
    }
}
