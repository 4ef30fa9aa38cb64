/*
 * Minimal download callback that shows no progress and only toasts the outcome: a success message
 * when the file arrives and a failure message when the download fails.
 */
package com.telrobex.langya.common.download;

import com.telrobex.langya.R;
import com.telrobex.langya.util.Utils;

import hello.base.utils.download.Download;

import java.io.File;

public class DefaultDownloadCallback implements Download.Callback {

    @Override
    public boolean onDownloadStart(String url) {
        // Returns false, where ApplicationDownloadCallback returns true.
        return false;
    }

    @Override
    public void onDownloadStop(String url) {

    }

    @Override
    public void onDownloadProgress(String url, long current, long total) {

    }

    @Override
    public void onDownloadSuccess(String url, File file) {
        Utils.toast(R.string.download_success);
    }

    @Override
    public void onDownloadFail(String url, Throwable throwable) {
        Utils.toast(R.string.download_fail);
    }

}
