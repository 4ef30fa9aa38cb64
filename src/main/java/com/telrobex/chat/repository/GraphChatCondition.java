/*
 * Runs a picture live room: init opens a socket for the room, getHistory loads a page of past
 * messages over HTTP, and once that page has arrived or failed the socket listener is attached, so
 * live messages are posted to plotSocketMsg only from then on. Each socket message is parsed from
 * JSON into an Interaction and wrapped as a LiveFeed. init must come before getHistory, since
 * getHistory uses the stored room id and socket manager.
 */
package com.telrobex.chat.repository;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrobex.chat.model.Interaction;
import com.telrobex.chat.model.LiveFeed;
import com.telrobex.chat.model.LiveFeedVo;
import com.telrobex.io.socket.SocketManager;
import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 带图直播
 */
public class GraphChatCondition extends Condition {

    protected ChatRoomRepository repositoryChatRoom = new ChatRoomRepository();
    public final Plot<LiveFeedVo> plotHistory = new Plot<>();
    public final Plot<LiveFeed> plotSocketMsg = new Plot<>();
    public final Plot<LiveFeed> plotSendMsg = new Plot<>();
    public final Plot<LiveFeed> plotReplyMsg = new Plot<>();

    /**
     * Fixed history page size, passed as num to every history request.
     */
    private int pageCount = 6;

    private SocketManager socketManager;
    // 聊天室id
    private int roomId;
    /**
     * socket path
     */
    private String socketUrl;

    public GraphChatCondition(Application application) {
        super(application);
    }

    /**
     * The socket room name is built with String.format, putting roomId in place of %s, e.g. room 7
     * gives a name ending in "7".
     */
    public void init(String url, int roomId) {
        this.roomId = roomId;
        this.socketUrl = url;
        socketManager = new SocketManager.Builder()
                .socketUrl(url)
                .room(String.format("langya_platform:videoLive:%s", roomId))
                .start()
                .get();
    }

    /**
     * 关闭 websocket 链接
     */
    public void stopSocket() {
        // A call before init does nothing, since the manager is still null.
        if (null != socketManager) {
            socketManager.stop();
        }
    }

    SocketManager.NotifyMessage messageNotify = new SocketManager.NotifyMessage() {
        @Override
        public void messageNotify(final String message) {
            // Empty or null messages are dropped before parsing.
            if (TextUtils.isEmpty(message)) {
                return;
            }
            try {
                Interaction interaction = new Gson().fromJson(message, new TypeToken<Interaction>() {
                }.getType());
                // Only messages with data and non-empty chatContent become feeds, and the chat id
                // doubles as the feed id; malformed JSON lands in the empty catch and is dropped.
                if (interaction != null && interaction.data != null && !TextUtils.isEmpty(interaction.data.chatContent)) {
                    LiveFeed liveFeed = new LiveFeed();
                    liveFeed.setFeedId(interaction.data.getChatId());
                    liveFeed.setShowTime(interaction.data.getShowTime());
                    liveFeed.setShow(interaction.data);

                    plotSocketMsg.postValue(liveFeed);
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * 获取历史序列化消息体
     */
    public void getHistory(String sinceTime, int onlyTeacher) {
        Observable<LiveFeedVo> observable = repositoryChatRoom.getHistory(roomId, sinceTime, pageCount, onlyTeacher)
                .doAfterNext(new Consumer<LiveFeedVo>() {
                    @Override
                    public void accept(LiveFeedVo liveFeedVo) throws Exception {
                        // Attaching the listener after the history item, and also on error, means
                        // live messages start flowing only once history has resolved either way;
                        // without init, socketManager is null here and this throws.
                        socketManager.setNotifyMessage(messageNotify);
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        socketManager.setNotifyMessage(messageNotify);
                    }
                })
                .subscribeOn(Schedulers.io());
        plotHistory.subscribe(observable);
    }

    /**
     * 发送消息
     */
    public Plot<LiveFeed> sendMsg(int roomId, String chatContent) {
        // Uses the given roomId, not the one stored by init.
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
        plotReplyMsg.subscribe(observable);
    }

}
