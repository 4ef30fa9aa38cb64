// Stand-in for the VHall business SDK (com.vhall.business.data.source), not served: hands requests to its data source.
package com.vhall.business.data.source;

public class WebinarInfoRepository implements WebinarInfoDataSource {

    private static WebinarInfoRepository INSTANCE;

    private final WebinarInfoDataSource remote;

    private WebinarInfoRepository(WebinarInfoDataSource remote) {
        this.remote = remote;
    }

    public static synchronized WebinarInfoRepository getInstance(WebinarInfoDataSource remote) {
        if (INSTANCE == null || INSTANCE.remote != remote) {
            INSTANCE = new WebinarInfoRepository(remote);
        }
        return INSTANCE;
    }

    @Override
    public void getWatchWebinarInfo(String webinarId, String name, String email, String password, String userId, String record,
                                    LoadWebinarInfoCallback callback) {
        remote.getWatchWebinarInfo(webinarId, name, email, password, userId, record, callback);
    }
}
