/*
 * Wraps StockApi so callers receive the StockResult itself rather than the HttpResult wrapper.
 */
package com.telrobex.vipteam.cases.repository;

import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.transformer.HttpResultTransformer;
import com.telrobex.vipteam.cases.model.StockResult;

import io.reactivex.Observable;

public class StockRepository {

	private StockApi api = ApiManager.getApi(StockApi.class);

	public Observable<StockResult> getStockInfo(String id) {
		// HttpResultTransformer is applied to every call, turning the wrapped response into a
		// plain StockResult stream.
		return api.getStockInfo(id).compose(new HttpResultTransformer<>());
	}
}
