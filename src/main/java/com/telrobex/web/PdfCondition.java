/*
 * Supplies a PDF as a local file through a Plot, keyed by the MD5 of its URL so repeat requests
 * reuse the cached copy. The cache check and any download run on the io scheduler. A download is
 * written to a temporary file that is renamed to the cache name once it completes.
 */
package com.telrobex.web;

import android.app.Application;

import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.utils.MD5;
import com.telrobex.web.repository.WebRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class PdfCondition extends Condition {

    private final WebRepository repositoryWeb;

    public PdfCondition(Application application) {
        super(application);
        this.repositoryWeb = new WebRepository();
    }

    /**
     * Download pdf file by local cache
     *
     * @param targetUrl  url to download
     * @param cacheDir   cache dir
     * @return plot<file>
     */
    public Plot<File> getPdf(final String targetUrl, String cacheDir) {
        Plot<File> plot = new Plot<>();
        // The path is cacheDir, a slash, the MD5 of the URL bytes and .pdf, so one URL maps to one
        // file name in a given directory.
        String filePath = String.format("%s/%s.pdf", cacheDir, MD5.get(targetUrl.getBytes()));
        Observable<File> fileObservable = Observable.just(new File(filePath))
                //do judge local cache
                .flatMap(new Function<File, ObservableSource<File>>() {
                    @Override
                    public ObservableSource<File> apply(File file) throws Exception {
                        // exists() runs inside flatMap, so the check happens at subscription time
                        // on the io thread, not when getPdf is called.
                        return file.exists() ? Observable.just(file) : downloadFile(targetUrl, file);
                    }
                })
                .subscribeOn(Schedulers.io());
        plot.subscribe(fileObservable);
        return plot;
    }

    /**
     * download pdf file
     *
     * @param url        url to download
     * @param fileOutput out put file
     * @return file
     */
    private Observable<File> downloadFile(final String url, final File fileOutput) {
        //create temp file
        String parentPath = fileOutput.getParent();
        // The temporary path is the parent directory path with the current milliseconds appended.
        // The final name appears only after the rename, so the cache check does not find a partly
        // written file under it.
        File temp = new File(parentPath + System.currentTimeMillis());
        return repositoryWeb.fileDownload(url, temp)
                .map(new Function<File, File>() {
                    @Override
                    public File apply(File file) throws Exception {
                        file.renameTo(fileOutput);
                        return fileOutput;
                    }
                });
    }
}
