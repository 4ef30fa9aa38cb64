/*
 * Adapts MessageApi into Observables of plain payloads. Typed responses go through
 * HttpResultTransformer, which emits the data; untyped HttpResult responses go through
 * ResultTransformer, which emits a Result. Notifications are fetched through getMessages rather
 * than listNotification.
 */
package com.telrobex.langya.user.repository;

import com.telrobex.langya.user.model.Conversation;
import com.telrobex.langya.user.model.Count;
import com.telrobex.langya.user.model.Messages;
import com.telrobex.langya.user.model.MessagesNew;
import com.telrobex.langya.user.model.Notification;
import com.telrobex.langya.user.model.Reply;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.Result;
import com.telrobex.platform.common.api.transformer.HttpResultTransformer;
import com.telrobex.platform.common.api.transformer.ResultTransformer;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

public class MessageRepository {

    private MessageApi apiMessage = ApiManager.getApi(MessageApi.class);

    /**
     * Unwraps the Count and emits only its value field.
     */
    public Observable<Integer> getUnreadCount() {
        return apiMessage.unreadCount()
                .compose(new HttpResultTransformer<Count>())
                .map(new Function<Count, Integer>() {
                    @Override
                    public Integer apply(Count count) throws Exception {
                        return count.value;
                    }
                });
    }

    public Observable<List<Conversation>> getConversations() {
        return apiMessage.listConversation()
                .compose(new HttpResultTransformer<List<Conversation>>());
    }

    public Observable<Messages<Reply>> getReplies(int systemID, String anchor) {
        return apiMessage.listReply(systemID, anchor)
                .compose(new HttpResultTransformer<Messages<Reply>>());
    }

    /**
     * The reply argument is sent as the parent_id form field.
     */
    public Observable<Result> postReply(String aid, String reply, String content) {
        return apiMessage.postReply(aid, reply, content)
                .compose(new ResultTransformer());
    }

    /**
     * The int id is converted to a decimal string, so 42 is sent as "42" to the leading-slash
     * getmessages variant, which parses a MessagesNew.
     */
    public Observable<MessagesNew<Notification>> getNotifications(int systemID, String anchor) {
        return apiMessage.getMessages(String.valueOf(systemID), anchor)
                .compose(new HttpResultTransformer<MessagesNew<Notification>>());
    }

    public Observable<Result> readMessage(String messageID) {
        return apiMessage.readMessage(messageID)
                .compose(new ResultTransformer());
    }

    public Observable<Result> readMessages(String systemID) {
        return apiMessage.readMessages(systemID)
                .compose(new ResultTransformer());
    }

}
