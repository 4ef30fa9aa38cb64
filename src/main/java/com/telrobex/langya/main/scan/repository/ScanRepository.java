/*
 * Gives callers scan calls without the HttpResult envelope: each method builds the ScanApi request
 * Observable and composes it with a new HttpResultTransformer, turning HttpResult<Object> into
 * Observable<Object>.
 */
package com.telrobex.langya.main.scan.repository;

import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.transformer.HttpResultTransformer;

import io.reactivex.Observable;

public class ScanRepository {

    ScanApi scanApi ;

    public ScanRepository() {
        // The API proxy is fetched once per repository and shared by both methods.
        scanApi = ApiManager.getApi(ScanApi.class);
    }

    /**
     * Nothing is sent until the returned Observable is subscribed, as Retrofit's RxJava
     * Observables are cold.
     */
    public Observable<Object> scan(String uuid) {
        return scanApi.scan(uuid)
                .compose(new HttpResultTransformer<>());
    }

    public Observable<Object> scanConfirm(String uuid, String isConfirm) {
        return scanApi.scanConfirm(uuid, isConfirm)
                .compose(new HttpResultTransformer<>());
    }
}
