/*
 * Declares access to a MessageQueue session and a method that takes an AnswerData together with a
 * Connection.
 */
package com.selrobex.sdk.message.api;

import app.net.Connection;
import com.selrobex.sdk.message.client.MessageQueue;
import com.selrobex.sdk.message.entity.AnswerData;

public interface MessageApi {

    /**
     * 获取Session
     * @return Session
     */
    MessageQueue getSession();

    void dispatchAnswer(AnswerData answerData, Connection connection);

}
