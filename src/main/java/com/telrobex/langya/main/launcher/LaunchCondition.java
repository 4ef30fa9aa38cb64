/*
 * Holds the launch-time data requests. The configuration fetch feeds one shared Plot that
 * observers read, while each dialog-ad request gets its own Plot. Both come from MainRepository
 * and run on the IO scheduler.
 */
package com.telrobex.langya.main.launcher;

import android.app.Application;

import com.telrobex.langya.main.model.AppAd;
import com.telrobex.langya.main.model.Form;
import com.telrobex.langya.main.repository.MainRepository;
import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LaunchCondition extends Condition {

    /**
     * 初始化项、配置
     */
    public final Plot<Form> plotConfigurations = new Plot<>();

    protected final MainRepository repositoryMain = new MainRepository();

    public LaunchCondition(Application application) {
        super(application);
    }

    public void initialConfigurations() {
        // Skips a second fetch while one is in flight, so repeated calls share the single
        // plotConfigurations stream.
        if (plotConfigurations.isRequesting()) {
            return;
        }
        // The timeout fails the stream if nothing is emitted within 3000 ms.
        Observable<Form> observable = repositoryMain.infoConfigurations()
                .timeout(3000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io());
        plotConfigurations.subscribe(observable);
    }

    public Plot<AppAd> getDialogAd(int id) {
        // Each call returns a new Plot, so two requests for the same id are never merged.
        Plot<AppAd> plot = new Plot<>();
        plot.subscribe(repositoryMain.getDialogAd(id)
                .timeout(3000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
        );
        return plot;
    }
}
