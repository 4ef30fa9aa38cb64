/*
 * Carries out the VIP team module's navigation requests. These cover a phone call, the feedback
 * and complaint screens, the team and records web pages, and generic links through either the
 * Dispatcher or the platform AppNavigator.
 */
package com.telrobex.langya.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import com.telrobex.langya.base.PrimaryWebs;
import com.telrobex.langya.common.Dispatcher;
import com.telrobex.langya.common.web.WebFullScreenActivity;
import com.telrobex.langya.user.suggest.ComplaintActivity;
import com.telrobex.langya.user.suggest.SuggestActivity;
import com.telrobex.langya.util.PhoneManager;
import com.telrobex.platform.common.AppNavigator;
import com.telrobex.vipteam.VipRouterService;

public class VipRouterServiceImpl implements VipRouterService {
    @Override
    public void toCall(AppCompatActivity activity) {

        // The number comes from saved application configurations. With none stored, an empty
        // string is passed to the call.
        SharedPreferences sp = activity.getSharedPreferences("application_configurations", Context.MODE_PRIVATE);
        String phone = sp.getString("customer_phone", "");
        PhoneManager.get().bind(activity).call(phone);
    }

    @Override
    public void toFeedBack(AppCompatActivity activity) {
        activity.startActivity(new Intent(activity, SuggestActivity.class));
    }

    @Override
    public void toComplaints(AppCompatActivity activity) {
        activity.startActivity(new Intent(activity, ComplaintActivity.class));
    }

    @Override
    public void toTeam(AppCompatActivity activity, String rid) {
        // Builds the same service-team page as TeamServiceRouterImpl and opens it full screen; for
        // example, rid "7" gives /html/service-team?rid=7.
        String path = String.format("/html/service-team?rid=%s", rid);
        Intent intent = new Intent(activity, WebFullScreenActivity.class);
        intent.putExtra("url", PrimaryWebs.getUrl(path));
        activity.startActivity(intent);
    }

    @Override
    public void toRecords(AppCompatActivity activity, String rid) {

        String path = String.format("/html/yanbao-flow?rid=%s", rid);
        // Unlike toTeam, the records page is started through Dispatcher.startWeb rather than the
        // full-screen activity.
        Dispatcher.startWeb(activity, PrimaryWebs.getUrl(path));
    }

    @Override
    public void toWeb(AppCompatActivity activity, String url) {
        // toWeb and to take the same argument but route differently: this one goes through
        // Dispatcher, the next through AppNavigator.
        Dispatcher.to(activity, url);
    }

    @Override
    public void to(AppCompatActivity activity, String url) {
        AppNavigator.to(activity, url);
    }
}
