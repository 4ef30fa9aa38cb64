package app.net;

/**
 * The session as Connection hands it to the answer handlers.
 */
public class SessionInfo extends net.SessionInfo {
}
