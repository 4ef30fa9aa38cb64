/*
 * Adapts the stock module's UserService. subscriber turns UserProfile user changes into a shared
 * LiveData that says whether a user is present. login opens NewLoginActivity for a result and
 * reports whether that result was OK.
 */
package com.telrobex.langya.user.service;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.telrobex.langya.model.v2.User;
import com.telrobex.langya.user.login.NewLoginActivity;
import com.telrobex.langya.user.profile.UserProfile;
import com.telrobex.platform.common.results.RxResult;
import com.telrobex.platform.common.results.RxResults;
import com.telrobex.stock.UserService;

import io.reactivex.functions.Consumer;

public class StockUserService implements UserService {

    /**
     * One instance is returned from every subscriber call, so all callers observe the same value.
     */
    private final MutableLiveData<Boolean> liveData = new MutableLiveData<Boolean>();
    private final Observer<User> userObserver =  new Observer<User>() {
        @Override
        public void onChanged(User user) {
            // A user that is not null gives true; null from the profile gives false.
            liveData.setValue(user != null);
        }
    };

    @Override
    public LiveData<Boolean> subscriber() {
        UserProfile profile = UserProfile.get();
        // Removing before adding lets subscriber be called repeatedly without stacking copies of
        // the same observer on the profile.
        profile.removeObserver(userObserver);
        profile.addObserver(null, userObserver);
        return this.liveData;
    }

    @Override
    public LiveData<Boolean> login(FragmentActivity context) {
        // Each call gets its own LiveData, which stays unset until the login screen returns and
        // the consumer copies result.isOK into it.
        MutableLiveData<Boolean> liveResult = new MutableLiveData<Boolean>();
        new RxResults(context).request(new Intent(context, NewLoginActivity.class), null)
                .subscribe(new Consumer<RxResult>() {
                    @Override
                    public void accept(RxResult result) throws Exception {
                        liveResult.setValue(result.isOK);
                    }
                });
        return liveResult;
    }

}
