/*
 * Gives callers access to the VIP endpoints. The constructor obtains the VipApi service once, and
 * each method calls one endpoint and composes HttpResultTransformer so subscribers get the payload
 * instead of the HttpResult wrapper. Nothing is cached: each call returns a new Observable, and
 * the request is made when it is subscribed. Only getGroups replaces errors with a value; every
 * other method passes failures on to its subscriber.
 */
package com.telrobex.vipteam.vip.repository;

import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.transformer.HttpResultTransformer;
import com.telrobex.vipteam.vip.model.Group;
import com.telrobex.vipteam.vip.model.HomeData;
import com.telrobex.vipteam.vip.model.LiveFeed;
import com.telrobex.vipteam.vip.model.TeamInfo;
import com.telrobex.vipteam.vip.model.TrackResult;
import com.telrobex.vipteam.vip.model.VipRefund;
import com.telrobex.vipteam.vip.model.VipTeam;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;

public class VipRepository {
    private VipApi apiVip;

    public VipRepository() {
        // The same service instance serves every method of this repository object.
        apiVip = ApiManager.getApi(VipApi.class);
    }

    /**
     * 获取直播房间列表
     */
    public Observable<List<VipTeam>> getVipTeams() {
        return apiVip.getVipTeams()
                .compose(new HttpResultTransformer<>());
    }

    /**
     * 获取直播头部信息
     */
    public Observable<TeamInfo> getTeamInfo(String roomId) {
        return apiVip.getTeamInfo(roomId)
                .compose(new HttpResultTransformer<>());
    }

    public Observable<List<Group>> getGroups(String roomId) {
        // Any error here, whether from the network or from the transformer, becomes an empty list
        // followed by normal completion. Subscribers therefore never get onError and cannot tell a
        // failure from a room with no groups.
        return apiVip.getGroups(roomId)
                .compose(new HttpResultTransformer<>())
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<Group>>>() {
                    @Override
                    public ObservableSource<? extends List<Group>> apply(Throwable throwable) throws Exception {
                        // Collections.emptyList is immutable, so callers must copy it before
                        // adding to it.
                        return Observable.just(Collections.emptyList());
                    }
                });
    }

    /**
     * 获取vip各个模块数据
     */
    public Observable<HomeData> getHomeData(String roomId, String groupId) {
        // roomId and groupId are passed through unchanged as query parameters.
        return apiVip.getHomeData(roomId, groupId)
                .compose(new HttpResultTransformer<>());
    }

    /**
     * 轨道界面数据
     */
    public Observable<TrackResult> getTrackStocks(String roomId) {
        return apiVip.getTrackStocks(roomId)
                .compose(new HttpResultTransformer<>());
    }

    /**
     * 直播互动
     */
    public Observable<LiveFeed> getInteractives(String roomId, String sinceTime) {
        // sinceTime is passed through as given. Retrofit leaves a null query value out of the
        // request.
        return apiVip.getInteractives(roomId, sinceTime)
                .compose(new HttpResultTransformer<>());
    }

    /**
     * This is the only call whose request carries the REDIRECT header defined in VipApi.
     */
    public Observable<VipRefund> getRefundStatus() {
        return apiVip.getRefundStatus()
                .compose(new HttpResultTransformer<>());
    }

}
