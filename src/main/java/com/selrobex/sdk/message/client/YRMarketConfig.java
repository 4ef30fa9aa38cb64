/*
 * Holds the market client's settings as a fluent builder, plus a static current config that other
 * SDK classes read through instance. Both build() and create() replace instance. build() installs
 * a fresh empty config, and create() installs the receiver before handing it to a new
 * ConnectionClient, so the config whose create() ran last stays current unless build() is called
 * afterwards. The server address getters check the system property on every call before falling
 * back to the set host and port. destroy() clears only the listeners and session storage;
 * credentials and the address stay in place.
 */
package com.selrobex.sdk.message.client;

import app.net.SessionStorage;

import com.selrobex.sdk.message.Logger;
import com.selrobex.sdk.message.code.Codec;
import com.selrobex.sdk.message.code.RequestEncoder;
import com.selrobex.sdk.message.json.JsonFormat;
import com.selrobex.sdk.message.listener.ClientListener;
import com.selrobex.sdk.message.listener.HeartBeatListener;

/**
 * Settings of the market client. build() makes a new config and makes it the current one
 * ({@link #instance}), which the SDK's classes read.
 * <p>
 * The quote server address is host and port as set, unless the system property
 * {@value #SERVER_PROPERTY} ("host:port", or "host" to keep the port) is set; it is read each time
 * a connection opens.
 */
public final class YRMarketConfig {

    /** Redirects the quote server, e.g. "127.0.0.1:6688" or "127.0.0.1". */
    public static final String SERVER_PROPERTY = "yrmarket.server";

    /**
     * Starts as an empty config, so readers find a config even before build() runs; it is public
     * and non-final because build() and create() reassign it.
     */
    public static YRMarketConfig instance = new YRMarketConfig();

    /**
     * Each config owns its own Logger, and setLogEnabled switches it together with the flag.
     */
    private final Logger logger = new Logger();
    /**
     * One encoder per config, handed out by getEncoder().
     */
    private final Codec.RequestEncoder encoder = new RequestEncoder();
    private String serverHost;
    private int serverPort;
    private boolean logEnabled;
    private JsonFormat jsonFormat;
    private ClientListener clientListener;
    private HeartBeatListener heartBeatListener;
    private String appkey;
    private String appSecret;
    private String deviceId;
    private int clientType;
    private String version;
    private String codeTemplatePath;
    private SessionStorage sessionStorage;

    /**
     * Private, so new configs come only from build() and the initial instance.
     */
    private YRMarketConfig() { }

    public static YRMarketConfig build() {
        // Replaces the current config before any setter runs, so chained setters on the result
        // configure the object instance now points to.
        instance = new YRMarketConfig();
        return instance;
    }

    /** A new client for this config, made the current config. */
    public MarketClient create() {
        // Makes this config current again, in case build() made another one after this config was
        // built.
        instance = this;
        return new ConnectionClient(this);
    }

    /** Drops listeners and storage, so nothing of the old session is reached. */
    public void destroy() {
        // Clears the fields that reach back into the application; a later create() on this config
        // yields a client with no listeners or storage until they are set again.
        clientListener = null;
        heartBeatListener = null;
        sessionStorage = null;
    }

    public String getServerHost() {
        String server = System.getProperty(SERVER_PROPERTY);
        // Splits at the last colon, so everything before it is the host.
        if (server != null && server.contains(":")) return server.substring(0, server.lastIndexOf(':'));
        return server != null ? server : serverHost;
    }

    public int getServerPort() {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && server.contains(":")) return Integer.parseInt(server.substring(server.lastIndexOf(':') + 1));
        return serverPort;
    }

    public YRMarketConfig setServerHost(String serverHost) {
        this.serverHost = serverHost;
        return this;
    }

    public YRMarketConfig setServerPort(int serverPort) {
        this.serverPort = serverPort;
        return this;
    }

    public YRMarketConfig setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
        // Keeps the logger in step with the flag; setting only the field would leave the logger as
        // it was.
        logger.enable(logEnabled);
        return this;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public YRMarketConfig setJsonFormat(JsonFormat jsonFormat) {
        this.jsonFormat = jsonFormat;
        return this;
    }

    public YRMarketConfig setClientListener(ClientListener clientListener) {
        this.clientListener = clientListener;
        return this;
    }

    public ClientListener getClientListener() {
        return clientListener;
    }

    public YRMarketConfig setOnHeartBeatListener(HeartBeatListener heartBeatListener) {
        this.heartBeatListener = heartBeatListener;
        return this;
    }

    /**
     * Returns the listener given to setOnHeartBeatListener.
     */
    public HeartBeatListener getOnHartBeatListener() {
        return heartBeatListener;
    }

    public YRMarketConfig setAppkey(String appkey) {
        this.appkey = appkey;
        return this;
    }

    public String getAppkey() {
        return appkey;
    }

    public YRMarketConfig setAppSecret(String appSecret) {
        this.appSecret = appSecret;
        return this;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public YRMarketConfig setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public YRMarketConfig setClientType(int clientType) {
        this.clientType = clientType;
        return this;
    }

    public YRMarketConfig setVersion(String version) {
        this.version = version;
        return this;
    }

    public YRMarketConfig setCodeTemplatePath(String codeTemplatePath) {
        this.codeTemplatePath = codeTemplatePath;
        return this;
    }

    public String getCodeTemplatePath() {
        return codeTemplatePath;
    }

    public YRMarketConfig setSessionStorage(SessionStorage sessionStorage) {
        this.sessionStorage = sessionStorage;
        return this;
    }

    public SessionStorage getSessionStorage() {
        return sessionStorage;
    }

    /** The storage in use, null until one is set. */
    public SessionStorage getSessionStorageDir() {
        return sessionStorage;
    }

    public Logger getLogger() {
        return logger;
    }

    public Codec.RequestEncoder getEncoder() {
        return encoder;
    }
}
