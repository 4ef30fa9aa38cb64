/*
 * Checks form input by length alone: an 11-character mobile number, a 4-character verification
 * code and a password of at least 6 characters.
 */
package com.telrobex.langya.util;

import android.text.TextUtils;

public class Valid {

  /**
   * 验证手机号码
   */
  public static boolean mobile(String mobile) {
    // No digit check is made, so any 11 characters pass.
    if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
      return false;
    }
    return true;
  }

  /**
   * 验证验证码
   */
  public static boolean verify(String code) {
    if (TextUtils.isEmpty(code) || code.length() != 4) {
      return false;
    }
    return true;
  }

  /**
   * 验证密码
   */
  public static boolean password(String password) {
    if (TextUtils.isEmpty(password) || password.length() < 6) {
      return false;
    }
    return true;
  }

}
