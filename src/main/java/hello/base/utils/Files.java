package hello.base.utils;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * File helpers: names and sizes for downloads, and the files the camera, the crop app and shares
 * write into (under the app's external files, reached through its FileProvider).
 */
public class Files {

    /**
     * The last path segment of the url, without its query; "download" when there is none.
     */
    public static String nameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) return "download";
        String path = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(path) ? "download" : path;
    }

    /**
     * Bytes as B, KB, MB or GB with two decimals; a negative (unknown) length gives "".
     */
    public static String sizeFormat(long size) {
        if (size < 0) return "";
        if (size < 1024) return size + "B";
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.getDefault(), "%.2f%s", value, units[unit]);
    }

    /**
     * A file in the external (or, without it, internal) cache "temp" folder; any old file of that
     * name is removed.
     */
    public static File externalTemp(Context context, String name) {
        File cache = context.getExternalCacheDir();
        File directory = new File(cache == null ? context.getCacheDir() : cache, "temp");
        if (!directory.exists()) directory.mkdirs();
        File file = new File(directory, name);
        if (file.exists()) file.delete();
        return file;
    }

    /**
     * Writes the bytes to the file and returns its path.
     */
    public static String write(File file, byte[] bytes) throws IOException {
        FileOutputStream output = new FileOutputStream(file);
        try {
            output.write(bytes);
            output.flush();
        } finally {
            output.close();
        }
        return file.getPath();
    }

    public static Uri fromImage(Context context, String name) {
        return fromDirectory(context, "Pictures", name);
    }

    public static Uri fromVideo(Context context, String name) {
        return fromDirectory(context, "Movies", name);
    }

    /**
     * A Uri another app may write to for a new file of the name; null if no folder can be made.
     */
    protected static Uri fromDirectory(Context context, String type, String name) {
        File root = context.getExternalFilesDir(type);
        if (root == null) root = new File(context.getFilesDir(), type);
        if (!root.exists() && !root.mkdirs()) return null;
        File file = new File(root, name);
        if (file.exists()) file.delete();
        return SDKCompat.uriFromFile(context, file);
    }

    /**
     * A picked document Uri (KitKat's document provider) becomes the media store content Uri of the
     * same image; other Uris are returned as they are.
     */
    public static Uri convertImageContentUriOnKitKat(Context context, Uri uri) {
        if (uri == null || !DocumentsContract.isDocumentUri(context, uri)) return uri;
        String id = DocumentsContract.getDocumentId(uri);
        String authority = uri.getAuthority();
        if ("com.android.providers.media.documents".equals(authority)) {
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id.split(":")[1]));
        }
        if ("com.android.providers.downloads.documents".equals(authority) && TextUtils.isDigitsOnly(id)) {
            return ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id));
        }
        return uri;
    }
}
