/*
 * Shared state for the collections screen, held in plots for the tab list, edit mode, select-all
 * flag, selection counts and delete outcome. The activity writes and observes these plots.
 * deleteCollections runs the repository delete on the IO scheduler and reduces the HttpResult to a
 * boolean in plotDelResult. getStatus hands out a CollectStatus that callers change in place and
 * then push back into plotStatus.
 */
package com.telrobex.langya.user.collection;

import android.app.Application;

import com.telrobex.langya.user.collection.model.CollectStatus;
import com.telrobex.langya.user.collection.model.CollectionTag;
import com.telrobex.langya.user.repository.CollectionRepository;
import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.common.api.HttpResult;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CollectCondition extends Condition {

    public final Plot<List<CollectionTag>> plotTag = new Plot<>();
    public final Plot<Boolean> plotEditStatus = new Plot<>();
    public final Plot<Boolean> plotSelectAll = new Plot<>();
    public final Plot<CollectStatus> plotStatus = new Plot<>();
    public final Plot<Boolean> plotDelResult = new Plot<>();

    private CollectionRepository repository = new CollectionRepository();


    public CollectCondition(Application application) {
        super(application);
    }

    /**
     * ids is the string built by CollectionsActivity.delete: either "all" or "postType,oid" pairs
     * joined by "|", so two items give "p1,o1|p2,o2".
     */
    public void deleteCollections(String ids) {
        plotDelResult.subscribe(repository.deleteCollections(ids).subscribeOn(Schedulers.io()).map(new Function<HttpResult<Object>, Boolean>() {
            @Override
            public Boolean apply(HttpResult<Object> objectHttpResult) throws Exception {
                // Only code 200 counts as success. Any other code yields false, which the
                // activity's delete handler ignores, so counts and edit mode stay unchanged.
                if (objectHttpResult.code == 200) {
                    return true;
                } else {
                    return false;
                }
            }
        }));
    }

    /**
     * Returns the plot's current object when one is set, so edits to it change the held value
     * before setValue republishes it. When the plot is empty, the new CollectStatus is not stored
     * until the caller sets it.
     */
    public CollectStatus getStatus() {
        CollectStatus status = plotStatus.getValue();
        if (status == null) {
            status = new CollectStatus();
        }
        return status;
    }
}
