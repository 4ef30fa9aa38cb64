/*
 * Holds the scan requests for the scan screens. scan and scanConfirm each build a request from
 * ScanRepository, move its subscription to the RxJava io scheduler, and hand it to a Plot, whose
 * registered Characters then get the outcome. ScanCodeActivity listens on scanPlot and
 * ScanSuccessActivity on scanConfirmPlot.
 */
package com.telrobex.langya.main.scan;

import android.app.Application;

import com.telrobex.langya.main.scan.repository.ScanRepository;
import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * 扫一扫ViewModel
 *
 */
public class ScanCondition extends Condition {

    private final ScanRepository scanRepository = new ScanRepository();

    public Plot<Object> scanPlot = new Plot<>();

    public Plot<Object> scanConfirmPlot = new Plot<>();

    public ScanCondition(Application application) {
        super(application);
    }

    public void scan(String uuid) {
        // The call starts on an io thread, so it stays off the main thread.
        Observable<Object> obs = scanRepository.scan(uuid);
        obs = obs.subscribeOn(Schedulers.io());
        scanPlot.subscribe(obs);
    }

    public void scanConfirm(String uuid, String token) {
        Observable<Object> obs = scanRepository.scanConfirm(uuid, token);
        obs = obs.subscribeOn(Schedulers.io());
        scanConfirmPlot.subscribe(obs);
    }
}
