/*
 * Declares navigation entry points for opening screens; each takes the calling activity, some with
 * a URL or id.
 */
package com.telrobex.vipteam;

import androidx.appcompat.app.AppCompatActivity;

public interface VipRouterService {

    void to(AppCompatActivity compatActivity,String url);

    void toWeb(AppCompatActivity compatActivity,String url);

    void toTeam(AppCompatActivity compatActivity,String id);

    void toRecords(AppCompatActivity compatActivity,String id);

    void toCall(AppCompatActivity compatActivity);

    void toFeedBack(AppCompatActivity compatActivity);

    void toComplaints(AppCompatActivity compatActivity);
}
