/*
 * Thin layer over SafeApi used by SafeCondition. Each method calls the matching endpoint and
 * passes the response through StringTransformer, turning an Observable of HttpResult into an
 * Observable of String.
 */
package com.telrobex.langya.user.safe.repository;

import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.transformer.StringTransformer;

import io.reactivex.Observable;

public class SafeRepository {
    /**
     * The API proxy is obtained from ApiManager once per repository, when the object is built.
     */
    SafeApi api= ApiManager.getApi(SafeApi.class);

    public Observable<String> verify(String phone,String num){
        return api.verify(phone,num).compose(new StringTransformer());
    }

    public Observable<String> verify(String phone,String num,String code){
        return api.verify(phone,num,code).compose(new StringTransformer());
    }

    public Observable<String> changeLoginPhone(String phone,String code){
        return api.changeLoginPhone(phone,code).compose(new StringTransformer());
    }
}
