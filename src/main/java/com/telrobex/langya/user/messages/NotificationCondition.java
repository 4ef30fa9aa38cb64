/*
 * Loads a pusher's notifications into plotNotifications one page at a time, using a cursor.
 * setPusher must be called before getPrimary or getMore, because both read idPusher, which is 0
 * until set. getPrimary loads the first page with an empty cursor. getMore appends the next page
 * to the object already held, and falls back to getPrimary when there is no cursor.
 */
package com.telrobex.langya.user.messages;

import android.app.Application;
import android.text.TextUtils;

import com.telrobex.langya.user.model.MessagesNew;
import com.telrobex.langya.user.model.Notification;
import com.telrobex.platform.architecture.Plot;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class NotificationCondition extends MessageCondition {

    private int idPusher;
    public final Plot<MessagesNew<Notification>> plotNotifications = new Plot<>();

    public NotificationCondition(Application context) {
        super(context);
    }

    public void setPusher(int id) {
        idPusher = id;
    }

    public void getPrimary() {
        // Cancels the plot before the new first-page request is subscribed to it.
        plotNotifications.cancel();
        Observable<MessagesNew<Notification>> remoter =
                repositoryMessage.getNotifications(idPusher, "")
                        .subscribeOn(Schedulers.io());
        plotNotifications.subscribe(remoter);
    }

    public void getMore() {
        MessagesNew<Notification> messages = plotNotifications.getValue();
        // No value yet and an empty nextCursor both mean there is no next page, so the first page
        // is loaded again instead.
        String cursor = messages == null ? "" : messages.nextCursor;
        if (TextUtils.isEmpty(cursor)) {
            getPrimary();
            return;
        }

        plotNotifications.cancel();
        Observable<MessagesNew<Notification>> remoter =
                repositoryMessage.getNotifications(idPusher, cursor)
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<MessagesNew<Notification>, MessagesNew<Notification>>() {
                            @Override
                            public MessagesNew<Notification> apply(MessagesNew<Notification> newer) throws Exception {
                                // Appends the new page to the existing object and moves its cursor
                                // forward, so the plot gets the same instance grown from, say, 20
                                // to 40 items.
                                if (messages != null) {
                                    messages.nextCursor = newer.nextCursor;
                                    messages.add(newer.messages);
                                    return messages;
                                }
                                return newer;
                            }
                        })
                        .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends MessagesNew<Notification>>>() {
                            @Override
                            public ObservableSource<? extends MessagesNew<Notification>> apply(Throwable throwable) throws Exception {
                                // A failed page emits the current list again unchanged, so the
                                // plot keeps its data and sees no error.
                                return Observable.just(messages);
                            }
                        })
                        .subscribeOn(Schedulers.io());
        plotNotifications.subscribe(remoter);
    }

    @Override
    public int getSize() {
        MessagesNew<Notification> messages = plotNotifications.getValue();
        // Counts the entries in messages.messages, giving 0 when nothing has loaded or the value
        // reports itself empty.
        return messages == null || messages.isEmpty() ? 0 : messages.messages.size();
    }

    public MessagesNew<Notification> getMessages() {
        return plotNotifications.getValue();
    }
}
