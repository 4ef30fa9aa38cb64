/*
 * Supplies the quote module with the user's ID, token and login state from the user profile. It
 * reads a room ID and a contest switch from shared preferences and opens links according to their
 * type.
 */
package com.telrobex.langya.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.telrobex.langya.common.Dispatcher;
import com.telrobex.langya.user.login.OneLoginSingle;
import com.telrobex.langya.user.profile.UserProfile;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.stock.quote.QuoteDiagnosisService;

public class QuoteDiagnosisServiceImpl implements QuoteDiagnosisService {
    @Override
    public int getUserId() {
        return UserProfile.get().getID();
    }

    @Override
    public String getRoomId(BaseActivity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("app_info",
                Context.MODE_PRIVATE);
        // Returns "0" when no team key has been stored.
        return sharedPreferences.getString("team_key", "0");
    }

    @Override
    public String getToken() {
        return UserProfile.get().getToken();
    }

    @Override
    public void to(BaseActivity activity, String link, int type) {

        if (TextUtils.isEmpty(link)) {
            return;
        }
        // Empty links and type 0 open nothing. Type 1 goes to the system ACTION_VIEW handler, and
        // every other type goes to the app's Dispatcher.
        if (type == 0) {
            return;
        }
        if (type == 1) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(link));
            intent.setAction(Intent.ACTION_VIEW);
            // If no activity can view the URI, startActivity throws ActivityNotFoundException.
            activity.startActivity(intent);
        } else {
            Dispatcher.to(activity, link);
        }
    }

    @Override
    public boolean login(BaseActivity activity) {
        // Starts one-tap login and returns false right away, so the caller gets false even if that
        // login later succeeds.
        if (!UserProfile.get().isLogin()) {
            OneLoginSingle.get().login(activity);
            return false;
        }
        return true;
    }

    @Override
    public boolean showSimulated(BaseActivity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("application_configurations",
                Context.MODE_PRIVATE);
        // Defaults to false when the configuration was never saved.
        return sharedPreferences.getBoolean("contestSwitch", false);
    }
}
