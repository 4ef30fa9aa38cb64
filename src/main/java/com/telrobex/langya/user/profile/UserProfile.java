/*
 * Process-wide single instance that sits in front of UserPersistence for session and profile
 * values and broadcasts the current User through LiveData. Getters read from persistence on each
 * call. updateUser writes to persistence and then posts to the LiveData, whose permanent observer
 * set in the constructor updates the push alias. clear runs social-auth clearing, token removal
 * and the null-user update in that order.
 */
package com.telrobex.langya.user.profile;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.telrobex.langya.common.operation.push.LyPush;
import com.telrobex.langya.common.operation.society.Society;
import com.telrobex.langya.common.persistence.UserPersistence;
import com.telrobex.langya.model.v2.User;

import java.util.List;

public class UserProfile {

    /**
     * Holds the last posted User; postValue hands the value to the main thread, so observers see
     * it after a delay rather than during the call.
     */
    private final MutableLiveData<User> liveUser = new MutableLiveData<>();

    public static UserProfile get() {
        return Holder.profile;
    }

    /**
     * Holder idiom: the JVM initialises this class on the first call to get(), which gives lazy,
     * thread-safe creation without locks.
     */
    private static final class Holder {
        private static final UserProfile profile = new UserProfile();
    }

    private UserProfile() {
        // Never removed, so the push alias follows the user for the whole process: uid 1024
        // becomes alias "1024", and a null user clears the alias.
        liveUser.observeForever(new Observer<User>() {
            @Override
            public void onChanged(@Nullable User user) {
                LyPush.get().setAlias((user != null) ? String.valueOf(user.uid) : null);
            }
        });
    }

    /**
     * With a null owner the observer stays registered until removeObserver is called; with an
     * owner, LiveData removes it when that lifecycle is destroyed.
     */
    public void addObserver(@Nullable LifecycleOwner owner, Observer observer) {
        if (owner == null) {
            liveUser.observeForever(observer);
        } else {
            liveUser.observe(owner, observer);
        }
    }

    public void removeObserver(Observer observer) {
        liveUser.removeObserver(observer);
    }

    /**
     * All three steps run inside one try: an exception in any step skips the steps after it and is
     * not reported to the caller.
     */
    public void clear() {
        try {
            Society.get().authClear(2, null);
            UserPersistence.instance().token(null);
            updateUser(null);
        } catch (Exception e) {
        }
    }

    public String getToken() {
        return UserPersistence.instance().token();
    }

    public void setToken(@NonNull String token) {
        UserPersistence.instance().token(token);
    }

    public int getID() {
        return UserPersistence.instance().id();
    }

    public boolean isLogin() {
        return UserPersistence.instance().isLogin();
    }

    public boolean isBind() {
        return UserPersistence.instance().isBind();
    }

    public boolean isMatch() {
        return UserPersistence.instance().isTradingMatchJoined();
    }

    public String idFuturesTrading() {
        return UserPersistence.instance().idTradingFutures();
    }

    public String getUnionid() {
        return UserPersistence.instance().getUnionid();
    }

    public void updateFuturesTrading(String idFutures) {
        UserPersistence.instance().setTradingFutures(idFutures);
    }

    /**
     * Tests bit 0x10 of the permission mask, for example 0x13 & 0x10 = 0x10 gives true and 0x0F &
     * 0x10 = 0 gives false.
     */
    public boolean isOperation() {
        return (UserPersistence.instance().permission() & 0x10) == 0x10;
    }

    /**
     * Returns avatarExamine when it is non-empty; an empty or null value falls back to the stored
     * avatar.
     */
    public String getAvatar() {
        String avatar = UserPersistence.instance().avatarExamine();
        if (TextUtils.isEmpty(avatar)) {
            avatar = UserPersistence.instance().avatar();
        }
        return avatar;
    }

    public String avatarExamine() {
        return UserPersistence.instance().avatarExamine();
    }

    public String avatarHint() {
        return UserPersistence.instance().avatarHint();
    }

    public void updateAvatar(String url) {
        UserPersistence.instance().avatar(url);
    }

    /**
     * Same fallback as getAvatar: nameExamine wins unless it is empty or null, in which case
     * name() is returned.
     */
    public String getNickname() {
        String nickname = UserPersistence.instance().nameExamine();
        if (TextUtils.isEmpty(nickname)) {
            nickname = UserPersistence.instance().name();
        }
        return nickname;
    }

    public String getRealName() {
        return UserPersistence.instance().realName();
    }

    public String nicknameExamine() {
        return UserPersistence.instance().nameExamine();
    }

    public String nicknameHint() {
        return UserPersistence.instance().nameHint();
    }

    public void updateNickName(String nickname) {
        UserPersistence.instance().name(nickname);
    }

    public String mobile() {
        return UserPersistence.instance().mobile();
    }

    /**
     * Persistence is written synchronously and the LiveData is updated asynchronously; passing
     * null clears the stored user and the push alias.
     */
    public void updateUser(@Nullable User user) {
        UserPersistence.instance().user(user);
        liveUser.postValue(user);
    }

    /**
     * Only masters and assistants return true.
     */
    public boolean isMaster() {
        int role = UserPersistence.instance().role();
        return (role == User.MASTER) || (role == User.ASSISTANT);
    }

    public String idTrading() {
        return UserPersistence.instance().idTrading();
    }

    public void setTrading(String ids) {
        UserPersistence.instance().idTrading(ids);
    }

    //IM
    public boolean isIMActive() {
        return UserPersistence.instance().imBind();
    }

    public void setIMActive() {
        UserPersistence.instance().imBind(true);
    }

    public List<String> getTags() {
        return UserPersistence.instance().tag();
    }

    public boolean isVip() {
        return UserPersistence.instance().getIsVip();
    }

    public boolean isShowRoom() {
        // VIP并且展示直播间
        return UserPersistence.instance().getIsVip() && UserPersistence.instance().getHasRooms();
    }

    public String getPhone() {
        return UserPersistence.instance().getPhone();
    }

    public String getWeChat() {
        return UserPersistence.instance().getWechat();
    }

}
