/*
 * Loads the home screen's combined payload and its popup ad from MainRepository on the io
 * scheduler. updateMultiple fans the single Multiple result out into seven LiveData fields, one
 * per home section, which the screen observes separately, while plotMultiple carries the request
 * itself. getDialogAd instead hands each caller a fresh Plot to attach to.
 */
package com.telrobex.langya.main.home;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.telrobex.information.model.Topic;
import com.telrobex.langya.main.model.AppAd;
import com.telrobex.langya.main.model.ChatRoom;
import com.telrobex.langya.main.model.Clue;
import com.telrobex.langya.main.model.Column;
import com.telrobex.langya.main.model.Jumper;
import com.telrobex.langya.main.model.Live;
import com.telrobex.langya.main.model.Multiple;
import com.telrobex.langya.main.repository.MainRepository;
import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HomeCondition extends Condition {
    protected final MainRepository repositoryMain = new MainRepository();

    /**
     * Tracks the combined request; updateMultiple checks it to avoid a second load, and the
     * fragment binds its container and refresh handling to it.
     */
    protected final Plot<Multiple> plotMultiple = new Plot<>();

    /**
     * Each field receives one member of Multiple; a null member is posted unchanged, so observers
     * see null.
     */
    public final MutableLiveData<List<Jumper>> liveBanner = new MutableLiveData<>();
    public final MutableLiveData<List<Jumper>> liveShortcut = new MutableLiveData<>();
    public final MutableLiveData<ChatRoom> liveChatRoom = new MutableLiveData<>();
    public final MutableLiveData<List<Live>> liveLiving = new MutableLiveData<>();
    public final MutableLiveData<List<Topic>> liveTopic = new MutableLiveData<>();
    public final MutableLiveData<Clue> liveClue = new MutableLiveData<>();
    public final MutableLiveData<List<Column>> liveColumn = new MutableLiveData<>();

    public HomeCondition(Application application) {
        super(application);
    }

    /**
     * 复合数据
     */
    public void updateMultiple() {
        // Returns early while plotMultiple reports an unfinished request, so repeated refresh or
        // reset calls do not stack loads.
        if (plotMultiple.isRequesting()) {
            return;
        }
        Observable<Multiple> observable = repositoryMain.infoMultiple()
                .subscribeOn(Schedulers.io())
                .doOnNext(new Consumer<Multiple>() {
                    @Override
                    public void accept(Multiple multiple) throws Exception {
                        // doOnNext runs on the io thread chosen by subscribeOn, so postValue is
                        // needed here; it hands each value to the main thread.
                        liveBanner.postValue(multiple.banner);
                        liveShortcut.postValue(multiple.shortLink);
                        liveChatRoom.postValue(multiple.oRoom);
                        liveLiving.postValue(multiple.live);
                        liveTopic.postValue(multiple.topic);
                        liveClue.postValue(multiple.clue);
                        liveColumn.postValue(multiple.column);
                    }
                });
        plotMultiple.subscribe(observable);
    }

    /**
     * 获取弹窗广告
     */
    public Plot<AppAd> getDialogAd(int adPos) {
        // A new Plot on each call, so each caller observes only its own ad request.
        Plot<AppAd> plotAppAd = new Plot<>();
        Observable<AppAd> observable = repositoryMain.getDialogAd(adPos)
                .subscribeOn(Schedulers.io());
        plotAppAd.subscribe(observable);
        return plotAppAd;
    }

}
