/*
 * Fetches the protocol list through the UserApi service obtained from ApiManager, passing the
 * response through HttpResultTransformer to yield the list of Protocols.
 */
package com.telrobex.langya.user.agree;

import com.telrobex.langya.user.model.Protocols;
import com.telrobex.langya.user.repository.UserApi;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.transformer.HttpResultTransformer;

import io.reactivex.Observable;

import java.util.List;

public class UserAgreeRepository {

    private UserApi api;

    public UserAgreeRepository() {
        api = ApiManager.getApi(UserApi.class);
    }

    public Observable<List<Protocols>> getProtocols() {
        return api.getProtocols()
                .compose(new HttpResultTransformer<>());
    }
}
