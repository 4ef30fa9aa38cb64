/*
 * Gives the main screen an advert request, an update check and a state flag. Each request method
 * builds a fresh Plot and subscribes it to a repository call that runs on the I/O scheduler.
 * Callers attach their handlers to the Plot they get back.
 */
package com.telrobex.langya.main;

import android.app.Application;

import com.telrobex.langya.main.model.Advert;
import com.telrobex.langya.main.model.Update;
import com.telrobex.langya.main.repository.MainRepository;
import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;

import io.reactivex.schedulers.Schedulers;

public class MainCondition extends Condition
{
    private final MainRepository repositoryMain = new MainRepository();

    /**
     * Only the value 1 counts as living; isLiving() returns false for every other value, including
     * the default 0.
     */
    private int stateLive;
    public boolean isLiving()
    {
        return stateLive == 1;
    }
    public final Plot<Integer> plotState = new Plot<>();

    public MainCondition(Application application)
    {
        super(application);
    }

    public Plot<Advert> requestAdvertisement() {
        Plot<Advert> plot = new Plot<>();
        // A fixed key picks which advert slot to ask for; the repository work runs on
        // Schedulers.io(), not the caller's thread.
        plot.subscribe(repositoryMain.infoAdvertisement("huashengshouye").subscribeOn(Schedulers.io()));
        return plot;
    }

    public Plot<Update> requestCheckUpdatable()
    {
        Plot<Update> plot = new Plot<>();
        plot.subscribe(repositoryMain.checkUpdatable().subscribeOn(Schedulers.io()));
        return plot;
    }
}
