/*
 * Tracks the device's active network as a current and previous connected flag and type, refreshed
 * only when update is called with a Context. update reads the active NetworkInfo and feeds it
 * through connect and type. Each of these moves the current value into the previous slot only when
 * the value actually changes. If either changed, update notifies each registered subscriber once,
 * passing this Network so the subscriber can read the state back through the query methods.
 */
package com.telrobex.library.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telrobex.library.log.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络信息获取、状态更新类。
 *
 */
public class Network {

    /**
     * 网络状态回调订阅者。
     */
    public interface Subscriber {

        void onNetworkUpdate(Network network);

    }

    public static final int NONE = -1;

    private int typeCur = NONE;
    private int typePre = NONE;

    /**
     * Before the first update both flags are false, so a first update on a connected device counts
     * as a change and makes isFromOff true.
     */
    private boolean connectCur;
    private boolean connectPre;

    private List<Subscriber> subscribers = new ArrayList<>();

    protected Network() {}

    /**
     * 添加网络状态订阅者。
     */
    public void addSubscriber(Subscriber subscriber) {
        if (subscriber == null) return;
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    /**
     * 移除网络状态订阅者。
     */
    public void removeSubscriber(Subscriber subscriber) {
        if (subscriber == null) return;
        if (subscribers.contains(subscriber)) {
            subscribers.remove(subscriber);
        }
    }

    /**
     * 是否已连接上网络，及:
     * true - wifi or mobile，false为未连接。
     */
    public boolean isConnected() {
        return connectCur;
    }

    /**
     * 是否从断线中恢复。
     */
    public boolean isFromOff() {
        // Stays true after a false-to-true transition until the connected flag changes again,
        // because connectPre moves only on a change and not on a type change.
        return connectCur && !connectPre;
    }

    /**
     * 是否为wifi状态。
     */
    public boolean isWifi() {
        return typeCur == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 状态更新。
     * 状态发生变化时通知订阅者。
     * @return 状态是否发生变化。
     */
    public boolean update(Context context) {
        NetworkInfo info = network(context);
        boolean connectChanged, typeChanged;
        // No active network counts as disconnected with type NONE, so a later real network
        // registers as a change in both values.
        if (info == null) {
            connectChanged = connect(false);
            typeChanged = type(NONE);
        } else {
            connectChanged = connect(info.isConnected());
            typeChanged = type(info.getType());
        }
        // Both helpers have already run, so the type state is recorded even when the connected
        // state also changed.
        boolean changed = connectChanged || typeChanged;
        if (changed) {
            for (Subscriber subscriber : subscribers) {
                subscriber.onNetworkUpdate(this);
            }
        }
        return changed;
    }

    private boolean connect(boolean connect) {
        // Returning early leaves connectPre untouched, so it holds the state from before the last
        // real change, not from the last call.
        if (connect == connectCur) return false;
        connectPre = connectCur;
        connectCur = connect;
        L.d(getClass().getName(), "Network isConnect: cur=%s pre=%s", connectCur, connectPre);
        return true;
    }

    private boolean type(int type) {
        if (type == typeCur) return false;
        typePre = typeCur;
        typeCur = type;
        L.d(getClass().getName(), "Network Type: cur=%s pre=%s", typeCur, typePre);
        return true;
    }

    /**
     * 获取网络信息。
     */
    public NetworkInfo network(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return null;
        // May return null when no network is active; update treats that as disconnected.
        return connectivityManager.getActiveNetworkInfo();
    }

}
