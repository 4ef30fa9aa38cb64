/*
 * Calls TopicApi and unwraps each HttpResult through HttpResultTransformer. articlePaging turns a
 * positive since into a string, otherwise an empty one, and passes any request error's text to L.d
 * before re-emitting that same error.
 */
package com.telrobex.information.repository;

import com.telrobex.information.model.IPaging;
import com.telrobex.information.model.Information;
import com.telrobex.information.model.Topic;
import com.telrobex.information.model.Topics;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.HttpResult;
import com.telrobex.platform.common.api.transformer.HttpResultTransformer;
import com.telrobex.platform.utils.L;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class TopicRepository {

    private TopicApi apiTopic = ApiManager.getApi(TopicApi.class);

    public Observable<Topics> listPaging() {
        return apiTopic.topicPaging().compose(new HttpResultTransformer<Topics>());
    }

    public Observable<Topic> infoDetail(String id) {
        return apiTopic.infoDetail(id).compose(new HttpResultTransformer<Topic>());
    }

    public Observable<IPaging<Information>> articlePaging(String id,long since) {
        String sinceS = "";
        // Zero or negative since sends an empty sinceTime, so 0 becomes "" and 42 becomes "42".
        if (since > 0L) {
            sinceS = String.valueOf(since);
        }

        // The handler re-emits the same throwable, so the stream still fails; because it sits
        // before compose, it sees only errors from the request itself, not errors the transformer
        // raises.
        return apiTopic.articlePaging(id,sinceS).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends HttpResult<IPaging<Information>>>>() {
            @Override
            public ObservableSource<? extends HttpResult<IPaging<Information>>> apply(Throwable throwable) throws Exception {
                L.d("onErrorResumeNext %s",throwable.toString());
                return Observable.error(throwable);
            }
        }).compose(new HttpResultTransformer<IPaging<Information>>());
    }
}
