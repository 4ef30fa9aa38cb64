/*
 * Callback that receives a reply together with the connection it came on.
 */
package com.selrobex.sdk.message;

import app.net.Connection;
import com.selrobex.sdk.message.entity.AnswerData;

/** Reply 报文处理器接口 */
public interface AnswerHandler {
    void onAnswer(AnswerData answer, Connection conn);
}
