/*
 * Fetches the YrDiagnosisApi proxy from ApiManager once per instance and passes its raw HttpResult
 * stream through ResultTransformer, so callers receive the common Result type.
 */
package com.telrobex.langya.common.web.repository;

import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.Result;
import com.telrobex.platform.common.api.transformer.ResultTransformer;

import io.reactivex.Observable;

public class YrDiagnosisRepository {

    private YrDiagnosisApi api = ApiManager.getApi(YrDiagnosisApi.class);

    public Observable<Result> reportDiagnosis(int userId,String rid,String stock) {
        return api.reportDiagnosis(userId,rid,stock).compose(new ResultTransformer());
    }
}
