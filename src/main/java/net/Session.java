package net;

/**
 * A connection's session: clientSessionId is chosen by the client at connect and sent with each
 * heartbeat.
 */
public class Session extends app.net.SessionInfo {
    public int clientSessionId;

    public Session(int clientSessionId) {
        this.clientSessionId = clientSessionId;
    }
}
