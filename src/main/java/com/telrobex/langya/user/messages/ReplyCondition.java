/*
 * Loads replies for one replier into plotReplies one page at a time by cursor, the same way
 * NotificationCondition handles notifications. It also posts replies and caches strings by key in
 * memory. setReplier has to be called before getPrimary or getMore. getMore merges each new page
 * into the Messages already held and keeps the old data if a page fails, and postReply returns a
 * new Plot on each call.
 */
package com.telrobex.langya.user.messages;

import android.app.Application;
import android.text.TextUtils;

import com.telrobex.langya.user.model.Messages;
import com.telrobex.langya.user.model.Reply;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.common.api.Result;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ReplyCondition extends MessageCondition {

    /**
     * Cache key used when the caller passes a null or empty key.
     */
    private final String KEY_DEFAULT_REPLY = "reply_default";

    private int idReplier;
    /**
     * Lives only as long as this condition, and nothing in this class removes entries.
     */
    private final Map<String, String> mapReplyCache = new HashMap<>(5);
    public final Plot<Messages<Reply>> plotReplies = new Plot<>();

    public ReplyCondition(Application context) {
        super(context);
    }

    public void setReplier(int id) {
        idReplier = id;
    }

    /**
     * Loads the first page with an empty cursor, cancelling the plot first.
     */
    public void getPrimary() {
        plotReplies.cancel();
        Observable<Messages<Reply>> remoter =
                repositoryMessage.getReplies(idReplier, "")
                        .subscribeOn(Schedulers.io());
        plotReplies.subscribe(remoter);
    }

    public void getMore() {
        Messages<Reply> messages = plotReplies.getValue();
        String cursor = messages == null ? "" : messages.nextCursor;
        // With no held value or an empty cursor there is nothing to continue from, so it starts
        // again from the first page.
        if (TextUtils.isEmpty(cursor)) {
            getPrimary();
            return;
        }

        plotReplies.cancel();
        Observable<Messages<Reply>> remoter =
                repositoryMessage.getReplies(idReplier, cursor)
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<Messages<Reply>, Messages<Reply>>() {
                            @Override
                            public Messages<Reply> apply(Messages<Reply> newer) throws Exception {
                                // Appends onto the held object and takes the new cursor, so the
                                // plot receives the same instance grown by the new page.
                                if (messages != null) {
                                    messages.nextCursor = newer.nextCursor;
                                    messages.add(newer.messages);
                                    return messages;
                                }
                                return newer;
                            }
                        })
                        .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Messages<Reply>>>() {
                            @Override
                            public ObservableSource<? extends Messages<Reply>> apply(Throwable throwable) throws Exception {
                                // Errors are swallowed by emitting again the list held before the
                                // request.
                                return Observable.just(messages);
                            }
                        })
                        .subscribeOn(Schedulers.io());
        plotReplies.subscribe(remoter);
    }

    /**
     * Each post gets its own Plot, so the caller observes only that post's outcome.
     */
    public Plot<Result> postReply(String url, String content, String comic) {
        Plot<Result> plotPostReply = new Plot<>();
        Observable<Result> remoterPost =
                repositoryMessage.postReply(url, content, comic)
                        .subscribeOn(Schedulers.io());
        plotPostReply.subscribe(remoterPost);
        return plotPostReply;
    }

    @Override
    public int getSize() {
        Messages<Reply> messages = plotReplies.getValue();
        return messages == null || messages.isEmpty() ? 0 : messages.messages.size();
    }

    public Messages<Reply> getMessages() {
        return plotReplies.getValue();
    }

    /**
     * Stores value under key, where null and "" share KEY_DEFAULT_REPLY. So replyCache(null, "hi")
     * followed by replyCache("") returns "hi", and a later put under the same key replaces the
     * earlier value.
     */
    public void replyCache(String key, String value) {
        key = TextUtils.isEmpty(key) ? KEY_DEFAULT_REPLY : key;
        mapReplyCache.put(key, value);
    }

    public String replyCache(String key) {
        key = TextUtils.isEmpty(key) ? KEY_DEFAULT_REPLY : key;
        // Returns null when nothing was stored for the key.
        return mapReplyCache.get(key);
    }
}
