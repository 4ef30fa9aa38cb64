/*
 * Serializable stock quote model that Gson fills from several feed shapes through alternate JSON
 * keys, and then turns into display strings for prices, changes, ratios and amounts. Most market
 * figures arrive as strings and are parsed on demand. Depending on the method, empty, null or "--"
 * values map to "--", "0" or 0.0f. The suspension flag state, where only "1" means suspended,
 * short-circuits several formatters so they return raw or label text instead of formatted numbers.
 * updateSuspended is the only method here that changes state.
 */
package com.telrobex.stock.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.telrobex.stock.common.NumberUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Objects;

public class Stock implements Serializable {
    /*
     * 基础信息
     */
    @SerializedName(value = "code", alternate = {"stock_code", "stockcode", "yyTicket"})
    public String code;
    /**
     * 股票名称
     */
    @SerializedName(value = "name", alternate = {"stock_name", "stockname"})
    public String name;
    /**
     * Gson fills this from any of the ngwId, innercode or innerId keys.
     */
    @SerializedName(value = "ngwId", alternate = {"innercode", "innerId"})
    public String ngwId;
    /**
     * Market part of the symbol, read from the yyMarket key; getSymbol places it before the code.
     */
    @SerializedName("yyMarket")
    public String type;

    /**
     * 停牌 为'1'，开市为'0'
     */
    public String state;

    /**
     * Long read from the addTime key; no unit conversion happens in this class.
     */
    @SerializedName("addTime")
    public long addTime;
    /**
     * 符号 格式：Market.Yyticket
     */
    public String symbol;

    /*
     * 实时数据
     */
    /**
     * 实时价格
     */
    @SerializedName("nowv")
    public String price;
    /**
     * 昨收
     */
    @SerializedName("preclose")
    public String price_close_previous;
    /**
     * 涨幅
     */
    @SerializedName("updownrate")
    public String percent_vary;
    /**
     * 涨跌
     */
    @SerializedName("updown")
    public float value_vary;
    /**
     * 5日涨幅
     */
    @SerializedName("fiveraiserate")
    public String percent_vary5;
    /**
     * 换手
     */
    @SerializedName("turnoverrate")
    public String percent_turnover;
    /**
     * 振幅
     */
    @SerializedName("amplitude")
    public String percent_amplitude;
    /**
     * 量比
     */
    @SerializedName("qratio")
    public String percent_volume;
    /**
     * 今开
     */
    @SerializedName("openp")
    public float price_open;
    /**
     * 最高
     */
    public float price_high;
    /**
     * 最低
     */
    @SerializedName("lowp")
    public float price_low;
    /**
     * 市值
     */
    @SerializedName("totalstockvalue")
    public String value_market;
    /**
     * 流通市值
     */
    @SerializedName("totalfloatshareval")
    public String value_circulation;
    /**
     * 总股本
     */
    public String volume_market;
    /**
     * 流通股本
     */
    @SerializedName("publicfloatshareqty")
    public String volume_circulation;
    /**
     * 成交量
     */
    @SerializedName("litotalvolumetrade")
    public String volume_trade;
    /**
     * 成交额
     */
    @SerializedName("litotalvaluetrade")
    public String value_trade;
    /**
     * Filled from the cantransactionvalue key; percentProfit formats it to two decimals.
     */
    @SerializedName("cantransactionvalue")
    public String percent_profit;

    public String count_rise;
    @SerializedName("downcount")
    public String count_fall;
    @SerializedName("midcount")
    public String count_average;

    public float financePerIncome;
    public FinanceData financesData;
    public FiveLevels fiveLevels;

    /**
     * getPriceRise and getPriceFall show exactly 0.0 as "--" and add a sign prefix to any other
     * value.
     */
    public double price_rise;
    public double price_fall;

    /**
     * 最新价格
     */
    public String mCurrent;

    public boolean isOptional = false;//是否自选

    /**
     * isTrading and getStatusText treat 1 through 239 as trading; 0, negative values and 240 or
     * more count as closed.
     */
    public int status;//标记，0 停牌，>0交易中

    public String blockName;//板块名称

    /**
     * Builds "type.code", so type "SH" with code "600000" gives "SH.600000"; a null part prints as
     * "null", and the symbol field is not read.
     */
    public String getSymbol() {
        return String.format("%s.%s", type, code);
    }

    /**
     * When the stock is already suspended, this only overwrites percent_vary and leaves state at
     * "1". Otherwise state becomes "1" if the stored percent_vary equals vary exactly, and two
     * nulls also match. For example, stored "1.20%" with vary "1.20%" suspends, while vary "1.2%"
     * sets "0". On that second path percent_vary itself is left unchanged.
     */
    public void updateSuspended(String vary) {
        if (TextUtils.equals(state, "1")) {
            percent_vary = vary;
        } else state = TextUtils.equals(percent_vary, vary) ? "1" : "0";
    }

    /**
     * Only the exact string "1" counts; null or any other value means not suspended.
     */
    public boolean isSuspended() {
        return TextUtils.equals(state, "1");
    }

    /**
     * Strips one leading '+' or '-' so a signed feed price such as "-12.30" displays as "12.30";
     * empty or null gives "--".
     */
    public String priceCurrent() {
        if (TextUtils.isEmpty(price)) {
            return "--";
        }
        try {
            if (!price.startsWith("-") && !price.startsWith("+")) {
                return price;
            } else {
                return this.price.substring(1);
            }
        } catch (StringIndexOutOfBoundsException sioobe) {
            return "--";
        }
    }

    public float priceCurrentFloat() {
        // Removing "--" turns the placeholder into an empty string, which parseFloat rejects, so a
        // missing price gives 0.0f like any other unparseable text.
        String des = priceCurrent().replaceAll("--", "");
        try {
            return Float.parseFloat(des);
        } catch (Exception e) {
            return 0.0f;
        }
    }

    /**
     * 获取涨跌幅
     *
     * @return
     */
    public String priceVary() {
        // A change of exactly zero shows "--" rather than "0.0". Positive values get a '+' in
        // front of Java's float text, so 0.5f gives "+0.5", and negative values keep their own
        // '-'.
        if (value_vary == 0) {
            return "--";
        } else if (value_vary > 0) {
            return String.format("%s%s", "+", value_vary);
        } else {
            return String.valueOf(value_vary);
        }
    }

    /**
     * 获取涨跌百分比
     *
     * @return
     */
    public String getPercentVary() {
        // A suspended stock returns percent_vary untouched, even when it is null, skipping both
        // the "--" fallback and the % suffix.
        if (isSuspended()) {
            return this.percent_vary;
        }

        if (TextUtils.isEmpty(percent_vary)) {
            return "--";
        } else {
            // Adds "%" only when it is missing, so "1.2" and "1.2%" both give "1.2%".
            if (percent_vary.endsWith("%")) {
                return percent_vary;
            } else
                return String.format("%s%s", percent_vary, "%");
        }
    }


    /**
     * Passes percent_vary through NumberUtils.formatDecimalTwo and then formatPercent; a suspended
     * stock bypasses both and returns the raw text.
     */
    public String percentVary() {
        if (isSuspended()) {
            return this.percent_vary;
        }
        return NumberUtils.formatPercent(NumberUtils.formatDecimalTwo(this.percent_vary));
    }


    /**
     * Returns 0.0f for a suspended stock, for empty text or for anything unparseable. Every % sign
     * is removed before parsing, so "-3.5%" gives -3.5f.
     */
    public float percentVaryFloat() {
        if (isSuspended()) {
            return 0.0f;
        }
        if (TextUtils.isEmpty(percent_vary)) {
            return 0.0f;
        } else {
            try {
                if (percent_vary.endsWith("%")) {
                    return Float.parseFloat(percent_vary.replaceAll("%", ""));
                } else
                    return Float.parseFloat(percent_vary);
            } catch (Exception e) {
                return 0.0f;
            }
        }
    }

    /**
     * 获取5日涨幅百分比
     *
     * @return
     */
    public String percentVary5() {
        // Numeric text is reparsed so that positive values gain a '+': "2.5" gives "+2.5%" and
        // "-1" gives "-1.0%". Text that fails to parse, such as "2.5%", is returned with a % added
        // only when missing.
        if (TextUtils.isEmpty(percent_vary5)) {
            return "--";
        } else {
            try {
                float value = Float.parseFloat(percent_vary5);
                if (value > 0) {
                    return String.format("%s%s%s", "+", value, "%");
                } else {
                    return String.format("%s%s", value, "%");
                }
            } catch (Exception e) {
                if (percent_vary5.endsWith("%")) {
                    return percent_vary5;
                } else return String.format("%s%s", percent_vary5, "%");
            }


        }
    }

    /**
     * 获取换手百分比
     *
     * @return
     */
    public String percentChange() {
        // Appends % without parsing or rounding, so "3.1" gives "3.1%".
        if (TextUtils.isEmpty(percent_turnover))
            return "--";
        else
            return String.format("%s%s", percent_turnover, "%");
    }

    /**
     * 获取震动百分比
     *
     * @return
     */
    public String percentShock() {
        // Rounds to two decimals with DecimalFormat, so "3.456" gives "+3.46%" and zero gives
        // "0.00%". Unparseable text is logged and returned with a single % at the end.
        if (TextUtils.isEmpty(percent_amplitude))
            return "--";
        else {
            try {
                float value = Float.parseFloat(percent_amplitude);
                DecimalFormat df = new DecimalFormat("0.00");
                if (value > 0) {
                    return String.format("%s%s%s", "+", df.format(value), "%");
                } else {
                    return String.format("%s%s", df.format(value), "%");
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (percent_amplitude.endsWith("%")) {
                    return percent_amplitude;
                } else return String.format("%s%s", percent_amplitude, "%");
            }
        }
    }

    /**
     * 获取量比
     *
     * @return
     */
    public String percentVolume() {
        if (TextUtils.isEmpty(percent_volume) || TextUtils.equals("--", percent_volume))
            return "--";
        else{
            // A value other than empty or "--" must be numeric; parseFloat throws otherwise. Zero shows "--".
            if(Float.parseFloat(percent_volume) == 0)
                return "--";
            else
                return percent_volume;
        }
    }

    /**
     * 获取状态
     *
     * @return
     */
    public String getStatusText() {
        return status > 0 && status < 240 ? "交易中" : "休市中";
    }

    /**
     * 停牌状态
     *
     * @return
     */
    public String getStateText() {
        // Only state "1" yields the suspended label; null or "0" both give the open label.
        return TextUtils.equals(state, "1") ? "停牌" : "开牌中";
    }

    /**
     * 获取昨收
     *
     * @return
     */
    public float priceClosePrevious() {
        // Any parse failure, including null (which parseFloat rejects with NullPointerException)
        // or "--", yields 0.0f.
        try {
            return Float.parseFloat(price_close_previous);
        } catch (Exception e) {
            return 0.0f;
        }
    }

    /**
     * Parses price without stripping its sign, so "-12.3" stays negative here while
     * priceCurrentFloat returns 12.3; failures give 0.0f.
     */
    public float priceNewest() {
        try {
            return Float.parseFloat(price);
        } catch (Exception e) {
            return 0.0f;
        }
    }

    /**
     * 获取涨跌价格及涨跌百分比
     *
     * @return
     */
    public String varyValueAndPercent() {
        // Joins the float change and the raw percent_vary with two spaces, as in "0.5  1.2%";
        // percent_vary is not formatted, and a null prints as "null".
        if (isSuspended()) {
            return "停牌";
        } else {
            float vary = value_vary;
            return String.format("%s  %s", String.valueOf(vary), percent_vary);
        }
    }

    public String varyPercent() {
        if (isSuspended()) {
            return "停牌";
        } else {
            return percent_vary;
        }
    }

    /**
     * Returns empty text while suspended; otherwise it returns the plain float text, with no '+'
     * added for positive values.
     */
    public String varyValue() {
        if (isSuspended()) {
            return "";
        } else
            return String.valueOf(value_vary);
    }

    /**
     * 是否正在交易
     *
     * @return {@code true}交易中，{@code false}停牌
     */
    public boolean isTrading() {
        return status > 0 && status < 240;
    }

    /**
     * Empty, null or "--" give 0.0f; any other text must be numeric, because parseFloat here has
     * no catch.
     */
    public float priceClosePre() {
        if (TextUtils.isEmpty(price_close_previous)
                || TextUtils.equals("--", price_close_previous)) {
            return 0.0f;
        }
        return Float.parseFloat(price_close_previous);
    }

    /**
     * Formats to two decimals, so "10.5" gives "10.50"; empty or "--" give "0", and text that
     * fails to parse is logged and returned unchanged.
     */
    public String priceClosePreString() {
        if (TextUtils.isEmpty(price_close_previous)
                || TextUtils.equals("--", price_close_previous)) {
            return "0";
        }

        try {
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format(Float.parseFloat(price_close_previous));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return price_close_previous;
    }

     /**
      * Uses the same "0" fallback as priceClosePreString, but any other text must parse as a
      * float; "12.3" gives "12.30".
      */
     public String percentProfit(){
         if (TextUtils.isEmpty(percent_profit)
                 || TextUtils.equals("--",percent_profit)){
             return  "0";
         }else{
             DecimalFormat df = new DecimalFormat("0.00");
             return  df.format(Float.parseFloat(percent_profit));
         }
      }


    /**
     * Compares the low with the previous close to choose a prefix: a low of 9.8 against a close of
     * 10.0 gives "-9.8". An equal value, or a missing close, gives the bare number. The '-' marks
     * a price below the close, not a negative price, and a close other than empty or "--" must be
     * numeric.
     */
    public String getPriceLow() {
        if (TextUtils.isEmpty(price_close_previous)
                || TextUtils.equals("--", price_close_previous)) {
            return String.valueOf(price_low);
        }
        float pre = Float.parseFloat(price_close_previous);
        if (price_low > pre) {
            return String.format("%s%s", "+", price_low);
        } else if (price_low == pre) {
            return String.valueOf(price_low);
        } else {
            return String.format("%s%s", "-", price_low);
        }
    }

    /**
     * Applies the same sign rule as getPriceLow to the opening price.
     */
    public String getPriceOpen() {
        if (TextUtils.isEmpty(price_close_previous)
                || TextUtils.equals("--", price_close_previous)) {
            return String.valueOf(price_open);
        }
        float pre = Float.parseFloat(price_close_previous);
        if (price_open > pre) {
            return String.format("%s%s", "+", price_open);
        } else if (price_open == pre) {
            return String.valueOf(price_open);
        } else {
            return String.format("%s%s", "-", price_open);
        }
    }

    public String getPriceHigh() {
        if (TextUtils.isEmpty(price_close_previous)
                || TextUtils.equals("--", price_close_previous)) {
            return String.valueOf(price_high);
        }
        float pre = Float.parseFloat(price_close_previous);
        if (price_high > pre) {
            return String.format("%s%s", "+", price_high);
        } else if (price_high == pre) {
            return String.valueOf(price_high);
        } else {
            return String.format("%s%s", "-", price_high);
        }
    }

    /**
     * Works like priceVary, except that zero prints "0.0" instead of "--".
     */
    public String getValueVary() {
        if (value_vary > 0) {
            return String.format("%s%s", "+", value_vary);
        } else
            return String.valueOf(value_vary);
    }

    /**
     * Returns the raw trade volume, or "0" for empty, null or "--"; no unit scaling is applied,
     * unlike the transformAmount helpers below.
     */
    public String gerVolumeTrade() {
        if (TextUtils.isEmpty(volume_trade)
                || TextUtils.equals("--", volume_trade)) {
            return "0";
        }
        return volume_trade;
    }

    /**
     * Prefixes '+' to the double's text, so 1.5 gives "+1.5".
     */
    public String getPriceRise() {
        if (price_rise == 0.0) {
            return "--";
        }
        return "+" + price_rise;
    }

    /**
     * Prefixes '-' to the stored magnitude, so 0.8 gives "-0.8".
     */
    public String getPriceFall() {
        if (price_fall == 0.0) {
            return "--";
        }
        return "-" + price_fall;
    }

    /**
     * This method and the three below hand unit conversion of the raw amount strings to
     * NumberUtils.transformAmount.
     */
    public String volumeMarket() {
        return NumberUtils.transformAmount(volume_market);
    }

    public String valueMarket() {
        return NumberUtils.transformAmount(value_market);
    }

    public String volumeCirculation() {
        return NumberUtils.transformAmount(volume_circulation);
    }

    public String valueCirculation() {
        return NumberUtils.transformAmount(value_circulation);
    }

    /**
     * Equality uses name and code only, so the same code under a different name counts as a
     * different stock. The exact class check excludes subclasses, and hashCode hashes the same two
     * fields to stay consistent.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        Stock stock = (Stock) obj;
        return Objects.equals(name, stock.name) &&
                Objects.equals(code, stock.code);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, code);
    }
}
