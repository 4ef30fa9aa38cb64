/*
 * Downloads a URL into a given file. The Retrofit call emits the streaming response body, and a
 * map step copies it to disk and emits the same File object.
 */
package com.telrobex.web.repository;

import com.telrobex.platform.common.api.ApiManager;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

public class WebRepository {

    private WebApi apiWeb = ApiManager.getApi(WebApi.class);

    /**
     * 文件下载
     * @param fileOutput 输出路径
     */
    public Observable<File> fileDownload(String url, final File fileOutput) {
        // The copy runs inside map, so it runs on whatever scheduler delivers the response, and an
        // I/O error thrown there reaches subscribers as onError.
        return apiWeb.download(url).map(new Function<ResponseBody, File>() {
            @Override
            public File apply(ResponseBody responseBody) throws Exception {
                return writeToFile(responseBody, fileOutput);
            }
        });
    }

    /**
     * Writes the whole body to the file, replacing its contents, and closes both the sink and the
     * body even when the copy throws.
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
}
