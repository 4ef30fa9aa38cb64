/*
 * Compresses an image file with Luban into the fetcher's output directory once the storage
 * permission is granted, and can delete the input. start sends the result through resultObserver.
 * observeCompress can also be used directly as a plain Observable.
 */
package com.telrobex.platform.common.results.extensions;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.telrobex.platform.common.permissions.RxPermissions;
import com.telrobex.platform.utils.Files;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import top.zibin.luban.Luban;

/**
 * 压缩功能组件。
 *
 * 需要有获取到存储权限之后才可以进行压缩文件的【读写】操作。
 */
public class ImageCompressor extends FileFetcher {

    /**
     * When permission is denied, the mapper returns null; RxJava's flatMap rejects that with an
     * error, so the LiveData gets null.
     */
    public LiveData<FileWrapper> start(final FragmentActivity activity, final File input, final int limitMin, final boolean deleteInput) {
        return resultObserver(new RxPermissions(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).flatMap(new Function<Boolean, ObservableSource<FileWrapper>>() {
            @Override
            public ObservableSource<FileWrapper> apply(Boolean granted) throws Exception {
                if (!granted) {
                    return null;
                }

                return observeCompress(activity, input, limitMin, deleteInput);
            }
        }));
    }

    /**
     * The work runs on the io scheduler. Only one file is loaded, so get(0) is the single output.
     * limitMin is passed through as Luban's ignoreBy threshold.
     */
    public Observable<FileWrapper> observeCompress(final FragmentActivity activity, final File input, final int limitMin, final boolean deleteInput) {

        return Observable.just(input).subscribeOn(Schedulers.io()).map(new Function<File, FileWrapper>() {
            @Override
            public FileWrapper apply(File input) throws Exception {
                File output = Luban
                        .with(activity)
                        .setTargetDir(getOutput(activity))
                        .ignoreBy(limitMin)
                        .load(input)
                        .get().get(0);

                // Deletion happens only after Luban returns; if compression throws, this line is
                // not reached and the input stays.
                if (deleteInput) input.delete();

                return obtainWrapper(output, Files.uri(activity, output));
            }
        });

    }

}
