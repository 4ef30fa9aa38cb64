/*
 * Holds data for the message screens as plots that are fed by MessageRepository calls run on the
 * io scheduler. updateConversations and updateCountUnread push into the long-lived
 * plotConversations and plotCount. readMessage and readMessages create a new Plot on each call for
 * the caller to observe. NotificationCondition and ReplyCondition extend this class and reuse
 * repositoryMessage.
 */
package com.telrobex.langya.user.messages;

import android.app.Application;

import com.telrobex.langya.user.model.Conversation;
import com.telrobex.langya.user.repository.MessageRepository;
import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.common.api.Result;
import com.telrobex.platform.common.api.exception.CodeException;
import com.telrobex.platform.common.api.exception.EmptyException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MessageCondition extends Condition {

    /**
     * Protected so that subclasses send their own requests through the same repository.
     */
    protected final MessageRepository repositoryMessage = new MessageRepository();
    public final Plot<List<Conversation>> plotConversations = new Plot<>();
    /**
     * Unread count, filled by updateCountUnread.
     */
    public final Plot<Integer> plotCount = new Plot<>();

    public MessageCondition(Application context) {
        super(context);
    }

    /**
     * Fetches the unread count into plotCount. A CodeException with code 201 becomes a count of 0,
     * while every other error, including other codes, still reaches the plot.
     */
    public void updateCountUnread() {
        Observable<Integer> remoter =
                repositoryMessage.getUnreadCount()
                        .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Integer>>() {
                            @Override
                            public ObservableSource<? extends Integer> apply(Throwable throwable) throws Exception {
                                if (throwable instanceof CodeException) {
                                    CodeException exception = (CodeException) throwable;
                                    // For example, a CodeException with code 201 emits 0, and one
                                    // with code 500 passes on as an error.
                                    if (exception.getCode() == 201) {
                                        return Observable.just(0);
                                    }
                                }
                                return Observable.error(throwable);
                            }
                        })
                        .subscribeOn(Schedulers.io());

        plotCount.subscribe(remoter);
    }

    /**
     * Loads conversations into plotConversations. A null or empty list is turned into an
     * EmptyException, so the plot gets an error and not an empty success.
     */
    public void updateConversations() {
        Observable<List<Conversation>> remoter =
                repositoryMessage.getConversations()
                        .map(new Function<List<Conversation>, List<Conversation>>() {
                            @Override
                            public List<Conversation> apply(List<Conversation> conversations) throws Exception {
                                if (conversations == null || conversations.isEmpty()) {
                                    throw new EmptyException(null);
                                }

                                return conversations;
                            }
                        })
                        .subscribeOn(Schedulers.io());
        plotConversations.subscribe(remoter);
    }

    /**
     * Returns 0 when no list has arrived yet or the list is empty, and its size otherwise.
     */
    public int getSize() {
        List<Conversation> conversations = plotConversations.getValue();
        return conversations == null || conversations.isEmpty() ? 0 : conversations.size();
    }

    public List<Conversation> getConversations() {
        return plotConversations.getValue();
    }

    /**
     * Each call builds its own Plot, so separate reads do not share results.
     */
    public Plot<Result> readMessage(String name) {
        Plot<Result> plotMessageRead = new Plot<>();
        Observable<Result> remoterRead =
                repositoryMessage.readMessage(name)
                        .subscribeOn(Schedulers.io());
        plotMessageRead.subscribe(remoterRead);
        return plotMessageRead;
    }

    public Plot<Result> readMessages(int id) {
        Plot<Result> plotMessageRead = new Plot<>();
        Observable<Result> remoterRead =
                repositoryMessage.readMessages(id + "")
                        .subscribeOn(Schedulers.io());
        plotMessageRead.subscribe(remoterRead);
        return plotMessageRead;
    }
}
