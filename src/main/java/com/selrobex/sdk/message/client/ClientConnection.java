/*
 * Owns one socket at a time and the state around it. channel marks the live socket, and onClosed
 * compares against it so only the reader of the current socket tears it down. status is -1 until
 * the login handler sets it, and lastPingTime with lastReadTime drive the heartbeat check. The
 * usual order is login, then connectOnce, which publishes the channel, starts the reader and calls
 * handshake; then reads, until close or the server ends the socket. ConnectionView is the face
 * given to answer handlers, and routes their calls back here.
 */
package com.selrobex.sdk.message.client;

import app.net.Connection;
import net.Session;

import com.selrobex.sdk.message.Logger;
import com.selrobex.sdk.message.ProtocolConstants;
import com.selrobex.sdk.message.api.MessageApi;
import com.selrobex.sdk.message.api.protocol.IQuoteRequest;
import com.selrobex.sdk.message.code.AnswerDecoder;
import com.selrobex.sdk.message.code.PacketWriter;
import com.selrobex.sdk.message.code.Transport;
import com.selrobex.sdk.message.entity.AnswerData;
import com.selrobex.sdk.message.entity.AskData;
import com.selrobex.sdk.message.entity.DataHead;
import com.selrobex.sdk.message.entity.RequestSrvSync;
import com.selrobex.sdk.message.utils.EventLock;
import com.selrobex.sdk.message.utils.ExecutorManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * The socket to the quote server. Connecting runs on a ConnectThread and retries until it
 * succeeds or auto-reconnect is turned off; once connected a reader thread decodes answers and
 * hands them to the dispatcher, and the client sends the login. When the server closes the
 * socket the connection opens again after a second, while auto-reconnect is on.
 */
final class ClientConnection implements Transport.Connection {

    /**
     * The same one-second delay is used between failed connect attempts and before reconnecting
     * after a close.
     */
    private static final long RETRY_DELAY_MS = ProtocolConstants.ONE_SECOND_MS;

    private final ConnectionClient client;
    private final MessageApi handler;
    private final Logger logger = YRMarketConfig.instance.getLogger();
    private final EventLock eventLock = new EventLock();
    private final PacketWriter writer;
    private final AnswerDecoder decoder = new AnswerDecoder();
    private final DispatchingListener listener = new DispatchingListener();
    private final Connection view = new ConnectionView();

    /**
     * Non-null only while a socket opened by connectOnce is live. disconnect closes the socket but
     * leaves clearing this to onClosed.
     */
    private volatile SocketChannel channel;
    private volatile boolean autoReconnect;
    /** -1 until the login answer arrives, then what LoginHandler sets. */
    private volatile int status = -1;
    private volatile Session session;
    /**
     * Updated on every read. A ping counts as answered once this is at or after lastPingTime.
     */
    private volatile long lastReadTime;
    /**
     * Zero means no heartbeat has been sent on this connection.
     */
    private volatile long lastPingTime;
    /**
     * Read and written only inside the synchronized login and close.
     */
    private ConnectThread connectThread;

    ClientConnection(ConnectionClient client, MessageApi handler) {
        this.client = client;
        this.handler = handler;
        // The writer shares eventLock with the connect thread, and connectOnce signals that lock
        // once the channel is set.
        this.writer = new PacketWriter(this, eventLock);
        listener.setDelegate(YRMarketConfig.instance.getClientListener());
    }

    MessageApi getHandler() {
        return handler;
    }

    void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    /** Starts connecting unless connected or already connecting. */
    synchronized void login() {
        // Prevents a second connect thread while one is alive or a socket is up.
        if (isLoggedIn() || (connectThread != null && connectThread.isAlive())) return;
        connectThread = new ConnectThread(eventLock);
        connectThread.submit(this::connectOnce);
    }

    /** True ends the connect thread: connected, or told to stop retrying. */
    private boolean connectOnce() throws InterruptedException {
        YRMarketConfig config = YRMarketConfig.instance;
        String host = config.getServerHost();
        int port = config.getServerPort();
        SocketChannel ch = null;
        try {
            ch = SocketChannel.open();
            ch.socket().connect(new InetSocketAddress(host, port), ProtocolConstants.LONG_TIMEOUT_MS);
            ch.socket().setTcpNoDelay(true);
        } catch (IOException | RuntimeException e) {
            // With auto-reconnect off, the thread ends at once. Otherwise it sleeps a second and
            // ends only if auto-reconnect was switched off meanwhile; false makes it try again.
            closeQuietly(ch);
            logger.w("connect %s:%d failed: %s", host, port, e);
            if (!autoReconnect) return true;
            Thread.sleep(RETRY_DELAY_MS);
            return !autoReconnect;
        }
        // Each socket gets a fresh random session id in [0, Integer.MAX_VALUE). status and the
        // ping state are reset before the channel is published, so the isReady and heartbeat
        // checks never see the previous connection's values.
        session = new Session(new Random().nextInt(Integer.MAX_VALUE));
        status = -1;
        lastPingTime = 0;
        lastReadTime = System.currentTimeMillis();
        final SocketChannel opened = ch;
        // The channel is published before the reader starts and before signalAll, so the woken
        // waiters and the reader both see it.
        channel = opened;
        Thread reader = new Thread(() -> readLoop(opened), "tm-client-read-t");
        reader.setDaemon(true);
        reader.start();
        eventLock.signalAll();
        logger.i("connected to %s:%d", host, port);
        listener.onConnected();
        // The handshake is sent last, on an already published channel, after listeners hear
        // onConnected.
        client.handshake();
        return true;
    }

    private void readLoop(SocketChannel ch) {
        ByteBuffer buffer = ByteBuffer.allocate(ProtocolConstants.BUFFER_SIZE * 64);
        try {
            while (ch.read(buffer) >= 0) {
                lastReadTime = System.currentTimeMillis();
                // Flip to read, decode every complete answer, then compact to keep a partial one.
                // If the buffer is still full after compacting, one answer is larger than the
                // buffer, so the capacity doubles and the kept bytes are copied over.
                buffer.flip();
                AnswerData answer;
                while ((answer = decoder.decode(buffer)) != null) {
                    handler.dispatchAnswer(answer, view);
                }
                buffer.compact();
                if (!buffer.hasRemaining()) {
                    ByteBuffer bigger = ByteBuffer.allocate(buffer.capacity() * 2);
                    buffer.flip();
                    bigger.put(buffer);
                    buffer = bigger;
                }
            }
        } catch (IOException | RuntimeException e) {
            logger.w("read ended: %s", e);
        }
        onClosed(ch);
    }

    private void onClosed(SocketChannel ch) {
        synchronized (this) {
            // A reader of an older socket returns here, so it cannot clear a newer channel. The
            // check and the clear happen under the same lock.
            if (channel != ch) return;
            channel = null;
            status = -1;
        }
        closeQuietly(ch);
        try {
            listener.onDisConnected();
        } catch (java.util.concurrent.RejectedExecutionException stopped) {
            return;
        }
        if (autoReconnect) {
            ExecutorManager.INSTANCE.getTimerThread().schedule(() -> {
                // Checked again when the timer fires, so switching auto-reconnect off during that
                // second stops the reconnect.
                if (autoReconnect) login();
            }, RETRY_DELAY_MS, TimeUnit.MILLISECONDS);
        }
    }

    /** Closes the socket and stops connecting. */
    synchronized void close() {
        // The connect thread is cancelled before the socket is closed. autoReconnect is left
        // unchanged, so if it is on, the reader's onClosed still schedules a reconnect.
        if (connectThread != null) connectThread.cancel();
        disconnect();
    }

    /** Closes the socket; the reader then reports the disconnect. */
    void disconnect() {
        closeQuietly(channel);
    }

    /** Drops the socket and connects again. */
    void restart() {
        SocketChannel ch = channel;
        // Tears down at once with auto-reconnect off, so no timed reconnect is queued, then
        // connects right away. When the old reader later calls onClosed, it finds a different
        // channel and returns.
        if (ch != null) onClosedNow(ch);
        login();
    }

    private void onClosedNow(SocketChannel ch) {
        boolean auto = autoReconnect;
        autoReconnect = false;
        onClosed(ch);
        autoReconnect = auto;
    }

    @Override
    public void reconnect() {
        restart();
    }

    @Override
    public boolean isLoggedIn() {
        SocketChannel ch = channel;
        // Only means the socket is connected. isReady also requires status 0 from the login
        // answer.
        return ch != null && ch.isConnected();
    }

    /** Connected and the login answered. */
    boolean isReady() {
        return isLoggedIn() && status == 0;
    }

    /** A heartbeat was sent and nothing has come back for longer than the short time-out. */
    boolean isHeartbeatTimedOut() {
        long ping = lastPingTime;
        // Suppose a ping is sent at t=1000 and the last read was at t=900. Once now - 1000 reaches
        // the short time-out, this is true. Any read after the ping makes lastReadTime >= ping and
        // clears it, and ping 0 never times out.
        return ping > 0 && lastReadTime < ping
                && System.currentTimeMillis() - ping >= ProtocolConstants.SHORT_TIMEOUT_MS;
    }

    /** Whether a new TCP connection to the server can be opened. */
    boolean isReachable() {
        YRMarketConfig config = YRMarketConfig.instance;
        // Probes with a separate, short-lived socket, not the session channel, and blocks for up
        // to the short time-out.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(config.getServerHost(), config.getServerPort()),
                    ProtocolConstants.SHORT_TIMEOUT_MS);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    Session getSession() {
        return session;
    }

    @Override
    public SocketChannel getChannel() {
        return channel;
    }

    void send(IQuoteRequest request) {
        if (request instanceof AskData) {
            DataHead head = ((AskData) request).getDataHead();
            // Only type-3842 requests with a non-zero key count as pings. The view's sendHeartbeat
            // reply uses key 0, so it does not start the time-out.
            if (head != null && head.getType() == 3842 && head.getKey() != 0) {
                lastPingTime = System.currentTimeMillis();
            }
        }
        writer.send(request);
    }

    private static void closeQuietly(SocketChannel ch) {
        if (ch == null) return;
        try {
            ch.close();
        } catch (IOException ignored) {
        }
    }

    /** The connection as the answer handlers see it. */
    private final class ConnectionView implements Connection {
        /**
         * reset and close do the same thing: cancel connecting and close the socket.
         */
        public void reset() { close(); }

        public void reconnect() { ClientConnection.this.reconnect(); }

        public void login() { ClientConnection.this.login(); }

        public void close() { ClientConnection.this.close(); }

        public void send(IQuoteRequest message) { ClientConnection.this.send(message); }

        public boolean isConnected() { return ClientConnection.this.isLoggedIn(); }

        public boolean isLoggedIn() { return ClientConnection.this.isLoggedIn(); }

        /** Answers a server heartbeat; the reply carries key 0, so the server does not answer it. */
        public void sendHeartbeat() {
            RequestSrvSync sync = new RequestSrvSync();
            Session s = session;
            if (s != null) sync.setClientSessionId(s.clientSessionId);
            AskData ask = new AskData();
            DataHead head = new DataHead();
            head.setType(3842);
            ask.setDataHead(head);
            ask.addRequestData(sync);
            ClientConnection.this.send(ask);
        }

        /**
         * The login handler sets the status here, and a value of 0 makes isReady true.
         */
        public void setStatus(int s) { status = s; }

        public void flush() { }

        public MessageQueue getSender() { return handler.getSession(); }

        public MarketClient getHandler() { return client; }

        public Session getSession() { return session; }

        public SocketChannel getChannel() { return channel; }

        public int getState() { return status; }

        public boolean isReady() { return ClientConnection.this.isReady(); }

        public boolean isRunning() { return ClientConnection.this.isLoggedIn(); }
    }
}
