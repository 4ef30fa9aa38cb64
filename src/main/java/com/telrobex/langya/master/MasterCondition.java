/*
 * Loads a teacher's profile through MasterRepository and publishes it in plotMaster, which
 * MasterActivity observes. Each updateMaster call hands a new request to the same Plot.
 */
package com.telrobex.langya.master;

import android.app.Application;

import com.telrobex.langya.master.model.Master;
import com.telrobex.langya.master.repository.MasterRepository;
import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class MasterCondition extends Condition {

    protected final MasterRepository repositoryMaster;
    public final Plot<Master> plotMaster;

    public MasterCondition(Application app) {
        super(app);
        repositoryMaster = new MasterRepository();
        plotMaster = new Plot<>();
    }

    public MasterRepository getRepository() {
        return repositoryMaster;
    }

    public void updateMaster(String id) {
        // The request is subscribed on RxJava's io scheduler, off the main thread.
        Observable<Master> observable = repositoryMaster.infoMaster(id).subscribeOn(Schedulers.io());
        plotMaster.subscribe(observable);
    }
}
