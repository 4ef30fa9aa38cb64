/*
 * Adapts ReportApi for Marketing. loadMSAPem unwraps the HttpResult into a Pem, and
 * activeReporting sends a Reporting's fields and maps the server's Result to its success flag.
 */
package com.telrobex.marketing.report;

import com.telrobex.marketing.MSA;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.Result;
import com.telrobex.platform.common.api.transformer.HttpResultTransformer;
import com.telrobex.platform.common.api.transformer.ResultTransformer;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class ReportRepository {

    private ReportApi apiReport = ApiManager.getApi(ReportApi.class, new ReportUrls());

    /**
     * packageName is not sent, so every package makes the same request.
     */
    public Observable<Pem> loadMSAPem(String packageName) {
        return apiReport.loadMSAPem().compose(new HttpResultTransformer<Pem>());
    }

    public Observable<Boolean> activeReporting(Reporting reporting) {
        MSA.Xlog("activeReporting ---------");
        // status goes out as the iscache field; errors from the call reach tryReport, which
        // retries them.
        return apiReport.activeReporting(reporting.device, reporting.oaid, reporting.status)
                .compose(new ResultTransformer())
                .map(new Function<Result, Boolean>() {
                    @Override
                    public Boolean apply(Result result) throws Exception {
                        return result.isSuccess();
                    }
                });
    }
}
