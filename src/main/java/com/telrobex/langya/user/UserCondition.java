package com.telrobex.langya.user;

import android.app.Application;

import com.telrobex.langya.main.model.AppAd;
import com.telrobex.langya.model.v2.Attendances;
import com.telrobex.langya.model.v2.MessageCount;
import com.telrobex.langya.model.v2.User;
import com.telrobex.langya.user.model.WxCallResult;
import com.telrobex.langya.user.repository.UserRepository;
import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Holds one Plot per piece of state on the user page. Each request method routes a repository
 * Observable into its Plot, and screens observe the Plots.
 */
public class UserCondition extends Condition {

    public final Plot<User> plotUser = new Plot<>();

    public final Plot<MessageCount> plotMessages = new Plot<>();

    public final Plot<Attendances.Status> plotStatus = new Plot<>();

    public final Plot<AppAd> plotAd = new Plot<>();

    public final Plot<Boolean> plotLogin = new Plot<>();

    public final Plot<WxCallResult> plotWxCallResult = new Plot<>();

    private UserRepository repositoryUser;

    public UserCondition(Application framework) {
        super(framework);
        repositoryUser = new UserRepository();
    }

    public void profile() {
        // The request is moved to the IO scheduler. No observeOn is set here.
        Observable<User> observable = repositoryUser.getUserInfo().subscribeOn(Schedulers.io());
        plotUser.subscribe(observable);
    }

    public void attendanceCheck() {
        Observable<Attendances.Status> observable = repositoryUser.attendanceStatus().subscribeOn(Schedulers.io());
        plotStatus.subscribe(observable);

    }

    public void getAd() {
        Observable<AppAd> observable = repositoryUser.getAd().subscribeOn(Schedulers.io());
        plotAd.subscribe(observable);
    }

    public void getWxChat() {
        Observable<WxCallResult> observable = repositoryUser.getWxChat().subscribeOn(Schedulers.io());
        plotWxCallResult.subscribe(observable);
    }

    /**
     * Emits true on plotLogin 250 ms after the call. The value arrives on the delay's scheduler,
     * not the caller's thread. The subscription is not kept, so the emission cannot be cancelled.
     */
    public void login() {

        Observable.just(1).delay(250, TimeUnit.MILLISECONDS).doOnNext(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                plotLogin.postValue(true);
            }
        }).subscribe();
    }
}
