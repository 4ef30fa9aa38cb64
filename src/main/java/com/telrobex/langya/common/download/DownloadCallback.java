/*
 * Forwards every download event unchanged to one inner callback, which is chosen once at
 * construction. The four-argument constructor picks that callback from the MIME type. The
 * one-argument constructor wraps a callback supplied by the caller and leaves name, MIME type and
 * length empty.
 */
package com.telrobex.langya.common.download;

import android.content.Context;
import android.text.TextUtils;

import hello.base.utils.download.Download;

import java.io.File;

public class DownloadCallback implements Download.Callback {

    protected final Download.Callback realCallback;
    protected final long contentLength;
    protected final String mimeType;
    protected final String name;
    protected Context appContext;

    public DownloadCallback(Context context, String name, String mimeType, long contentLength){
        this.appContext=context.getApplicationContext();
        this.name = name;
        this.mimeType = mimeType;
        this.contentLength = contentLength;
        // Must run after name and mimeType are assigned, because withMimeType reads both fields.
        realCallback = withMimeType(context);
    }

    public DownloadCallback(Download.Callback callback){
        this.name = null;
        this.mimeType = null;
        this.contentLength = 0;
        realCallback = callback;
    }

    private Download.Callback withMimeType(Context context){
        // Only types beginning with application, such as application/vnd.android.package-archive,
        // get the notifying installer callback; an empty type or any other type gets toast-only
        // feedback.
        if(TextUtils.isEmpty(mimeType)){
            return new DefaultDownloadCallback();
        }else if(mimeType.startsWith("application")){
            return new ApplicationDownloadCallback(context,name);
        }else {
            return new DefaultDownloadCallback();
        }
    }

    @Override
    public boolean onDownloadStart(String url) {
        return realCallback.onDownloadStart(url);
    }

    @Override
    public void onDownloadStop(String url) {
        realCallback.onDownloadStop(url);
    }

    @Override
    public void onDownloadProgress(String url, long current, long total) {
        realCallback.onDownloadProgress(url,current,total);
    }

    @Override
    public void onDownloadSuccess(String url, File file) {
        realCallback.onDownloadSuccess(url,file);
    }

    @Override
    public void onDownloadFail(String url, Throwable throwable) {
        realCallback.onDownloadFail(url,throwable);
    }
}
