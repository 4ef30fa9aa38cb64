/*
 * Global image setup for Glide. init stores a Configurator, routes Glide's URL loading through an
 * OkHttp loader, and fills the shared default options with its placeholder, error and fallback
 * drawables. Views then clone those defaults with newOptions and pass URLs through beforeLoad.
 */
package com.telrobex.platform.architecture.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class Imager {

    protected static final RequestOptions optionsGlobal = new RequestOptions();
    private static Configurator configuratorGlobal;

    public interface Configurator {

        Context getContext();
        int getPlaceHolder();
        int getErrorHolder();
        int getFallbackHolder();
        OkHttpClient getClient();

        void onOptions(RequestOptions options);

        String beforeLoadUrl(ImageView imageView, String url);
    }

    public static void init(Configurator configurator) {

        configuratorGlobal = configurator;

        Glide glide = Glide.get(configuratorGlobal.getContext());

        OkHttpClient client = configuratorGlobal.getClient();
        // With no client, the factory builds its own default OkHttp client.
        OkHttpUrlLoader.Factory factory = (client == null) ?
                new OkHttpUrlLoader.Factory() :
                new OkHttpUrlLoader.Factory(client);

        glide.getRegistry().replace(GlideUrl.class, InputStream.class, factory);

        // These builder calls change the shared optionsGlobal in place, and onOptions may adjust
        // it further, so clones taken after init carry the settings.
        optionsGlobal
                .placeholder(configuratorGlobal.getPlaceHolder())
                .error(configuratorGlobal.getErrorHolder())
                .fallback(configuratorGlobal.getFallbackHolder());

        configuratorGlobal.onOptions(optionsGlobal);
    }


    protected static String beforeLoad(ImageView imageView, String url) {
        // Reads the configurator set by init, so init must run before any view loads.
        return configuratorGlobal.beforeLoadUrl(imageView, url);
    }

    protected static RequestOptions newOptions() {
        return optionsGlobal.clone();
    }
}
