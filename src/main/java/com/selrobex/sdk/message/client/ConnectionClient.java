/*
 * Drives one ClientConnection through a lifecycle held in an atomic state and sends requests over
 * it. Shutdown and Started swap back and forth, while Destroyed is final. A request sent with a
 * callback is first entered in the MessageQueue under a freshly made key. MessageDispatcher was
 * built on that same queue, so it can match the answer back to the caller. handshake sends the
 * login ask, and healthCheck counts heartbeat timeouts, restarting the connection after two in a
 * row and otherwise pinging when ready. setAutoReconnect reacts to network changes, either logging
 * in again or disconnecting and probing on a timer.
 */
package com.selrobex.sdk.message.client;

import app.message.MessageBatch;
import app.message.MessageTask;
import net.Session;

import com.selrobex.sdk.message.Logger;
import com.selrobex.sdk.message.api.BuildRequestParams;
import com.selrobex.sdk.message.api.protocol.IQuoteRequest;
import com.selrobex.sdk.message.entity.AskData;
import com.selrobex.sdk.message.entity.CompAskData;
import com.selrobex.sdk.message.entity.DataHead;
import com.selrobex.sdk.message.entity.RequestLoginAsk;
import com.selrobex.sdk.message.entity.RequestSrvSync;
import com.selrobex.sdk.message.entity.SuccessionAskData;
import com.selrobex.sdk.message.listener.OnMessageCallback;
import com.selrobex.sdk.message.utils.CommUtil;
import com.selrobex.sdk.message.utils.ExecutorManager;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

final class ConnectionClient implements MarketClient {

    private final YRMarketConfig config;
    private final Logger logger;
    private final ClientConnection connection;
    /**
     * Starts in Shutdown so the first start() can claim it by compare-and-set; nothing in this
     * class moves the state out of Destroyed.
     */
    private final AtomicReference<ClientState> state = new AtomicReference<>(ClientState.Shutdown);
    /**
     * The same instance is handed to the MessageDispatcher built in the constructor, so keys added
     * here are the ones it takes when answers arrive.
     */
    private MessageQueue messageQueue;
    /**
     * Counts consecutive timed-out health checks; it is cleared by any check that is not timed
     * out, on reaching the limit, and on network loss.
     */
    private int heartbeatTimeouts;

    private enum ClientState {
        Started,
        Shutdown,
        Destroyed,
    }

    ConnectionClient(YRMarketConfig config) {
        this.config = config;
        this.logger = config.getLogger();
        this.messageQueue = new MessageQueue();
        MessageDispatcher handler = new MessageDispatcher(messageQueue);
        this.connection = new ClientConnection(this, handler);
    }

    @Override
    public void start() {
        // The compare-and-set makes repeated or concurrent start calls log in only once, and a
        // client already moved to Destroyed by stop cannot be started again.
        if (state.compareAndSet(ClientState.Shutdown, ClientState.Started)) {
            connection.setAutoReconnect(true);
            connection.login();
            logger.w("do start client ...");
        }
    }

    @Override
    public void stop() {
        // reset must run while the state can still be Started, because its compare-and-set from
        // Started would fail once the state is Destroyed and the connection would be left open.
        if (state.get() != ClientState.Destroyed) {
            reset();
            logger.w("client destroy !!!");
            // The same ExecutorManager.INSTANCE supplies the dispatcher's executor and the timer
            // used in setAutoReconnect, so both are shut down here too.
            ExecutorManager.INSTANCE.shutdown();
            state.set(ClientState.Destroyed);
            messageQueue.clear();
            if (connection != null && connection.getHandler() != null) {
                ((MessageDispatcher) connection.getHandler()).stopTimedHandlers();
            }
        }
    }

    @Override
    public void reset() {
        logger.w("client shutdown !!!, state=%s", state.get());
        // Only a Started client closes its connection; on Shutdown or Destroyed this call just
        // logs.
        if (state.compareAndSet(ClientState.Started, ClientState.Shutdown)) {
            connection.setAutoReconnect(false);
            connection.close();
        }
    }

    /**
     * 获取消息队列
     *
     * @return 消息队列
     */
    public MessageQueue getMessageQueue() {
        return messageQueue;
    }

    @Override
    public void handshake() {
        RequestLoginAsk requestLoginAsk = new RequestLoginAsk();
        // Credentials come from the static YRMarketConfig.instance, not from the config passed to
        // the constructor.
        requestLoginAsk.setUserAccount(YRMarketConfig.instance.getAppkey());
        requestLoginAsk.setUserPassword(YRMarketConfig.instance.getAppSecret());
        AskData askData = new AskData();
        DataHead dataIHead = new DataHead();
        // Type 258 is the one MessageDispatcher registers LoginHandler for, so the login answer
        // goes to that handler rather than through the queue.
        dataIHead.setType(258);
        askData.setDataHead(dataIHead);
        askData.addRequestData(requestLoginAsk);
        connection.send(askData);
        logger.w("<<< do handshake, appkey = %s", requestLoginAsk.getUserAccount());
    }

    @Override
    public boolean healthCheck() {
        if (connection.isHeartbeatTimedOut()) {
            heartbeatTimeouts++;
            logger.w("heartbeat timeout times=%s", heartbeatTimeouts);
        } else {
            heartbeatTimeouts = 0;
        }

        // Two consecutive timeouts are needed: timed out, timed out gives 1 then 2 and restarts
        // with false, while timed out, fine, timed out gives 1, 0, 1 and no restart.
        final int limit = 2;
        if (heartbeatTimeouts >= limit) {
            logger.w("heartbeat timeout times=%d over limit=%d, client restart", heartbeatTimeouts, limit);
            heartbeatTimeouts = 0;
            connection.restart();
            return false;
        }

        // The ping is sent only when the connection is ready, yet the method still returns true
        // when no ping was sent.
        if (connection.isReady()) {
            Session tmp = connection.getSession();
            RequestSrvSync requestSrvSync = new RequestSrvSync();
            requestSrvSync.setClientSessionId(tmp.clientSessionId);
            AskData askdata = new AskData();
            DataHead dataIHead = new DataHead();
            dataIHead.setKey(8);
            // Type 3842 matches the HeartbeatHandler registration in MessageDispatcher, so the
            // reply to this ping is handled there.
            dataIHead.setType(3842);
            askdata.setDataHead(dataIHead);
            askdata.addRequestData(requestSrvSync);
            connection.send(askdata);
            logger.d("<<< send heartbeat ping...");
        }
        return true;
    }

    /**
     * 发送请求异步处理数据
     *
     * @param requestData IRequest
     */
    @Override
    public void sendWithCallback(IQuoteRequest requestData, OnMessageCallback iOnSendCallback) {
        if (requestData != null && connection != null) {
            if (requestData instanceof AskData) {
                AskData askData = (AskData) requestData;
                int type = askData.getDataHead().getType();
                // Only types accepted by CommUtil.isNeedDispose get a queue entry; other AskData
                // is sent without its callback being registered anywhere.
                if (CommUtil.isNeedDispose(type)) {
                    int firstKey = 0;
                    if (askData.getDataHead().getKey() != 0) {
                        firstKey = askData.getDataHead().getKey();
                    }
                    // The caller's key is replaced by a fresh message ID so the answer can be
                    // found with take. A nonzero original key is kept on the task.
                    askData.getDataHead().setKey(CommUtil.makeMsgID());
                    int key = askData.getDataHead().getKey();
                    MessageTask messageTask = new MessageTask(key, iOnSendCallback);
                    messageTask.setRequestType(type);
                    messageTask.setOriginalKey(firstKey);
                    // Push types are tagged so that MessageQueue drops any earlier push of the
                    // same kind and take keeps this entry for repeated answers.
                    if (type == BuildRequestParams.AUTO_PUSH || type == BuildRequestParams.AUTO_PUSH_EXT) {
                        messageTask.setPushType(type);
                    }
                    messageQueue.add(messageTask);
                }
            } else if (requestData instanceof CompAskData) {
                // One fresh key is shared by every member ask, so each answer of the batch finds
                // the same MessageBatch. The batch stores size as index and customKey as limit,
                // and the dispatcher uses limit to pick a handler instead of the callback.
                int messageKey = CommUtil.makeMsgID();

                MessageBatch messageBatch = new MessageBatch();
                messageBatch.setIndex(((CompAskData) requestData).getSize());
                messageBatch.setKey(messageKey);
                messageBatch.setLimit(((CompAskData) requestData).getCustomKey());
                messageBatch.setCallback(iOnSendCallback);

                CompAskData compsAskData = (CompAskData) requestData;
                for (AskData data : compsAskData.getAskData()) {
                    // Null members are skipped here, but the whole composite is still passed to
                    // send below.
                    if (data != null) {
                        data.getDataHead().setKey(messageKey);
                    }
                }
                messageQueue.add(messageBatch);
            } else if (requestData instanceof SuccessionAskData) {
                // Same batching as the composite case: one shared key stamped on each non-null
                // member.
                int messageKey = CommUtil.makeMsgID();

                MessageBatch messageBatch = new MessageBatch();
                messageBatch.setIndex(((SuccessionAskData) requestData).getSize());
                messageBatch.setKey(messageKey);
                messageBatch.setLimit(((SuccessionAskData) requestData).getCustomKey());
                messageBatch.setCallback(iOnSendCallback);

                SuccessionAskData sAskData = (SuccessionAskData) requestData;
                for (AskData data : sAskData.getAskData()) {
                    if (data != null) {
                        data.getDataHead().setKey(messageKey);
                    }
                }
                messageQueue.add(messageBatch);
            }
            // The queue entry is added before sending, so an answer that arrives at once already
            // has a match.
            connection.send(requestData);
        }
    }

    /**
     * 客户端是否已销毁
     *
     * @return boolean :是否已销毁
     */
    @Override
    public boolean isLoggedIn() {
        // True only after stop has set Destroyed; reset alone leaves this false.
        return state.get() == ClientState.Destroyed;
    }

    @Override
    public void send(IQuoteRequest requestData) {
        if (requestData != null && connection != null)
            connection.send(requestData);
    }

    @Override
    public boolean isConnected() {
        // Needs both this client's Started state and the connection's own logged-in flag.
        return state.get() == ClientState.Started && connection.isLoggedIn();
    }

    @Override
    public void setAutoReconnect(boolean isConnected) {
        connection.setAutoReconnect(isConnected);
        logger.i("network state change, isConnected=%b, connection=%s", isConnected, connection);
        // On regaining the network this logs in and moves Shutdown to Started, so a reset client
        // comes back. A Destroyed client stays Destroyed, though login is still called.
        if (isConnected) {
            logger.i("network state change, isConnected clientState = %s", state.get());
            connection.login();
            state.compareAndSet(ClientState.Shutdown, ClientState.Started);
        } else if (connection.isLoggedIn()) {
            logger.i("network state change, connection.isConnected ");
            // On losing the network with a logged-in connection, this disconnects, clears the
            // timeout counter and starts reachability probes 3 seconds apart.
            connection.disconnect();
            heartbeatTimeouts = 0;
            final ScheduledExecutorService timer = ExecutorManager.INSTANCE.getTimerThread();
            timer.schedule(new Runnable() {
                // The count lives in this Runnable, which reschedules itself with schedule(this),
                // so it persists across probes.
                int checkCount = 0;

                public void run() {
                    logger.w("network disconnected, try test tcp connection checkCount=%d, connection=%s", checkCount, connection);
                    if (!connection.isReachable() && connection.isLoggedIn()) {
                        checkCount++;
                        // Run 1 raises the count to 1, runs healthCheck and reschedules if it
                        // returned true; run 2 raises it to 2 and runs healthCheck, but 2 < 2
                        // fails, so there are at most two probes. Probing also stops once the
                        // connection is reachable or no longer logged in.
                        if (checkCount <= 2 && healthCheck() && checkCount < 2) {
                            timer.schedule(this, 3L, TimeUnit.SECONDS);
                        }
                    }
                }
            }, 3L, TimeUnit.SECONDS);
        }
    }
}
