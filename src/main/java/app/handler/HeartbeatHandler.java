/*
 * Handles a heartbeat answer. A non-zero head key asks the client to reply with its own heartbeat.
 * The body is parsed as a server sync record from offset 16, and its state decides the session
 * outcome. State 1 copies the server id into the connection's session and the shared session
 * storage, then sends a type-2306 ask only when a reply was requested. State -1 forces a
 * reconnect.
 */
package app.handler;

import com.selrobex.sdk.message.AnswerHandler;
import com.selrobex.sdk.message.Logger;
import com.selrobex.sdk.message.client.YRMarketConfig;
import com.selrobex.sdk.message.entity.AnsSrvSync;
import com.selrobex.sdk.message.entity.AnswerData;
import com.selrobex.sdk.message.entity.AskData;
import com.selrobex.sdk.message.entity.DataHead;

import app.net.Connection;
import net.SessionInfo;
import app.net.SessionStorage;

public final class HeartbeatHandler implements AnswerHandler {

    private final Logger logger = YRMarketConfig.instance.getLogger();

    @Override
    public void onAnswer(AnswerData data, Connection conn) {

        if (null != data && data.getStream() != null) {
            boolean isSendBack = data.getDataHead().getKey() != 0;

            logger.d(">>> heartbeat isSendBack = " + isSendBack);
            if (isSendBack) {
                conn.sendHeartbeat();
            }

            // Session states other than 1 and -1 leave the connection and session untouched.
            AnsSrvSync rSrvSync = new AnsSrvSync(data.getStream(), 16);
            if (rSrvSync.getSessionState() == 1) {
                updateSession(rSrvSync, conn);
                if (isSendBack) {
                    conn.send(buildPingAsk());
                }
            } else if (rSrvSync.getSessionState() == -1) {
                logger.d(">>> heart beat reconnect...");
                conn.reconnect();
            }
        }

        // This log line runs even when the answer or its stream is null.
        logger.d(">>> receive heartbeat pong ... ");
    }

    private AskData buildPingAsk() {
        AskData data = new AskData();
        DataHead dataHead = new DataHead();
        dataHead.setType(2306);
        data.setDataHead(dataHead);
        return data;
    }

    private void updateSession(AnsSrvSync rSrvSync, Connection conn) {
        SessionInfo session = conn.getSession();
        if (session == null) {
            // Without a session, neither the session nor the storage receives the new server id.
            return;
        }

        session.serverId = rSrvSync.getSessionServerId();
        // 更新serverID
        SessionStorage storage = YRMarketConfig.instance.getSessionStorage();
        if (storage == null) {
            return;
        }

        storage.setServerId(rSrvSync.getSessionServerId());
    }
}
