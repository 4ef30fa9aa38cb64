/*
 * Fetches article pages for the current teacher id by passing the shared paging request to the
 * repository's article paging, starting from the given since-time.
 */
package com.telrobex.langya.master.extra;

import android.app.Application;

import com.telrobex.langya.master.model.Article;
import com.telrobex.langya.master.model.MPaging;

import io.reactivex.Observable;

public class ArticleCondition extends ExtraCondition<Article> {
    public ArticleCondition(Application application) {
        super(application);
    }

    @Override
    protected Observable<MPaging<Article>> getPaging(String idMaster, long sinceTime) {
        return repositoryMaster.articlePaging(idMaster, sinceTime);
    }
}
