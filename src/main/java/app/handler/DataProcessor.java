package app.handler;

import app.net.Connection;

import com.selrobex.sdk.message.AnswerHandler;
import com.selrobex.sdk.message.entity.AnswerData;

/**
 * Base of the answer handlers: each answer is passed on to onDataReceived.
 */
public abstract class DataProcessor implements AnswerHandler {

    @Override
    public void onAnswer(AnswerData answer, Connection conn) {
        onDataReceived(answer, conn);
    }

    public void onDataReceived(AnswerData answer, Connection conn) {
    }
}
