/*
 * Holds the observable streams behind the safety screens. Each public method builds a request from
 * SafeRepository or CancelRepository and moves its subscription to the io scheduler. It then hands
 * the request to one of three Plot fields that screens observe. Both verify overloads and
 * verifyCode report through plotVerify, so an observer of that plot gets results from all three,
 * with nothing in the value to tell them apart.
 */
package com.telrobex.langya.user.safe.repository;

import android.annotation.SuppressLint;
import android.app.Application;

import com.telrobex.langya.user.cancellation.repository.CancelRepository;
import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class SafeCondition extends Condition {

    public final Plot<String> plotVerify=new Plot<>();

    public final Plot<String> plotCode=new Plot<>();

    public final Plot<String> plotChange=new Plot<>();

    /**
     * Each SafeCondition builds its own repository instances rather than sharing them.
     */
    SafeRepository repository=new SafeRepository();
    CancelRepository cancelRepository=new CancelRepository();

    public SafeCondition(Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void verify(String phone, String num){
        // subscribeOn(Schedulers.io()) makes the request run on an io thread instead of the
        // caller's thread.
        Observable<String> observable=repository.verify(phone, num)
                .subscribeOn(Schedulers.io());
        plotVerify.subscribe(observable);
    }

    @SuppressLint("CheckResult")
    public void verify(String phone, String num,String code){
        Observable<String> observable=repository.verify(phone, num,code)
                .subscribeOn(Schedulers.io());
        plotVerify.subscribe(observable);
    }

    @SuppressLint("CheckResult")
    public void changeLoginPhone(String phone, String code){
        Observable<String> observable=repository.changeLoginPhone(phone, code)
                .subscribeOn(Schedulers.io());
        plotChange.subscribe(observable);
    }

    @SuppressLint("CheckResult")
    public void getCode(String phone){
        // Sending a code reuses the cancellation module's repository. Its result goes to plotCode,
        // apart from the verification results.
        Observable<String> observable=cancelRepository.getCode(phone)
                .subscribeOn(Schedulers.io());
        plotCode.subscribe(observable);
    }

    @SuppressLint("CheckResult")
    public void verifyCode(String phone,String code){
        Observable<String> observable=cancelRepository.identify(phone, code)
                .subscribeOn(Schedulers.io());
        plotVerify.subscribe(observable);
    }
}
