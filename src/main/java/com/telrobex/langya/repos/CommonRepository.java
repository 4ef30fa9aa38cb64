/*
 * Wraps a CommonApi obtained once from ApiManager, so callers get plain results instead of
 * HttpResult envelopes. Most calls unwrap through HttpResultTransformer. The download streams a
 * body into a file the caller gives. The device id upload reduces the reply to a success flag,
 * which becomes false on any error.
 */
package com.telrobex.langya.repos;

import com.telrobex.langya.main.model.Form;
import com.telrobex.langya.model.im.IMTicket;
import com.telrobex.langya.model.v2.Active;
import com.telrobex.langya.model.v2.ActiveWrapper;
import com.telrobex.langya.model.v2.Version;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.HttpResult;
import com.telrobex.platform.common.api.transformer.CacheTransformer;
import com.telrobex.platform.common.api.transformer.HttpResultTransformer;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.io.File;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

import org.reactivestreams.Publisher;

public class CommonRepository {

    CommonApi api = ApiManager.getApi(CommonApi.class);

    /**
     * Emits the same File once its contents are written, and write or I/O errors travel down the
     * stream as errors.
     */
    public Flowable<File> download(String url, File file) {
        return api.download(url).map(new Function<ResponseBody, File>() {
            @Override
            public File apply(ResponseBody responseBody) throws Exception {
                return writeToFile(responseBody, file);
            }
        });
    }

    /**
     * 获取配置信息
     */
    public Flowable<Form> configurations() {
        return api.configurations().compose(new HttpResultTransformer<>());
    }

    /**
     * 获取IM ticket
     */
    public Flowable<IMTicket> imTicket() {
        return api.service().compose(new HttpResultTransformer<>());
    }

    public Flowable<Boolean> imeiCollect(String imei) {
        // Errors never reach the subscriber here, because a failed request or transform becomes
        // false, so callers only learn whether the upload worked.
        return api.imeiCollect(imei).compose(new CacheTransformer<HttpResult, Boolean>() {
            @Override
            protected Boolean transformer(HttpResult httpResult) throws Exception {
                return httpResult.isSuccess();
            }
        }).onErrorResumeNext(new Function<Throwable, Publisher<? extends Boolean>>() {
            @Override
            public Publisher<? extends Boolean> apply(Throwable throwable) throws Exception {
                return Flowable.just(false);
            }
        });
    }

    public Flowable<Active> infoActive(int type) {
        // Unwraps twice: the transformer yields the ActiveWrapper, and then its data field is
        // emitted.
        return api.infoActive(type).compose(new HttpResultTransformer<>()).map(new Function<ActiveWrapper, Active>() {
            @Override
            public Active apply(ActiveWrapper activeWrapper) throws Exception {
                return activeWrapper.data;
            }
        });
    }

    /**
     * The nested finally blocks close the sink before the body, and they close the body even when
     * opening the file fails, so neither stream is left open.
     */
    private File writeToFile(ResponseBody body, File file) throws Exception {
        try {
            BufferedSink sink = Okio.buffer(Okio.sink(file));
            try {
                sink.writeAll(body.source());
            } finally {
                sink.close();
            }
        } finally {
            body.close();
        }
        return file;
    }

    public Flowable<Version> version() {
        return null;
    }
}
