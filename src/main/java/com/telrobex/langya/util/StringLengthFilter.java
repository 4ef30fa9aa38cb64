/*
 * Caps an EditText by a weighted length in which each CJK ideograph counts two and every other
 * character counts one. filter works out the length the text would have after the edit. When that
 * exceeds the limit, it shows the tip toast and rejects the whole insertion rather than truncating
 * it.
 */
package com.telrobex.langya.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 过滤EditText字符
 */
public class StringLengthFilter implements InputFilter {
  public int lengths;     //记录已有字的个数
  private String regEx = "[\\u4e00-\\u9fa5]";     //正则表达式用于判断是否是中文。
  private int MAX_EN;           //EditText可以输入最大字符数。
  private String tip;           //提示框内容
  private Context context;      //上下文
  public StringLengthFilter(Context con, int max, String msg){
    this.MAX_EN=max;
    this.tip=msg;
    this.context=con;
  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    // 已经输入字符的个数length
    String replaced = dest.subSequence(dstart, dend).toString();
    // The new weight is the old text's weight, minus the replaced range, plus the inserted text;
    // e.g. dest "ab中" (4), nothing replaced, source "文" (2) gives 6, so with a limit of 5 the
    // input is refused.
    lengths = dest.toString().length()+getChineseCount(dest.toString())-(replaced.length()+getChineseCount(replaced))+(source.toString().length()+getChineseCount(source.toString()));
    if(lengths>MAX_EN){
      Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
      source = "";
    }
    return source;
  }

  // 统计汉字个数；paramString代表要检查的字符串。
  private int getChineseCount(String paramString) {
    Pattern pattern = Pattern.compile(regEx);
    Matcher matcher = pattern.matcher(paramString);
    int i = 0;
    while (true) {
      if (!matcher.find()) {
        break;
      }
      int j = 0;
      if (j > matcher.groupCount()) {
        break;
      }
      ++j;
      ++i;
    }
    return i;
  }
}
