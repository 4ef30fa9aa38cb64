/*
 * Collects stateless string helpers: keyword colouring of plain or spanned text, whitespace and
 * trailing-character trimming, bracket-based indentation of JSON text, PNG-to-Base64 conversion,
 * phone number masking, BBCode link extraction and safe reads from Gson objects. The methods share
 * no state; getString alone reads the application context held by App.
 */
package com.telrobex.langya.util;

import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;

import androidx.annotation.ColorInt;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telrobex.langya.App;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

  /**
   * 字符串变色
   * @param content 字符串
   * @param keys 关键字
   * @param color 颜色
   * @return SpannableStringBuilder
   */
  public static SpannableStringBuilder colourText(String content, List<String> keys, @ColorInt int color) {
    if (TextUtils.isEmpty(content)) {
      return new SpannableStringBuilder();
    }
    SpannableStringBuilder sp = new SpannableStringBuilder(content);
    if (keys != null && keys.size() > 0) {
      for (String key : keys) {
        // 空关键字会导致死循环
        if (TextUtils.isEmpty(key)) {
          continue;
        }
        // The search restarts just past each match, so matches of one key never overlap; e.g. key
        // "aa" colours 0–2 and 2–4 in "aaaa", but only 0–2 in "aaa".
        int index = 0;
        int from = 0;
        while (index >= 0) {
          index = content.indexOf(key, from);
          if (index >= 0) {
            from = index + key.length();
            sp.setSpan(new ForegroundColorSpan(color), index, from, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
        }
      }
    }

    return sp;
  }

  /**
   * 字符串变色
   * @param content 字符串
   * @param keys 关键字
   * @param color 颜色
   * @return SpannableStringBuilder
   */
  public static SpannableStringBuilder colourText(Spanned content, List<String> keys, @ColorInt int color) {
    if (TextUtils.isEmpty(content)) {
      return new SpannableStringBuilder();
    }
    // Copying the Spanned keeps its existing spans; matching runs on the plain text, whose indices
    // line up with the builder's.
    SpannableStringBuilder sp = new SpannableStringBuilder(content);
    String sContent = content.toString();
    if (keys != null && keys.size() > 0) {
      for (String key : keys) {
        // 空关键字会导致死循环
        if (TextUtils.isEmpty(key)) {
          continue;
        }
        int index = 0;
        int from = 0;
        while (index >= 0) {
          index = sContent.indexOf(key, from);
          if (index >= 0) {
            from = index + key.length();
            sp.setSpan(new ForegroundColorSpan(color), index, from, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
        }
      }
    }

    return sp;
  }

  public static String formatNull(String arg) {
    if (TextUtils.isEmpty(arg)) {
      return "";
    }
    return arg;
  }

  /**
   * 去除字符串中的\t,\n,\r
   */
  public static String replaceBlank(String str) {
    String newString = "";
    if (str != null) {
      // \\s* matches any run of whitespace, spaces included, so e.g. "a b\n" becomes "ab".
      Pattern p = Pattern.compile("\\s*|\t|\r|\n");
      Matcher m = p.matcher(str);
      newString = m.replaceAll("");
    }
    return newString;
  }

  /**
   * 格式化字符串，去除首尾空格，以及以formatStr结尾时的最后一个字符
   */
  public static String formatString(String srcStr, String formatStr) {
    String destStr = "";
    if (TextUtils.isEmpty(srcStr)) {
      return "";
    }

    //去除首尾空格
    destStr = srcStr.trim();

    // e.g. (" 1,2, ", ",") trims to "1,2," and then drops the final character, giving "1,2".
    if (destStr.endsWith(formatStr)) {
      destStr = destStr.substring(0, destStr.length() - 1);
    }

    return destStr;
  }

  /**
   * 按括号层级换行缩进格式化JSON字符串
   */
  public static String format(String str) {
    StringBuffer jsonForMatStr = new StringBuffer();
    int level = 0;
    for (int i = 0; i < str.length(); i++) {
      char c = str.charAt(i);

      // Indentation is added lazily before the first character of each new line. level > 0 implies
      // something was already appended, so charAt never sees an empty buffer. e.g. {"a":1} becomes
      // "{", newline, tab, "a":1, newline, "}".
      if (level > 0 && '\n' == jsonForMatStr.charAt(jsonForMatStr.length() - 1)) {
        jsonForMatStr.append(getLevelStr(level));
      }
      switch (c) {
        case ',':
          jsonForMatStr.append(c + "\n");
          break;
        case '}':
        case ']':
          jsonForMatStr.append("\n");
          level--;
          jsonForMatStr.append(getLevelStr(level));
          jsonForMatStr.append(c);
          break;
        case '{':
        case '[':
          jsonForMatStr.append(c + "\n");
          level++;
          break;
        default:
          jsonForMatStr.append(c);
          break;
      }
    }

    return jsonForMatStr.toString();

  }

  private static String getLevelStr(int level) {
    StringBuffer levelStr = new StringBuffer();
    for (int levelI = 0; levelI < level ; levelI++) {
      levelStr.append("\t");
    }
    return levelStr.toString();
  }

  /**
   * 图片转string
   */
  public static String getBitmapStrBase64(Bitmap bitmap) {
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    // PNG is lossless, so the quality argument has no effect.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
    byte[] bytes = byteArrayOutputStream.toByteArray();
    // Base64.DEFAULT inserts line breaks into the output.
    return Base64.encodeToString(bytes, Base64.DEFAULT);
  }

  /**
   * 手机号  138****0000
   */
  public static String formatMobile(String phone) {
    if (TextUtils.isEmpty(phone)) {
      return "";
    }
    // A string shorter than 7 characters makes substring throw and yields an empty result; e.g.
    // "13812345678" becomes "138****5678".
    try {
      String head = phone.substring(3, 7);
      String overplus = phone.substring(0, 3);
      String end = phone.substring(7, phone.length());
      return overplus + "****" + end;
    }catch (Exception e) {
      return "";
    }
  }

  public static String getString(int resId) {
    return App.context.getResources().getString(resId);
  }

  /**
   * 解析BBCode的链接
   */
  public static Map<String, String> parseLinkMap(String s) {
    try {
      String bb = BBCodeParse.bbcode2Html(s);
      String si = bb;
      String sbi = "";
      Map<String, String> stringStringMap = new HashMap<>();
      // indexOf 前置条件, 否则程序进入死循环
      while (si.indexOf("href=") >= 0) {
        sbi = si.substring(si.indexOf("href=") + 5, si.length());
        String s1 = sbi.substring(0, sbi.indexOf(">"));
        String s2 = sbi.substring(sbi.indexOf(">") + 1, sbi.indexOf("<"));
        stringStringMap.put(s2, s1);
        // 前置条件
        si = sbi.substring(sbi.indexOf(s2), sbi.length());
      }
      return  stringStringMap;
    } catch (Exception e) {
      return null;
    }
  }

  public static String getStringFromJson(JsonObject jsonObj, String key) {
    String value = null;
    try {
      JsonElement jsonElement = jsonObj.get(key);
      if (jsonElement != null) {
        value= jsonElement.getAsString();
      }
    } catch (Throwable t) {
    }
    return value;
  }

}
