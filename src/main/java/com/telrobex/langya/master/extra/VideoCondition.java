/*
 * Fetches video pages for the current teacher id by passing the shared paging request to the
 * repository's video paging, starting from the given since-time.
 */
package com.telrobex.langya.master.extra;

import android.app.Application;

import com.telrobex.langya.master.model.MPaging;
import com.telrobex.langya.master.model.Video;

import io.reactivex.Observable;

public class VideoCondition extends ExtraCondition<Video> {
    public VideoCondition(Application application) {
        super(application);
    }

    @Override
    protected Observable<MPaging<Video>> getPaging(String idMaster, long sinceTime) {
        return repositoryMaster.videoPaging(idMaster, sinceTime);
    }
}
