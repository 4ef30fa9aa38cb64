/*
 * Holds the hot-topics screen's requests, running each repository call on the io scheduler and
 * feeding it into a Plot. themes() pushes into the shared hotTopicsPlot that the activity listens
 * on. followTheme builds and returns a new plot for each call, which the caller then observes.
 */
package com.telrobex.langya.main.hottopics;

import android.app.Application;

import com.telrobex.langya.main.model.HotTopics;
import com.telrobex.langya.main.repository.MainRepository;
import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.common.api.HttpResult;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class SubHotTopicsCondition extends Condition {

    protected final MainRepository repositoryMain = new MainRepository();
    // 热门主题
    protected final Plot<HotTopics> hotTopicsPlot = new Plot<>();
    public SubHotTopicsCondition(Application context) {
        super(context);
    }

    public void themes(){
        Observable<HotTopics> observable = repositoryMain.themes().subscribeOn(Schedulers.io());
        hotTopicsPlot.subscribe(observable);
    }

    // 关注主题
    public Plot<HttpResult> followTheme(String id){
        // A new plot for each call keeps each follow result apart from the others.
        Plot<HttpResult> followThemePlot = new Plot<>();
        Observable<HttpResult> observable = repositoryMain.followTheme(id).subscribeOn(Schedulers.io());
        followThemePlot.subscribe(observable);
        return followThemePlot;
    }

}
