/*
 * Process-wide holder for one lazily built Player and the Configurations that build it. A caller
 * must pass a Configurations to setConfigurations before the first getPlayer. That call asks the
 * configuration for a player, calls create on it and then publishes it. release tears the player
 * down so the next getPlayer builds a fresh one. The configuration also decides whether playback
 * may start, from the current network type and a user allowance, and its Application hosts the
 * shared LifecycleMonitor.
 */
package com.telrobex.media;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.telrobex.media.extra.LifecycleMonitor;

public class MediasManager {

    private Configurations      mConfiguration;
    /**
     * volatile so the unsynchronized first null check in getPlayer and release sees a fully
     * published player from other threads.
     */
    private volatile Player     mPlayer;
    private final LifecycleMonitor lifecycleMonitor = new LifecycleMonitor();

    /**
     * Initialization-on-demand holder: the JVM builds INSTANCE on the first get call,
     * thread-safely and without explicit locking.
     */
    private static class Holder {
        private static final MediasManager INSTANCE = new MediasManager();
    }

    public static MediasManager get() {
        return Holder.INSTANCE;
    }

    private MediasManager() {}

    public Player getPlayer() {
        if (mPlayer == null) {
            synchronized (MediasManager.this) {
                if (mPlayer == null) {
                    // With no configuration set, mConfiguration is null here and this call throws.
                    // create runs before the field is assigned, so other threads never see a
                    // player that has not been created.
                    Player player = mConfiguration.create();
                    player.create();
                    mPlayer = player;
                }
            }
        }
        return mPlayer;
    }

    public void release() {
        if (mPlayer != null) {
            synchronized (MediasManager.this) {
                if (mPlayer != null) {
                    mPlayer.release();
                    mPlayer  = null;
                }
            }
        }
    }

    public void setConfigurations(Configurations configuration) {
        mConfiguration = configuration;
        mConfiguration.getApplication().registerActivityLifecycleCallbacks(lifecycleMonitor);
    }

    public Configurations getConfigurations() {
        return mConfiguration;
    }

    public LifecycleMonitor getLifecycleMonitor() {
        return lifecycleMonitor;
    }

    public Application getApplication() {
        return mConfiguration != null ? mConfiguration.getApplication() : null;
    }

    public static abstract class Configurations implements Player.Factory {

        protected boolean isAllowed;

        public abstract Application getApplication();

        public void onAllowPlayingWithoutWiFi(int milliseconds) {
            // Any positive duration allows playing without Wi-Fi, while zero or a negative value
            // forbids it; the duration itself is not kept.
            isAllowed = milliseconds > 0;
        }

        public boolean isAllowPlayingWithoutWiFi() {
            return isAllowed;
        }

        public boolean isPreparedForPlaying() {
            Application application = getApplication();
            return isWiFi(application) || isAllowPlayingWithoutWiFi();
        }

        /**
         * Treats every case it cannot determine as Wi-Fi: no ConnectivityManager, no active
         * network or no capabilities returns true, and before API 23 a missing or unavailable
         * network info does too.
         */
        public static boolean isWiFi(Context context) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return true;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network activeNetwork = connectivityManager.getActiveNetwork();
                if (activeNetwork == null) {
                    return true;
                }
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                return networkCapabilities == null || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            }
            else {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                return (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) ||
                        activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            }
        }
    }
}
