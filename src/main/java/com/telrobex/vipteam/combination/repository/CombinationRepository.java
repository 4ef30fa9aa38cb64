/*
 * Data layer that forwards each call to the matching CombinationApi endpoint. It composes
 * HttpResultTransformer onto that endpoint, which turns an Observable of HttpResult into an
 * Observable of the bare payload, as the return types show. Each call makes a fresh transformer,
 * and no results are cached here.
 */
package com.telrobex.vipteam.combination.repository;

import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.transformer.HttpResultTransformer;
import com.telrobex.vipteam.combination.model.CombinationInfo;
import com.telrobex.vipteam.combination.model.StockMarket;
import com.telrobex.vipteam.vip.model.TeamInfo;

import io.reactivex.Observable;

import java.util.List;

public class CombinationRepository {

    /**
     * One API implementation is made per repository instance, when the instance is built.
     */
    private CombinationApi api = ApiManager.getApi(CombinationApi.class);

    public Observable<TeamInfo> getTeamInfo(String roomId) {
        return api.getTeamInfo(roomId)
                .compose(new HttpResultTransformer<>());
    }

    /**
     * 获取十大关注
     */
    public Observable<List<StockMarket>> getAttentionList(String roomId, String order) {
        // order is passed on unchanged as the order query parameter. No default or check is
        // applied here.
        return api.getAttentionList(roomId, order).compose(new HttpResultTransformer<>());
    }

    public Observable<CombinationInfo> getCombinationInfo(String roomId) {
        return api.getCombinationInfo(roomId).compose(new HttpResultTransformer<>());
    }


}
