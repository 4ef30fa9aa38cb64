/*
 * Links a WebView page and native code through JSON messages. The page calls dispacthMsg with a
 * string. A message with a non-empty cbId is taken as a reply and matched against requestMap; any
 * other message is sent by its action to a respond handler. Most handlers replace the message's
 * payload and send the same object back through requestJavascript, which runs
 * lyJsBridge.dispacthMsg in the page. Login, WeChat auth and mobile binding park the page's
 * message in responseMap under a request code, and the int overloads later take it out by that
 * code and reply with the current state. The class also acts as the ShareCallback that reports
 * page shares requested through requestShare.
 */
package com.telrobex.langya.common.web;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.telrobex.langya.common.dialog.Loading;
import com.telrobex.langya.common.download.DefaultDownloadCallback;
import com.telrobex.langya.common.operation.society.ShareCallback;
import com.telrobex.langya.common.operation.society.Sharing;
import com.telrobex.langya.common.operation.society.Society;
import com.telrobex.langya.common.persistence.UserPersistence;
import com.telrobex.langya.user.login.NewLoginActivity;
import com.telrobex.langya.user.login.WeChatLoginActivity;
import com.telrobex.langya.user.profile.UserProfile;
import com.telrobex.langya.util.StringUtil;
import com.telrobex.langya.wxapi.WeChat;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.WindowsCompat;

import hello.base.utils.Files;
import hello.base.utils.Permissions;
import hello.base.utils.SafeMap;
import hello.base.utils.download.Download;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;

public class Javascripts implements ShareCallback {

    /**
     * Key under which respondReady lists the action names the page may send.
     */
    public static final String API_KEY = "api";

    /**
    连接初始化成功
     */
    public static final String READY = "jsBridgeReady";

    /**
     失败页面 跳转登录并回传状态
     */
    public static final String LOGIN = "login";

    /**
     失败页面 跳转微信登录并回传状态
     */
    public static final String WX_AUTH = "wxAuth";

    /**
     失败页面 打开微信
     */
    public static final String WX_CHAT = "wxChat";
    /**
     沉浸式状态栏 文字颜色
     */
    public static final String STATUS_COLOR = "statusColor";

    /**
     失败页面 绑定手机号并回传状态
     */
    public static final String BIND_MOBILE = "bindMobile";

    /**
     播放视频
     */
    public static final String PLAY_VIDEO = "playVideo";

    /**
     可根据需要添加查看图片功能
     */
    public static final String VIEW_IMAGE = "viewImage";

    /**
     报名比赛并创建模拟户 回传状态
     */
    public static final String TRADING_REGISTER = "createAnalogAccount";

    /**
     * 获取用户登录状态等信息
     */
    public static final String USER_INFO = "getUserInfo";

    /**
     请求分享数据 web 个人主页
     */
    public static final String SHARE_REQUEST = "getShareData";

    /**
     回传分享结果 web 个人主页
     */
    public static final String SHARE_RESULT = "pageShareDone";

    /**
     分享图片
     */
    public static final String SHARE_IMAGE = "sharePicture";

    /**
     分享文字
     */
    public static final String SHARE_TEXT = "shareText";

    /**
     分享视频
     */
    public static final String SHARE_VIDEO = "shareVideo";

    /**
     分享网页链接
     */
    public static final String SHARE_WEB = "shareUrl";

    /**
     保存图片
     */
    public static final String DOWNLOAD_IMAGE = "downloadImage";

    /**
     复制到剪贴板
     */
    public static final String CLIP = "clipboard.copy";

    /**
     获取token
     */
    public static final String TOKEN = "getToken";
    /**
     finish
     */
    public static final String FINISH = "finish";
    /**
     backPages
     */
    public static final String BACK = "back";

    /**
     * respondReady writes the literal "platform", which is the same string as this key.
     */
    public static final String PLATFORM_KEY = "platform";

    public static final String PLATFORM_VALUE = "android";

    /**
     * One instance both parses incoming message strings and serializes outgoing messages into
     * scripts.
     */
    protected final Gson gson =new Gson();

    /**
     * Supplies the context, view, permission helper and destroyed state, and runs the scripts that
     * carry messages to the page.
     */
    protected final LyWebs webs;

    /**
     * Callbacks waiting for a page reply, keyed by cbId. Each entry is removed on the first reply,
     * so a callback runs at most once through this path.
     */
    protected final SafeMap<String, Callback> requestMap =new SafeMap<>();

    /**
     * Page messages waiting for an activity result, keyed by request code. Because entries are
     * added with putIfAbsent, only one message per code is held at a time.
     */
    protected final SafeMap<Integer, Message> responseMap =new SafeMap<>();

    public Javascripts(LyWebs webs){
        this.webs =webs;
    }

    private Context getContext(){
        return webs.view().getContext();
    }

    /**
     * Reports a page share through SHARE_RESULT, naming the platform with the page's channel
     * string.
     */
    @Override
    public void onShareSuccess(int platform) {
        //分享结果
        respondShare(convertPlatformFromNativeToWeb(platform), true);
    }

    /**
     * A cancel is not told apart from a failure; both report false to the page.
     */
    @Override
    public void onShareFail(int platform, boolean cancel) {
        //分享结果
        respondShare(convertPlatformFromNativeToWeb(platform), false);
    }

    /**
     * Entry point for the page. Empty strings and messages that arrive after the web container is
     * destroyed are dropped. JSON that parses to null, such as the text "null", is ignored too.
     */
    @JavascriptInterface
    public void dispacthMsg(String message){
        if (TextUtils.isEmpty(message) || webs.isDestroy()){
            return;
        }
        Message jsMessage =gson.fromJson(message, Message.class);
        if (jsMessage ==null){
            return;
        }
        if (jsMessage.isResponse()){
            onJavascriptResponse(jsMessage);
        }
        else{
            onJavascriptCall(jsMessage);
        }
    }

    /**
     * 处理添加了cbId的回调
     *
     * WebView自身需要获得来自Javascript的返回值
     */
    protected void onJavascriptResponse(Message message) {
        // The entry is removed before the callback runs, so a second reply with the same cbId
        // finds nothing and is dropped.
        Callback callback =requestMap.remove(message.cbId);
        if (callback !=null){
            callback.call(message);
        }
    }

    /**
     * 1.WebView调用Native的主动请求，无需返回值，无cbId字段
     * 2.Native通知WebView时，无需WebView返回值，无cbId字段
     * 3.Native调用Javascript需要返回值，并且插入cbId，处理同上
     */
    protected void onJavascriptCall(Message message) {
        // Actions not listed below are ignored, and the page gets no reply.
        switch (message.action){

            case LOGIN:
                //登录
                respondLogin(message);
                break;

            // There is no break here, so after respondBindMobile parks the message, respondRecords
            // also runs.
            case BIND_MOBILE:
                //绑定手机，继续执行下一个分支
                respondBindMobile(message);

            case PLAY_VIDEO:
                //播放视频
                respondRecords(message);
                break;

            case VIEW_IMAGE:
                //查看图片
                respondViewImage(message);
                break;

            case TRADING_REGISTER:
                //报名比赛并创建模拟户
                respondTradingRegister(message);
                break;

            case USER_INFO:
                //个人信息
                respondUserInfo(message);
                break;

            // Image sharing may write a temporary file, so it first goes through the storage
            // permission request.
            case SHARE_IMAGE:
                //share image
                respondShareImageWithPermissions(message);
                break;

            case SHARE_TEXT:
                //share text
                respondShareText(message);
                break;

            case SHARE_WEB:
                //share web
                respondShareWeb(message);
                break;

            case SHARE_VIDEO:
                //share video
                respondShareVideo(message);
                break;

            case READY:
                //初始化
                respondReady(message);
                break;

            case DOWNLOAD_IMAGE:
                //下载保存图片
                respondImageDownload(message);
                break;
            case CLIP:
                //复制文字
                respondClip(message);
                break;

            case TOKEN:
                //返回获取token
                respondToken(message);
                break;

            case WX_AUTH:
                respondWxAuth(message);
                break;

            case WX_CHAT:
                respondWxChat(message);
                break;

            case STATUS_COLOR:
                respondStatusColor(message);
                break;
            // FINISH and BACK act on the hosting activity and send nothing back to the page.
            case FINISH:
                onFinish();
                break;

            case BACK:
                onBack();
                break;
        }
    }

    /**
     * Page calls do not arrive on the UI thread, so finish is posted with runOnUiThread. If the
     * context is not an Activity, nothing happens.
     */
    private void onFinish() {
        Context context = webs.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }

    /**
     * Same thread handling as onFinish, but this runs the activity's back handling instead of
     * finishing it.
     */
    private void onBack(){
        Context context = webs.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.onBackPressed();
                }
            });
        }
    }

    /**
     * 1.Native调用Javascript
     * 2.由Native延伸需要Javascript返回值
     */
    protected void requestJavascript(Message message, Callback callback){
        // A null message sends nothing and registers no callback.
        if (message ==null){
            return;
        }
        // The cbId is a millisecond timestamp string, so two messages created in the same
        // millisecond share a key. putIfAbsent then keeps only the first callback.
        if (callback !=null){
            //发送一个带cbId的消息给Javascript
            //如果这个cbId在生命周期内需要多次被调用(做为一个事件)，那么不应该调用该方法！
            requestMap.putIfAbsent(message.cbId, callback);
        }
        // The whole message is serialized to JSON and placed inside a single-quoted string
        // argument to the page's lyJsBridge.dispacthMsg.
        String script =String.format("javascript:lyJsBridge.dispacthMsg('%s')", gson.toJson(message));
        //Native call Javascript
        webs.postJavascriptRequest(script);
    }

    /**
     web请求分享数据
     */
    public void requestShare(final Callback<Sharing.Content> callback){
        // Sends getShareData with no payload. The reply comes back through onJavascriptResponse
        // using this message's cbId.
        requestJavascript(new Message(null, SHARE_REQUEST), new Callback<Message>() {
            @Override
            public void call(Message message) {
                if (message ==null || message.payload ==null){
                    return;
                }
                JsonObject data =message.payload.getAsJsonObject();
                String link =StringUtil.getStringFromJson(data, "link");
                String img =StringUtil.getStringFromJson(data, "imgUrl");
                if (callback ==null){
                    return;
                }
                Sharing.Content content;
                // Both link and imgUrl must be non-empty. For example, an empty imgUrl gives the
                // callback null instead of content. title and desc are read only when content is
                // built.
                if (TextUtils.isEmpty(link) || TextUtils.isEmpty(img)){
                    content =null;
                }
                else{
                    content =Sharing.obtain(getContext(), StringUtil.getStringFromJson(data, "title"), StringUtil.getStringFromJson(data, "desc"), img, link);
                }
                callback.call(content);
            }
        });
    }

    /**
     * A one-way notice of a share result, for example status true and channel "qq" after a QQ
     * share succeeds.
     */
    public void respondShare(String platform, boolean success) {
        JsonObject data =new JsonObject();
        data.addProperty("status", success);
        data.addProperty("channel", platform);
        Message message =new Message(data, SHARE_RESULT);
        // Gson leaves null fields out by default, so the page receives no cbId. No callback is
        // registered either.
        message.cbId =null;
        requestJavascript(message, null);
    }

    /**
     初始化连接成功
     */
    public void respondReady(Message message){
        // Replies to the page's handshake with the platform name and the list of actions that
        // onJavascriptCall handles. The native-initiated actions getShareData and pageShareDone
        // are not in the list.
        JsonObject respond =new JsonObject();
        respond.addProperty("platform", PLATFORM_VALUE);
        JsonArray api =new JsonArray();
        api.add(SHARE_TEXT);
        api.add(SHARE_IMAGE);
        api.add(SHARE_WEB);
        api.add(SHARE_VIDEO);
        api.add(DOWNLOAD_IMAGE);
        api.add(CLIP);
        api.add(TOKEN);
        api.add(LOGIN);
        api.add(WX_AUTH);
        api.add(WX_CHAT);
        api.add(STATUS_COLOR);
        api.add(BIND_MOBILE);
        api.add(PLAY_VIDEO);
        api.add(VIEW_IMAGE);
        api.add(TRADING_REGISTER);
        api.add(BACK);
        api.add(FINISH);
        api.add(USER_INFO);
        respond.add(API_KEY, api);
        message.payload =respond;
        requestJavascript(message, null);
    }

    //web获取token
    public void respondToken(Message message){
        // The stored token is sent back as a JSON string on the same message.
        String token = UserPersistence.instance().token();
        message.payload = new JsonPrimitive(token);
        requestJavascript(message, null);
    }

    /**
     登录结果
     */
    public void respondLogin(Message message){
        // A message with a respId is parked until respondLogin(int) gets the login activity
        // result.
        if (message.needRespond()){
            responseMap.putIfAbsent(LyWebs.REQUEST_LOGIN, message);
        }
        // The cached profile is cleared before the login screen opens.
        UserProfile.get().clear();

        // The login screen opens only when the context is a BaseActivity. Otherwise a parked
        // message stays in responseMap.
        if(webs != null && webs.getContext() != null && webs.getContext() instanceof BaseActivity){
            BaseActivity activity = (BaseActivity) webs.getContext();
            Intent intent = new Intent(webs.getContext(), NewLoginActivity.class);
            activity.startActivityForResult(intent, LyWebs.REQUEST_LOGIN);
        }
    }

    /**
     微信授权登录结果
     */
    public void respondWxAuth(Message message){
        // Same parking and launch pattern as respondLogin, but under REQUEST_WXAUTH and with the
        // WeChat login screen.
        if (message.needRespond()){
            responseMap.putIfAbsent(LyWebs.REQUEST_WXAUTH, message);
        }
        if(webs != null && webs.getContext() != null && webs.getContext() instanceof BaseActivity){
            BaseActivity activity = (BaseActivity) webs.getContext();
            Intent intent = new Intent(webs.getContext(), WeChatLoginActivity.class);
            activity.startActivityForResult(intent, LyWebs.REQUEST_WXAUTH);
        }
    }


    /**
     微信chat
     */
    public void respondWxChat(Message message){
        // The payload must be an object with string fields corpId and url. Any missing field
        // throws, and the exception is caught with no reply to the page.
        if (message ==null){
            return;
        }
        try{
            JsonObject payload =message.payload.getAsJsonObject();
            String corpId =payload.get("corpId").getAsString();
            String url =payload.get("url").getAsString();
            WeChat.openWeChat(webs.getContext(), corpId, url);
        }
        catch (Exception e){

        }
    }

    /**
     状态栏文字颜色
     */
    public void respondStatusColor(Message message){
        if (message ==null){
            return;
        }
        try {
            if (webs.getContext() instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) webs.getContext();
                // Any non-zero status selects the true text mode. For example, status 1 passes
                // true and status 0 passes false.
                final int state = message.payload.getAsJsonObject().get("status").getAsInt();
                // The window change is posted to the view's thread because page calls arrive off
                // the UI thread.
                webs.view().post(new Runnable() {
                    @Override
                    public void run() {
                        WindowsCompat.setStatusBarTextMode(activity.getWindow(), state != 0);
                    }
                });
            }
        } catch (Exception e){

        }
    }

    /**
     绑定手机结果
     */
    public void respondBindMobile(Message message){
        // Only parks the message under REQUEST_BIND. respondBindMobile(int) answers it later with
        // the bind state.
        if (message.needRespond()){
            responseMap.putIfAbsent(LyWebs.REQUEST_BIND, message);
        }
    }


    /**
     登录结果
     */
    public void respondLogin(int requestCode){
        // Removing the entry means a second result for the same code sends nothing. The reply
        // payload is the current login state as a JSON boolean.
        Message message = responseMap.remove(requestCode);
        if (message !=null){
            message.payload =new JsonPrimitive(UserPersistence.instance().isLogin());
            //respond status
            requestJavascript(message, null);
        }
    }

    /**
     微信授权登录结果
     */
    public void respondWxAuth(int requestCode){
        // The WeChat auth result is also reported as the general login state, not a
        // WeChat-specific flag.
        Message message = responseMap.remove(requestCode);
        if (message !=null){
            message.payload =new JsonPrimitive(UserPersistence.instance().isLogin());
            //respond status
            requestJavascript(message, null);
        }
    }

    /**
     绑定手机结果
     */
    public void respondBindMobile(int requestCode){
        // Replies with whether a mobile number is now bound, read from persistence at the time of
        // the call.
        Message message =responseMap.remove(requestCode);
        if (message !=null){
            message.payload =new JsonPrimitive(UserPersistence.instance().isBind());
            //respond status
            requestJavascript(message, null);
        }
    }

    /**
     模拟交易赛报名
     */
    public void respondTradingRegister(Message message){
        if (!message.needRespond()){
            return;
        }

        webs.view().post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Sends three flags. isCreateAnalogAccount is true whenever the profile's trading id is
     * non-empty.
     */
    public void respondUserInfo(Message message) {
        JsonObject data = new JsonObject();
        UserProfile profile = UserProfile.get();
        data.addProperty("isBindMobile", profile.isBind());
        data.addProperty("isCreateAnalogAccount", !TextUtils.isEmpty(profile.idTrading()));
        data.addProperty("isJoinMatch", profile.isMatch());
        message.payload = data;
        requestJavascript(message, null);
    }

    //copy

    private void respondClip(Message message) {
        // The payload must be an object with a text field. For example, a missing text field or a
        // non-object payload throws, and the page gets false instead of true.
        try {
            String content = message.payload.getAsJsonObject().get("text").getAsString();
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is null; only the text is copied.
            cm.setPrimaryClip(ClipData.newPlainText(null, content));
        } catch (Exception e) {
            message.payload = new JsonPrimitive(false);
            requestJavascript(message, null);
            return;
        }
        message.payload = new JsonPrimitive(true);
        requestJavascript(message, null);
    }

    /**
     播放视频
     */
    public void respondRecords(Message message){

    }

    /**
     显示图片
     */
    public void respondViewImage(Message message){

    }

    public void respondShareText(Message message) {

        // Needs text and channel fields. A non-object payload or any missing field throws, and the
        // page gets status false.
        try {
            Sharing.Content content = new Sharing.Content();
            //解析
            JsonObject shareJson = message.payload.getAsJsonObject();
            content.type = Sharing.Content.TEXT;
            content.text = shareJson.get("text").getAsString();

            // Unknown channel strings fall through to WeChat Moments. For example, "wxCircle" maps
            // there.
            int platform = convertPlatformFromWebToNative(shareJson.get("channel").getAsString());
            makeShare(platform, content, message);
        } catch (Exception e) {
            withStatusResult(message, false);
        }
    }

    /**
     * If the permission is denied, the page gets no reply for this message.
     */
    public void respondShareImageWithPermissions(final Message jsMessage) {
        //store image need write permission
        Permissions.Request request = new Permissions.Request(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        webs.permissions().addRequest(getContext(), request, new Permissions.OnPermissionResult() {
            @Override
            public void onResult(boolean granted) {
                if (!granted) {
                    return;
                }
                respondShareImage(jsMessage);
            }
        });
    }


    /**
     * Shares the first picture of the payload. A non-empty url is shared directly; otherwise the
     * base64 data is written to a local file and shared by path.
     */
    public void respondShareImage(final Message jsMessage) {
        try {

            final Sharing.Content shareContent = new Sharing.Content();
            shareContent.type = Sharing.Content.IMAGE;
            //解析
            JsonObject shareJson = jsMessage.payload.getAsJsonObject();
            shareContent.text = shareJson.get("text").getAsString();
            // Only the first element of pictures is used. An empty array throws, and the page gets
            // status false.
            JsonObject picture = shareJson.getAsJsonArray("pictures").get(0).getAsJsonObject();
            String url = picture.get("url").getAsString();
            // Both url and base64 keys must be present, even though only one is used. A missing
            // key throws before any sharing starts.
            String base64 = picture.get("base64").getAsString();


            final int platform = convertPlatformFromWebToNative(shareJson.get("channel").getAsString());

            shareContent.imageUrl = url;
            if (!TextUtils.isEmpty(shareContent.imageUrl)) {
                //分享图片url
                makeShare(platform, shareContent, jsMessage);
            } else {

                // The loading dialog needs an AppCompatActivity context. Any other context throws
                // ClassCastException, which the catch turns into status false.
                final Loading loading = new Loading((AppCompatActivity) getContext());
                loading.show();

                // Decoding and writing happen on the IO thread. The returned path comes back on
                // the main thread, where it is stored and shared.
                Flowable.just(base64).map(new Function<String, String>() {
                    @Override
                    public String apply(String base64) throws Exception {
                        byte[] imageByte = Base64.decode(base64, Base64.DEFAULT);
                        final File file = Files.externalTemp(getContext(), "share.jpg");
                        return Files.write(file, imageByte);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                // The dialog is dismissed in both the success and error branches,
                                // so a failed write does not leave it showing.
                                loading.dismiss();
                                //本地图片地址
                                shareContent.imagePath = s;
                                makeShare(platform, shareContent, jsMessage);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                loading.dismiss();
                                withStatusResult(jsMessage, false);
                            }
                        });
            }

        } catch (Exception e) {
            withStatusResult(jsMessage, false);
        }
    }

    /**
     * Needs text, title, url, img and channel. If any one is missing, the page gets status false.
     */
    public void respondShareWeb(final Message message) {

        try {

            Sharing.Content content = new Sharing.Content();
            //解析
            JsonObject shareJson = message.payload.getAsJsonObject();
            content.type = Sharing.Content.WEB;
            content.text = shareJson.get("text").getAsString();
            content.title = shareJson.get("title").getAsString();
            content.url = shareJson.get("url").getAsString();
            content.imageUrl = shareJson.get("img").getAsString();
            int platform = convertPlatformFromWebToNative(shareJson.get("channel").getAsString());

            makeShare(platform, content, message);
        } catch (Exception e) {
            withStatusResult(message, false);
        }
    }

    /**
     * The video address is read from the nested video.url field and shared as the content url.
     */
    public void respondShareVideo(final Message message) {
        try {
            Sharing.Content content = new Sharing.Content();
            //解析
            JsonObject shareJson = message.payload.getAsJsonObject();
            content.type = Sharing.Content.VIDEO;
            content.text = shareJson.get("text").getAsString();
            String videoUrl = shareJson.get("video").getAsJsonObject().get("url").getAsString();
            content.url = videoUrl;
            final int platform = convertPlatformFromWebToNative(shareJson.get("channel").getAsString());
            makeShare(platform, content, message);
        } catch (Exception e) {
            withStatusResult(message, false);
        }
    }

    /**
     * Each share gets its own callback that answers the page message that asked for it. A cancel
     * reports false, the same as a failure.
     */
    private void makeShare(int platform, Sharing.Content content, final Message jsMessage) {
        Sharing.withPlatform(platform, content, new ShareCallback() {
            @Override
            public void onShareSuccess(int platform) {
                //分享结果
                withStatusResult(jsMessage, true);
            }

            @Override
            public void onShareFail(int platform, boolean cancel) {
                //分享结果
                withStatusResult(jsMessage, false);
            }
        });
    }

    /**
     * The payload is replaced with a status object and the same message is sent back. This keeps
     * its ids so the page can match the reply.
     */
    private void withStatusResult(Message message, boolean status) {
        JsonObject respond = new JsonObject();
        respond.add("status", new JsonPrimitive(status));
        message.payload = respond;
        requestJavascript(message, null);
    }

    /**
     * Saves an image from payload.url to the root of external storage once the write permission is
     * granted. No path sends a reply to the page, and parse errors are swallowed.
     */
    private void respondImageDownload(final Message message) {

        try {
            JsonElement jsonElement = message.payload.getAsJsonObject().get("url");
            final String imgUrl = jsonElement.getAsString();

            //download image need write permission
            Permissions.Request request = new Permissions.Request(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            Permissions.OnPermissionResult resultListener = new Permissions.OnPermissionResult() {
                @Override
                public void onResult(boolean granted) {

                    if (!granted) {
                        return;
                    }

                    DefaultDownloadCallback downloadCallback = new DefaultDownloadCallback() {
                        @Override
                        public void onDownloadSuccess(String url, File file) {
                            // After the base handling runs, a media scanner broadcast is sent so
                            // the saved file is indexed.
                            super.onDownloadSuccess(url, file);
                            Uri uri = Uri.fromFile(file);
                            Intent intentBroadcast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                            Javascripts.this.getContext().sendBroadcast(intentBroadcast);
                        }
                    };

                    Download.obtain()
                            .url(imgUrl)
                            .path(Environment.getExternalStorageDirectory().getPath())
                            .callback(downloadCallback)
                            .start();
                }
            };

            webs.permissions().addRequest(getContext(), request, resultListener);

        } catch (Exception e) {
            return;
        }

    }

    /**
     * "wx", "qq", "wb" and "qZone" map to their platforms; anything else maps to WeChat Moments. A
     * null string makes the switch throw, which the share handlers catch and report as status
     * false.
     */
    private int convertPlatformFromWebToNative(String webStr) {

        switch (webStr) {
            case "wx":
                return Society.WECHAT;
            case "qq":
                return Society.QQ;
            case "wb":
                return Society.SINA;
            case "qZone":
                return Society.QZONE;
            default:
                return Society.WECHATMOMENT;
        }
    }

    /**
     * This is the reverse of the web-to-native mapping, with WECHATMOMENT shown as "wxCircle". Any
     * other code returns null.
     */
    private String convertPlatformFromNativeToWeb(int channel) {

        switch (channel) {
            case Society.WECHAT:
                return "wx";
            case Society.QQ:
                return "qq";
            case Society.SINA:
                return "wb";
            case Society.QZONE:
                return "qZone";
            case Society.WECHATMOMENT:
                return "wxCircle";
        }
        return null;
    }

    /**
     web与Native之间通过桥接传递的消息
     */
    public static class Message implements Serializable {
        /**
         回调id(带cbId的消息由Javascript回调)
         */
        public String cbId =String.format("cbId%s", System.currentTimeMillis());

        /**
        响应id，非空时需要回传结果
         */
        public String respId;

        /**
        回调参数，类型不限
         */
        public JsonElement payload;

        /**
        消息类型
         */
        public String action;

        /**
         * cbId already holds a timestamp id from its initializer, and respId starts null, so a new
         * message needs no reply.
         */
        public Message(JsonElement payload, String action){
            this.payload =payload;
            this.action =action;
        }

        /**
         * 判断是否为来自Javascript的回调(来自Native的主动请求，无cbId字段)
         */
        public boolean isResponse(){
            // A non-empty cbId marks a reply to a native request; dispacthMsg uses this check to
            // route it.
            return !TextUtils.isEmpty(cbId);
        }

        /**
         * 是否需要向Javascript回传结果
         */
        public boolean needRespond(){
            // A non-empty respId tells the login and bind handlers to park the message and answer
            // it later.
            return !TextUtils.isEmpty(respId);
        }

        @Override
        public String toString() {
            return "Message{" +
                    "cbId='" + cbId + '\'' +
                    ", respId='" + respId + '\'' +
                    ", payload=" + payload +
                    ", action='" + action + '\'' +
                    '}';
        }
    }

    /**
     Native 给 Javascript 发送消息时的回调接口
     */
    public interface Callback<T>{
        /**
         * Called with the reply or with data built from it. In requestJavascript the callback runs
         * once, when the matching cbId comes back.
         */
        void call(T t);
    }

}
