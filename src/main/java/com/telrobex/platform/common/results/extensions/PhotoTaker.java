/*
 * Takes a photo with the system camera into a new JPEG in the fetcher's output directory, after
 * the camera and storage permissions are granted. observeTake makes the output Uri, keeps its file
 * before the request starts, and maps any result to a wrapper for that file. Errors become an
 * empty wrapper, so resultObserver posts null either way.
 */
package com.telrobex.platform.common.results.extensions;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import com.telrobex.platform.common.permissions.RxPermissions;
import com.telrobex.platform.common.results.RxResult;
import com.telrobex.platform.common.results.RxResults;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;

/**
 * 照相机功能组件。
 *
 * 需要有相机和获取到存储权限之后才可以进行照相操作。
 */
public class PhotoTaker extends FileFetcher {

    /**
     * A denied grant makes the mapper return null, which flatMap turns into an error, and the
     * LiveData then receives null.
     */
    public LiveData<FileWrapper> start(final FragmentActivity activity) {
        return resultObserver(new RxPermissions(activity).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).flatMap(new Function<Boolean, ObservableSource<FileWrapper>>() {
            @Override
            public ObservableSource<FileWrapper> apply(Boolean granted) throws Exception {
                if (!granted) {
                    return null;
                }

                return observeTake(activity);
            }
        }));
    }

    public Observable<FileWrapper> observeTake(final FragmentActivity activity) {
        final Uri uriOutput = createOutputUri(activity, String.format("photo%s.jpg", System.currentTimeMillis()));
        // Kept now because a later createOutputUri call would overwrite fileOutput before the
        // result arrives.
        final File photoOutput = fileOutput;

        RxResults results = new RxResults(activity);

        final Intent intent = intent(uriOutput);

        // Request code 50001. The result status is ignored; if the user cancels, no photo is
        // written, isEmpty is true and null is posted.
        return results.request(50001, intent, null).map(new Function<RxResult, FileWrapper>() {
            @Override
            public FileWrapper apply(RxResult result) throws Exception {
                return obtainWrapper(photoOutput, uriOutput);
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends FileWrapper>>() {
            @Override
            public ObservableSource<? extends FileWrapper> apply(Throwable throwable) throws Exception {
                return Observable.just(new FileWrapper());
            }
        });
    }

    /**
     * EXTRA_OUTPUT makes the camera app write the full image to uriOutput instead of returning it
     * in the result intent.
     */
    public Intent intent(Uri uriOutput) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOutput);
        }
        return intent;
    }
}
