/*
 * Declares the chat-room HTTP endpoints for Retrofit; every method returns an RxJava Observable of
 * an HttpResult wrapper, which ChatRoomRepository unwraps. Sending and replying post form fields
 * to the same path and differ only in the chatIdTo field. History also takes a sort value and a
 * num count that callers fill in, and onlyTeacher travels as an int query value.
 */
package com.telrobex.chat.repository;

import com.telrobex.chat.model.ChatRoomNoticeData;
import com.telrobex.chat.model.InvestmentChatData;
import com.telrobex.chat.model.LiveFeed;
import com.telrobex.chat.model.LiveFeedVo;
import com.telrobex.chat.model.SelectChatData;
import com.telrobex.platform.common.api.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Room ids are ints everywhere except selectChat, which takes a String, and the notice call takes
 * sinceTime as a long rather than a String.
 */
public interface ChatRoomApi {

    /**
     * Room information for one room id, sent as the roomId query parameter.
     */
    @GET("v2/home/room")
    Observable<HttpResult<InvestmentChatData>> getInvestmentChat(@Query("roomId") int roomId);

    /**
     * 获取房间聊天记录（直播间历史）
     *
     * @param roomId    房间id
     * @param sinceTime 最早时间
     * @param num       初始化拉取个数
     */
    @GET("v1/feedchat/history")
    Observable<HttpResult<LiveFeedVo>> getHistory(@Query("roomId") int roomId, @Query("sinceTime") String sinceTime, @Query("num") int num, @Query("onlyTeacher") int onlyTeacher, @Query("sort") String sort);

    /**
     * 增量更新
     */
    @GET("v2/feedchat/latest")
    Observable<HttpResult<LiveFeedVo>> getIncrementHistory(@Query("roomId") int roomId, @Query("sinceTime") String sinceTime, @Query("onlyTeacher") int onlyTeacher);

    /**
     * 发送消息
     */
    @FormUrlEncoded
    @POST("v1/chat/post")
    Observable<HttpResult<LiveFeed>> sendMsg(@Field("roomId") int roomId, @Field("chatContent") String content);

    /**
     * 回复消息
     */
    @FormUrlEncoded
    @POST("v1/chat/post")
    Observable<HttpResult<LiveFeed>> replyMsg(@Field("roomId") int roomId, @Field("chatIdTo") int chatIdTo, @Field("chatContent") String chatContent);

    /**
     * 精选消息
     */
    @GET("v1/home/select-chat")
    Observable<HttpResult<SelectChatData>> selectChat(@Query("roomId") String roomId, @Query("sinceTime") String sinceTime);

    /**
     * 获取直播间消息通知
     */
    @GET("v2/home/notice")
    Observable<HttpResult<ChatRoomNoticeData>> getChatRoomNotice(@Query("roomId") int roomId, @Query("sinceTime") long sinceTime, @Query("noticeType") String noticeType);
}
