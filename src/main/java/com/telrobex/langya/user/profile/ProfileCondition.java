/*
 * Runs profile requests and publishes their results through Plots: the system avatar list goes to
 * plotAvatars, while the avatar upload and the nickname change both go to plotUser. Each method
 * builds an Observable, moves its subscription to the IO scheduler and passes it to the matching
 * Plot's subscribe. Because the two updates share plotUser, its observers receive the result of
 * whichever update was issued.
 */
package com.telrobex.langya.user.profile;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.telrobex.langya.model.user.SystemAvatar;
import com.telrobex.langya.model.v2.User;
import com.telrobex.langya.user.repository.UserRepository;
import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

public class ProfileCondition extends Condition {

    /**
     * Each condition creates its own repository instance.
     */
    private UserRepository repositoryUsers = new UserRepository();

    public final Plot<List<SystemAvatar>> plotAvatars = new Plot<>();

    public final Plot<User> plotUser = new Plot<>();

    public ProfileCondition(Application application) {
        super(application);
    }

    public void systemAvatars() {
        Observable<List<SystemAvatar>> observable = repositoryUsers.systemAvatars()
                .subscribeOn(Schedulers.io());
        plotAvatars.subscribe(observable);
    }

    /**
     * Reads the image file, re-encodes it as JPEG at quality 100, turns the bytes into Base64 text
     * and sends that text through updateHeader; the User that comes back goes to plotUser.
     */
    public void updateAvatarBitmap(File fileAvatar) {
        Observable<User> spread = Observable.just(fileAvatar)
                .flatMap(new Function<File, ObservableSource<User>>() {
                    @Override
                    public ObservableSource<User> apply(File file) throws Exception {
                        // 读取图片并以 JPEG 编码为 Base64 后上传
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // decodeFile returns null when the file cannot be decoded; the compress
                        // call then throws inside apply, and RxJava delivers that as an error on
                        // plotUser's subscription.
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                        ByteArrayOutputStream baoStream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baoStream);
                        byte[] bytes = baoStream.toByteArray();
                        // Base64.DEFAULT breaks the encoded text into lines, so the uploaded
                        // string contains newline characters.
                        String dataBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                        return repositoryUsers.updateHeader(dataBase64);
                    }
                });
        // subscribeOn covers the whole chain, including just and flatMap, so decoding and
        // compressing the file also run on an IO thread rather than on the caller's thread.
        Observable<User> observable = spread.subscribeOn(Schedulers.io());
        plotUser.subscribe(observable);
    }

    public void updateNickname(String name) {
        Observable<User> observable = repositoryUsers.updateNickName(name)
                .subscribeOn(Schedulers.io());
        plotUser.subscribe(observable);
    }
}
