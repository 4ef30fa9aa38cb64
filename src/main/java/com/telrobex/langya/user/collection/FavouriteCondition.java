/*
 * Backs the collection list screen: infoCollection passes the repository's collection request to
 * plotCollect, and plotCheckItem carries the position of a row whose check state was just toggled.
 */
package com.telrobex.langya.user.collection;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.telrobex.langya.user.collection.model.Collect;
import com.telrobex.langya.user.repository.CollectionRepository;
import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;

import io.reactivex.schedulers.Schedulers;

public class FavouriteCondition extends Condition {
    /**
     *  收藏列表数据
     */
    public final Plot<Collect> plotCollect= new Plot<>();
    /**
     * 选中的某个收藏数据的位置
     */
    public final MutableLiveData<Integer> plotCheckItem= new MutableLiveData<>();
    private CollectionRepository repository= new CollectionRepository();
    public FavouriteCondition(Application application) {
        super(application);
    }

    /**
     * 获取收藏List
     */
    public void infoCollection(){
        // The request is subscribed on the IO scheduler, and its result reaches listeners
        // registered through plotCollect.add.
        plotCollect.subscribe(repository.infoCollection().subscribeOn(Schedulers.io()));
    }


}
