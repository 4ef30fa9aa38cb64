/*
 * Sets the process up at start: onCreate stores the instance and context in statics and resolves
 * the hosts. It then registers routes, API hosts, navigation, images, web pages, notices, runtime
 * data and the database, and starts the quote socket last. The device id is computed on first
 * request and cached, and a splash-ad flag lasts for the process. Two nested configurators feed
 * the image loader and the web helper, and both send their traffic through Hosts, so a local host
 * setting redirects images, APIs and pages alike.
 */
package com.telrobex.langya;

import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;
import com.telrobex.langya.base.CmsApiJavaApiConfigurator;
import com.telrobex.langya.base.CmsJavaApiConfigurator;
import com.telrobex.langya.base.GlobalConfigurations;
import com.telrobex.langya.base.Hosts;
import com.telrobex.langya.base.PrimaryNavigator;
import com.telrobex.langya.base.UserJavaApiConfigurator;
import com.telrobex.langya.common.db.Databaser;
import com.telrobex.langya.common.operation.push.AppNotice;
import com.telrobex.langya.common.web.LyWebs;
import com.telrobex.langya.util.Utils;
import com.telrobex.library.common.runtime.RuntimeEnvironment;
import com.telrobex.platform.architecture.image.Imager;
import com.telrobex.platform.common.AppNavigator;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.stock.repository.LiveApiConfigurator;
import com.telrobex.stock.repository.RequestApi;
import com.telrobex.stock.repository.SelroBexApiConfigurator;
import com.telrobex.web.Javascripts;
import com.telrobex.web.Webs;

import okhttp3.OkHttpClient;

/**
 * The application: holds the process-wide context and device id, and sets up the app at start.
 */
public class App extends Application {

    /**
     * The Application itself, assigned in onCreate; null before the application is created.
     */
    public static Context context;

    private static App instance;

    /**
     * Cached device id; null until idDevice() or createIdDevice() fills it.
     */
    private String idDevice;

    /** Whether the splash ad was already handled in this process. */
    private boolean loadAdvert;

    /**
     * Null until onCreate has run.
     */
    public static App get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
        // Runs before the API, image and web setup so the local host setting is read, and the
        // quote-socket property set, before the later steps depend on Hosts.
        Hosts.init();
        // Route tables and services: loads the generated ServiceInit_* registrations.
        Router.init(new DefaultRootUriHandler(this));
        // The hosts the APIs ask for by their redirect-alias header.
        ApiManager.addUrl(new CmsJavaApiConfigurator());
        ApiManager.addUrl(new UserJavaApiConfigurator());
        ApiManager.addUrl(new CmsApiJavaApiConfigurator());
        ApiManager.addUrl(new LiveApiConfigurator());
        ApiManager.addUrl(new SelroBexApiConfigurator());
        // Called after the five addUrl registrations, with the API settings taken from
        // GlobalConfigurations.
        ApiManager.init(new GlobalConfigurations(this).getApisConfigurator());
        AppNavigator.setAgent(new PrimaryNavigator());
        Imager.init(new ImagerConfigurator(this));
        Webs.init(new WebsConfigurator());
        AppNotice.bindApplication(this);
        RuntimeEnvironment.get().update(this);
        Databaser.init(this);
        // The quote socket: connects, logs in and syncs the code template in the background.
        RequestApi.getInstance().initServer(this);
    }

    /**
     * Queries Utils.getDeviceId on every call and replaces any cached value.
     */
    public void createIdDevice() {
        idDevice = Utils.getDeviceId(this);
    }

    /**
     * If Utils.getDeviceId returns null the cache stays empty, so each later call computes it
     * again.
     */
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

    /** Images load through OkHttp, from the app's hosts. */
    private static class ImagerConfigurator implements Imager.Configurator {

        private final Context context;

        ImagerConfigurator(Context context) {
            this.context = context;
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public int getPlaceHolder() {
            // The same drawable serves as placeholder, error image and fallback image.
            return R.drawable.none;
        }

        @Override
        public int getErrorHolder() {
            return R.drawable.none;
        }

        @Override
        public int getFallbackHolder() {
            return R.drawable.none;
        }

        @Override
        public OkHttpClient getClient() {
            // Builds a new client on every call; its Hosts interceptor points image requests at
            // the local address when the setting is given and otherwise leaves them unchanged.
            return new OkHttpClient.Builder().addInterceptor(Hosts.interceptor()).build();
        }

        @Override
        public void onOptions(RequestOptions options) {
        }

        @Override
        public String beforeLoadUrl(ImageView imageView, String url) {
            return url;
        }
    }

    /** Web pages load from the app's hosts; their bridge calls go to the app's bridge, as on LyWebs pages. */
    private static class WebsConfigurator extends Webs.Configurator {

        @NonNull
        @Override
        public Javascripts getJavascripts(@NonNull Webs helper) {
            // One LyWebs bridge per web view; every message the page posts is handed to that
            // bridge's dispatcher.
            final LyWebs app = new LyWebs(helper.getView());
            return new Javascripts(helper) {
                @Override
                protected void onJavascriptMessage(String jsMessage) {
                    app.js().dispacthMsg(jsMessage);
                }
            };
        }

        @NonNull
        @Override
        public String adjustUrl(@NonNull String url) {
            return Hosts.redirect(url);
        }

        @Override
        public boolean loadUrl(@NonNull Webs helper, @NonNull String url) {
            // The URL is loaded directly into the helper's own web view.
            helper.getView().loadUrl(url);
            return true;
        }
    }
}
