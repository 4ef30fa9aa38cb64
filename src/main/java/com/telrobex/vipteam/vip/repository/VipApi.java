/*
 * Retrofit service for the VIP endpoints. Each method maps to one GET path with its query
 * parameters and returns an RxJava Observable of HttpResult wrapping the model. VipRepository
 * obtains the implementation and unwraps the HttpResult for callers.
 */
package com.telrobex.vipteam.vip.repository;

import com.telrobex.platform.common.api.HttpResult;
import com.telrobex.vipteam.vip.model.Group;
import com.telrobex.vipteam.vip.model.HomeData;
import com.telrobex.vipteam.vip.model.LiveFeed;
import com.telrobex.vipteam.vip.model.TeamInfo;
import com.telrobex.vipteam.vip.model.TrackResult;
import com.telrobex.vipteam.vip.model.VipRefund;
import com.telrobex.vipteam.vip.model.VipTeam;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface VipApi {

    String REDIRECT = "redirect-alias:user-java";

    //获取vip团队
    @GET("v2/vip/teams")
    Observable<HttpResult<List<VipTeam>>> getVipTeams();

//    获取团队信息
    @GET("v2/vip/team")
    Observable<HttpResult<TeamInfo>> getTeamInfo(@Query("roomId") String roomId);

    //获取所有群聊
    @GET("v2/group-chat/group-list")
    Observable<HttpResult<List<Group>>> getGroups(@Query("roomId") String roomId);

    //vip首页数据
    @GET("v2/home/index")
    Observable<HttpResult<HomeData>> getHomeData(@Query("roomId") String roomId, @Query("groupId") String groupId);

    //轨道推荐
    @GET("v2/vip/strategyroom/node-list")
    Observable<HttpResult<TrackResult>> getTrackStocks(@Query("roomId") String roomId);

    //获取vip互动
    @GET("v2/feedchat/latest")
    Observable<HttpResult<LiveFeed>> getInteractives(@Query("roomId") String roomId, @Query("sinceTime") String sinceTime);

    // 获取退款状态
    @Headers(REDIRECT)
    @GET("app/v1/get_refund_notify")
    Observable<HttpResult<VipRefund>> getRefundStatus();
}
