/*
 * Holds the cancellation screen's state. Each action builds the matching repository call, moves
 * its subscription to the IO scheduler and hands it to its own Plot. Observers then read the code,
 * verification and cancellation results separately from plotCode, plotIdentify and plotCancel.
 */
package com.telrobex.langya.user.cancellation.repository;

import android.app.Application;

import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class CancelCondition extends Condition{
    public final Plot<String> plotCode = new Plot<>();
    public final Plot<String> plotIdentify = new Plot<>();
    public final Plot<String> plotCancel = new Plot<>();

    /**
     * One repository per condition, so all three calls share the single CancelApi instance it
     * holds.
     */
    CancelRepository repository = new CancelRepository();

    public CancelCondition(Application application) {
        super(application);
    }

    public void getCode(String mobile){
        // subscribeOn keeps the network request off the calling thread; the Plot owns the
        // subscription and the delivery of its result.
        plotCode.subscribe(repository.getCode(mobile).subscribeOn(Schedulers.io()));
    }

    public void identify(String mobile,String code){
        plotIdentify.subscribe(repository.identify(mobile,code).subscribeOn(Schedulers.io()));
    }

    public void cancel(){
        plotCancel.subscribe(repository.cancel().subscribeOn(Schedulers.io()));
    }
}
