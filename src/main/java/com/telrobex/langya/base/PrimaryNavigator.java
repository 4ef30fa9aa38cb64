/*
 * Navigation agent for the scheme that getScheme returns: every URI it receives is passed as a
 * string to Dispatcher.to and reported as handled by returning true.
 */
package com.telrobex.langya.base;

import android.content.Context;
import android.net.Uri;

import com.telrobex.langya.common.Dispatcher;
import com.telrobex.platform.common.AppNavigator;

public class PrimaryNavigator implements AppNavigator.Agent {

    @Override
    public String getScheme() {
        return "lyitp";
    }

    @Override
    public boolean parseUri(Context context, Uri uri) {
        Dispatcher.to(context, uri.toString());
        return true;
    }

}
