/*
 * Gives the screen the two phone-binding requests. Each method takes the matching repository
 * observable, moves it to the io scheduler, and subscribes a fresh Plot to it; the caller then
 * attaches its own callback to that Plot.
 */
package com.telrobex.user.mobile;

import android.app.Application;

import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.common.api.Result;
import com.telrobex.user.repository.UserRepository;

import io.reactivex.schedulers.Schedulers;

public class BindCondition extends Condition {

    private final UserRepository repositoryUser = new UserRepository();

    public BindCondition(Application application) {
        super(application);
    }

    /**
     * A new Plot is built on every call, so each request carries only its own result.
     */
    public Plot<Result> identifyingCode(String mobile) {
        Plot<Result> plot = new Plot<>();
        plot.subscribe(repositoryUser.identifyingCode(mobile).subscribeOn(Schedulers.io()));
        return plot;
    }

    public Plot<Result> bindMobile(String mobile, String code) {
        Plot<Result> plot = new Plot<>();
        plot.subscribe(repositoryUser.bindMobile(mobile, code).subscribeOn(Schedulers.io()));
        return plot;
    }
}
