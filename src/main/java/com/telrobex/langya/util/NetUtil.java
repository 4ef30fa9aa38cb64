/*
 * Answers connectivity questions from the system's active network and opens the network operator
 * settings screen. Both query methods go through getNetworkInfo, so each reads the network state
 * fresh and treats a missing active network as false.
 */
package com.telrobex.langya.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class NetUtil {
  /**
   * 获取网络
   */
  private static NetworkInfo getNetworkInfo(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // Returns null when no network is active; both callers check for that before reading the state
    // or type.
    return manager.getActiveNetworkInfo();
  }

  /**
   * 是否连接网络
   */
  public static boolean isConnected(Context context) {
    NetworkInfo networkInfo = getNetworkInfo(context);
    return networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED;
  }

  /**
   * 是否wifi连接
   */
  public static boolean isWiFi(Context context) {
    NetworkInfo networkInfo = getNetworkInfo(context);
    return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
  }

  /**
   * 设置网络
   */
  public static void settingNet(Context context){
    Intent intent = new Intent(Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    context.startActivity(intent);
  }
}
