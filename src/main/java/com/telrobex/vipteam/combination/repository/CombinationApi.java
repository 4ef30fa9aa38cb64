/*
 * Retrofit declaration of three GET endpoints. Each one takes the room id as the roomId query
 * parameter and emits an RxJava Observable of an HttpResult envelope. CombinationRepository gets
 * the implementation from ApiManager and unwraps the envelope.
 */
package com.telrobex.vipteam.combination.repository;

import com.telrobex.platform.common.api.HttpResult;
import com.telrobex.vipteam.combination.model.CombinationInfo;
import com.telrobex.vipteam.combination.model.StockMarket;
import com.telrobex.vipteam.vip.model.TeamInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 描述：综合信息接口api
 */
public interface CombinationApi {

    @GET("v2/vip/strategyroom/top")
    public Observable<HttpResult<CombinationInfo>> getCombinationInfo(
            @Query("roomId") String roomId
    );

    /**
     * Team info sits under the vip team path, not the strategyroom path, but it takes the same
     * roomId query.
     */
    @GET("v2/vip/team")
    public Observable<HttpResult<TeamInfo>> getTeamInfo(
            @Query("roomId") String roomId
    );
    /**
     * 获取十大关注
     */
    @GET("v2/vip/strategyroom/selected")
    public Observable<HttpResult<List<StockMarket>>> getAttentionList(@Query("roomId") String roomId,
                                                                      @Query("order") String order);

}
