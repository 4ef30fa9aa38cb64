/*
 * Routes each answer from the connection by its head type. Types with a registered AnswerHandler
 * go to that handler; all others are looked up by head key in the MessageQueue shared with
 * ConnectionClient. Handler and callback work runs on the dispatch executor from ExecutorManager,
 * and any Throwable there is logged and followed by connection.reconnect(). A matched MessageTask
 * gets the caller's original key restored before its callback runs. A MessageBatch with a nonzero
 * limit is rerouted to a handler chosen by range, and otherwise its callback runs.
 */
package com.selrobex.sdk.message.client;

import app.handler.KLineExRightsHandler;
import app.handler.HeartbeatHandler;
import app.handler.LoginHandler;
import app.handler.NotifyHandler;
import app.handler.RealTimeFinanceHandler;
import app.handler.ServerTimeHandler;
import app.handler.TimeSyncHandler;
import app.message.MessageBatch;
import app.message.MessageTask;
import app.net.Connection;

import com.selrobex.sdk.message.AnswerHandler;
import com.selrobex.sdk.message.CountProvider;
import com.selrobex.sdk.message.api.MessageApi;
import com.selrobex.sdk.message.entity.AnswerData;
import com.selrobex.sdk.message.utils.ExecutorManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public final class MessageDispatcher implements MessageApi {

    private final Executor executor;
    /**
     * Keyed by answer type and filled in the constructor; registerHandler replaces any handler
     * already held for the same type.
     */
    private final Map<Integer, AnswerHandler> handlers;
    private MessageQueue messageQueue;
    private final com.selrobex.sdk.message.Logger logger;

    public MessageDispatcher(MessageQueue messageQueue) {
        executor = ExecutorManager.INSTANCE.getDispatchThread();
        this.handlers = new HashMap<Integer, AnswerHandler>();
        this.logger = YRMarketConfig.instance.getLogger();
        this.messageQueue = messageQueue;
        registerHandler(258, new LoginHandler());
        registerHandler(3842, new HeartbeatHandler());
        registerHandler(12000, new KLineExRightsHandler());
        registerHandler(2306, new ServerTimeHandler());
        registerHandler(14100, new RealTimeFinanceHandler());
        registerHandler(4097, new NotifyHandler());
        registerHandler(4098, new TimeSyncHandler());
    }

    public void stopTimedHandlers() {
        if (handlers != null && handlers.size() > 0) {
            // The casts match the classes the constructor registers for 12000 and 14100; no other
            // registered handler is cleared here.
            KLineExRightsHandler kLineExRightsHandler = (KLineExRightsHandler) handlers.get(12000);
            if (kLineExRightsHandler != null) {
                kLineExRightsHandler.clear();
            }
            RealTimeFinanceHandler realTimeFinanceHandler = (RealTimeFinanceHandler) handlers.get(14100);
            if (realTimeFinanceHandler != null) {
                realTimeFinanceHandler.clearPending();
            }
        }
    }

    /**
     * 注册AnswerHandler
     *
     * @param type
     * @param answerHandler
     */
    public void registerHandler(int type, AnswerHandler answerHandler) {
        handlers.put(type, answerHandler);
    }

    /**
     * 处理推送消息
     *
     * @param answer
     * @param connection
     */
    @Override
    public void dispatchAnswer(AnswerData answer, final Connection connection) {
        // Answers without a head are dropped with no log.
        if (answer != null && answer.getDataHead() != null) {
            int type = answer.getDataHead().getType();
            final AnswerHandler handler = handlers.get(type);
            if (handler != null) {
                // The handler runs on the dispatch executor rather than on the thread that
                // delivered the answer.
                executor.execute(new Runnable() {
                    public void run() {
                        try {
                            handler.onAnswer(answer, connection);
                        } catch (Throwable e) {
                            logger.e(e, "handle message error, packet=%s", answer);
                            connection.reconnect();
                        }
                    }
                });
            } else {
                logger.i("YRKJQueue MessageDispatcher " + answer.getDataHead().getType());
                // take removes only one-shot MessageTask entries and leaves push tasks and
                // batches, so later answers with the same key still match. A key with no entry,
                // for example one already evicted, is only logged and the answer goes nowhere.
                final CountProvider countProvider = messageQueue.take(answer.getDataHead().getKey());
                if (countProvider != null) {
                    if (countProvider instanceof MessageTask) {
                        // Restores the key that sendWithCallback replaced: a caller key of 5 sent
                        // under queue key 9001 reaches the callback as 5 again.
                        if (countProvider.getOriginalKey() != 0) {
                            answer.getDataHead().setKey(countProvider.getOriginalKey());
                        }
                        executor.execute(new Runnable() {
                            public void run() {
                                try {
                                    logger.i("MessageDispatcher execute " + answer.getDataHead().getType());
                                    ((MessageTask) countProvider).getCallback().onResponse(answer);
                                } catch (Throwable e) {
                                    logger.e(e, "handle message error, packet=%s", answer);
                                    connection.reconnect();
                                }
                            }
                        });

                    } else if (countProvider instanceof MessageBatch) {
                        // limit holds the composite's customKey. Value 14100 selects the 14100
                        // handler and values from 12000 to 14099 select the 12000 handler. Any
                        // other nonzero value keeps the answer's own type, which has no handler in
                        // this branch, so nothing runs: 13050 goes to the 12000 handler, while
                        // 15000 is dropped.
                        int customKey = ((MessageBatch) countProvider).getLimit();
                        if (customKey != 0) {
                            final AnswerHandler fhandler;
                            if (customKey == 14100) {
                                type = 14100;
                            } else if (customKey >= 12000 && customKey < 14100) {
                                type = 12000;
                            }
                            fhandler = handlers.get(type);
                            if (fhandler != null) {
                                executor.execute(new Runnable() {
                                    public void run() {
                                        try {
                                            fhandler.onAnswer(answer, connection);
                                        } catch (Throwable e) {
                                            logger.e(e, "handle message error, packet=%s", answer);
                                            connection.reconnect();
                                        }
                                    }
                                });
                            }
                        } else {
                            // With limit 0 each answer of the batch reaches the batch callback,
                            // and the batch stays queued because take never removes batches.
                            executor.execute(new Runnable() {
                                public void run() {
                                    try {
                                        logger.i("MessageDispatcher execute " + answer.getDataHead().getType());
                                        ((MessageBatch) countProvider).getCallback().onResponse(answer);
                                    } catch (Throwable e) {
                                        logger.e(e, "handle message error, packet=%s", answer);
                                        connection.reconnect();
                                    }
                                }
                            });

                        }
                    }
                }
            }
        }
    }

    @Override
    public MessageQueue getSession() {
        return messageQueue;
    }
}
