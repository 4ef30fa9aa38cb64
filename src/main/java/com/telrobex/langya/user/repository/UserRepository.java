/*
 * Wraps the user HTTP API in RxJava streams, turning each raw response into a typed result or a
 * failed stream through the shared transformers. Calls that return account data go through
 * setUser, which copies the response into a User and pushes device and analytics configuration,
 * and then through UserProfile.updateUser, so the stored profile follows the latest server state.
 * Login-type calls also save the account token first, through the LoginUserNew transformer. The
 * API instance is fetched once per repository in the instance initializer, before any method can
 * run.
 */
package com.telrobex.langya.user.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.telrobex.langya.App;
import com.telrobex.langya.base.Medias;
import com.telrobex.langya.main.model.AppAd;
import com.telrobex.langya.model.user.Inspection;
import com.telrobex.langya.model.user.SystemAvatar;
import com.telrobex.langya.model.v2.Attendances;
import com.telrobex.langya.model.v2.MessageCount;
import com.telrobex.langya.model.v2.Notifications;
import com.telrobex.langya.model.v2.User;
import com.telrobex.langya.user.model.Types;
import com.telrobex.langya.user.model.Upload;
import com.telrobex.langya.user.model.UserResponse;
import com.telrobex.langya.user.model.WxCallResult;
import com.telrobex.langya.user.profile.UserProfile;
import com.telrobex.langya.util.Utils;
import com.telrobex.media.vhall.projection.VHallExtManager;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.HttpResult;
import com.telrobex.platform.common.api.Result;
import com.telrobex.platform.common.api.transformer.HttpResultTransformer;
import com.telrobex.platform.common.api.transformer.ResultTransformer;
import com.telrobex.platform.common.api.transformer.StringTransformer;
import com.telrobex.platform.utils.L;
import com.telrobex.statistics.Collector;
import com.telrobex.statistics.Property;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

@SuppressWarnings({"unused", "ResultOfMethodCallIgnored"})
public class UserRepository {
    // Shared profile singleton; every mapping step below writes into it as a side effect of the
    // stream, so nothing is stored until a subscriber pulls the value through.
    private final UserProfile profileUser = UserProfile.get();

    // Used only by the getToken overloads: saves the token before building the User, then stores
    // the User, so the token is already in the profile when updateUser runs.
    private ObservableTransformer<UserResponse, User> LoginUserNew = new ObservableTransformer<UserResponse, User>() {
        @Override
        public ObservableSource<User> apply(Observable<UserResponse> upstream) {
            return upstream.map(new Function<UserResponse, User>() {
                @Override
                public User apply(UserResponse userResponse) throws Exception {
                   // A null account here throws inside map, and the stream ends in onError with no
                   // profile change.
                   profileUser.setToken(userResponse.account.Token);
                   return setUser(userResponse);
                }
            }).map(new Function<User, User>() {
                @Override
                public User apply(User user) {
                    profileUser.updateUser(user);
                    return user;
                }
            });
        }
    };

    // Converts a response to a User without touching the token; update, getUserInfo, updateHeader,
    // updateNickName and bindMobile(mobile, code) chain it before the `user` step.
    private Function<UserResponse, User> UserResponse = new Function<UserResponse, User>() {
        @Override
        public User apply(UserResponse userResponse) {
            return setUser(userResponse);
        }
    };

    // Final step of the account-returning calls; stores the User and passes the same instance on.
    private Function<User, User> user = new Function<User, User>() {
        @Override
        public User apply(User user) {
            profileUser.updateUser(user);
            return user;
        }
    };

    ///////////////////////////////////////////////////////////////////////////
    // Api
    ///////////////////////////////////////////////////////////////////////////
    private UserApi api;

    public Observable<List<SystemAvatar>> systemAvatars() {
        return api.systemAvatars().compose(new HttpResultTransformer<>());
    }

    public Observable<User> updateAvatarBitmap(String attach) {
        // doOnNext stores the returned user only when the request succeeds; an error skips the
        // profile update.
        return api.updateAvatarBitmap(attach).compose(new HttpResultTransformer<>()).doOnNext(new Consumer<User>() {
            @Override
            public void accept(User user) throws Exception {
                profileUser.updateUser(user);
            }
        });
    }

    public Observable<Result> updateAvatarUrl(String url) {
        return api.updateAvatarUrl(url).compose(new ResultTransformer());
    }

    public Observable<MessageCount> unreadMessages() {
        return api.unreadMessages().compose(new HttpResultTransformer<>());
    }

    public Observable<Attendances.Status> attendanceStatus() {
        return api.attendanceStatus().compose(new HttpResultTransformer<>());
    }

    public Observable<Attendances> attendance(int type) {
        return api.attendance(type).compose(new HttpResultTransformer<>());
    }

    public Observable<Notifications> notifications(final int page) {
        // The response does not carry the requested page, so the map stamps it on; with page 3 and
        // PAGE_SIZE 15, page_current becomes 3.
        return api.notifications(page, PAGE_SIZE).compose(new HttpResultTransformer<>()).map(new Function<Notifications, Notifications>() {
            @Override
            public Notifications apply(Notifications notifications) throws Exception {
                notifications.page_current = page;
                return notifications;
            }
        });
    }

    public Observable<Result> readNotifications() {
        return api.readNotifications().compose(new ResultTransformer());
    }

    public Observable<String> feedback(String phone, String content, String imgs) {
        return api.feedback(phone, content, imgs).compose(new StringTransformer());
    }

    public Observable<String> complaintCommit(String room, String wechat, String type, String desc) {
        return api.complaintCommit(room, wechat, type, desc).compose(new StringTransformer());
    }

    public Observable<Types> complaintTypes() {
        return api.complaintTypes().compose(new HttpResultTransformer<>());
    }

    public Observable<Inspection> inspectMobile(String mobile) {
        return api.inspectMobile(mobile).compose(new HttpResultTransformer<>());
    }

    public Observable<Result> identifyingCode(String mobile, String scene, int verifyType) {
        return api.identifyingCode(mobile, scene, verifyType).compose(new ResultTransformer());
    }

    public Observable<Result> identifyingCheck(String mobile, String code, String scene) {
        return api.identifyingCheck(mobile, code, scene).compose(new ResultTransformer());
    }

    public Observable<Result> bindMobile(String mobile, String code, int verifyType) {
        // This overload reuses the reset-password endpoint with an empty password, letting
        // verifyType pick the flow.
        return api.resetPassword(mobile, "", code, verifyType).compose(new ResultTransformer());
    }

    public Observable<Result> resetPassword(String mobile, String password, String code) {
        // Passes 0 as verifyType; the three-argument bindMobile passes the caller's value to the
        // same endpoint instead.
        return api.resetPassword(mobile, password, code, 0).compose(new ResultTransformer());
    }

    public Observable<User> getToken(String mode, String mobile, String code, String weixinToken, String token) {
        return api.getToken(mode, mobile, code, weixinToken, token).compose(new HttpResultTransformer<>()).compose(LoginUserNew);
    }

    public Observable<User> getToken(String mode, String mobile, String code, String tokenDynamical) {
        return api.getToken(mode, mobile, code, tokenDynamical).compose(new HttpResultTransformer<>()).compose(LoginUserNew);
    }

    public Observable<HttpResult> getCode(String account) {
        // Returns the raw HttpResult with no transformer, so callers must check success and error
        // fields themselves.
        return api.getCode(account);
    }

    public Observable<User> update(String avatar, String nickname) {
        // Runs UserResponse then user, so the profile is overwritten with the server copy of the
        // account, including its temporary avatar and nickname fields.
        return api.update(avatar, nickname).compose(new HttpResultTransformer<>()).map(UserResponse).map(user);
    }

    public Observable<User> getUserInfo() {
        return api.getUserInfo().compose(new HttpResultTransformer<>()).map(UserResponse).map(user);
    }

    public Observable<Upload> uploadImage(String file) {
        return api.upload(file).compose(new HttpResultTransformer<>());
    }

    public Observable<User> updateHeader(String userIcon) {
        return api.updateHeader(userIcon).compose(new HttpResultTransformer<>()).map(UserResponse).map(user);
    }

    public Observable<User> updateNickName(String nickName) {
        return api.updateNickName(nickName).compose(new HttpResultTransformer<>()).map(UserResponse).map(user);
    }

    public Observable<Integer> checkMobile(String mobile, String tokenDynamical) {
        // Reads the flag from openAccount.wechat: null openAccount or empty text gives 0, "1"
        // gives 1, and non-numeric text makes parseInt throw, which errors the stream.
        return api.checkMobile(mobile, tokenDynamical).compose(new HttpResultTransformer<>()).map(new Function<UserResponse.AccountBean, Integer>() {
            @Override
            public Integer apply(UserResponse.AccountBean accountBean) throws Exception {
                int isNew = 0;
                if (accountBean.openAccount != null && !TextUtils.isEmpty(accountBean.openAccount.wechat)) {
                    isNew = Integer.parseInt(accountBean.openAccount.wechat);
                }
                return isNew;
            }
        });
    }

    public Observable<User> bindMobile(String mobile, String code) {
        return api.bindMobile(mobile, code).compose(new HttpResultTransformer<>()).map(UserResponse).map(user);
    }

    public Observable<AppAd> getAd() {
        return api.getUserFragmentAD().compose(new HttpResultTransformer<>());
    }

    public Observable<WxCallResult> getWxChat() {
        return api.getWxChat("2").compose(new HttpResultTransformer<>());
    }

    ///////////////////////////////////////////////////////////////////////////
    // User
    ///////////////////////////////////////////////////////////////////////////
    private int PAGE_SIZE = 15;

    {
        // Runs before any method is called, so every API method can use api without a null check.
        api = ApiManager.getApi(UserApi.class);
    }

    // Builds a fresh User on each call, so fields the response lacks are left at their defaults
    // rather than kept from the stored profile.
    private User setUser(UserResponse userResponse) {
        User user = new User();
        user.uid = userResponse.account.userId;
        user.avatar = userResponse.account.avatar;
        user.mobile = userResponse.account.mobile;
        user.nickname = userResponse.account.nickname;
        user.userRealName = userResponse.account.userRealName;
        user.wechat = userResponse.account.openAccount.wechat;
        user.avatarTemp = userResponse.account.avatarTemp;
        user.avatarTempTip = userResponse.account.avatarTempTip;
        user.nickNameTemp = userResponse.account.nickNameTemp;
        user.nickNameTempTip = userResponse.account.nickNameTempTip;
        user.wechat = userResponse.account.openAccount.wechat;
        // Any nonzero server flag counts as true; 0 is the only false value, for both isVip and
        // hasRooms.
        user.isVip = userResponse.account.isVip != 0;
        user.hasRooms = userResponse.account.hasRooms != 0;

        // A missing wxInfo gives an empty unionid, which onConfigurations turns into the
        // "undefined" placeholder.
        user.unionid = userResponse.account.wxInfo == null ? "" : userResponse.account.wxInfo.unionid;

        // Errors in configuration or analytics are only printed, so a login or profile refresh
        // still gives its User.
        try {
            onConfigurations(user.unionid, user.uid, User.mobile(userResponse.account.mobile), userResponse.account.isVip);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * application_configurations
     * <p>
     * 记录一些配置资源
     */
    private void onConfigurations(String unionid, int uid, String mobile, int isVip) {
        String udid = Utils.getDeviceToken();
        Medias configurations = new Medias(App.get());
        // Key and secret come from private preferences; absent entries pass null to the Medias
        // setters.
        SharedPreferences prefs = App.get().getSharedPreferences("application_configurations", Context.MODE_PRIVATE);
        configurations.setKey(prefs.getString("configuration_vhall_key", null));
        configurations.setSecret(prefs.getString("configuration_vhall_secret", null));
        configurations.setName(udid);
        configurations.setEmail(String.format("%s@%s_undefined.com",
                TextUtils.isEmpty(unionid) ? "undefined" : unionid,
                uid == 0 || uid == -1 ? "undefined" : uid));
        L.d("onConfigurations %s", configurations.getKey());

        // Pushes the rebuilt configuration to the VHall projection layer each time a user is
        // mapped.
        VHallExtManager.upDataConfigurations(configurations);
        // Notification permission is read fresh on each mapping and reported with the user id and
        // VIP flag.
        boolean hasPermission = NotificationManagerCompat.from(App.get()).areNotificationsEnabled();
        Collector.profileSet(Property.obtainPure().add("userId", String.valueOf(uid)).add("vip_customer", isVip)
                .add("push_authorized", hasPermission).get());
    }

}
