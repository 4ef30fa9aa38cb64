/*
 * Creates the ViceApi client through ApiManager and composes HttpResultTransformer so callers
 * receive ViceCore instead of the HttpResult wrapper.
 */
package com.telrobex.vipteam.vicevip.repository;

import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.transformer.HttpResultTransformer;
import com.telrobex.vipteam.vicevip.model.ViceCore;

import io.reactivex.Observable;

public class ViceRepository {
    private ViceApi api = ApiManager.getApi(ViceApi.class);

    public Observable<ViceCore> getHomeCore() {
        // No subscription or scheduler is applied here; the caller chooses both.
        return api.getHomeCore().compose(new HttpResultTransformer<>());
    }
}
