/*
 * reportDiagnosis builds the repository call for the user id, team key and code, subscribes it on
 * the io scheduler, and feeds its result into plotReport. Observers added to plotReport, such as
 * the diagnosis activity's characterReport, receive each result.
 */
package com.telrobex.langya.common.web;

import android.app.Application;

import com.telrobex.langya.common.web.repository.YrDiagnosisRepository;
import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.common.api.Result;

import io.reactivex.schedulers.Schedulers;

public class YrDiagnosisCondition extends Condition {

    YrDiagnosisRepository repository = new YrDiagnosisRepository();

    /**
     * This field is package-visible so that the activity in this package can register its observer
     * on it.
     */
    Plot<Result> plotReport = new Plot<>();

    public YrDiagnosisCondition(Application application) {
        super(application);
    }

    public void reportDiagnosis(int userId,String teamKey, String code) {
        plotReport.subscribe(repository.reportDiagnosis(userId,teamKey,code).subscribeOn(Schedulers.io()));
    }
}
