/*
 * Converts numbers to and from display strings that use the units 万 (10,000) and 亿 (100,000,000),
 * fixes or pads decimals, adds percent and sign markers, and computes a price-earnings figure. The
 * amountConversion methods divide by a unit, round through formatNumber and pad through zeroFill.
 * conversionAmount reverses the unit suffixes. The string parsers catch parse failures and return
 * "--" or 0.
 */
package com.telrobex.stock.common;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * 科学计数法的转化
 **/
public class NumberUtils {
    /**
     * 空字符串
     */
    private static final String SYMBOL_NULL = "--";
    /**
     * 涨
     */
    private static final String SYMBOL_RISE = "+";
    /**
     * 跌
     */
    private static final String SYMBOL_FALL = "-";
    /**
     * 百分符号
     */
    private static final String SYMBOL_PERCENT = "%";
    /**
     * 万
     */
    private static final String MILLION_UNIT = "万";
    /**
     * 亿
     */
    private static final String BILLION_UNIT = "亿";
    /**
     * 万
     */
    private static final Double MILLION = 10000D;
    /**
     * 百万
     */
    private static final Double MILLIONS = 1000000D;

    /**
     * 亿
     */
    private static final Double BILLION = 100000000D;
    /**
     * 兆
     */
    private static final Double BILLIONS = 1000000000000D;

    /**
     * Only amounts above 1,000,000 get a unit. Amounts at or below that, negatives, and exactly
     * 100,000,000 take the last branch and print raw through zeroFill. Within a unit, the
     * remainder below that unit picks the mode: under half truncates to two decimals, otherwise
     * the value rounds half up. Example: 1,234,567 gives 123.4567 with remainder 4567, so it
     * truncates to "123.45万".
     */
    public static String amountConversion(double amount) {
        BigDecimal obt = new BigDecimal(String.valueOf(amount));
        String bigStr = obt.toPlainString();
        String amountStr;
        if (amount > MILLIONS && amount < BILLION) {//大于1百万 小于1亿
            Double amountDouble = amount / MILLION;
            Double amountRound;
            double i = amount % MILLION;// 求余得到，是否具有有效小数
            if (i < MILLION / 2) {// 小于万的一半，舍去不要
                amountRound = formatNumber(amountDouble, 2, false);
            } else {
                amountRound = formatNumber(amountDouble, 2, true);
            }
            // Rounding can reach 10000.00万, which is shown in 亿 instead. For example, 99,999,999
            // has remainder 9999, rounds to 10000.0 and prints "1.00亿".
            if (amountRound.doubleValue() == MILLION) {
                amountStr = zeroFill(amountRound / MILLION);
                amountStr += BILLION_UNIT;
            } else {
                amountStr = zeroFill(amountRound);
                amountStr += MILLION_UNIT;
            }
        } else if (amount > BILLION) {
            Double amountDouble = amount / BILLION;
            Double amountRound;
            double i = amount % BILLION;
            if (i < BILLION / 2) {
                amountRound = formatNumber(amountDouble, 2, false);
            } else
                amountRound = formatNumber(amountDouble, 2, true);
            amountStr = zeroFill(amountRound);
            amountStr += BILLION_UNIT;
        } else {
            amountStr = zeroFill(amount);
        }
        return amountStr;
    }
    /**
     * 新版本
     * **/
    public static String amountConversionNew(double amount) {
        BigDecimal obt = new BigDecimal(String.valueOf(amount));
        String bigStr = obt.toPlainString();
        String amountStr;
        if (amount > MILLION && amount < BILLION) {//大于1万 小于1亿
            Double amountDouble = amount / MILLION;
            Double amountRound;
            //四舍 五入
            amountRound = formatNumber(amountDouble, 2, true);
            if (amountRound.doubleValue() == MILLION) {
                amountStr = zeroFill(amountRound / MILLION);
                amountStr += BILLION_UNIT;
            } else {
                amountStr = zeroFill(amountRound);
                amountStr += MILLION_UNIT;
            }
        } else if (amount > BILLION) {
            Double amountDouble = amount / BILLION;
            Double amountRound;
            //四舍 五入
            amountRound = formatNumber(amountDouble, 2, true);
            amountStr = zeroFill(amountRound);
            amountStr += BILLION_UNIT;
        } else {
            amountStr = zeroFill(amount);
        }
        return amountStr;
    }

    /**
     * 成交量专用转换
     **/
    public static String amountConversionTotalVolume(double amount) {
        BigDecimal obt = new BigDecimal(String.valueOf(amount));
        String bigStr = obt.toPlainString();
        String amountStr;
        if (amount > MILLION && amount < BILLION) {//大于1万 小于1亿
            Double amountDouble = amount / MILLION;
            Double amountRound;
            //四舍 五入
            amountRound = formatNumber(amountDouble, 2, true);
            if (amountRound.doubleValue() == MILLION) {
                amountStr = zeroFill(amountRound / MILLION);
                amountStr += BILLION_UNIT;
            } else {
                amountStr = zeroFill(amountRound);
                amountStr += MILLION_UNIT;
            }
        } else if (amount > BILLION) {
            Double amountDouble = amount / BILLION;
            Double amountRound;
            //四舍 五入
            amountRound = formatNumber(amountDouble, 2, true);
            amountStr = zeroFill(amountRound);
            amountStr += BILLION_UNIT;
        } else {
            int amountStr1 = (int) amount;
            amountStr = String.valueOf(amountStr1);
        }
        return amountStr;
    }

    /**
     * 按指定小数位数取舍，roundingMode 为 true 时四舍五入，否则直接舍去
     */

    public static Double formatNumber(double value, int scale, boolean roundingMode) {
        BigDecimal bd = new BigDecimal(value);
        BigDecimal bd1 = null;

        if (roundingMode) {
            bd1 = bd.setScale(scale, RoundingMode.HALF_UP);
        } else {
            bd1 = bd.setScale(scale, RoundingMode.DOWN);
        }

        return bd1.doubleValue();
    }

    /**
     * 自己数据的补零
     */
    public static String zeroFill(double number) {
        String amountStr = String.valueOf(number);
        if (amountStr.indexOf(".") < 0) {
            amountStr += ".00";
        } else {
            String amountGap = amountStr.substring(amountStr.indexOf(".") + 1);
            if (amountGap.length() < 2) {
                amountStr += "0";
            }
        }
        return amountStr;
    }

    /**
     * 转化百分比
     */
    public static String toPercent(double number) {
        NumberFormat nt = NumberFormat.getPercentInstance();
        // 设置百分数精确度2即保留两位小数
        nt.setMinimumFractionDigits(2);
        return nt.format(number);
    }

    /**
     * 转换为金额
     */
    public static double conversionAmount(String text) {

        if (TextUtils.isEmpty(text))
            return 0.00f;

        try {
            boolean isNumWan;
            boolean isNumYi;

            // The flag records whether the unit was present before it is stripped, because scaling
            // happens only after parsing.
            if (isNumWan = text.contains(getMillionUnit())) {
                text = text.replace(getMillionUnit(), "");

            }

            if (isNumYi = text.contains(getBillionUnit())) {
                text = text.replace(getBillionUnit(), "");
            }

            double value = Double.parseDouble(text);

            if (isNumWan)
                value *= getMillionValue();

            if (isNumYi) {
                value *= getBillionValue();
            }
            return value;
        } catch (Exception e) {
            return 0.00f;
        }
    }

    /**
     * 对+/-号增加标识
     */
    public static String formatPercent(String text) {

        if (TextUtils.isEmpty(text) || SYMBOL_NULL.equals(text)) {
            return SYMBOL_NULL;
        }

        // "--" and empty input were handled above; other text gains one "%" unless it already ends
        // with one, so "1.2" becomes "1.2%".
        if (text.endsWith(SYMBOL_PERCENT)) {
            return text;
        } else
            return String.format("%s%s", text, SYMBOL_PERCENT);
    }


    /**
     * 转换金额单位
     */
    public static String transformAmount(String amount) {
        // Null or non-numeric text makes parseDouble throw, which is caught and shown as "--".
        // Parsed values go to the double overload, which uses the default locale. Values under
        // 10,000 get plain two decimals, values under 100,000,000 are shown in 万 (123456 gives
        // "12.35万"), values under 1,000,000,000,000 in 亿, and larger ones in 万亿 (2.5e12 gives
        // "2.50万亿").
        try {
            double amt = Double.parseDouble(amount);
            return transformAmount(amt);
        } catch (Exception e) {
            return SYMBOL_NULL;
        }
    }

    /**
     * 转换金额单位
     */
    public static String transformAmount(double amount) {

        // 万
        if (amount < MILLION)
            return String.format("%.2f", amount);

            // 亿
        else if (amount < BILLION)
            return String.format("%.2f%s", amount / (double) MILLION, getMillionUnit());

            // 兆
        else if (amount < BILLIONS)
            return String.format("%.2f%s", amount / (double) BILLION, getBillionUnit());

            // 兆以上
        else
            return String.format("%.2f%s%s", amount / (double) BILLIONS, getMillionUnit(), getBillionUnit());
    }

    /**
     * 保留两位小数
     */
    public static String formatDecimalTwo(String value) {

        // Empty input becomes "--"; otherwise the percent sign is noted, removed for parsing and
        // restored on output.
        if (TextUtils.isEmpty(value))
            return SYMBOL_NULL;

        // 值中是否包含%
        boolean isContainsPercent = value.contains(SYMBOL_PERCENT);

        // 去掉 %，方便计算
        value = value.replace(SYMBOL_PERCENT, "");

        // 是否包含涨、跌符号
        boolean isContainsFlag = value.contains(SYMBOL_RISE) || value.contains(SYMBOL_FALL);

        // 包含
        if (isContainsFlag) {

            // A "+" or "-" anywhere in the text, including in an exponent such as "1E-5", sends it
            // to the signed formatter.
            return formatDecimalTwoContainsRiseFall(value, isContainsPercent);
        } else {

            // 格式化
            String result = formatDecimalTwoNum(value);

            // "3.14159%" gives "3.14%". For unparseable text, formatDecimalTwoNum yields "--" and
            // the percent sign is still appended.
            return String.format(Locale.ENGLISH, "%s%s", result, isContainsPercent ? SYMBOL_PERCENT : "");
        }
    }

    private static final String formatDecimalTwoContainsRiseFall(String value, boolean isPercent) {

        try {

            // 是否包含 +
            boolean isContains = value.contains(SYMBOL_RISE);

            // 数值
            String number;

            if (isContains) {

                // Every "+" is removed and exactly one is put back in front, so "+1.5" with the
                // percent flag prints "+1.50%".
                number = value.replace(SYMBOL_RISE, "");

                // Locale.ENGLISH keeps "." as the decimal separator whatever the device locale.
                return String.format(Locale.ENGLISH, "%s%.2f%s", SYMBOL_RISE, Float.parseFloat(number), isPercent ? SYMBOL_PERCENT : "");

            } else {

                // 是否包含 -
                isContains = value.contains(SYMBOL_FALL);

                if (isContains) {

                    // Removing every "-" and prefixing one means "-2" prints "-2.00".
                    number = value.replace(SYMBOL_FALL, "");

                    return String.format(Locale.ENGLISH, "%s%.2f%s", SYMBOL_FALL, Float.parseFloat(number), isPercent ? SYMBOL_PERCENT : "");

                } else {

                    // 格式化
                    String result = formatDecimalTwoNum(value);
                    return String.format(Locale.ENGLISH, "%s%s", result, isPercent ? SYMBOL_PERCENT : "");
                }
            }
        } catch (Exception ex) {
            // Parse failures return "--" without the percent sign.
            return SYMBOL_NULL;
        }
    }

    /**
     * 小数位处理
     */
    private static final String formatDecimalTwoNum(String value) {

        try {
            float val = Float.parseFloat(value);

            // Example: "3.14159" parses to a float and prints "3.14".
            return String.format(Locale.ENGLISH, "%.2f", val);
        } catch (Exception ex) {
            return SYMBOL_NULL;
        }
    }

    /**
     * 计算市盈率
     */
    public static String calculatePeRatio(float pe, float son_eps, float quarter) {

        try {
            // A zero son_eps is rejected before dividing, because float division by zero gives
            // Infinity rather than an exception. Otherwise pe / son_eps is scaled by quarter / 4:
            // pe 20, son_eps 2 and quarter 4 give "10.00".
            if (son_eps == 0) {
                return SYMBOL_NULL;
            }
            return String.format("%.2f", (pe / son_eps) * quarter / 4);
        } catch (Exception ex) {
            return SYMBOL_NULL;
        }
    }

    /**
     * conversionAmount and transformAmount reach the unit constants through these accessors.
     */
    public static Double getMillionValue() {
        return MILLION;
    }

    public static String getMillionUnit() {
        return MILLION_UNIT;
    }

    public static Double getBillionValue() {
        return BILLION;
    }

    public static String getBillionUnit() {
        return BILLION_UNIT;
    }
}
