/*
 * Supplies the Retrofit and OkHttp setup hooks for Apis: every Retrofit builder gets Gson
 * conversion and RxJava2 call adapters, while the OkHttp client builder is left unchanged unless a
 * subclass overrides onClient.
 */
package com.telrobex.platform.common.api.configurator;

import com.telrobex.platform.architecture.api.Apis;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class ApisConfigurator extends UrlConfigurator implements Apis.Configurator {

    @Override
    public void onCreator(Retrofit.Builder builder) {
        builder.addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }

    @Override
    public void onClient(OkHttpClient.Builder builder) {

    }
}
