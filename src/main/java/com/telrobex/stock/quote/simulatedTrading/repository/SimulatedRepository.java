/*
 * Turns each SimulatedApi call into an Observable of its payload. The API proxy is created once in
 * the constructor through ApiManager, and each method passes its arguments straight through. Each
 * call composes a fresh transformer that converts the HttpResult stream into the payload type.
 * Only cancelOrder uses StringTransformer instead, because its endpoint declares a raw HttpResult.
 */
package com.telrobex.stock.quote.simulatedTrading.repository;

import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.transformer.HttpResultTransformer;
import com.telrobex.platform.common.api.transformer.StringTransformer;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedCancelResult;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedOrder;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedPosition;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedStock;
import com.telrobex.stock.quote.simulatedTrading.model.SimulatedUser;

import io.reactivex.Observable;

public class SimulatedRepository {
    /**
     * This field is package-private and is assigned only in the constructor.
     */
    SimulatedApi api;

    public SimulatedRepository() {
        api = ApiManager.getApi(SimulatedApi.class);
    }


    /**
     * A new transformer instance is created on every call, so no transformer state is shared
     * between requests.
     */
    public Observable<SimulatedUser> getUserInfo() { return api.getUserInfo().compose(new HttpResultTransformer<>()); }

    public Observable<SimulatedStock> getStockInfo(String accountId, String codeType, String stockCode) {
        return api.getStockInfo(accountId, codeType, stockCode).compose(new HttpResultTransformer<>());
    }

    public Observable<SimulatedPosition> getStockPosition(String accountId, String codeType, String stockCode) {
        return api.getStockPosition(accountId, codeType, stockCode).compose(new HttpResultTransformer<>());
    }

    /**
     * inout is forwarded untouched, so the caller must supply the value the endpoint expects.
     */
    public Observable<String> order(String accountId, String codeType, String stockCode, String inout, int orderNum, String orderPrice) {
        return api.order(accountId, codeType, stockCode, inout, orderNum, orderPrice).compose(new HttpResultTransformer<>());
    }

    public Observable<SimulatedOrder> getOrderStatus(String accountId, String orderNo) {
        return api.getOrderStatus(accountId, orderNo).compose(new HttpResultTransformer<>());
    }

    /**
     * StringTransformer gives an Observable of String from the untyped result.
     */
    public Observable<String> cancelOrder(String orderNo) {
        return api.cancelOrder(orderNo).compose(new StringTransformer());
    }

    /**
     * Returns both order lists for the account in a single result.
     */
    public Observable<SimulatedCancelResult> getOrders(String accountId) {
        return api.getOrders(accountId).compose(new HttpResultTransformer<>());
    }
}
