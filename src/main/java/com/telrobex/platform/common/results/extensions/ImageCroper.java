/*
 * Asks the system crop action to crop an image Uri into a new JPEG in the fetcher's output
 * directory, after the storage permission is granted. observeCrop makes the output Uri and keeps
 * its file, grants Uri access to each app that can take the crop intent, and starts the request
 * through RxResults. The result maps to a wrapper for the kept file, and resultObserver turns a
 * missing file into null.
 */
package com.telrobex.platform.common.results.extensions;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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
import java.util.List;

/**
 * 裁剪功能组件。
 *
 * 需要有获取到存储权限之后才可以进行裁剪文件的【读写】操作。
 */
public class ImageCroper extends FileFetcher {

    /**
     * A denied permission makes the mapper return null, which flatMap reports as an error, so the
     * LiveData receives null.
     */
    public LiveData<FileWrapper> start(final FragmentActivity activity, final Uri uriInput, final float width, final float height) {
        return resultObserver(new RxPermissions(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).flatMap(new Function<Boolean, ObservableSource<FileWrapper>>() {
            @Override
            public ObservableSource<FileWrapper> apply(Boolean granted) throws Exception {
                if (!granted) {
                    return null;
                }

                return observeCrop(activity, uriInput, width, height);
            }
        }));
    }

    public Observable<FileWrapper> observeCrop(final FragmentActivity activity, final Uri uriInput, final float width, final float height) {
        // The name is "crop" plus the current milliseconds. This call also sets fileOutput, which
        // is kept here for the mapper below.
        final Uri uriOutput = createOutputUri(activity, String.format("crop%s.jpg", System.currentTimeMillis()));
        final File cropOutput = fileOutput;

        /// 裁剪请求
        RxResults results = new RxResults(activity);

        /// 创建请求
        final Intent intent = intent(uriInput, uriOutput, width, height);

        /// 兼容处理：提前将可读可写权限授予给裁剪应用
        List<ResolveInfo> resolves =
                activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // Access is granted before launch to every matching activity, because the chosen crop app
        // must read the input and write the output.
        for (ResolveInfo resolve : resolves) {
            activity.grantUriPermission(resolve.activityInfo.packageName, uriInput, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.grantUriPermission(resolve.activityInfo.packageName, uriOutput, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        // Request code 50000. The result status is ignored, so a cancelled crop still maps to the
        // wrapper; its file then does not exist and resultObserver posts null. There is no error
        // fallback here, so a failure also reaches resultObserver's error path and posts null.
        return results.request(50000, intent, null).map(new Function<RxResult, FileWrapper>() {
            @Override
            public FileWrapper apply(RxResult result) throws Exception {
                // The file is taken when the request is made, so it matches uriOutput.
                return obtainWrapper(cropOutput, uriOutput);
            }
        });
    }

    /**
     * Extras such as "crop", "outputX" and "return-data" are read by the crop app. Sizes and
     * aspects are sent as ints.
     */
    public Intent intent(Uri uriInput, Uri uriOutput, float width, float height) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        {
            intent.setDataAndType(uriInput, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOutput);

            /// 支持裁剪
            intent.putExtra("crop", "true");

            /// 裁剪框的宽高比
            intent.putExtra("aspectX", (int) width);
            // The float cast truncates: width 4.9 and height 3.2 give an aspect of 4:3.
            intent.putExtra("aspectY", (int) height);

            /// 输出的分辨率
            intent.putExtra("outputX", (int) width);
            // The output size uses the same values as the aspect, so start(..., 300, 200) asks for
            // a 300 by 200 pixel image with a 300:200 frame.
            intent.putExtra("outputY", (int) height);

            /// 允许缩放
            intent.putExtra("scale", true);
            // Scaling is allowed so that a source smaller than outputX by outputY can still fill
            // the requested size.
            intent.putExtra("scaleUpIfNeeded", true);

            /// 不直接返回数据
            intent.putExtra("return-data", false);
            // Turns face detection off in crop apps that read this extra.
            intent.putExtra("noFaceDetection", true);
        }
        return intent;
    }
}
