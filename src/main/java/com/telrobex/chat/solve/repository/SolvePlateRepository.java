/*
 * Wraps SolvePlateApi so that callers receive bare payloads: each call is composed with a
 * transformer that turns the HttpResult-wrapped response into the payload type,
 * HttpResultTransformer for typed results and StringTransformer for the like call. Whether a group
 * id is present decides both which history endpoint is called and which notice type a sent message
 * carries. Only the group list recovers from errors; the other streams pass failures on to the
 * subscriber.
 */
package com.telrobex.chat.solve.repository;

import android.text.TextUtils;

import com.telrobex.chat.model.Group;
import com.telrobex.chat.model.SolveChat;
import com.telrobex.chat.model.SolveResult;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.HttpResult;
import com.telrobex.platform.common.api.transformer.HttpResultTransformer;
import com.telrobex.platform.common.api.transformer.StringTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;

public class SolvePlateRepository {

    /**
     * Obtained from ApiManager once, when the repository is constructed.
     */
    private SolvePlateApi api = ApiManager.getApi(SolvePlateApi.class);

    //获取老师和分组助教的答疑历史记录
    public Observable<SolveResult> getHistory(String roomId, String groupId, String lastId, int justTeacher, int pageSize) {
        Observable<HttpResult<SolveResult>> observable;
        // A null or empty groupId selects the room-wide endpoint; any other value selects the
        // group endpoint.
        if (TextUtils.isEmpty(groupId)) {
            observable = api.getTeacherHistory(roomId, lastId, justTeacher, pageSize);
        } else {
            observable = api.getGroupHistory(roomId, groupId, lastId, justTeacher, pageSize);
        }
        return observable.compose(new HttpResultTransformer<>());
    }

    //获取答疑分组数据
    public Observable<List<Group>> getGroups(String roomId) {
        return api.getGroups(roomId)
                .compose(new HttpResultTransformer<>())
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<Group>>>() {
                    @Override
                    public ObservableSource<? extends List<Group>> apply(Throwable throwable) throws Exception {
                        // Any upstream error, whether from the request or from unwrapping, ends
                        // the stream with one empty list, so the group UI shows no groups instead
                        // of an error.
                        return Observable.just(Collections.emptyList());
                    }
                });
    }

    //获取分组回复列表
    public Observable<List<SolveChat>> getReplies(String roomId, String groupId, int pageSize) {
        return api.getReplies(roomId, groupId, pageSize)
                .compose(new HttpResultTransformer<>());
    }

    //发送答疑信息,无分组时noticeType为0,分组中为7
    public Observable<SolveChat> sendMsg(String roomId, String groupId, String content, String url, String IP) {
        // For example, groupId "12" sends type 7, while null or "" sends type 0.
        int type = TextUtils.isEmpty(groupId) ? 0 : 7;
        return api.sendMsg(roomId, groupId, type, content, url, IP)
                .compose(new HttpResultTransformer<>());
    }

    //点赞老师发送的消息
    public Observable<String> likeMsg(String chatMessageId, int status, int userId) {
        return api.msgLike(chatMessageId, status, userId)
                .compose(new StringTransformer());
    }
}
