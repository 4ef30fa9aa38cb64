/*
 * Base class that builds one shared OkHttp client and, on top of it, two Retrofit instances and a
 * WebSocketProxy, with base URLs supplied by a subclass. bindApplication takes a first network
 * reading, subscribes this server, and registers a connectivity broadcast receiver. Each broadcast
 * calls Network.update, and any change reaches onNetworkUpdate, which forwards it to the socket
 * proxy so it can connect when conditions allow. Callers get typed API interfaces through api or
 * apiExtra and can add their own network subscribers.
 */
package com.telrobex.library.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.google.gson.GsonBuilder;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络服务。
 * Network负责监听网络状态，并通知上层相关Subscriber。
 * RuntimeEnvironment负责监听手机运行状态，并通知上层相关Subscriber。
 * WebSocketProxy内部将Network、RuntimeEnvironment两个触发源进行整合，根据整合状态进行WebSocket连接、关闭、保活等事件。
 */

public abstract class NetworkServer implements Network.Subscriber {

    protected static final long TIME_CONNECT = 15 * 1000L;
    protected static final long TIME_READ = 20 * 1000L;
    protected static final long TIME_WRITE = 20 * 1000L;

    final OkHttpClient okHttpClient;
    final Retrofit retrofit;
    final Retrofit retrofitExtra;
    final WebSocketProxy webSocketProxy;

    final Network network = new Network();

    boolean hasCache;
    RequestHeaders headers;

    /**
     * Order matters here: the client must exist before the Retrofit instances and the socket proxy
     * are built on it. The abstract URL methods run during construction, before subclass instance
     * fields are assigned, so overrides must not depend on those fields.
     */
    protected NetworkServer(RequestHeaders.Custom headers, Interceptor filters, Cache cache) {
        okHttpClient = buildClient(headers, filters, cache).build();
        retrofit = createRetrofit();
        retrofitExtra = createRetrofit(urlHttpExtra());
        webSocketProxy = createSocket();
    }

    /**
     * 绑定宿主。
     * 更新当前网络状态，并注册广播监听手机网络状态变化。
     */
    public void bindApplication(Context application) {
        if (application == null) return;
        // update runs before addSubscriber, so this first reading does not reach the socket proxy;
        // only later changes do.
        network.update(application);
        network.addSubscriber(this);
        // Each call registers a separate receiver instance; a repeated update with unchanged state
        // notifies no one.
        application.registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * 绑定WebSocket回调监听处理者。
     */
    public void setSocketSubscriber(WebSocketProxy.Subscriber subscriber) {
        webSocketProxy.bind(subscriber);
    }

    /**
     * 获取当前网络状态。
     */
    public Network network() {
        return network;
    }

    @Override
    public void onNetworkUpdate(Network network) {
        webSocketProxy.onNetworkUpdate(network);
    }

    /**
     * 添加网络状态监听者。
     */
    public void addNetworkSubscriber(Network.Subscriber subscriber) {
        network.addSubscriber(subscriber);
    }

    /**
     * 移除网络状态监听者。
     */
    public void removeNetworkSubscriber(Network.Subscriber subscriber) {
        network.removeSubscriber(subscriber);
    }

    public OkHttpClient client() {
        return okHttpClient;
    }

    /**
     * Retrofit builds a proxy from the interface's annotations, resolved against urlHttp; apiExtra
     * does the same against urlHttpExtra.
     */
    public <T> T api(Class<T> clazz) {
        return retrofit.create(clazz);
    }

    public <T> T apiExtra(Class<T> clazz) {
        return retrofitExtra.create(clazz);
    }

    /**
     * 打开socket连接，用户接收回调消息。
     */
    public void socket(WebSocketProxy.Subscriber subscriber) {
        // Same effect as setSocketSubscriber: it replaces any earlier subscriber and starts a
        // connection attempt if none is in progress.
        webSocketProxy.bind(subscriber);
    }

    public abstract String urlHttp();
    public abstract String urlHttpExtra();
    public abstract String urlSocket();

    public OkHttpClient.Builder buildClient(RequestHeaders.Custom headers, Interceptor filters, Cache cache) {
        // Runs from the constructor, so these fields are set before the client is built. A later
        // call replaces headers on this object but leaves the existing client unchanged.
        hasCache = cache != null;
        this.headers = new RequestHeaders(headers);
        // Interceptors run in the order added, so any filters see the request after header
        // customisation; a null cache leaves HTTP caching off.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIME_CONNECT, TimeUnit.MILLISECONDS)
                .readTimeout(TIME_READ, TimeUnit.MILLISECONDS)
                .writeTimeout(TIME_WRITE, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(this.headers)
                .cache(cache);
        if (filters != null) {
            builder.addInterceptor(filters);
        }
        return builder;
    }

    /**
     * Lenient Gson tolerates some malformed JSON. Both Retrofit instances share one client and so
     * share its timeouts, interceptors and cache.
     */
    public Retrofit createRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(urlHttp())
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public Retrofit createRetrofit(String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public WebSocketProxy createSocket() {
        return new WebSocketProxy(urlSocket(), okHttpClient);
    }

    /**
     * 内部NetworkReceiver。
     * 作用：监测手机网络状态变化。
     */
    public class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Hands the broadcast to the analytics SDK's auto-tracking helper before it is handled
            // here.
            PushAutoTrackHelper.onBroadcastReceiver(NetworkReceiver.this, context, intent);
            if (network != null) {
                // Any change found here flows on to subscribers, including this server, through
                // Network.update.
                network.update(context);
            }
        }

    }

}
