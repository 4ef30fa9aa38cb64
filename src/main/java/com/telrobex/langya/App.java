package com.telrobex.langya;

import android.app.Application;
import android.content.Context;

import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;
import com.telrobex.langya.base.Hosts;
import com.telrobex.langya.util.Utils;

/**
 * The application: holds the process-wide context and device id, and sets up the app at start.
 */
public class App extends Application {

    public static Context context;

    private static App instance;

    private String idDevice;

    /** Whether the splash ad was already handled in this process. */
    private boolean loadAdvert;

    public static App get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
        Hosts.init();
        // Route tables and services: loads the generated ServiceInit_* registrations.
        Router.init(new DefaultRootUriHandler(this));
    }

    public void createIdDevice() {
        idDevice = Utils.getDeviceId(this);
    }

    public String idDevice() {
        if (idDevice == null) {
            createIdDevice();
        }
        return idDevice;
    }

    public boolean getLoadAdvert() {
        return loadAdvert;
    }

    public void loadAdvert(boolean loaded) {
        loadAdvert = loaded;
    }
}
