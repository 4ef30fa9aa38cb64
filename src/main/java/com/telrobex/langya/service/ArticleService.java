/*
 * Implements the article module's sharing service in two ways: one method opens a platform picker
 * panel, and the other shares straight to a given platform code. Both report each outcome to the
 * statistics collector and then to an optional Result callback. Login state is read from the user
 * profile.
 */
package com.telrobex.langya.service;

import android.text.TextUtils;
import android.view.View;

import com.telrobex.information.article.SharingService;
import com.telrobex.langya.R;
import com.telrobex.langya.common.operation.society.ShareCallback;
import com.telrobex.langya.common.operation.society.Sharing;
import com.telrobex.langya.common.operation.society.Society;
import com.telrobex.langya.user.profile.UserProfile;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.statistics.Collector;
import com.telrobex.statistics.Property;

/** 资讯 */
public class ArticleService implements SharingService {

    /** 分享 */
    @Override
    public void startSharing(
            BaseActivity activity,
            String shareEvent,
            String shareId,
            String title,
            String text,
            String imgUrl,
            String url,
            View extra,
            Result result
    ) {
        // Sharing.obtain builds the content from the raw fields. The panel lets the user choose
        // the platform, so no platform code is passed here.
        Sharing.Content content = Sharing.obtain(activity, title, text, imgUrl, url);

        new Sharing.PlatformsPanel(activity)
                .what(content)
                .extra(extra)
                .callback(new ShareCallback() {
                    // Success and failure both go through collector with the same event and ID.
                    // They differ only in the success flag, 1 or 0.
                    @Override
                    public void onShareSuccess(int platform) {
                        //分享埋点

                        collector(shareEvent, shareId,
                                platform == 2 ? "微信" : "朋友圈",
                                1
                        );
                        // Result is optional. Tracking runs first, so a null callback still
                        // records the share.
                        if (result == null) return;
                        result.onResult(true);
                    }

                    @Override
                    public void onShareFail(int platform, boolean localCancelled) {

                        collector(shareEvent, shareId,
                                platform == 2 ? "微信" : "朋友圈",
                                0
                        );
                        if (result == null) return;
                        result.onResult(false);
                    }
                })
                .show();
    }

    @Override
    public void startSharing(BaseActivity activity,
                             int platform,
                             String shareEvent,
                             String shareId,
                             String title,
                             String text,
                             String imgUrl,
                             String url,
                             View extra,
                             Result result) {
        // Unlike the panel path, the content is filled in here. A null or empty title becomes the
        // app name, and an empty text becomes a single space. With no image URL, the bundled share
        // picture is used. The URL is passed through as given.
        Sharing.Content content = new Sharing.Content();
        content.title = TextUtils.isEmpty(title) ?
                activity.getResources().getString(R.string.app_name) : title;
        content.text = TextUtils.isEmpty(text) ? " " : text;
        if (!TextUtils.isEmpty(imgUrl)) {
            content.imageUrl = imgUrl;
        } else {
            content.imageResource = R.mipmap.pic_share;
        }
        content.url = url;

        // Tracking labels platform code 2 with the first share type and every other code with the
        // second. The callback's own platform parameter shadows the requested one, so the reported
        // platform decides the label.
        Society
                .get()
                .share(platform, content, new ShareCallback() {
                    @Override
                    public void onShareSuccess(int platform) {
                        //分享埋点
                        collector(shareEvent, shareId,
                                platform == 2 ? "微信" : "朋友圈",
                                1
                        );
                        if (result == null) return;
                        result.onResult(true);
                    }

                    @Override
                    public void onShareFail(int platform, boolean localCancelled) {
                        collector(shareEvent, shareId,
                                platform == 2 ? "微信" : "朋友圈",
                                0
                        );
                        if (result == null) return;
                        result.onResult(false);
                    }
                });
    }

    @Override
    public boolean isLogin() {
        return UserProfile.get().isLogin();
    }

    /** 资讯详情 分享埋点 */
    private void collector(String event, String eventId, String values, int result){

        // Sends one event named by the caller, carrying the article ID, the share type label and
        // is_success as 1 or 0.
        Collector.track(event,
                Property.obtain()
                        .add("article_id", eventId)
                        .add("share_type", values)
                        .add("is_success", result)
                        .get()
        );
    }
}
