/*
 * Fetches course pages for the current teacher id by passing the shared paging request to the
 * repository's course paging, starting from the given since-time.
 */
package com.telrobex.langya.master.extra;

import android.app.Application;

import com.telrobex.langya.master.model.Course;
import com.telrobex.langya.master.model.MPaging;

import io.reactivex.Observable;

public class CourseCondition extends ExtraCondition<Course> {
    public CourseCondition(Application application) {
        super(application);
    }

    @Override
    protected Observable<MPaging<Course>> getPaging(String idMaster, long sinceTime) {
        return repositoryMaster.coursePaging(idMaster, sinceTime);
    }
}
