/*
 * Opens the team service web page in the full-screen web activity.
 */
package com.telrobex.langya.service;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.telrobex.chat.TeamServiceRouter;
import com.telrobex.langya.base.PrimaryWebs;
import com.telrobex.langya.common.web.WebFullScreenActivity;

public class TeamServiceRouterImpl implements TeamServiceRouter {
    @Override
    public void toTeamService(AppCompatActivity activity, String rid) {

        // The rid is inserted unescaped before PrimaryWebs builds the full URL. For example, rid
        // "42" gives /html/service-team?rid=42, and a null rid gives rid=null.
        String path = String.format("/html/service-team?rid=%s", rid);
        Intent intent = new Intent(activity, WebFullScreenActivity.class);
        intent.putExtra("url", PrimaryWebs.getUrl(path));
        activity.startActivity(intent);
    }
}
