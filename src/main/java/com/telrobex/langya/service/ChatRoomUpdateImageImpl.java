/*
 * Lets a chat room pick a picture, compress it, upload it as Base64 and publish the resulting URL.
 * condition must run first: it stores the activity, creates the repository and binds the caller's
 * listener to plotImgUrl. imageSelect then asks for storage permission and opens the picker, with
 * compression set as an interceptor. Each picked file goes to updateBitmap, whose upload stream is
 * handed to plotImgUrl.
 */
package com.telrobex.langya.service;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.lifecycle.Observer;

import com.telrobex.chat.ChatRoomUpdateImageService;
import com.telrobex.langya.R;
import com.telrobex.langya.common.permission.PermissionHelper;
import com.telrobex.langya.user.model.Upload;
import com.telrobex.langya.user.repository.UserRepository;
import com.telrobex.langya.user.suggest.ImageSelectPanel;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.results.extensions.FileFetcher;
import com.telrobex.platform.common.results.extensions.FileWrapper;
import com.telrobex.platform.common.results.extensions.ImageCompressor;
import com.telrobex.platform.common.results.extensions.PicturePicker;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 聊天室图片上传
 */
public class ChatRoomUpdateImageImpl implements ChatRoomUpdateImageService {

    /**
     * Set only by condition. imageSelect and imageCompress use it, so both depend on condition
     * having run.
     */
    private BaseActivity activity;
    private ImageSelectPanel panel;
    UserRepository repository;

    /** 上传图片 url */
    public final Plot<String> plotImgUrl = new Plot<>();

    @Override
    public void condition(BaseActivity activity, com.telrobex.platform.architecture.Character<String> whoCall) {
        this.activity = activity;
        this.repository = new UserRepository();
        //绑定接口监听方法
        plotImgUrl.add(activity, whoCall);
    }

    /** 上传图片，失败时返回空 url */
    private void updateBitmap(FileWrapper fileWrapper){

        // Decoding, JPEG re-encoding at quality 100, Base64 encoding and the upload all run inside
        // flatMap. Any exception there, including one from a file that cannot be decoded,
        // therefore ends in the error branch.
        Observable observable = Observable.just(fileWrapper.file)
                .flatMap(new Function<File, ObservableSource<Upload>>() {
                    @Override
                    public ObservableSource<Upload> apply(File file) throws Exception {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        byte[] bytes = bos.toByteArray();

                        // Base64.DEFAULT wraps the encoded text into lines, so the upload body
                        // contains line breaks.
                        return repository.uploadImage(android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT));
                    }
                })
                .map(new Function<Upload, String>() {
                    @Override
                    public String apply(Upload upload) throws Exception {
                        return upload.url;
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
                    @Override
                    public ObservableSource<? extends String> apply(Throwable throwable) throws Exception {
                        // Every failure becomes an empty string, so observers receive "" instead
                        // of an error and must read it as a failed upload.
                        return Observable.just("");
                    }
                })
                .subscribeOn(Schedulers.io());
        // subscribeOn moves the decode and the upload onto the IO scheduler. The stream is only
        // handed to plotImgUrl here; its observers were registered in condition.
        plotImgUrl.subscribe(observable);
    }

    @Override
    public void imageSelect() {

        PermissionHelper.request(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, R.string.user_profile_write_permission3, new PermissionHelper.Action(false) {
            @Override
            public void run() {

                PicturePicker picker = new PicturePicker();
                picker.setDelay(300L);
                // Each picked file is replaced by a compressed copy written to the picker's output
                // path before it reaches the observer. The original file is kept because
                // deleteOrigin is false.
                picker.setInterceptor(new FileFetcher.Interceptor() {
                    @Override
                    public ObservableSource<FileWrapper> intercept(FileWrapper result) {

                        //压缩
                        return imageCompress(result, picker.getOutput(activity), false);
                    }
                });
                picker.start(activity).observe(activity, new Observer<FileWrapper>() {
                    @Override
                    public void onChanged(FileWrapper result) {

                        // A cancelled pick, or one without a file, stops here, so no upload
                        // starts.
                        if (result == null) return;
                        if (result.file == null) return;
                        updateBitmap(result);
                    }
                });
            }
        });
    }

    private ObservableSource<FileWrapper> imageCompress(FileWrapper origin, String output, boolean deleteOrigin) {

        ImageCompressor compressor = new ImageCompressor();
        compressor.setOutput(output);
        return compressor.observeCompress(activity, origin.file, 100, deleteOrigin);
    }
}
