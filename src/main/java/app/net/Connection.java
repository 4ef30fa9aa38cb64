/*
 * Operations the answer handlers rely on for one market connection: lifecycle calls, sending
 * requests and heartbeats, status flags, and access to its message queue, client, session and
 * socket channel. The handlers use send, sendHeartbeat, reconnect, setStatus, getSender and
 * getSession.
 */
package app.net;

import com.selrobex.sdk.message.api.protocol.IQuoteRequest;
import com.selrobex.sdk.message.client.MarketClient;
import com.selrobex.sdk.message.client.MessageQueue;

import java.nio.channels.SocketChannel;

public interface Connection {
    void reset();

    void reconnect();

    void login();

    void close();

    void send(IQuoteRequest message);

    boolean isConnected();

    boolean isLoggedIn();

    void sendHeartbeat();

    void setStatus(int status);

    void flush();

    MessageQueue getSender();

    MarketClient getHandler();

    SessionInfo getSession();

    SocketChannel getChannel();

    int getState();

    boolean isReady();

    boolean isRunning();
}
