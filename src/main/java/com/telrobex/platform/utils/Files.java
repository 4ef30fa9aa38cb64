package com.telrobex.platform.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * The platform's file helpers: those of hello.base.utils.Files plus the Uri of a file and the
 * external cache.
 */
public class Files extends hello.base.utils.Files {

    /**
     * The Uri through which other apps reach the file (the FileProvider's from Android N).
     */
    public static Uri uri(Context context, File file) {
        return hello.base.utils.SDKCompat.uriFromFile(context, file);
    }

    /**
     * The external cache folder, or null while external storage is unavailable.
     */
    public static File cacheExternal(Context context) {
        return context.getExternalCacheDir();
    }

    /**
     * The file path behind a file or media store Uri; null if it has none.
     */
    public static String pathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        uri = convertImageContentUriOnKitKat(context, uri);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }
}
