/*
 * Wraps ChatRoomApi and turns each HttpResult into its payload through HttpResultTransformer, so
 * callers get plain model Observables. The two history calls first copy the response's serverTime
 * onto the LiveFeedVo, so the payload still carries the server clock after unwrapping. Parameters
 * the API needs but callers don't choose, the sort order and the notice type, are fixed here.
 */
package com.telrobex.chat.repository;

import com.telrobex.chat.model.ChatRoomNoticeData;
import com.telrobex.chat.model.InvestmentChatData;
import com.telrobex.chat.model.LiveFeed;
import com.telrobex.chat.model.LiveFeedVo;
import com.telrobex.chat.model.SelectChatData;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.HttpResult;
import com.telrobex.platform.common.api.transformer.HttpResultTransformer;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class ChatRoomRepository {
    private ChatRoomApi apiChatRoom;

    /**
     * Lets a caller supply any ChatRoomApi; the no-argument constructor asks ApiManager for the
     * default one.
     */
    public ChatRoomRepository(ChatRoomApi api) {
        this.apiChatRoom = api;
    }

    public ChatRoomRepository() {
        this(ApiManager.getApi(ChatRoomApi.class));
    }

    public Observable<InvestmentChatData> getInvestmentChat(int roomId) {
        return apiChatRoom.getInvestmentChat(roomId)
                .compose(new HttpResultTransformer<InvestmentChatData>());
    }

    public Observable<LiveFeedVo> getHistory(int roomId, String sinceTime, int num, int onlyTeacher) {
        // Sort is always "asc" for history requests made through this class.
        return apiChatRoom.getHistory(roomId, sinceTime, num,onlyTeacher, "asc")
                .map(new Function<HttpResult, HttpResult<LiveFeedVo>>() {
                    @Override
                    public HttpResult<LiveFeedVo> apply(HttpResult httpResult) throws Exception {
                        try {
                            // Only successful results are touched; a failed result passes through
                            // unchanged to the transformer.
                            if (httpResult != null && httpResult.isSuccess()) {
                                // If data is not a LiveFeedVo or is null, the cast or the field
                                // write throws, the catch swallows it, and the result goes on
                                // without serverTime.
                                LiveFeedVo feedVo = (LiveFeedVo) httpResult.data;
                                feedVo.serverTime = httpResult.serverTime;
                                httpResult.data = feedVo;
                            }
                        } catch (Exception ignored) {

                        }
                        return httpResult;
                    }
                })
                .compose(new HttpResultTransformer<LiveFeedVo>());
    }

    public Observable<LiveFeedVo> getIncrementHistory(int roomId, String sinceTime, int onlyTeacher) {
        return apiChatRoom.getIncrementHistory(roomId, sinceTime,onlyTeacher)
                .map(new Function<HttpResult, HttpResult<LiveFeedVo>>() {
                    @Override
                    public HttpResult<LiveFeedVo> apply(HttpResult httpResult) throws Exception {
                        try {
                            // Same serverTime copy as getHistory, applied to incremental results.
                            if (httpResult != null && httpResult.isSuccess()) {
                                LiveFeedVo feedVo = (LiveFeedVo) httpResult.data;
                                feedVo.serverTime = httpResult.serverTime;
                                httpResult.data = feedVo;
                            }
                        } catch (Exception ignored) {

                        }
                        return httpResult;
                    }
                })
                .compose(new HttpResultTransformer<LiveFeedVo>());
    }

    public Observable<LiveFeed> sendMsg(int roomId, String chatContent) {
        // Send and reply unwrap straight to the created LiveFeed with no extra mapping.
        return apiChatRoom.sendMsg(roomId, chatContent)
                .compose(new HttpResultTransformer<LiveFeed>());
    }

    public Observable<LiveFeed> replyMsg(int roomId, int chatIdTo, String chatContent) {
        return apiChatRoom.replyMsg(roomId, chatIdTo, chatContent)
                .compose(new HttpResultTransformer<LiveFeed>());
    }

    public Observable<SelectChatData> selectChat(String roomId,String sinceTime) {
        return apiChatRoom.selectChat(roomId,sinceTime)
                .compose(new HttpResultTransformer<SelectChatData>());
    }

    public Observable<ChatRoomNoticeData> getChatRoomNotice(int roomId, long sinceTime) {
        // The notice type is fixed to "1"; the caller cannot pick another.
        return apiChatRoom.getChatRoomNotice(roomId, sinceTime, "1")
                .compose(new HttpResultTransformer<ChatRoomNoticeData>());
    }
}
