/*
 * Holds the data for one combination room screen. Each request method reads the stored room id,
 * builds a repository Observable that subscribes on the io scheduler, and hands it to its own
 * Plot. Screens register observers on those Plots to receive team info, combination info and the
 * attention list.
 */
package com.telrobex.vipteam.combination;

import android.app.Application;

import androidx.annotation.NonNull;

import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.vipteam.combination.model.CombinationInfo;
import com.telrobex.vipteam.combination.model.StockMarket;
import com.telrobex.vipteam.combination.repository.CombinationRepository;
import com.telrobex.vipteam.vip.model.TeamInfo;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CombinationCondition extends Condition {

    public Plot<TeamInfo> plotTeamInfo = new Plot<>();
    public Plot<CombinationInfo> plotCombinationInfo = new Plot<>();
    public Plot<List<StockMarket>> plotList = new Plot<>();

    /**
     * One repository instance serves all three requests for the lifetime of this condition.
     */
    CombinationRepository repository = new CombinationRepository();

    /**
     * Read when each request is built, not when it completes, so setRoomId must run before any get
     * call; until then null is sent.
     */
    private String roomId;

    public CombinationCondition(@NonNull Application application) {
        super(application);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void getTeamInfo() {
        // subscribeOn moves the network subscription to the io scheduler, keeping the caller's
        // thread free.
        Observable<TeamInfo> observable = repository.getTeamInfo(roomId).subscribeOn(Schedulers.io());
        plotTeamInfo.subscribe(observable);
    }

    public void getCombinationInfo() {
        Observable<CombinationInfo> observable = repository.getCombinationInfo(roomId).subscribeOn(Schedulers.io());
        plotCombinationInfo.subscribe(observable);
    }

    /**
     * The order code is passed through unchanged; each call pushes a fresh list into the same
     * plotList, so observers see the latest sort.
     */
    public void getAttentionList(String order) {
        Observable<List<StockMarket>> observable = repository.getAttentionList(roomId, order).subscribeOn(Schedulers.io());
        plotList.subscribe(observable);
    }
}
