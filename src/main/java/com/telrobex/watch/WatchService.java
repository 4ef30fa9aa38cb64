/*
 * Declares the watch service: it builds the pay/prepare view whose callback reports whether
 * playback may proceed, starts live sharing, and supplies the pay tips and link.
 */
package com.telrobex.watch;

import android.content.Context;
import android.view.View;

/** 观看服务 */
public interface WatchService {

    /** 点播/听课 按钮 */
    View getPreparedForPlayingView(Context context, String lockMsg, PlayingCallback callback);


    /**
     * 直播 分享
     *
     */
    void startupSharing(Context context, String qrcode, String cover, String creatorName,
                        String courseName, String date);

    /** 购买播放回调 */
    interface PlayingCallback {
        /** 买了（付费）吗 */
        void notifyPreparedResult(boolean pass);
    }

    public String getPayTips();
    public String getPayLink();

}
