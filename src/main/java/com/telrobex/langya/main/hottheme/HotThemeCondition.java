/*
 * Supplies hot-theme data for a window given in hours. hotThemeList asks the repository for that
 * window, subscribes on the RxJava io scheduler, and returns the result in a Plot for callers to
 * observe.
 */
package com.telrobex.langya.main.hottheme;

import android.app.Application;

import com.telrobex.langya.main.hottheme.model.HotThemes;
import com.telrobex.langya.main.hottheme.repository.HotThemeRepository;
import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;

import io.reactivex.schedulers.Schedulers;

public class HotThemeCondition extends Condition {

    private final HotThemeRepository hotThemeRepository = new HotThemeRepository();

    public HotThemeCondition(Application application) {
        super(application);
    }

    public Plot<HotThemes> hotThemeList(int hours) {
        Plot<HotThemes> plot = new Plot<>();
        // Each call builds a new Plot and starts a new request; nothing is cached between calls.
        plot.subscribe(hotThemeRepository.hotTheme(hours).subscribeOn(Schedulers.io()));
        return plot;
    }
}
