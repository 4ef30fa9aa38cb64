// Stand-in for the VHall business SDK (com.vhall.business.data.source), not served: where webinar info comes from.
package com.vhall.business.data.source;

public interface WebinarInfoDataSource {

    void getWatchWebinarInfo(String webinarId, String name, String email, String password, String userId, String record,
                             LoadWebinarInfoCallback callback);

    interface LoadWebinarInfoCallback {
        void onWebinarInfoLoaded(String id, com.vhall.business.data.WebinarInfo info);

        void onError(int code, String msg);
    }
}
