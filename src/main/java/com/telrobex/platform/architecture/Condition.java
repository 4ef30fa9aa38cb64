/*
 * ViewModel that reads app resources through the Application and holds Plots keyed by their getKey
 * value, cancelling each one when it is removed or when the ViewModel is cleared.
 */
package com.telrobex.platform.architecture;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Condition extends AndroidViewModel {

    // 管理剧情，在 onCleared 时主动清理
    private final Map<Integer, Plot> plots = new HashMap<>();

    public Condition(Application application) {
        super(application);
    }

    public String getString(int id) {
        return getApplication().getResources().getString(id);
    }

    public String[] getStrings(int id) {
        return getApplication().getResources().getStringArray(id);
    }

    public int getColor(int id) {
        return getApplication().getResources().getColor(id);
    }

    public int getDimen(int id) {
        return getApplication().getResources().getDimensionPixelSize(id);
    }

    protected void add(Plot plot) {
        // A plot with the same key replaces the earlier entry, and the earlier one is not
        // cancelled.
        plots.put(plot.getKey(), plot);
    }

    protected void remove(Plot plot) {
        // Only a plot actually held under that key is cancelled, and the one cancelled is the
        // entry taken from the map, not the argument.
        if((plot = plots.remove(plot.getKey())) != null) plot.cancel();
    }

    protected void removeAll() {
        final Collection<Plot> collection = plots.values();
        if(collection.isEmpty()) return;
        for (Plot plot : collection) {
            if(plot != null) plot.cancel();
        }
        plots.clear();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        removeAll();
    }
}
