/*
 * Wraps MasterApi so that callers get Observables of plain payloads. Each method forwards to the
 * matching endpoint and composes HttpResultTransformer to unwrap HttpResult. The four paging
 * methods share one rule for turning a numeric sinceTime into the query string.
 */
package com.telrobex.langya.master.repository;

import com.telrobex.langya.master.model.Article;
import com.telrobex.langya.master.model.Course;
import com.telrobex.langya.master.model.MPaging;
import com.telrobex.langya.master.model.Master;
import com.telrobex.langya.master.model.Program;
import com.telrobex.langya.master.model.Video;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.transformer.HttpResultTransformer;

import io.reactivex.Observable;

public class MasterRepository {

    /**
     * Obtained from ApiManager when the repository is constructed; it is protected, so subclasses
     * can reach or replace it.
     */
    protected MasterApi apiMaster = ApiManager.getApi(MasterApi.class);

    public Observable<Master> infoMaster(String tId) {
        return apiMaster.infoMaster(tId).compose(new HttpResultTransformer<>());
    }

    public Observable<MPaging<Article>> articlePaging(String tId, long sinceTime) {
        // Zero or negative times, including MPaging's -1 default, become an empty string, so no
        // cursor value is sent; a positive time such as 1500 is sent as "1500".
        final String sinceTimeStr = sinceTime > 0 ? String.valueOf(sinceTime) : "";
        return apiMaster.articlePaging(tId, sinceTimeStr).compose(new HttpResultTransformer<>());
    }

    /**
     * Named program, but it calls the live-list endpoint and returns Program pages.
     */
    public Observable<MPaging<Program>> programPaging(String tId, long sinceTime) {
        final String sinceTimeStr = sinceTime > 0 ? String.valueOf(sinceTime) : "";
        return apiMaster.livePaging(tId, sinceTimeStr).compose(new HttpResultTransformer<>());
    }

    public Observable<MPaging<Video>> videoPaging(String tId, long sinceTime) {
        final String sinceTimeStr = sinceTime > 0 ? String.valueOf(sinceTime) : "";
        return apiMaster.videoPaging(tId, sinceTimeStr).compose(new HttpResultTransformer<>());
    }

    public Observable<MPaging<Course>> coursePaging(String tId, long sinceTime) {
        final String sinceTimeStr = sinceTime > 0 ? String.valueOf(sinceTime) : "";
        return apiMaster.coursePaging(tId, sinceTimeStr).compose(new HttpResultTransformer<>());
    }
}
