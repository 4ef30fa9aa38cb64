/*
 * Fetches program pages for the current teacher id by passing the shared paging request to the
 * repository's program paging, starting from the given since-time.
 */
package com.telrobex.langya.master.extra;

import android.app.Application;

import com.telrobex.langya.master.model.MPaging;
import com.telrobex.langya.master.model.Program;

import io.reactivex.Observable;

public class ProgramCondition extends ExtraCondition<Program> {
    public ProgramCondition(Application application) {
        super(application);
    }

    @Override
    protected Observable<MPaging<Program>> getPaging(String idMaster, long sinceTime) {
        return repositoryMaster.programPaging(idMaster, sinceTime);
    }
}
