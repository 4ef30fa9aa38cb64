/*
 * Holds the protocol list stream for a screen: getProtocols fetches from UserAgreeRepository and
 * pushes the result into protocolsPlot, whose registered callbacks receive it.
 */
package com.telrobex.langya.user.agree;

import android.app.Application;

import com.telrobex.langya.user.model.Protocols;
import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class UserAgreeCondition extends Condition {

    private UserAgreeRepository userAgreeRepository;

    public Plot<List<Protocols>> protocolsPlot;

    public UserAgreeCondition(Application app) {
        super(app);
        userAgreeRepository = new UserAgreeRepository();
        protocolsPlot = new Plot<>();
    }

    public void getProtocols() {
        Observable<List<Protocols>> observable = userAgreeRepository.getProtocols();
        // Runs the request on the RxJava io scheduler, off the calling thread.
        observable = observable.subscribeOn(Schedulers.io());
        protocolsPlot.subscribe(observable);
    }
}
