package net;

/**
 * The session as the server knows it; heartbeats refresh serverId.
 */
public class SessionInfo {
    public long serverId;
}
