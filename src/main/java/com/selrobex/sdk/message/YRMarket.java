/*
 * Lazily created singleton that sets up a market client from manifest meta-data and
 * SharedPreferences. init keeps the application context, copies the app key and secret from the
 * manifest into the "YRMarket.cfg" preferences, registers a foreground listener and opens
 * ComplementStore. create then builds a MarketClient from a config assembled from those
 * preferences. Start, stop, pause and send calls do nothing until a client exists. destroy(true)
 * also drops the context, preferences and config and closes the store, so init must run again
 * before further use.
 */
package com.selrobex.sdk.message;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.database.ComplementStore;
import app.prefs.SessionTimePrefs;
import com.selrobex.sdk.message.api.ForegroundMonitor;
import com.selrobex.sdk.message.api.protocol.IQuoteRequest;
import com.selrobex.sdk.message.client.MarketClient;
import com.selrobex.sdk.message.client.YRMarketConfig;
import com.selrobex.sdk.message.entity.RealTimeComplement;
import com.selrobex.sdk.message.listener.ClientListener;
import com.selrobex.sdk.message.listener.HeartBeatListener;
import com.selrobex.sdk.message.listener.OnMessageCallback;
import com.selrobex.sdk.message.receiver.YRPushReceiver;
import com.selrobex.sdk.message.service.MarketServiceController;
import com.selrobex.sdk.message.utils.StringUtils;

import java.util.List;

public final class YRMarket {

    /**
     * The app key and secret names serve both as manifest meta-data names and as preference keys.
     */
    private static final String YRMARKET_APPKEY = "YRMARKET_APPKEY";
    private static final String YRMARKET_APPSECRET = "YRMARKET_APPSECRET";
    private static final String YRMARKET_KEY_DEVICES = "YRMARKET_KEY_DEVICES";
    private static final String YRMARKET_KEY_LG = "YRMARKET_KEY_LG";
    private static final String SP_FILE_NAME = "YRMarket.cfg";

    /** 实例对象 */
    private static YRMarket instance;

    /**
     * The app's files directory with a trailing slash, set in init and copied into each config.
     */
    private String codeTemplatePath;

    /** Context */
    private Context ctx;
    private YRMarketConfig clientConfig;
    private MarketClient client;
    private SessionTimePrefs spSessionStorage;
    private SharedPreferences sp;
    /**
     * Stays true after destroy, so an init after destroy does not register a second foreground
     * listener.
     */
    private boolean foregroundListenerAdded;

    private YRMarket() { }

    /**
     * Builds the config once from the stored values, generating a device ID when none is stored; a
     * config given to setClientConfig is used as is. It returns null while the key or secret is
     * missing, which makes create a no-op. Session storage backed by the same preferences is
     * attached when the config has none. sp must be set, so init has to run first.
     */
    private YRMarketConfig getClientConfig() {
        if (clientConfig == null) {
            String appkey = sp.getString(YRMARKET_APPKEY, null);
            String app_secret = sp.getString(YRMARKET_APPSECRET, null);
            String deviceId = sp.getString(YRMARKET_KEY_DEVICES, null);
            boolean lg = sp.getBoolean(YRMARKET_KEY_LG, false);
            if (StringUtils.isBlank(deviceId)) deviceId = getDeviceId();
            clientConfig = YRMarketConfig.build()
                    .setAppkey(appkey)
                    .setDeviceId(deviceId)
                    .setClientType(5)
                    .setVersion(BuildConfig.VERSION_NAME)
                    .setCodeTemplatePath(codeTemplatePath)
                    .setAppSecret(app_secret)
                    .setLogEnabled(lg);
        }
        if (clientConfig.getAppkey() == null || clientConfig.getAppSecret() == null) return null;
        if (clientConfig.getSessionStorageDir() == null) clientConfig.setSessionStorage(new SessionTimePrefs(sp));
        return clientConfig;
    }

    /**
     * The hours since the epoch, written twice: 7,200,000 ms is hour 2, giving "22".
     */
    private String getDeviceId() {
        String time = Long.toString(System.currentTimeMillis() / (1000 * 60 * 60));
        StringBuilder deviceIdBuilder = new StringBuilder();
        deviceIdBuilder.append(time).append(time);
        return deviceIdBuilder.toString();
    }

    /**
     * The null check is repeated inside the lock, so a thread that waited there does not create a
     * second instance.
     */
    public static YRMarket getInstance() {
        if (instance == null) {
            synchronized (YRMarket.class) {
                if (instance == null) {
                    instance = new YRMarket();
                }
            }
        }
        return instance;
    }


    /**
     * The cast needs an Application, which init supplies through getApplicationContext.
     * ForegroundMonitor.init runs on every call, but the listener is added only once.
     */
    private void initCallback() {
        ForegroundMonitor.init((Application) ctx);
        if (foregroundListenerAdded) return;
        foregroundListenerAdded = true;
        ForegroundMonitor.requireInstance().addListener(new ForegroundMonitor.ForegroundListener() {
            @Override
            public void onForeground() {
                // On returning to the foreground, it starts the service if no client exists yet
                // but a config does. If a client exists but is disconnected, it resets the client
                // and starts the service again.
                if (!hasStarted() && instance.clientConfig != null) {
                    startService();
                } else if (hasStarted() && !client.isConnected()) {
                    client.reset();
                    startService();
                }
            }

            @Override
            public void onBackground() { }
        });

    }

    /**
     * Meta-data values of any type become strings through concatenation, so an integer 123 is
     * stored as "123". A missing or blank key or secret throws IllegalArgumentException.
     */
    private void initSdk() {
        try {
            ApplicationInfo appInfo = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);

            String appkey = appInfo.metaData.get(YRMARKET_APPKEY) == null ? null : "" + appInfo.metaData.get(YRMARKET_APPKEY);
            String secret = appInfo.metaData.get(YRMARKET_APPSECRET) == null ? null : "" + appInfo.metaData.get(YRMARKET_APPSECRET);

            if (StringUtils.isBlank(appkey)) {
                throw new IllegalArgumentException("can't find " + YRMARKET_APPKEY + " in AndroidManifest.xml.");
            }
            if (StringUtils.isBlank(secret)) {
                throw new IllegalArgumentException("can't find " + YRMARKET_APPSECRET + " in AndroidManifest.xml.");
            }
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(YRMARKET_APPKEY, appkey).putString(YRMARKET_APPSECRET, secret);
            editor.apply();
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            throw new ExceptionInInitializerError("can't find T market packageName!");
        }
    }

    /**
     * @return this object, initialized if it was not yet
     */
    public YRMarket checkInit(Context ctx) {
        // Init runs only when no context is held, which is also the state after destroy(true).
        if (this.ctx == null) {
            init(ctx);
        }
        return this;
    }

    /**
     * Does nothing while the key or secret is missing. The listener is cast to HeartBeatListener,
     * so it must implement both interfaces or a ClassCastException follows. It becomes the client
     * listener only when the config has none yet.
     */
    public synchronized void create(ClientListener clientListener) {
        YRMarketConfig config = getClientConfig();
        if (config == null) return ;            // appkey, secret is null
        if (config.getClientListener() == null) {
            client = config.setOnHeartBeatListener((HeartBeatListener) clientListener)
                    .setClientListener(clientListener).create();
        } else {
            client = config.setOnHeartBeatListener((HeartBeatListener) clientListener).create();
        }
    }

    /**
     * destroy(false), used by stopService, only stops and drops the client and keeps the init
     * state.
     */
    public synchronized void destroy(boolean destroyStorage) {
        if (client != null) client.stop();
        instance.client = null;
        if (destroyStorage) {
            YRMarketConfig.instance.destroy();
            YRPushReceiver.unregisterNetworkReceiver(instance.ctx);
            instance.clientConfig = null;
            instance.sp = null;
            instance.ctx = null;
            ComplementStore.getInstance().close();
        }
    }

    /**
     * 通过别名查询代码
     */
    public RealTimeComplement findByAliasStockCode(String lcstr) {
        return ComplementStore.getInstance().findByCode2(lcstr);
    }

    public List<RealTimeComplement> findByArgs(String[] lcstr) {
        return ComplementStore.getInstance().findByCodes(lcstr);
    }
    public List<RealTimeComplement> findByArgs(String[] lcstr,String exchangeType) {
        return ComplementStore.getInstance().findByCodesOrdered(lcstr,exchangeType);
    }

    /**
     * 通过市场类别查询股票总数
     */
    public long getStockCount(String... stockTypes) {
        return ComplementStore.getInstance().countByTypes(stockTypes);
    }

    /**
     * 通过市场类别查询股票列表
     */
    public List<RealTimeComplement> findStockList(String[] stockTypes) {
        return ComplementStore.getInstance().findByCodeTypes(stockTypes);
    }

    public Context getCtx() {
        return ctx;
    }

    public SharedPreferences getSharedPreferences() {
        return sp;
    }

    public boolean hasInit() {
        return ctx != null;
    }

    /**
     * hasStarted means only that a client exists; hasRunning and isRunning also require it to be
     * connected.
     */
    public boolean hasRunning() {
        return client != null && client.isConnected();
    }

    public boolean hasStarted() {
        return client != null;
    }

    public boolean healthCheck() {
        return hasStarted() ? client.healthCheck() : false;
    }

    public void init(Context ctx) {
        this.ctx = ctx.getApplicationContext();
        sp = this.ctx.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);

        initSdk();
        codeTemplatePath = ctx.getFilesDir().getAbsolutePath() + "/";
        initCallback();
        ComplementStore.getInstance().open(ctx);
    }

    public boolean isRunning() {
        return hasStarted() ? client.isConnected() : false;
    }

    /**
     * Network availability turns the client's auto-reconnect on or off; this is ignored before
     * create.
     */
    public void onNetStateChange(boolean isUse) {
        if (hasStarted()) {
            client.setAutoReconnect(isUse);
        }
    }

    /**
     * pausePush and stop both reset the client, while resumePush and start start it again.
     */
    public void pausePush() {
        if (hasStarted()) client.reset();
    }

    public void resumePush() {
        if (hasStarted()) client.start();
    }

    /**
     * Send a request when the client is initialized and running.
     */
    public void sendMsg(IQuoteRequest request, OnMessageCallback callback) {
        // Unless the SDK is initialized and connected, the request is dropped and the callback is
        // never called.
        if (!hasInit() || !hasRunning()) return ;
        client.sendWithCallback(request, callback);
    }

    /**
     * Overrides the given config's key, secret, version and template path with the stored values
     * and applies its log flag. It then saves the log flag and device ID, so a config rebuilt
     * later by getClientConfig reuses them. It must follow init, since it reads sp, and precede
     * create to take effect.
     */
    public YRMarket setClientConfig(YRMarketConfig config) {
        // 填入 appkey 和 appsecret
        config.setAppkey(sp.getString(YRMARKET_APPKEY, null));
        config.setAppSecret(sp.getString(YRMARKET_APPSECRET, null));
        config.setVersion(BuildConfig.VERSION_NAME);
        config.setCodeTemplatePath(codeTemplatePath);
        config.getLogger().enable(config.isLogEnabled());

        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(YRMARKET_KEY_LG, config.isLogEnabled());
        editor.putString(YRMARKET_KEY_DEVICES, config.getDeviceId());
        editor.apply();
        this.clientConfig = config;
        return this;
    }

    public void start() {
        if (hasStarted()) client.start();
    }

    /**
     *  开启后台服务
     */
    public void startService() {
        // Needs only init, not a client, to start the background service.
        if (hasInit()) MarketServiceController.getInstance().start();
    }

    public void stop() {
        if (hasStarted()) client.reset();
    }

    /**
     * 停止后台服务
     */
    public void stopService() {
        if (hasInit()) getInstance().destroy(false);
    }
}
