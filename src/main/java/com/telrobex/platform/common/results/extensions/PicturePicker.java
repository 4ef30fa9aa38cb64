/*
 * Lets the user pick an image from the gallery once the storage permission is granted, and turns
 * the chosen Uri into a local file path through Files.pathFromUri. Any failure while mapping
 * becomes an empty FileWrapper, which resultObserver posts as null.
 */
package com.telrobex.platform.common.results.extensions;

import android.Manifest;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.telrobex.platform.common.permissions.RxPermissions;
import com.telrobex.platform.common.results.RxResult;
import com.telrobex.platform.common.results.RxResults;
import com.telrobex.platform.utils.Files;
import com.telrobex.platform.utils.SDKCompat;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;

/**
 * 图库功能组件。
 *
 * 需要有获取到存储权限之后才可以进行从图库选取图片。
 */
public class PicturePicker extends FileFetcher {

    /**
     * A denied permission makes the mapper return null; flatMap treats that as an error and the
     * LiveData receives null.
     */
    public LiveData<FileWrapper> start(final FragmentActivity activity) {
        return resultObserver(new RxPermissions(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).flatMap(new Function<Boolean, ObservableSource<FileWrapper>>() {
            @Override
            public ObservableSource<FileWrapper> apply(Boolean granted) throws Exception {
                if (!granted) {
                    return null;
                }

                return observePick(activity);
            }
        }));
    }

    public Observable<FileWrapper> observePick(final FragmentActivity activity) {

        RxResults results = new RxResults(activity);

        Intent intent = intent();

        // Request code 50002.
        return results.request(50002, intent, null).map(new Function<RxResult, FileWrapper>() {
            @Override
            public FileWrapper apply(RxResult result) throws Exception {
                FileWrapper wrapper = new FileWrapper();
                // A result that is not OK leaves the Uri null, and pathFromUri is then called with
                // null.
                wrapper.uri = result.isOK ? result.intent.getData() : null;
                // If pathFromUri returns null, new File throws NullPointerException, and
                // onErrorResumeNext below turns it into an empty wrapper.
                wrapper.file = new File(Files.pathFromUri(activity, wrapper.uri));
                return wrapper;
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends FileWrapper>>() {
            @Override
            public ObservableSource<? extends FileWrapper> apply(Throwable throwable) throws Exception {
                return Observable.just(new FileWrapper());
            }
        });

    }

    public Intent intent() {
        // ACTION_PICK is used when SDKCompat.isKitkat() is true, otherwise ACTION_GET_CONTENT;
        // both are limited to image types.
        Intent intent = new Intent(SDKCompat.isKitkat() ? Intent.ACTION_PICK : Intent.ACTION_GET_CONTENT);
        {
            intent.setType("image/*");
        }
        return intent;
    }

}
