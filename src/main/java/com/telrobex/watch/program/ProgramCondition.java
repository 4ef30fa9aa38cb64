/*
 * Loads the program list from ProgramRepository on an IO scheduler. It flattens the living,
 * preview and roll groups into one list and hands the resulting stream to plotProgram, which
 * ProgramsActivity observes.
 */
package com.telrobex.watch.program;

import android.app.Application;

import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.watch.model.Program;
import com.telrobex.watch.model.Programs;
import com.telrobex.watch.repository.ProgramRepository;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ProgramCondition extends Condition {
    private final ProgramRepository repositoryProgram = new ProgramRepository();

    public final Plot<List<Program>> plotProgram = new Plot<>();

    public ProgramCondition(Application application) {
        super(application);
    }

    public void allPrograms() {
        Observable observable = repositoryProgram
                .allPrograms()
                .map(new Function<Programs, List<Program>>() {
                    @Override
                    public List<Program> apply(Programs programs) throws Exception {
                        List<Program> items = new ArrayList<>();
                        // Groups are appended in the order living, pre, roll. For example, living
                        // [A, B], an empty pre and roll [C] give [A, B, C], with A and C flagged
                        // isTop.
                        addProgramsWithType(items, programs.livingList);
                        addProgramsWithType(items, programs.preList);
                        addProgramsWithType(items, programs.rollList);
                        return items;
                    }
                })
                .subscribeOn(Schedulers.io());
        plotProgram.subscribe(observable);
    }

    /**
     * Flags the first entry of each non-empty group, which the list shows as a section header. A
     * null or empty group adds nothing and flags nothing.
     */
    protected void addProgramsWithType(List<Program> programs, List<Program> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        items.get(0).isTop = true;
        programs.addAll(items);
    }
}
