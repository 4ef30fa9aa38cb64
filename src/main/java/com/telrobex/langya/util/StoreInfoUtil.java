/*
 * Persists login state and user preferences in three private SharedPreferences files: the token in
 * user_token, encrypted with DesUtil under DES_KEY; profile fields in user_info; and the text size
 * choice in textsizeinfo. isLogin and loginOut build on the token methods, and every write uses
 * commit, which writes to disk before returning.
 */
package com.telrobex.langya.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telrobex.langya.model.UserInfo;

public class StoreInfoUtil {
  private static final String DES_KEY = "YOUR_DES_KEY";
  /**
   * 保存登录成功用户Token
   */
  public static void saveUserToken(Context ctx, String token) {
    String deToken = DesUtil.encrypt(token, DES_KEY);
    SharedPreferences sp = ctx.getSharedPreferences("user_token", Context.MODE_PRIVATE);
    sp.edit().putString("user_token", deToken).commit();
  }

  /**
   * 获取用户Token
   */
  public static String getUserToken(Context ctx) {
    SharedPreferences share = ctx.getSharedPreferences("user_token", Context.MODE_PRIVATE);
    String token = share.getString("user_token", null);
    // When nothing was saved, the stored value is null and that null is what reaches decrypt.
    return DesUtil.decrypt(token, DES_KEY);
  }

  /**
   * 保存用户信息
   */
  public static void saveUserInfo(Context ctx, UserInfo userInfo) {
    SharedPreferences.Editor editor = ctx.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();

    // A null userInfo commits an empty edit, leaving any earlier profile values in place.
    if (userInfo != null) {
      editor.putString("nickname", userInfo.getNickname());
      editor.putString("avatar", userInfo.getAvatar());
      editor.putInt("uid", userInfo.getUid());
      editor.putInt("role", userInfo.getRole());
    }
    editor.commit();
  }

  public static UserInfo getUserInfo(Context ctx) {
    SharedPreferences share = ctx.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    int uid = share.getInt("uid", 0);
    // uid 0, the default for a missing key, marks that no user is stored.
    if (uid == 0) {
      return null;
    }
    UserInfo userInfo = new UserInfo();

    userInfo.setNickname(share.getString("nickname", null));
    userInfo.setAvatar(share.getString("avatar", null));
    userInfo.setUid(share.getInt("uid", 0));
    userInfo.setNickname(userInfo.getNickname());
    userInfo.setRole(share.getInt("role", 0));

    return userInfo;
  }

  /**
   * Login is judged only by whether the decrypted token is non-empty.
   */
  public static boolean isLogin(Context ctx) {
    String token = getUserToken(ctx);
    if (TextUtils.isEmpty(token)) {
      return false;
    }
    return true;
  }

  public static void loginOut(Context ctx) {
    // The token is overwritten with the encryption of an empty string rather than removed.
    saveUserToken(ctx, "");
    ctx.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
        .remove("nickname").remove("avatar").remove("uid").remove("role").commit();
  }

  /**
   * 保存文字大小
   */
  public static void saveTextSizeType(Context ctx, String textSizeType) {
    SharedPreferences.Editor editor = ctx.getSharedPreferences("textsizeinfo", Context.MODE_PRIVATE).edit();
    editor.putString("textsizetype", textSizeType);
    editor.commit();
  }

  /**
   * 获取本地文字大小
   */
  public static String getTextSizeType(Context ctx) {
    SharedPreferences share = ctx.getSharedPreferences("textsizeinfo", Context.MODE_PRIVATE);
    // Returns null until saveTextSizeType has been called.
    return share.getString("textsizetype", null);
  }

}
