/*
 * Searches news articles page by page through the search repository. Each page is prepared for
 * display by stripping HTML from the content and title and then building highlighted versions for
 * the view.
 */
package com.telrobex.langya.search;

import android.app.Application;

import com.telrobex.langya.search.model.Essay;
import com.telrobex.langya.search.model.SPaging;
import com.telrobex.platform.utils.L;

import io.reactivex.Observable;

public class InformationCondition extends SearchCondition<Essay> {

    public InformationCondition(Application application) {
        super(application);
    }

    @Override
    protected Observable<SPaging<Essay>> searchPaging(String query, int page) {
        return repositorySearch.informationPaging(query, page);
    }

    @Override
    protected void traversePaging(SPaging<Essay> essaySPaging) {
        // Empty pages are left untouched. Otherwise the cleaned text replaces the raw fields
        // before highlighting, so the stored text and the display text match.
        if (essaySPaging.isEmpty()) {
            return;
        }

        for (Essay information : essaySPaging.list) {
            L.d("traversePaging 前:%s", information.content);

            information.content = clearHtml(information.content);
            information.displayContent = getSpanned(getHighlight(information.content));

            information.title = clearHtml(information.title);
            information.displayTitle = getSpanned(getHighlight(information.title));

            L.d("traversePaging 后:%s", information.content);
        }
    }
}
