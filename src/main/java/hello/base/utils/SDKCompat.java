package hello.base.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class SDKCompat {

    public static boolean isN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isLollipop() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    public static boolean isKitkat() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
    }

    @SuppressWarnings("deprecation")
    public static int color(Context context, int resId) {
        return context.getResources().getColor(resId);
    }

    public static Drawable drawable(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getResources().getDrawable(resId, null);
        } else {
            //noinspection deprecation
            return context.getResources().getDrawable(resId);
        }
    }

    /**
     * On N and later FileProvider.getUriForFile throws if the file lies outside the provider's
     * configured paths.
     */
    public static Uri uriFromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, String.format("%s.fileprovider", context.getPackageName()), file);
        } else {
            return Uri.fromFile(file);
        }
    }

    public static Intent withDataAndType(Context context, Intent intent, File file, String type) {
        if (isN()) {
            intent.setDataAndType(FileProvider.getUriForFile(context, String.format("%s.fileprovider", context.getPackageName()), file), type);
            // The content Uri is unreadable to the receiving app unless these grant flags travel
            // with the Intent.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }
        return intent;
    }

    public static void install(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent = withDataAndType(context, intent, file, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
