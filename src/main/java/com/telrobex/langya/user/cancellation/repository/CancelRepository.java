/*
 * Wraps CancelApi, fetched once from ApiManager when the repository is built. Each call passes its
 * response through a new StringTransformer, so callers get Observable<String> instead of the
 * HttpResult wrapper.
 */
package com.telrobex.langya.user.cancellation.repository;

import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.transformer.StringTransformer;

import io.reactivex.Observable;

import retrofit2.http.Query;

public class CancelRepository {
    CancelApi api = ApiManager.getApi(CancelApi.class);

    public Observable<String> getCode(@Query("mobile") String mobile) {
        return api.getCode(mobile).compose(new StringTransformer());
    }

    public Observable<String> identify(@Query("mobile") String mobile, @Query("code") String code) {
        return api.identify(mobile,code).compose(new StringTransformer());
    }

    public Observable<String> cancel(){
        return api.cancel().compose(new StringTransformer());
    }
}
