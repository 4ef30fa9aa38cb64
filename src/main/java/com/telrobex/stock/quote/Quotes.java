/*
 * Static helpers for quote screens: routing by symbol type, market labels, colours chosen from the
 * sign of a display string, fixed lookups for a handful of index codes, and conversion of
 * time-share and K-line records into chart Entry lists. Every mapping method returns an empty list
 * for null or empty input and for any exception, so one unparseable record empties the whole
 * result. Each call creates its own date formats. mapTimes, mapTimeContains and both K-line
 * mappers walk the input from last to first, so their output is in reverse order, while mapTime
 * keeps the input order.
 */
package com.telrobex.stock.quote;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.telrobex.stock.model.KQuotes;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.model.StockQuotes;
import com.telrobex.stock.model.Time;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.obrerix.ikvstockchart.entry.Entry;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class Quotes {

    private static final String FORMAT_K_DAY     = "yyyy-MM-dd";
    private static final String FORMAT_5DAY      = "yyyyMMddHHmm";
    private static final String FORMAT_NIUGUWANG = "yyyyMMddHHmm";
    private static final String FORMAT_TIME_LABEL  = "HH:mm";
    private static final String FORMAT_TIME_LABEL2 = "HHmm";
    private static final String FORMAT_TIME_DETAIL = "HH:mm";
    private static final String FORMAT_TIMES_LABEL  = "MM-dd";
    private static final String FORMAT_TIMES_LABEL2 = "MMdd";

    //指数 1A 0001 上证    2A 01 深圳成指
    public static final String INDEX_TYPE_SHANG = "4352";
    public static final String INDEX_TYPE_SHEN = "4608";

    public static final String INDEX_CODE_SHANG        = "1A0001";
    public static final String INDEX_CODE_SHANG_50     = "1B0016";
    public static final String INDEX_CODE_SHANG_SHEN_300     = "1B0300";
    public static final String INDEX_CODE_SHEN         = "2A01";
    public static final String INDEX_CODE_CHUANG       = "399006";
    public static final String INDEX_CODE_SHEN_SMALL   = "399005";
    public static final int    TIME                    = 3 * 1000;

    //柱状图显示 数值 小数点显示
    private static final DecimalFormat formatValue = new DecimalFormat(",##0.00");
    /**
     * These are grouped number patterns. In a locale that groups with commas, formatValue turns
     * 1234.5 into "1,234.50" and formatVolume turns 1234567 into "1,234,567".
     */
    private static final DecimalFormat formatVolume = new DecimalFormat(",##0");

    /**
     * The type is the text before the first dot, so the symbol must contain one. "4352.1A0001"
     * opens "/stock/index" because 4352 is an index type, and any other type opens "/stock". The
     * full symbol is passed on as the extra.
     */
    public static void navigateQuote(Context context, String symbol) {

        String type = symbol.substring(0,symbol.indexOf("."));
        String url = "/stock";
        if(type.equals(INDEX_TYPE_SHANG) || type.equals(INDEX_TYPE_SHEN)){
            url = "/stock/index";
        }
        new DefaultUriRequest(context, url)
                .putExtra("symbol", symbol)
                .start();
    }

    /**
     * Only the first character of the code decides: "600000" gets the hu label, while "000001" or
     * any other code gets the sz label.
     */
    public static String market(Context context, StockQuotes quotes){

        String market;

        if(quotes.stock.code.startsWith("6"))
            market = context.getResources().getString(R.string.stock_quote_type_hu);
        else
            market = context.getResources().getString(R.string.stock_quote_type_sz);

        return market;
    }

    /**
     * Same rule as the StockQuotes overload, applied to a bare Stock.
     */
    public static String market(Context context, Stock stock){

        String market;

        if(stock.code.startsWith("6"))
            market = context.getResources().getString(R.string.stock_quote_type_hu);
        else
            market = context.getResources().getString(R.string.stock_quote_type_sz);

        return market;
    }

    /**
     * Empty and "--" are checked before the sign, so "--" is never taken as negative. "+1.20"
     * picks the rise colour, "-0.35" the fall colour and "0.00" the main text colour.
     */
    public static int getColor(Context context, String target) {
        final int id;

        if (isNone(target)) {
            id = R.color.stock_none;
        } else if (target.startsWith("+")) {
            id = R.color.stock_sdk_rise;
        } else if (target.startsWith("-")) {
            id = R.color.stock_sdk_fall;
        } else {
            id = R.color.stock_text_main;
        }

        return Quotes.getColor(context, id);
    }

    /**
     * Appends a percent sign and keeps any sign, so "+1.23" becomes "+1.23%". An empty string or
     * "--" comes back as "--".
     */
    public static String formatPercent(String target) {
        if (isNone(target)) {
            return NONE;
        }
        return String.format("%s%s", target, "%");
    }

    private static int getColor(Context context, int id) {
        return context.getResources().getColor(id);
    }

    public static int getSuspendedColor(Context context) {
        return getColor(context, R.color.stock_none);
    }

    public static int getRiseColor(Context context) {
        return getColor(context, R.color.stock_sdk_rise);
    }

    public static int getFallColor(Context context) {
        return getColor(context, R.color.stock_sdk_fall);
    }

    public static int getNormalColor(Context context) {
        return getColor(context, R.color.stock_text_main);
    }

    /**
     * True for empty or "--" as well as for the localised suspended string, so a missing status
     * counts as suspended.
     */
    public static boolean isSuspended(Context context, String target) {
        return isNone(target) || TextUtils.equals(context.getResources().getString(R.string.stock_suspended), target);
    }

    private static boolean isNone(String target) {
        return TextUtils.isEmpty(target) || TextUtils.equals(target, NONE);
    }

    /**
     * Placeholder for a missing value; isNone treats it the same as an empty string.
     */
    public static final String NONE = "--";

    /**
     * Colours price and percent by their leading sign. A suspended status or a missing price
     * paints both views in the suspended colour and shows both strings as given, even an empty
     * percent. Otherwise the price loses its sign but keeps the colour it implied, while the
     * percent keeps its sign. For example, "+10.50" and "+2.10%" show as "10.50" and "+2.10%",
     * both in the rise colour. A missing percent on its own shows "--" in the suspended colour.
     */
    public static void setPriceAndPercent(String status, TextView tvPrice, String price, TextView tvPercent, String percent) {

        if (Quotes.isSuspended(tvPrice.getContext(), status)
                || Quotes.isNone(price)) {
            int color = Quotes.getSuspendedColor(tvPercent.getContext());
            tvPrice.setTextColor(color);
            tvPercent.setTextColor(color);
            tvPrice.setText(price);
            tvPercent.setText(percent);
            return;
        }

        if (price.startsWith("+")) {
            tvPrice.setText(price.substring(1));
            tvPrice.setTextColor(Quotes.getRiseColor(tvPrice.getContext()));
        } else if (price.startsWith("-")) {
            tvPrice.setText(price.substring(1));
            tvPrice.setTextColor(Quotes.getFallColor(tvPrice.getContext()));
        } else {
            tvPrice.setText(price);
            tvPrice.setTextColor(Quotes.getNormalColor(tvPrice.getContext()));
        }

        if (isNone(percent)) {
            tvPercent.setTextColor(Quotes.getSuspendedColor(tvPercent.getContext()));
            tvPercent.setText(NONE);
            return;
        }

        if (percent.startsWith("+")) {
            tvPercent.setText(percent);
            tvPercent.setTextColor(Quotes.getRiseColor(tvPercent.getContext()));
        } else if (percent.startsWith("-")) {
            tvPercent.setText(percent);
            tvPercent.setTextColor(Quotes.getFallColor(tvPercent.getContext()));
        } else {
            tvPercent.setText(percent);
            tvPercent.setTextColor(Quotes.getNormalColor(tvPercent.getContext()));
        }
    }

    /**
     * Returns 252 for null, empty or any unlisted code, and the empty check runs before the switch
     * could see a null. Each of the six listed index codes maps to its own value from 112 to 117.
     */
    public static int quoteCategory(String parse){

        int quoteCategory = 252;
        if (TextUtils.isEmpty(parse)){
            return quoteCategory;
        }

        switch (parse){
            case INDEX_CODE_SHANG:
                quoteCategory= 112;
                break;
            case INDEX_CODE_SHEN:
                quoteCategory = 113;
                break;
            case INDEX_CODE_CHUANG:
                quoteCategory = 114;
                break;
            case INDEX_CODE_SHANG_50:
                quoteCategory = 115;
                break;
            case INDEX_CODE_SHEN_SMALL:
                quoteCategory = 116;
                break;
            case INDEX_CODE_SHANG_SHEN_300:
                quoteCategory = 117;
                break;
        }
        return quoteCategory;
    }

    /**
     * Handles a mix of intraday and multi-day records. A date containing ':' is read as HH:mm and
     * labelled HH:mm; any other date is read as yyyyMMddHHmm and labelled MM-dd. The walk runs
     * from the last record to the first, so the output is reversed.
     */
    public static List<Entry> mapTimeContains(List<Time> times, float pre) {

        if (times == null) {
            return Collections.emptyList();
        }

        if (times.isEmpty()) {
            return Collections.emptyList();
        }

        try {

            SimpleDateFormat formatYdm     = new SimpleDateFormat(FORMAT_5DAY);
            SimpleDateFormat formatContain = new SimpleDateFormat(FORMAT_TIMES_LABEL);
            SimpleDateFormat formatMd = new SimpleDateFormat(FORMAT_TIMES_LABEL);
            SimpleDateFormat format = new SimpleDateFormat(FORMAT_TIME_LABEL);

            List<Entry> entries = new ArrayList<>();

            int lastIndex = times.size() - 1;

            float totalValue  = 0;
            float totalVolume = 0;
            for (int i = lastIndex; i >= 0; i--) {

                    Time time = times.get(i);

                    Date date;
                    String value;
                    Entry entry;
                    float close;

                    // The first entry built, from the last record, gets pre. Every other entry
                    // gets the price of the record after it in the input, which is the entry added
                    // just before it. With pre 10.0 and input [A at 10.2, B at 10.5], the output
                    // is [B with 10.0, A with 10.5].
                    if (i == lastIndex) {
                        close = pre;
                    } else {
                        close = times.get(i+1).price;
                    }

                    if (time.date.contains(":")){
                        date = format.parse(time.date);
                        value = format.format(date);
                        entry = new Entry(close, time.price, time.value, time.volume, value);
                        entry.timeHighLight = format.format(date);
                    }else {
                        date = formatYdm.parse(time.date);
                        value = formatContain.format(date);
                        entry = new Entry(close, time.price, time.value, time.volume, value);
                        entry.timeHighLight = formatMd.format(date);
                    }

                    // A nonzero average from the record is kept. Otherwise a running average is
                    // built from entry.close weighted by entry.volume, over only the records that
                    // lacked an average. Volumes 100 and 300 at 10 and 12 give (1000 + 3600) / 400
                    // = 11.5. While the volume so far is zero, the entry's close is used instead.
                    if (time.average != 0) {
                        entry.average = time.average;
                    } else {

                        totalValue += entry.close * entry.volume;
                        totalVolume += entry.volume;

                        float a2close;
                        if (totalVolume != 0) {
                            a2close = totalValue / totalVolume;
                        } else {
                            a2close = entry.close;
                        }

                        entry.average = Float.parseFloat(new BigDecimal(a2close).toPlainString());
                    }

                    entries.add(entry);

            }
            return entries;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyList();

    }

    /**
     * Every date must be yyyyMMddHHmm, and both label and highlight are MM-dd. Order, close and
     * average follow the same rules as mapTimeContains.
     */
    public static List<Entry> mapTimes(List<Time> times, float pre) {

        if (times == null) {
            return Collections.emptyList();
        }

        if (times.isEmpty()) {
            return Collections.emptyList();
        }

        try {
            SimpleDateFormat format = new SimpleDateFormat(FORMAT_5DAY);
            SimpleDateFormat formatLabel = new SimpleDateFormat(FORMAT_TIMES_LABEL);
            SimpleDateFormat formatLabel2 = new SimpleDateFormat(FORMAT_TIMES_LABEL);
            List<Entry> entries = new ArrayList<>();

            int lastIndex = times.size() - 1;

            float totalValue  = 0;
            float totalVolume = 0;
            for (int i = times.size() - 1; i >= 0; i--) {
                Time time = times.get(i);
                Date date = format.parse(time.date);
                String labelTime = formatLabel.format(date);


                float close;
                if (i == lastIndex) {
                    close = pre;
                } else {
                    close = times.get(i+1).price;
                }

                Entry entry = new Entry(close, time.price, time.value, time.volume, labelTime);
                entry.timeHighLight = formatLabel2.format(date);
                if (time.average != 0) {
                    entry.average = time.average;
                } else {
                    totalValue += entry.close * entry.volume;
                    totalVolume += entry.volume;

                    float a2close;
                    if (totalVolume != 0) {
                        a2close = totalValue / totalVolume;
                    } else {
                        a2close = entry.close;
                    }

                    entry.average = Float.parseFloat(new BigDecimal(a2close).toPlainString());
                }

                entries.add(entry);
            }
            return entries;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    /**
     * Unlike the other time-share mappers, this one walks forward, so the output keeps the input
     * order. Each close argument comes from the next record, which has not been added yet, and the
     * last record gets pre.
     */
    public static List<Entry> mapTime(List<Time> times, float pre) {

        if (times == null) {
            return Collections.emptyList();
        }

        if (times.isEmpty()) {
            return Collections.emptyList();
        }

        try {
            SimpleDateFormat formatDef = new SimpleDateFormat(FORMAT_NIUGUWANG);
            SimpleDateFormat formatLabel = new SimpleDateFormat(FORMAT_TIME_LABEL);
            SimpleDateFormat formatLabel2 = new SimpleDateFormat(FORMAT_TIME_DETAIL);

            List<Entry> entries = new ArrayList<>();

            int lastIndex = times.size() - 1;

            float totalValue  = 0;
            float totalVolume = 0;
            for (int i = 0; i < times.size(); i++) {
                Time time = times.get(i);

                // The date must be HH:mm text such as "09:31". A value that fails to parse throws,
                // and the whole list comes back empty.
                Date   date = formatLabel.parse(time.date);

                float close;

                if (i == lastIndex) {
                    close = pre;
                } else {
                    close = times.get(i+1).price;
                }

                Entry entry = new Entry(close, time.price, time.value, time.volume, formatLabel.format(date), time.cumulativeVolume);
                entry.timeHighLight = formatLabel2.format(date);

                if (time.average != 0) {
                    entry.average = time.average;
                } else {


                    // This running average divides summed value by summed volume, rather than
                    // using close times volume: values 1000 and 3600 over volumes 100 and 300 give
                    // 4600 / 400 = 11.5.
                    totalValue += entry.value;
                    totalVolume += entry.volume;

                    float a2close;
                    if (totalVolume != 0) {
                        a2close = totalValue / totalVolume;
                    } else {
                        a2close = entry.close;
                    }

                    entry.average = Float.parseFloat(new BigDecimal(a2close).toPlainString());

                }

                entries.add(entry);
            }
            return entries;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Collections.emptyList();
    }

    /**
     * Types 5, 6 and 9 label bars as yyyy-MM-dd and every other type as HH:mm, while dates are
     * always parsed as yyyyMMddHHmm. The raw date string is kept in timePrimary, and price_close
     * goes to preClose. The output is reversed, and any failure returns an empty list without
     * logging.
     */
    public static List<Entry> mapStockK(int type, List<KQuotes.K> lines) {

        if (lines == null) {
            return Collections.emptyList();
        }

        if (lines.isEmpty()) {
            return Collections.emptyList();
        }

        try {

            String timeDetail = FORMAT_TIME_DETAIL;
            switch (type){
                case 5:
                case 6:
                case 9:
                    timeDetail = FORMAT_K_DAY;
                    break;
                default:
                    break;
            }

            SimpleDateFormat formatDef   = new SimpleDateFormat(FORMAT_NIUGUWANG);
            SimpleDateFormat formatLabel = new SimpleDateFormat(timeDetail);

            List<Entry> entries = new ArrayList<>();

            for (int i = lines.size() - 1; i >= 0; i--) {
                KQuotes.K     item  = lines.get(i);
                Date date  = formatDef.parse(item.date);
                String time = formatLabel.format(date);

                Entry entry = new Entry(item.price_open, item.price_high, item.price_low, item.price_current, item.volume, item.value, time);
                entry.timeHighLight = time;
                entry.timePrimary = item.date;
                entry.preClose = item.price_close;
                entries.add(entry);
            }
            return entries;

        } catch (Exception ignored) {

        }

        return Collections.emptyList();
    }

    /**
     * Same mapping as mapStockK, except that a failure prints its stack trace before the empty
     * list is returned.
     */
    public static List<Entry> mapIndexK(int index, List<KQuotes.K> lines) {

        if (lines == null) {
            return Collections.emptyList();
        }

        if (lines.isEmpty()) {
            return Collections.emptyList();
        }

        try {

            String timeDetail = FORMAT_TIME_DETAIL;
            switch (index){
                case 5:
                case 6:
                case 9:
                    timeDetail = FORMAT_K_DAY;
                    break;
                default:
                    break;
            }

            SimpleDateFormat formatDef   = new SimpleDateFormat(FORMAT_NIUGUWANG);
            SimpleDateFormat formatLabel = new SimpleDateFormat(timeDetail);

            List<Entry> entries = new ArrayList<>();

            for (int i = lines.size() - 1; i >= 0; i--) {
                KQuotes.K     item  = lines.get(i);
                Date date  = formatDef.parse(item.date);
                String time = formatLabel.format(date);

                Entry entry = new Entry(item.price_open, item.price_high, item.price_low, item.price_current, item.volume, item.value, time);
                entry.timeHighLight = time;
                entry.timePrimary = item.date;
                entry.preClose = item.price_close;
                entries.add(entry);


            }
            return entries;

        } catch (Exception ignored) {

            ignored.printStackTrace();

        }

        return Collections.emptyList();
    }

    /**
     * Turns the six known index codes into prefixed codes, so "2A01" becomes "SZ399001" and
     * "399006" becomes "SZ399006". Any other code, null included, is returned unchanged.
     */
    public static String isIndex(String code){

        if ("1A0001".equals(code)){
            return "SH000001";
        }
        if ("2A01".equals(code)){
            return "SZ399001";
        }
        if ("399006".equals(code)){
            return "SZ399006";
        }
        if ("1B0016".equals(code)){
            return "SH1B0016";
        }
        if ("1B0300".equals(code)){
            return "SH1B0300";
        }
        if ("399005".equals(code)){
            return "SZ399005";
        }

        return code;

    }

}
