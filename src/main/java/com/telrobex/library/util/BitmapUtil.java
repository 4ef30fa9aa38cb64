/*
 * Static helpers for capturing, compressing, saving and freeing Android bitmaps. viewCrop renders
 * a view into its drawing cache, passes that image through qualityCompress and cuts a rectangle
 * from its top-left corner. qualityCompress encodes to JPEG in memory, decodes the bytes back as
 * RGB_565 and then recycles its input through bitmapRecycle, so a bitmap handed to it must not be
 * used afterwards. save writes a bitmap to a path as a full-quality JPEG.
 */
package com.telrobex.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * 裁剪<br/>
     * <p>
     * 根据指定的宽度和高度，从view缓存图片的左上角截取一部分
     * </p>
     */
    public static Bitmap viewCrop(View view, int width, int height) {

        // 打开DrawingCache
        view.setDrawingCacheEnabled(true);
        // Building the cache makes getDrawingCache return the view's rendered pixels; width and
        // height must fit inside the view's size or createBitmap throws.
        view.buildDrawingCache();

        // 根据参数新建一个缓存
        Bitmap bitmap = Bitmap.createBitmap(qualityCompress(view.getDrawingCache(), 100), 0, 0, width, height);

        // 释放资源及缓存
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);

        return bitmap;
    }

    /**
     * 将bitmap保存至指定位置
     *
     * @param bm      Bitmap 位图
     * @param imgPath String 图片地址
     */
    public static void save(Bitmap bm, String imgPath) {
        FileOutputStream fOut = null;
        try {
            // Failures while opening or writing are only printed, and the method returns normally
            // either way, so callers cannot tell whether the file was written.
            fOut = new FileOutputStream(imgPath);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 回收bitmap
     *
     * @param bitmap bitmap
     */
    public static void bitmapRecycle(Bitmap bitmap) {
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        // Collection is requested even when the bitmap was null or already recycled.
        System.gc();
    }

    /**
     * 质量压缩
     */
    public static Bitmap qualityCompress(Bitmap bitmap, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4, so a 1000x1000 image decodes to about 2 MB
        // rather than 4 MB, and any alpha is dropped.
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;

        byte[] buffer = baos.toByteArray();
        Bitmap bit = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, newOpts);

        //回收大图
        bitmapRecycle(bitmap);
        return bit;
    }
}
