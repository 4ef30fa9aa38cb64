/*
 * Performs one share in its own activity: get() packs the callback key, the platform and the
 * serializable content into an intent, and onCreate requests storage permission before building
 * the SDK share action for the content type. Results come back through the UMShareListener
 * methods, which notify and remove the callback stored in UMSociety and then close the activity.
 * The isShared flag, set once the activity stops while the other app is in front, makes onStart
 * close it on return even when no result arrives.
 */
package com.telrobex.langya.common.operation.society.umeng;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telrobex.langya.R;
import com.telrobex.langya.base.PrimaryActivity;
import com.telrobex.langya.common.operation.society.ShareCallback;
import com.telrobex.langya.common.operation.society.Sharing;
import com.telrobex.langya.common.operation.society.Society;
import com.telrobex.platform.common.permissions.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.functions.Consumer;

public class UMShare extends PrimaryActivity implements UMShareListener {

    private static final String KEY = "keyCallback";
    private static final String CONTENT = "content";
    public static final String PLATFORM = "platform";

    /**
     * content must be Serializable to travel as an extra; keyCallback links back to the
     * ShareCallback that UMSociety holds.
     */
    public static void get(Context context, int keyCallback, int platform, Sharing.Content content) {
        Intent intent = new Intent(context, UMShare.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY, keyCallback);
        intent.putExtra(CONTENT, content);
        intent.putExtra(PLATFORM, platform);
        context.startActivity(intent);
    }

    private int keyCallback;
    private int platform;
    private Sharing.Content content;
    private TextView textLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = (Sharing.Content) getIntent().getSerializableExtra(CONTENT);
        platform = getIntent().getIntExtra(PLATFORM, Society.WECHAT);
        // Missing extras default to WeChat and key 0; an intent without content finishes at once,
        // with no callback and no layout.
        keyCallback = getIntent().getIntExtra(KEY, 0);

        if (content == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_start_third);

        textLoading  = (TextView) findViewById(R.id.text_loading);

        RxPermissions permissions = new RxPermissions(this);
        // Storage permission is requested first; on denial the activity finishes without
        // notifying, and the stored callback stays in the map.
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (!aBoolean) {
                    finish();
                    return;
                }

                try {
                    // WEB and any unrecognized type both go to web().
                    switch (content.type) {
                        case Sharing.Content.TEXT:
                            text();
                            break;
                        case Sharing.Content.IMAGE:
                            image();
                            break;
                        case Sharing.Content.VIDEO:
                            video();
                            break;
                        case Sharing.Content.WEB:
                        default:
                            web();
                    }
                } catch (Exception e) {
                    onError(null, e);
                    finish();
                }
            }
        });
    }
    /**
     * Becomes true at the first onStop, that is, once the activity has left the foreground, for
     * example while the target app is open.
     */
    private boolean isShared;

    private void text() throws Exception {

        // Each builder finishes without sharing or a callback when its required field is empty:
        // text for TEXT, url for VIDEO and WEB.
        if (TextUtils.isEmpty(content.text)) {
            finish();
            return;
        }

        new ShareAction(this)
                .setPlatform(UMSociety.convertPlatform(platform))
                .withText(content.text)
                .setCallback(this).share();
    }

    private void video() throws Exception {

        if (TextUtils.isEmpty(content.url)) {
            finish();
            return;
        }

        UMVideo video = new UMVideo(content.url);
        video.setTitle(content.title);
        video.setDescription(content.text);

        new ShareAction(this)
                .setPlatform(UMSociety.convertPlatform(platform))
                .withMedia(video)
                .setCallback(this).share();
    }

    private void web() throws Exception {

        if (TextUtils.isEmpty(content.url)) {
            finish();
            return;
        }

        UMWeb web = new UMWeb(content.url);
        web.setTitle(content.title);
        web.setDescription(content.text);
        // Without an image URL the bundled share picture becomes the thumbnail; imagePath and
        // imageResource are not used for web shares.
        if (TextUtils.isEmpty(content.imageUrl)) {
            web.setThumb(new UMImage(this, BitmapFactory.decodeResource(getResources(), R.mipmap.pic_share)));
        } else {
            web.setThumb(new UMImage(this, content.imageUrl));
        }

        new ShareAction(this)
                .setPlatform(UMSociety.convertPlatform(platform))
                .withMedia(web)
                .setCallback(this).share();
    }

    private void image() throws Exception {

        // At least one image source is needed; an imageResource of 0 counts as none.
        if (TextUtils.isEmpty(content.imageUrl) && TextUtils.isEmpty(content.imagePath) && content.imageResource == 0) {
            finish();
            return;
        }

        UMImage image;
        // Source order is URL, then local file path, then resource id; for example, an IMAGE
        // content with only imageResource set decodes that bundled resource.
        if (!TextUtils.isEmpty(content.imageUrl)) {
            image = new UMImage(this, content.imageUrl);
        } else if (!TextUtils.isEmpty(content.imagePath)) {
            image = new UMImage(this, BitmapFactory.decodeFile(content.imagePath));
        } else {
            image = new UMImage(this, BitmapFactory.decodeResource(getResources(), content.imageResource));
        }

        image.setTitle(content.title);
        image.setDescription(content.text);

        new ShareAction(this)
                .setPlatform(UMSociety.convertPlatform(platform))
                .withMedia(image)
                .setCallback(this).share();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the third-party result to the SDK so that the listener methods below get
        // called.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 从第三方应用返回后关闭
        if (isShared && !isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isShared = true;
        // Guarded because textLoading is only assigned after the content check in onCreate.
        if (textLoading != null) {
            textLoading.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }


    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // With no callback under the key this returns before finish(), leaving onStart to close
        // the activity once it comes back to the front.
        ShareCallback callback = UMSociety.get().shareCallback(keyCallback);
        if (callback == null) {
            return;
        }
        callback.onShareSuccess(platform);
        // Removing the entry after notifying limits each stored callback to a single result.
        UMSociety.get().removeCallback(keyCallback);
        finish();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        ShareCallback callback = UMSociety.get().shareCallback(keyCallback);
        if (callback == null) {
            return;
        }
        // false marks a real failure, as opposed to the user cancelling in onCancel, which passes
        // true.
        callback.onShareFail(platform, false);
        UMSociety.get().removeCallback(keyCallback);
        finish();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ShareCallback callback = UMSociety.get().shareCallback(keyCallback);
        if (callback == null) {
            return;
        }
        callback.onShareFail(platform, true);
        UMSociety.get().removeCallback(keyCallback);
        finish();
    }

}
