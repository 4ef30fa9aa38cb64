/*
 * Builds the ProgramApi client through ApiManager once, at construction. It exposes the
 * living-list call, with the HttpResult envelope turned into a plain stream of Programs by
 * HttpResultTransformer.
 */
package com.telrobex.watch.repository;

import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.transformer.HttpResultTransformer;
import com.telrobex.watch.model.Programs;

import io.reactivex.Observable;

public class ProgramRepository {

    private ProgramApi apiProgram;

    public ProgramRepository() {
        this.apiProgram = ApiManager.getApi(ProgramApi.class);
    }

    public Observable<Programs> allPrograms() {
        return apiProgram
                .listProgram()
                .compose(new HttpResultTransformer<Programs>());
    }
}
