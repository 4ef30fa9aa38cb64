/*
 * Stores the signed-in user's profile, session tokens, IM credentials, trading ids and a few UI
 * settings as key-value pairs in one private SharedPreferences file, reached through a single
 * lazily created instance. Each setter writes one key and each getter reads it back with a fixed
 * default, so an absent key reads as -1, null, "" or false depending on the accessor. user(User)
 * writes or resets the profile keys in one editor commit and then rewrites the tag list, and
 * user() rebuilds a partial User from those keys. Login state depends only on whether the stored
 * token is non-empty.
 */
package com.telrobex.langya.common.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrobex.langya.App;
import com.telrobex.langya.model.v2.User;

import java.util.Collections;
import java.util.List;

/**
 * 此处缓存用户信息
 */
public class UserPersistence {
    
    /**
     * Returns the one shared instance; it is built when Holder is first loaded, which happens on
     * the first call here.
     */
    public static UserPersistence instance() {
        return Holder.INSTANCE;
    }
    
    private static class Holder {
        private static final UserPersistence INSTANCE = new UserPersistence();
    }
    
    /**
     * Name of the preferences file; every key below lives in it, so clear() wipes all of them
     * together, tokens and UI settings included.
     */
    private static final String LOCAL_INFO = "user_info";

    /* IM相关Keys */
    private static final String IM_BIND = "im_bind";
    private static final String IM_TRIBE = "im_tribe";
    private static final String IM_USER = "im_userid";
    private static final String IM_PWD = "im_password";
    private static final String IM_APP_KEY = "im_app_key";

    /* 直播间悬浮球开关 */
    private static final String LIVE_FLOAT = "live_float";

    /* 直播间悬浮球存储位置 */
    private static final String LIVE_FLOAT_X = "live_float_x";
    private static final String LIVE_FLOAT_Y = "live_float_y";

    /* 应用用户信息相关 */
    public static final String TRADING_ID_FUTURES = "futures_trading_id";
    private static final String TRADING_MATCH_JOIN = "trading_match_joined";
    private static final String TRADING_ID = "trading_id";
    private static final String TRADING = "is_trading_allow";
    private static final String LOGIN_STATE = "login";
    private static final String FIRST_TODAY = "attendance";
    private static final String ROLE = "role";
    private static final String PERMISSION = "permission";
    private static final String ID = "uid";
    private static final String MOBILE = "mobile";
    private static final String NAME = "nickname";
    private static final String REAL_NAME = "userRealName";
    private static final String NAME_HINT = "nickname_hint";
    private static final String NAME_EXAMINE = "nickname_examine";
    private static final String NICK_STATUS = "nickStatus";
    private static final String AVATAR = "avatar";
    private static final String AVATAR_HINT = "avatar_hint";
    private static final String AVATAR_EXAMINE = "avatar_examine";
    private static final String ALIAS = "alias";
    private static final String TAG = "tag";
    private static final String TOKEN = "token";
    private static final String TEMP_TOKEN = "temp_token";
    private static final String LEVEL = "level";
    private static final String PATH = "path";
    private static final String INIT = "init";
    private static final String PATCH = "patch";
    private static final String DEVICE = "device";
    private static final String JG_PUSH = "ji_guang_push";
    private static final String ARTICLE_TEXT_SIZE = "article_text_size";
    private static final String WECHAT = "wechat";
    private static final String ISVIP = "isVip";
    private static final String HASROOMS = "hasRooms";
    private static final String PHONE = "phone";
    private static final String UNIONID = "unionid";

    /**
     * Looks the file up again on each call through the application context, so App.context must
     * already be set before any accessor runs.
     */
    private SharedPreferences get() {
        return App.context.getSharedPreferences(LOCAL_INFO, Context.MODE_PRIVATE);
    }
    
    /**
     * Most setters here use commit(), which writes to disk before returning; those using apply()
     * return at once and write in the background, though later reads in this process already see
     * the new value.
     */
    public void clear() {
        get().edit().clear().commit();
    }

    public void init(boolean value) {
        get().edit().putBoolean(INIT, value).commit();
    }

    public boolean init() {
        return get().getBoolean(INIT, false);
    }

    /**
     * Stores the uid and then hands the same value to alias(int).
     */
    public void id(int id) {
        get().edit().putInt(ID, id).commit();
        alias(id);
    }

    /**
     * -1 means no uid is stored; user() returns null in that case.
     */
    public int id() {
        return get().getInt(ID, -1);
    }

    public void mobile(String mobile) {
        get().edit().putString(MOBILE, mobile).commit();
    }

    public String mobile() {
        return get().getString(MOBILE, null);
    }

    public void nameHint(String name) {
        get().edit().putString(NAME_HINT, name).commit();
    }

    public String nameHint() {
        return get().getString(NAME_HINT, null);
    }

    public void nameExamine(String name) {
        get().edit().putString(NAME_EXAMINE, name).commit();
    }

    public String nameExamine() {
        return get().getString(NAME_EXAMINE, null);
    }

    public void name(String name) {
        get().edit().putString(NAME, name).commit();
    }

    public String name() {
        return get().getString(NAME, null);
    }

    public String realName() {
        return get().getString(REAL_NAME, null);
    }

    public int alias() {
        return get().getInt(ALIAS, -1);
    }

    public void alias(int alias) {
    }

    /**
     * Serialises the list to JSON with Gson; a null list becomes the text "null", which tag()
     * later reads back as an empty list.
     */
    public void tag(List<String> tags) {
        String text = new Gson().toJson(tags);
        get().edit().putString(TAG, text).apply();
    }

    public List<String> tag() {
        String value = get().getString(TAG, null);
        // Gson returns null both when the key is missing and when it holds "null", so both cases
        // fall through to the empty list below.
        List<String> list = new Gson().fromJson(value, new TypeToken<List<String>>(){}.getType());
        if (list == null) {
            // The empty list returned here is immutable, so callers must not add to it.
            return Collections.emptyList();
        }
        return list;
    }

    public void push(boolean value) {
        get().edit().putBoolean(JG_PUSH, value).apply();
    }

    public boolean push() {
        return get().getBoolean(JG_PUSH, false);
    }

    public void avatarHint(String avatar) {
        get().edit().putString(AVATAR_HINT, avatar).commit();
    }

    public String avatarHint() {
        return get().getString(AVATAR_HINT, null);
    }

    public void avatarExamine(String avatar) {
        get().edit().putString(AVATAR_EXAMINE, avatar).commit();
    }

    public String avatarExamine() {
        return get().getString(AVATAR_EXAMINE, null);
    }

    public void avatar(String avatar) {
        get().edit().putString(AVATAR, avatar).commit();
    }

    public String avatar() {
        return get().getString(AVATAR, null);
    }

    public void token(String token) {
        get().edit().putString(TOKEN, token).commit();
    }

    /**
     * Defaults to ""; isLogin() treats an empty value as signed out.
     */
    public String token() {
        return get().getString(TOKEN, "");
    }

    public void tempToken(String token) {
        get().edit().putString(TEMP_TOKEN, token).commit();
    }

    public String tempToken() {
        return get().getString(TEMP_TOKEN, "");
    }

    public void role(int role) {
        get().edit().putInt(ROLE, role).commit();
    }

    public int role() {
        return get().getInt(ROLE, -1);
    }

    public void path(int path) {
        get().edit().putInt(PATH, path).commit();
    }

    public int path() {
        return get().getInt(PATH, -1);
    }

    public String patch() {
        return get().getString(PATCH, "");
    }

    public void patch(String patch) {
        get().edit().putString(PATCH, patch).commit();
    }

    public String device() {
        return get().getString(DEVICE, "");
    }

    public void device(String value) {
        get().edit().putString(DEVICE, value).commit();
    }

    public int permission() {
        return get().getInt(PERMISSION, -1);
    }

    public void permission(int value) {
        get().edit().putInt(PERMISSION, value).commit();
    }

    public String imUser() {
        return get().getString(IM_USER, "");
    }

    public void imUser(String userId) {
        get().edit().putString(IM_USER, userId).apply();
    }

    public String imPassword() {
        return get().getString(IM_PWD, "");
    }

    public void imPassword(String pwd) {
        get().edit().putString(IM_PWD, pwd).apply();
    }

    public String imAppKey() {
        return get().getString(IM_APP_KEY, "");
    }

    public void imAppKey(String appKey) {
        get().edit().putString(IM_APP_KEY, appKey).apply();
    }

    /**
     * All profile fields go through one editor and one commit, so the profile keys change
     * together; MOBILE receives user.mobile after it passes through User.mobile(...), while PHONE
     * receives user.mobile unchanged.
     */
    public void user(User user) {
        SharedPreferences.Editor editor = get().edit();
        if (user != null) {
            editor.putString(NAME, user.nickname)
                    .putString(REAL_NAME, user.userRealName)
                    .putString(NAME_HINT, user.nickNameTempTip)
                    .putString(NAME_EXAMINE, user.nickNameTemp)
                    .putString(AVATAR, user.avatar)
                    .putString(AVATAR_HINT, user.avatarTempTip)
                    .putString(AVATAR_EXAMINE, user.avatarTemp)
                    .putString(MOBILE, User.mobile(user.mobile))
                    .putInt(ID, user.uid)
                    .putInt(ROLE, user.role)
                    .putInt(PERMISSION, user.permission)
                    .putBoolean(NICK_STATUS, user.nickStatus)
                    .putString(TRADING_ID, user.idTrading)
                    .putString(TRADING_ID_FUTURES, user.futuTradeId)
                    .putBoolean(TRADING_MATCH_JOIN, user.isJoinTradingMatch())
                    .putString(WECHAT, user.wechat)
                    .putBoolean(ISVIP, user.isVip)
                    .putBoolean(HASROOMS, user.hasRooms)
                    .putString(PHONE, user.mobile)
                    .putString(UNIONID, user.unionid)
                    .commit();
            // The tag list is written afterwards through tag(), in a separate apply(), so it is
            // not part of the commit above.
            tag(user.tag);
        } else {
            // With no user, the name and avatar keys are deleted so their getters return null, the
            // numeric keys become -1, and the other strings and flags become "" and false; TOKEN,
            // TEMP_TOKEN and IM_APP_KEY are left as they are, so isLogin() does not change.
            editor.remove(NAME)
                    .remove(REAL_NAME)
                    .remove(NAME_HINT)
                    .remove(NAME_EXAMINE)
                    .remove(AVATAR)
                    .remove(AVATAR_HINT)
                    .remove(AVATAR_EXAMINE)
                    .putString(MOBILE, "")
                    .putBoolean(NICK_STATUS, false)
                    .putInt(ID, -1)
                    .putInt(ROLE, -1)
                    .putInt(PERMISSION, -1)
                    .putString(IM_USER, "")
                    .putString(IM_PWD, "")
                    .putString(TRADING_ID, "")
                    .putString(TRADING_ID_FUTURES, "")
                    .putBoolean(TRADING_MATCH_JOIN, false)
                    .putString(WECHAT, "")
                    .putBoolean(ISVIP, false)
                    .putBoolean(HASROOMS, false)
                    .putString(PHONE, "")
                    .putString(UNIONID, "")
                    .commit();
            // Stores "null", so tag() returns an empty list afterwards.
            tag(null);
        }
    }

    /**
     * Rebuilds a User from uid, nickname, mobile, avatar, role, nick status and wechat only; every
     * other field keeps whatever new User() gives it, and the result is null when id() is -1, for
     * example right after user(null).
     */
    public User user() {
        if (id() == -1) {
            return null;
        }
        User u = new User();
        u.uid = id();
        u.nickname = name();
        u.mobile = mobile();
        u.avatar = avatar();
        u.role = role();
        u.nickStatus = nickStatus();
        u.wechat = getWechat();
        return u;
    }

    public void firstToday(String value) {
        get().edit().putString(FIRST_TODAY, value).apply();
    }

    public String firstToday() {
        return get().getString(FIRST_TODAY, null);
    }

    public boolean nickStatus() {
        return get().getBoolean(NICK_STATUS, false);
    }
    
    public boolean isBind() {
        return isLogin();
    }

    /**
     * Signed in means a non-empty stored token; a token of "" or no token at all both give false.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(token());
    }

    public boolean imBind() {
        return get().getBoolean(IM_BIND, false);
    }

    public void imBind(boolean value) {
        get().edit().putBoolean(IM_BIND, value).commit();
    }

    /**
     * LIVE_FLOAT holds 0 until liveFloat(boolean) writes 1 for visible or 2 for hidden, so this is
     * true only while nothing has been saved yet.
     */
    public boolean isFirstLiveFloat() {
        return get().getInt(LIVE_FLOAT, 0) == 0;
    }

    public boolean liveFloat() {
        // Visible unless explicitly hidden: 0 (never set) and 1 both give true, and only 2 gives
        // false.
        return get().getInt(LIVE_FLOAT, 0) != 0x02;
    }

    public void liveFloat(boolean visible) {
        get().edit().putInt(LIVE_FLOAT, visible ? 1 : 2).apply();
    }

    /**
     * -1 means no position has been saved yet.
     */
    public int xFloat() {
        return get().getInt(LIVE_FLOAT_X, -1);
    }

    public void xFloat(int x) {
        get().edit().putInt(LIVE_FLOAT_X, x).apply();
    }

    public int yFloat() {
        return get().getInt(LIVE_FLOAT_Y, -1);
    }

    public void yFloat(int y) {
        get().edit().putInt(LIVE_FLOAT_Y, y).apply();
    }

    /**
     * Defaults to 100 when no size has been saved.
     */
    public int sizeArticleWeb() {
        return get().getInt(ARTICLE_TEXT_SIZE, 100);
    }

    public void sizeArticleWeb(int size) {
        get().edit().putInt(ARTICLE_TEXT_SIZE, size).apply();
    }

    public boolean isTrading() {
        return get().getBoolean(TRADING, false);
    }

    public void isTrading(boolean allow) {
        get().edit().putBoolean(TRADING, allow).apply();
    }

    public String idTrading() {
        return get().getString(TRADING_ID, null);
    }

    public void idTrading(String idTrading) {
        get().edit().putString(TRADING_ID, idTrading).commit();
    }

    /**
     * 返回是否已加入交易比赛
     */
    public boolean isTradingMatchJoined() {
        return get().getBoolean(TRADING_MATCH_JOIN, false);
    }

    /**
     * 设置交易比赛加入状态
     *
     * @param joined 是否已加入交易比赛
     */

    public void isTradingMatchJoined(boolean joined) {
        get().edit().putBoolean(TRADING_MATCH_JOIN, joined).apply();
    }

    public String idTradingFutures() {
        return get().getString(TRADING_ID_FUTURES, null);
    }

    /**
     * Writes the same key that idTradingFutures() reads and that user(User) fills from
     * futuTradeId.
     */
    public void setTradingFutures(String createSimId) {
        get().edit().putString(TRADING_ID_FUTURES, createSimId).commit();
    }

    /**
     * 微信号
     */
    public String getWechat() {
        return get().getString(WECHAT, null);
    }

    public boolean getIsVip() {
        return get().getBoolean(ISVIP, false);
    }

    /**
     * True only when the stored LEVEL integer equals 2; an absent key reads as 0 and gives false.
     */
    public boolean getIsHonorary() {
        return get().getInt(LEVEL,0) == 0x02;
    }

    public boolean getHasRooms() {
        return get().getBoolean(HASROOMS, false);
    }

    public String getPhone() {
        return get().getString(PHONE, null);
    }

    /**
     * Unlike getPhone() and getWechat(), this defaults to "" instead of null.
     */
    public String getUnionid() {
        return get().getString(UNIONID, "");
    }
}
