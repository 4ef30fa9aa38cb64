/*
 * Reacts to the login answer, resetting the connection status to 0 before the body is parsed from
 * offset 0. Error 0 tells the client listener of success, starts the SDK health check, fires the
 * optional heartbeat listener and sends a bare type-4098 ask. Any other error goes to the
 * listener, with the result bytes decoded as GBK text.
 */
package app.handler;

import com.selrobex.sdk.message.Logger;
import com.selrobex.sdk.message.YRMarket;
import com.selrobex.sdk.message.client.YRMarketConfig;
import com.selrobex.sdk.message.entity.AnsLogin;
import com.selrobex.sdk.message.entity.AnswerData;
import com.selrobex.sdk.message.entity.AskData;
import com.selrobex.sdk.message.entity.DataHead;
import com.selrobex.sdk.message.listener.ClientListener;
import com.selrobex.sdk.message.listener.HeartBeatListener;

import java.nio.charset.Charset;

import app.net.Connection;

public final class LoginHandler extends DataProcessor {

    private final Logger logger = YRMarketConfig.instance.getLogger();

    @Override
    public void onAnswer(AnswerData data, Connection conn) {

        conn.setStatus(0);
        AnsLogin ansLogin = new AnsLogin(data.getStream(), 0);
        logger.d("loginState", "errorNo = " + ansLogin.getError());
        // The client listener is used without a null check on both branches, so it must be
        // configured before a login answer arrives.
        ClientListener listener = YRMarketConfig.instance.getClientListener();
        if (ansLogin.getError() == 0) {
            listener.onLoginServerOk();
            //健康检查
            YRMarket.getInstance().healthCheck();
            HeartBeatListener heartBeatListener = YRMarketConfig.instance
                    .getOnHartBeatListener();
            if (heartBeatListener != null) {
                heartBeatListener.onHeartbeat();
            }
            AskData cmd = buildAck();
            conn.send(cmd);
        } else {
            // With no result bytes, the listener is told with empty error text.
            if (ansLogin.getResult() != null) {
                // The charset is fixed to GBK, so result bytes in another encoding would reach the
                // listener as garbled text.
                String errorInfo = new String(ansLogin.getResult(), Charset.forName("GBK"));
                // 登陆失败
                listener.onLoginServerError(ansLogin.getError(), errorInfo);
                logger.d("loginState", "errorNo" + ansLogin.getError() + ",errorInfo = " + errorInfo);
            } else {
                listener.onLoginServerError(ansLogin.getError(), "");
            }
        }
    }

    private AskData buildAck() {
        AskData data = new AskData();
        DataHead dataHead = new DataHead();
        dataHead.setType(4098);
        data.setDataHead(dataHead);
        return data;
    }
}
