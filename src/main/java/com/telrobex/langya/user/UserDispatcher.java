package com.telrobex.langya.user;

import android.content.Context;
import android.content.Intent;

import com.telrobex.langya.user.agree.UserAgreeActivity;
import com.telrobex.langya.user.bind.BindIphoneActivity;
import com.telrobex.langya.user.collection.CollectionsActivity;
import com.telrobex.langya.user.login.LoginActivity;
import com.telrobex.langya.user.login.NewLoginActivity;
import com.telrobex.langya.user.messages.MessageActivity;
import com.telrobex.langya.user.profile.AvatarActivity;
import com.telrobex.langya.user.profile.AvatarsActivity;
import com.telrobex.langya.user.profile.NicknameActivity;
import com.telrobex.langya.user.profile.ProfileActivity;
import com.telrobex.langya.user.setting.SettingActivity;
import com.telrobex.langya.user.suggest.SuggestActivity;

/**
 * Static factories for the user screens. Callers start the returned Intents themselves.
 */
public class UserDispatcher {

    /**
     * Login opens NewLoginActivity with "param_target" set to 0.
     */
    public static Intent intentLogin(Context context) {
        Intent intent = new Intent(context, NewLoginActivity.class);
        intent.putExtra("param_target", 0);
        return intent;
    }

    /**
     * This opens LoginActivity. The phone-binding screen comes from intentBindMobile.
     */
    public static Intent intentBind(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    public static Intent intentProfile(Context context) {
        return new Intent(context, ProfileActivity.class);
    }

    /**
     * With no hint, "param_hint" is still put on the Intent, with a null value.
     */
    public static Intent intentAvatar(Context context) {
        return intentAvatar(context, null);
    }

    public static Intent intentAvatar(Context context, String hint) {
        Intent intent = new Intent(context, AvatarActivity.class);
        intent.putExtra("param_hint", hint);
        return intent;
    }

    public static Intent intentAvatars(Context context) {
        return new Intent(context, AvatarsActivity.class);
    }

    public static Intent intentNickname(Context context) {
        return intentNickname(context, null);
    }

    /**
     * Uses the same "param_hint" key as the avatar screen, so hint may be null here too.
     */
    public static Intent intentNickname(Context context, String hint) {
        Intent intent = new Intent(context, NicknameActivity.class);
        intent.putExtra("param_hint", hint);
        return intent;
    }

    public static Intent intentSetting(Context context) {
        return new Intent(context, SettingActivity.class);
    }

    public static Intent intentCollection(Context context) {
        return new Intent(context, CollectionsActivity.class);
    }

    public static Intent intentAgree(Context context) {
        return new Intent(context, UserAgreeActivity.class);
    }

    public static Intent intentSuggest(Context context) {
        return new Intent(context, SuggestActivity.class);
    }

    public static Intent intentMessages(Context context) {
        return new Intent(context, MessageActivity.class);
    }

    public static Intent intentBindMobile(Context context) { return new Intent(context, BindIphoneActivity.class);}
}
