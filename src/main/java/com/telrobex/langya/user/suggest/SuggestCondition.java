/*
 * Holds the submit and lookup logic for the feedback and complaint screens on top of
 * UserRepository. Both submit methods first turn the local image files into one comma-joined URL
 * string through uploadFilesToUrls. They then chain the repository submit call onto that string
 * and give the chain, subscribed on the IO scheduler, to a new Plot for the caller to observe.
 * updateComplaintTypes maps the repository's types into (id, name) pairs on plotTypes and posts
 * the hotline number to liveCall.
 */
package com.telrobex.langya.user.suggest;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.telrobex.langya.user.model.Types;
import com.telrobex.langya.user.model.Upload;
import com.telrobex.langya.user.repository.UserRepository;
import com.telrobex.platform.architecture.Plot;

import hello.base.architecture.Condition;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SuggestCondition extends Condition {

    protected final UserRepository repositoryUsers = new UserRepository();
    //反馈投诉类型（长度表示有几种类型，Pair的key表示type，value表示具体的名字）
    public final Plot<List<Pair<String, String>>> plotTypes = new Plot<>();
    //客服热线
    public final MutableLiveData<String> liveCall = new MutableLiveData<>();

    /**
     * 提交反馈
     * @param content  反馈的内容
     * @param mobile   手机号码
     * @param list     本地的图片文件集合
     */
    public Plot<String> tryFeedback(String content, String mobile, Collection<File> list) {
        Plot<String> plot = new Plot<>();

        // The submit call runs only after the upload step emits the joined URL string. An error
        // from any upload ends the chain, so the feedback is then not sent.
        Observable<String> observable = uploadFilesToUrls(list).flatMap(new Function<String, ObservableSource<String>>() {
            @Override public ObservableSource<String> apply(String urls) throws Exception {
                return repositoryUsers.feedback(content, mobile, urls);
            }
        });
        // Uploads and the submit call run on an IO thread instead of the calling thread.
        plot.subscribe(observable.subscribeOn(Schedulers.io()));

        return plot;
    }

    /**
     * 把图片的文件地址转换为图片的url
     * @param list  本地的图片文件地址集合
     * @return      图片的url
     */
    private Observable<String> uploadFilesToUrls(Collection<File> list) {
        // With no images, an empty string is emitted so that the submit step still runs with empty
        // URLs.
        if (list == null || list.isEmpty()) { //没有图片
            return Observable.just("");
        }

        // flatMap does not preserve order, so the URLs come back in the order the uploads finish,
        // not in list order.
        return Observable.fromIterable(list).flatMap(new Function<File, ObservableSource<Upload>>() {
            @Override public ObservableSource<Upload> apply(File file) throws Exception { //上传图片获取url
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Each file is decoded and re-encoded as JPEG at quality 100 before upload. If a
                // file cannot be decoded, decodeFile returns null, the compress call throws, and
                // the whole submission fails.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] data = stream.toByteArray();
                stream.close();

                // Base64.DEFAULT inserts line breaks into the encoded text.
                return repositoryUsers.uploadImage(Base64.encodeToString(data, Base64.DEFAULT));
            }
        }).map(new Function<Upload, String>() {
            @Override public String apply(Upload upload) throws Exception {
                return upload.url;
            }
        }).toList().flatMapObservable(new Function<List<String>, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(List<String> list) throws Exception {
                // Joins the collected URLs with commas and no trailing separator, for example
                // ["a", "b"] becomes "a,b", and one URL stays as it is.
                StringBuilder sb = new StringBuilder();
                for (int index = 0; index < list.size(); index++) { //多个图片文件的url用逗号隔开
                    String url = list.get(index);
                    if (index != 0) {
                        sb.append(",");
                    }
                    sb.append(url);
                }
                return Observable.just(sb.toString());
            }
        });
    }

    /**
     * 提交投诉
     * @param type     投诉类型
     * @param content  投诉的内容
     * @param mobile   手机号码
     * @param list     本地的图片文件地址集合
     */
    public Plot<String> tryComplaint(String type, String content, String mobile, Collection<File> list) {
        Plot<String> plot = new Plot<>();

        // Same upload-then-submit pipeline as tryFeedback, but it sends the complaint type along
        // with complaintCommit.
        Observable<String> observable = uploadFilesToUrls(list).flatMap(new Function<String, ObservableSource<String>>() {
            @Override public ObservableSource<String> apply(String urls) throws Exception {
                return repositoryUsers.complaintCommit(type, content, mobile, urls);
            }
        });
        plot.subscribe(observable.subscribeOn(Schedulers.io()));

        return plot;
    }

    /**
     * 获取投诉反馈类型
     */
    public void updateComplaintTypes() {
        // The result is delivered through plotTypes rather than returned, so observers of that
        // Plot receive the list.
        Observable<List<Pair<String, String>>> observable = repositoryUsers.complaintTypes()
                .map(new Function<Types, List<Pair<String, String>>>() {
                    @Override public List<Pair<String, String>> apply(Types types) throws Exception {
                        // postValue is used instead of setValue because this map can run on the IO
                        // thread.
                        liveCall.postValue(types.call);

                        List<Pair<String, String>> list = new ArrayList<>();
                        for (Types.Meta meta : types.list) {
                            // The numeric id becomes the pair key as a string and the name becomes
                            // the label. For example, id 3 with name "X" becomes ("3", "X").
                            list.add(new Pair<String, String>(String.valueOf(meta.id), meta.name));
                        }
                        return list;
                    }
                }).subscribeOn(Schedulers.io());
        plotTypes.subscribe(observable);
    }
}
