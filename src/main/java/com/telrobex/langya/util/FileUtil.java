/*
 * Measures and empties the app's cache directories. getTotalCacheSize sums the internal cache and,
 * only while external storage reports MEDIA_MOUNTED, the external cache, then formats the byte
 * count. clearAllCache walks the same two directories and deletes what is inside them, but not the
 * directories themselves. Both walk subfolders recursively, and a null, missing or unlistable
 * directory counts as empty instead of failing.
 */
package com.telrobex.langya.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache folders (internal and, when mounted, external): their size and clearing.
 */
public class FileUtil {

    /**
     * Total size of the cache folders as text: "0M" when empty, else K, M or G with two decimals.
     */
    public static String getTotalCacheSize(Context context) {
        long size = folderSize(context.getCacheDir());
        if (isExternalMounted()) {
            // getExternalCacheDir can still return null here; folderSize turns that into 0.
            size += folderSize(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteChildren(context.getCacheDir());
        if (isExternalMounted()) {
            deleteChildren(context.getExternalCacheDir());
        }
    }

    private static boolean isExternalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error, so that folder adds nothing instead of throwing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes everything inside dir, keeping dir itself.
     */
    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete fails on a non-empty directory; a
            // failed delete leaves the entry in place without any error.
            deleteChildren(child);
            child.delete();
        }
    }

    private static String formatSize(long bytes) {
        // Zero is reported in megabytes, while every other result uses K, M or G with two
        // decimals.
        if (bytes == 0) {
            return "0M";
        }
        // Worked example: 1536 bytes gives 1.5 kilo and prints "1.50K"; 5242880 bytes gives 5120
        // kilo, which moves on to mega and prints "5.00M"; 500 bytes prints "0.49K". Locale.US
        // keeps the decimal point a dot.
        double kilo = bytes / 1024d;
        if (kilo < 1024) {
            return String.format(Locale.US, "%.2fK", kilo);
        }
        double mega = kilo / 1024d;
        if (mega < 1024) {
            return String.format(Locale.US, "%.2fM", mega);
        }
        return String.format(Locale.US, "%.2fG", mega / 1024d);
    }
}
