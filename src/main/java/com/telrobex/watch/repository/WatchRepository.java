/*
 * Wraps the three WatchApi calls so callers get plain Vods, Watch and String streams instead of
 * HttpResult envelopes. The client is built once by ApiManager in the constructor, and each method
 * passes its arguments straight through to the matching call.
 */
package com.telrobex.watch.repository;

import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.transformer.HttpResultTransformer;
import com.telrobex.watch.model.Vods;
import com.telrobex.watch.model.Watch;

import io.reactivex.Observable;

public class WatchRepository {

    private WatchApi apiWatch;

    public WatchRepository() {
        this.apiWatch = ApiManager.getApi(WatchApi.class);
    }

    public Observable<Vods> listVod(String roomId, int page, int pageSize) {
        return apiWatch
                .listVod(roomId, page, pageSize)
                .compose(new HttpResultTransformer<Vods>());
    }

    /**
     * The vod argument is sent as the vid query parameter.
     */
    public Observable<Watch> infoWatch(String roomId, String vod) {
        return apiWatch
                .infoWatch(roomId, vod)
                .compose(new HttpResultTransformer<Watch>());
    }

    public Observable<String> decodeVideo(String roomId, String vod, String encryptStr) {
        return apiWatch
                .decodeVideo(roomId, vod, encryptStr)
                .compose(new HttpResultTransformer<String>());
    }
}
