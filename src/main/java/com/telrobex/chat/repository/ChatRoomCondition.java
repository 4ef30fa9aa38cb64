/*
 * Turns chat-room requests into Plot streams for the UI: each method gets an Observable from
 * ChatRoomRepository, moves the subscription onto the RxJava IO scheduler and hands it to a Plot
 * that observers watch. Most plots are long-lived fields, so repeated calls deliver into the same
 * plot; sending instead returns a new Plot per call.
 */
package com.telrobex.chat.repository;

import android.app.Application;

import com.telrobex.chat.model.ChatRoomNoticeData;
import com.telrobex.chat.model.InvestmentChatData;
import com.telrobex.chat.model.LiveFeed;
import com.telrobex.chat.model.LiveFeedVo;
import com.telrobex.chat.model.SelectChatData;
import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class ChatRoomCondition extends Condition {

    /**
     * One repository per condition, built with the default API from ApiManager.
     */
    protected ChatRoomRepository repositoryChatRoom = new ChatRoomRepository();
    public final Plot<InvestmentChatData> plotInvestmentChat = new Plot<>();
    public final Plot<LiveFeedVo> plotHistory = new Plot<>();
    public final Plot<LiveFeedVo> plotNewMsg = new Plot<>();
    public final Plot<LiveFeed> plotSendMsg = new Plot<>();
    public final Plot<LiveFeed> plotreplyMsg = new Plot<>();
    public final Plot<SelectChatData> plotSelectChat = new Plot<>();
    public final Plot<ChatRoomNoticeData> plotNotice = new Plot<>();

    public ChatRoomCondition(Application application) {
        super(application);
    }

    /**
     * 房间信息
     */
    public void getInvestmentChat(int roomId) {
        Observable<InvestmentChatData> observable = repositoryChatRoom.getInvestmentChat(roomId)
                .subscribeOn(Schedulers.io());
        // subscribeOn runs the request on an IO thread; how results then reach observers is up to
        // Plot.
        plotInvestmentChat.subscribe(observable);
    }

    /**
     * 实时聊天室（历史消息接口）
     *
     * @param roomId    房间id
     * @param sinceTime 最早时间
     * @param num       拉取个数
     */
    public void getHistory(int roomId, String sinceTime, int num, int onlyTeacher) {
        // sinceTime and num pass straight through; the repository adds the ascending sort.
        Observable<LiveFeedVo> observable = repositoryChatRoom.getHistory(roomId, sinceTime, num,onlyTeacher)
                .subscribeOn(Schedulers.io());
        plotHistory.subscribe(observable);
    }

    /**
     * 增量获取
     */
    public void getIncrementHistory(int roomId, String sinceTime, int onlyTeacher) {
        Observable<LiveFeedVo> observable = repositoryChatRoom.getIncrementHistory(roomId, sinceTime, onlyTeacher)
                .subscribeOn(Schedulers.io());
        // Incremental results go to plotNewMsg, not plotHistory, so observers can tell a
        // new-message refresh from a history load.
        plotNewMsg.subscribe(observable);
    }

    /**
     * 发送消息
     */
    public Plot<LiveFeed> sendMsg(int roomId, String chatContent) {
        // A fresh Plot per send lets each caller watch the outcome of its own message.
        Plot<LiveFeed> plot = new Plot<>();
        Observable<LiveFeed> observable = repositoryChatRoom.sendMsg(roomId, chatContent)
                .subscribeOn(Schedulers.io());
        plot.subscribe(observable);
        return plot;
    }

    /**
     * 回复消息
     */
    public void replyMsg(int roomId, int chatIdTo, String chatContent) {
        Observable<LiveFeed> observable = repositoryChatRoom.replyMsg(roomId, chatIdTo, chatContent)
                .subscribeOn(Schedulers.io());
        // Replies share plotreplyMsg, so one observer receives the results of all replies.
        plotreplyMsg.subscribe(observable);
    }

    /**
     * 精选消息
     */
    public void selectChat(String roomId, String sinceTime) {
        Observable<SelectChatData> observable = repositoryChatRoom.selectChat(roomId, sinceTime)
                .subscribeOn(Schedulers.io());
        plotSelectChat.subscribe(observable);
    }

    /**
     * 直播间消息通知
     */
    public void getChatRoomNotice(int roomId, long sinceTime) {
        // The repository fixes the notice type, so only the room id and time are chosen here.
        Observable<ChatRoomNoticeData> observable = repositoryChatRoom.getChatRoomNotice(roomId, sinceTime)
                .subscribeOn(Schedulers.io());
        plotNotice.subscribe(observable);
    }
}
