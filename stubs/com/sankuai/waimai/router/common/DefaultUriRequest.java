// Stand-in for WMRouter (com.sankuai.waimai.router), not served by any registry: a request to open
// the page routed at a path, with the extras handed to that page.
package com.sankuai.waimai.router.common;

import android.content.Context;
import android.os.Bundle;

import com.sankuai.waimai.router.Router;

import java.io.Serializable;

public class DefaultUriRequest {

    private final Context context;
    private final String path;
    private final Bundle extras = new Bundle();
    private int intentFlags;

    public DefaultUriRequest(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    public Context getContext() {
        return context;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getIntentFlags() {
        return intentFlags;
    }

    public DefaultUriRequest putExtra(String name, String value) {
        extras.putString(name, value);
        return this;
    }

    public DefaultUriRequest putExtra(String name, int value) {
        extras.putInt(name, value);
        return this;
    }

    public DefaultUriRequest putExtra(String name, long value) {
        extras.putLong(name, value);
        return this;
    }

    public DefaultUriRequest putExtra(String name, boolean value) {
        extras.putBoolean(name, value);
        return this;
    }

    public DefaultUriRequest putExtra(String name, Serializable value) {
        extras.putSerializable(name, value);
        return this;
    }

    public DefaultUriRequest setIntentFlags(int flags) {
        intentFlags = flags;
        return this;
    }

    /** Opens the activity registered for the path; an unknown path shows a failure toast. */
    public void start() {
        Router.getRootHandler().startUri(this);
    }
}
