/*
 * Wraps CollectionApi: infoCollection unwraps the HttpResult with HttpResultTransformer and emits
 * only the Collect, while deleteCollections returns the raw HttpResult, so its caller must inspect
 * the status itself.
 */
package com.telrobex.langya.user.repository;

import com.telrobex.langya.user.collection.model.Collect;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.HttpResult;
import com.telrobex.platform.common.api.transformer.HttpResultTransformer;

import io.reactivex.Observable;

public class CollectionRepository {

    private CollectionApi api = ApiManager.getApi(CollectionApi.class);

    public Observable<Collect> infoCollection() {
        return api.infoCollection()
                .compose(new HttpResultTransformer<Collect>());
    }

    public Observable<HttpResult<Object>> deleteCollections(String ids) {
        return api.deleteCollections(ids);
    }

}
