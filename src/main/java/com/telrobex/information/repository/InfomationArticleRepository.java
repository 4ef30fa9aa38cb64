/*
 * Wraps each InfomationArticleApi call and composes its Observable with a transformer that turns
 * the HttpResult stream into a stream of plain data. collect adjusts the result before the base
 * transformer runs.
 */
package com.telrobex.information.repository;

import com.telrobex.information.model.InformationArticle;
import com.telrobex.information.model.RelevantStock;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.HttpResult;
import com.telrobex.platform.common.api.transformer.HttpResultTransformer;
import com.telrobex.platform.common.api.transformer.StringTransformer;

import io.reactivex.Observable;

import java.util.List;

public class InfomationArticleRepository {

    /**
     * Created once per repository instance through ApiManager.
     */
    private InfomationArticleApi apiArticle = ApiManager.getApi(InfomationArticleApi.class);

    public Observable<InformationArticle> generalArticle(String id) {
        return apiArticle.generalArticle(id).compose(new HttpResultTransformer<InformationArticle>());
    }

    public Observable<String> like(int oid, int type) {
        // Uses StringTransformer instead of HttpResultTransformer, yielding the result as a
        // String.
        return apiArticle.like(oid,type).compose(new StringTransformer());
    }

    public Observable<List<RelevantStock>> checkBatch(String ticke) {
        return apiArticle.checkBatch(ticke).compose(new HttpResultTransformer<List<RelevantStock>>());
    }
    public Observable<Object> collect(String id) {
        // Anonymous subclass overrides transformer so it can patch the result before the base
        // logic sees it.
        return apiArticle.collect(id).compose(new HttpResultTransformer<Object>(){
            @Override
            protected Object transformer(HttpResult<Object> result) throws Exception {
                // On code 200 data is replaced with an empty string, so a success always yields
                // that string whatever data the server sent; other codes pass through unchanged.
                if(result.code == 200){
                    result.data = "";
                }
                return super.transformer(result);
            }
        });
    }
}
