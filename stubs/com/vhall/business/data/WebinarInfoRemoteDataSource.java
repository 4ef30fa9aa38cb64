// Stand-in for the VHall business SDK (com.vhall.business.data), not served: the VHall server is not rebuilt, so the
// info is made from the request alone: the asked id, not live (status 0), no VSS room; it is delivered on the main thread.
package com.vhall.business.data;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vhall.business.data.source.WebinarInfoDataSource;

public class WebinarInfoRemoteDataSource implements WebinarInfoDataSource {

    private static final WebinarInfoRemoteDataSource INSTANCE = new WebinarInfoRemoteDataSource();

    public static WebinarInfoRemoteDataSource getInstance() {
        return INSTANCE;
    }

    @Override
    public void getWatchWebinarInfo(final String webinarId, String name, String email, String password, String userId, String record,
                                    final LoadWebinarInfoCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(webinarId)) {
                    callback.onError(20003, "Error Param!");
                    return;
                }
                WebinarInfo info = new WebinarInfo();
                info.webinar_id = webinarId;
                callback.onWebinarInfoLoaded(webinarId, info);
            }
        });
    }
}
