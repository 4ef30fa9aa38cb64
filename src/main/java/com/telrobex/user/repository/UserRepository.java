/*
 * Wraps UserApi for the binding flow: it fixes the extra form values and converts each HttpResult
 * stream into Result through ResultTransformer.
 */
package com.telrobex.user.repository;

import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.Result;
import com.telrobex.platform.common.api.transformer.ResultTransformer;

import io.reactivex.Observable;

public class UserRepository {

    private UserApi apiUser;

    public UserRepository() {
        this.apiUser = ApiManager.getApi(UserApi.class);
    }

    public Observable<Result> identifyingCode(String mobile) {
        // The action is always "bind" and the flag is always 0, so callers pass only the number.
        return apiUser.identifyingCode(mobile, "bind", 0).compose(new ResultTransformer());
    }

    public Observable<Result> bindMobile(String mobile, String code) {
        return apiUser.bindMobile(mobile, code, 0).compose(new ResultTransformer());
    }
}
