/*
 * Stand-in for the quote server's market data (quote.youruitech.com:6688): a small data set the
 * stand-in quote server (QuoteServer) answers from. Four stocks and two indices, each with 250
 * trading days of daily bars, today's 241 time-share minutes, ticks and ex-rights events, all
 * generated deterministically from the code, so the same code gives the same data on every run.
 * Prices are in 1/1000 yuan, in the exchanges' 0.01 steps; volumes in shares, amounts in yuan.
 */
package standin.quote;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class QuoteData {

    public static final int MINUTES = 241;
    public static final int DAYS = 250;

    /** One security of the data set. */
    public static final class Security {
        public final String code;
        public final short codeType;
        public final String name;
        public final String alias;
        public final String block;
        public final long totalShares;
        public final float profitTtm;
        public final float netAssetPerShare;
        /** Daily bars, oldest first: date yyyyMMdd, open, high, low, close, volume, amount. */
        public final List<long[]> days = new ArrayList<>();
        /** Today's minutes: price, cumulative volume, cumulative amount. */
        public final long[][] minutes = new long[MINUTES][3];
        /** Ex-rights events: date yyyyMMdd, cash per share, bonus shares per share. */
        public final List<double[]> exRights = new ArrayList<>();
        public int preClose;

        Security(String code, int codeType, String name, String alias, String block, long totalShares,
                 float profitTtm, float netAssetPerShare) {
            this.code = code;
            this.codeType = (short) codeType;
            this.name = name;
            this.alias = alias;
            this.block = block;
            this.totalShares = totalShares;
            this.profitTtm = profitTtm;
            this.netAssetPerShare = netAssetPerShare;
        }

        public boolean isIndex() {
            return (codeType & 0x0F) == 0;
        }

        public int open() { return (int) minutes[0][0]; }

        public int last() { return (int) minutes[MINUTES - 1][0]; }

        public long volume() { return minutes[MINUTES - 1][1]; }

        public long amount() { return minutes[MINUTES - 1][2]; }

        public int high() {
            long h = 0;
            for (long[] m : minutes) h = Math.max(h, m[0]);
            return (int) h;
        }

        public int low() {
            long l = Long.MAX_VALUE;
            for (long[] m : minutes) l = Math.min(l, m[0]);
            return (int) l;
        }

        /** Change from the previous close in 1/10000. */
        public int changeRate() {
            return (int) ((long) (last() - preClose) * 10000 / preClose);
        }

        /** Change over the last five minutes in 1/10000 (the speed). */
        public int speed() {
            long before5 = minutes[MINUTES - 6][0];
            return (int) ((last() - before5) * 10000 / before5);
        }

        /** The day's price limits, 10% around the previous close, in 0.01 steps. */
        public int upPrice() { return (int) step(preClose * 1.1); }

        public int downPrice() { return (int) step(preClose * 0.9); }

        public long fiveDayVolume() {
            long v = 0;
            for (int i = days.size() - 5; i < days.size(); i++) v += days.get(i)[5];
            return v;
        }
    }

    private final Map<String, Security> securities = new LinkedHashMap<>();

    public QuoteData() {
        add(new Security("600000", 0x1101, "浦发银行", null, "银行", 29352000000L, 1.21f, 19.8f), 9800, 0.41, 0);
        add(new Security("600519", 0x1101, "贵州茅台", null, "酿酒", 1256000000L, 59.5f, 180.2f), 1650000, 25.9, 0);
        add(new Security("000001", 0x1201, "平安银行", null, "银行", 19406000000L, 2.3f, 21.4f), 11500, 0.28, 0.2);
        add(new Security("300750", 0x1206, "宁德时代", null, "电池", 4398000000L, 10.1f, 53.6f), 190000, 0, 0);
        add(new Security("688981", 0x110F, "中芯国际", null, "半导体", 7950000000L, 0.6f, 12.8f), 45000, 0, 0);
        add(new Security("1A0001", 0x1100, "上证指数", "000001", "指数", 0, 0, 0), 3100000, 0, 0);
        add(new Security("2A01", 0x1200, "深证成指", "399001", "指数", 0, 0, 0), 10200000, 0, 0);
        add(new Security("399006", 0x1200, "创业板指", null, "指数", 0, 0, 0), 2100000, 0, 0);
        add(new Security("1B0300", 0x1100, "沪深300", "000300", "指数", 0, 0, 0), 3800000, 0, 0);
        add(new Security("1B0016", 0x1100, "上证50", "000016", "指数", 0, 0, 0), 2600000, 0, 0);
        add(new Security("399005", 0x1200, "中小板指", null, "指数", 0, 0, 0), 6500000, 0, 0);
    }

    public List<Security> all() {
        return new ArrayList<>(securities.values());
    }

    /** By code, or by alias for indices; null when not in the set. */
    public Security find(String code) {
        Security s = securities.get(code);
        if (s != null) return s;
        for (Security x : securities.values()) if (code.equals(x.alias)) return x;
        return null;
    }

    /** Bars of a period, oldest first: 0x10 day, 0x80 week, 0x90 month, 0x30..0x70 minutes. */
    public List<long[]> bars(Security s, int period) {
        switch (period) {
            case 0x80: return merge(s.days, 1);
            case 0x90: return merge(s.days, 2);
            case 0x30: return minuteBars(s, 1);
            case 0x40: return minuteBars(s, 5);
            case 0x50: return minuteBars(s, 15);
            case 0x60: return minuteBars(s, 30);
            case 0x70: return minuteBars(s, 60);
            default: return s.days;
        }
    }

    /** Days merged into weeks (mode 1) or months (mode 2). */
    private static List<long[]> merge(List<long[]> days, int mode) {
        List<long[]> out = new ArrayList<>();
        long[] cur = null;
        long curKey = -1;
        for (long[] d : days) {
            long key = mode == 2 ? d[0] / 100 : weekKey(d[0]);
            if (cur == null || key != curKey) {
                cur = d.clone();
                curKey = key;
                out.add(cur);
            } else {
                cur[0] = d[0];
                cur[2] = Math.max(cur[2], d[2]);
                cur[3] = Math.min(cur[3], d[3]);
                cur[4] = d[4];
                cur[5] += d[5];
                cur[6] += d[6];
            }
        }
        return out;
    }

    private static long weekKey(long yyyymmdd) {
        Calendar c = calendar(yyyymmdd);
        return c.get(Calendar.YEAR) * 100L + c.get(Calendar.WEEK_OF_YEAR);
    }

    /** Today's minutes in bars of n minutes; dates YYMMDDHHmm with YY the years since 1990. */
    private static List<long[]> minuteBars(Security s, int n) {
        List<long[]> out = new ArrayList<>();
        Calendar today = Calendar.getInstance();
        long day = (today.get(Calendar.YEAR) - 1990) * 100000000L
                + (today.get(Calendar.MONTH) + 1) * 1000000L + today.get(Calendar.DAY_OF_MONTH) * 10000L;
        long prevVol = 0, prevAmount = 0;
        for (int start = 0; start < MINUTES; start += n) {
            int end = Math.min(MINUTES, start + n) - 1;
            long high = 0, low = Long.MAX_VALUE;
            for (int i = start; i <= end; i++) {
                high = Math.max(high, s.minutes[i][0]);
                low = Math.min(low, s.minutes[i][0]);
            }
            out.add(new long[]{day + minuteTime(end), s.minutes[start][0], high, low, s.minutes[end][0],
                    s.minutes[end][1] - prevVol, s.minutes[end][2] - prevAmount});
            prevVol = s.minutes[end][1];
            prevAmount = s.minutes[end][2];
        }
        return out;
    }

    /** HHmm of trading minute i: 0 is 09:30, 120 is 11:30, 121 is 13:01, 240 is 15:00. */
    public static int minuteTime(int i) {
        int m = i <= 120 ? 9 * 60 + 30 + i : 13 * 60 + (i - 120);
        return m / 60 * 100 + m % 60;
    }

    private static Calendar calendar(long yyyymmdd) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set((int) (yyyymmdd / 10000), (int) (yyyymmdd / 100 % 100) - 1, (int) (yyyymmdd % 100));
        return c;
    }

    private static long yyyymmdd(Calendar c) {
        return c.get(Calendar.YEAR) * 10000L + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Random walk from the base price, seeded by the code. An ex-rights event 60 trading days ago
     * (when cash or bonus is set) lowers the prices from that day on, as the real market does.
     */
    private void add(Security s, int base, double cash, double bonus) {
        Random r = new Random(s.code.hashCode());
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        List<Long> dates = new ArrayList<>();
        while (dates.size() < DAYS) {
            int dow = c.get(Calendar.DAY_OF_WEEK);
            if (dow != Calendar.SATURDAY && dow != Calendar.SUNDAY) dates.add(0, yyyymmdd(c));
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        long exDate = cash > 0 || bonus > 0 ? dates.get(DAYS - 60) : 0;
        if (exDate != 0) s.exRights.add(new double[]{exDate, cash, bonus});
        double adjusted = base;
        for (long date : dates) {
            double open = adjusted * (1 + (r.nextDouble() - 0.5) * 0.02);
            double close = open * (1 + (r.nextDouble() - 0.5) * 0.04);
            double high = Math.max(open, close) * (1 + r.nextDouble() * 0.01);
            double low = Math.min(open, close) * (1 - r.nextDouble() * 0.01);
            long volume = (long) ((s.isIndex() ? 2e8 : 2e6) * (0.5 + r.nextDouble())) / 100 * 100;
            adjusted = close;
            double k = date < exDate ? 1 + bonus : 1;
            double add = date < exDate ? cash * 1000 : 0;
            long[] bar = {date, raw(open, k, add), raw(high, k, add), raw(low, k, add), raw(close, k, add), volume, 0};
            bar[6] = volume * (bar[1] + bar[4]) / 2000;
            s.days.add(bar);
        }
        s.preClose = (int) s.days.get(DAYS - 1)[4];
        double price = s.preClose;
        long vol = 0, amount = 0;
        for (int i = 0; i < MINUTES; i++) {
            price = price * (1 + (r.nextDouble() - 0.5) * 0.004);
            long v = (long) ((s.isIndex() ? 1e6 : 1e4) * (0.2 + r.nextDouble())) / 100 * 100;
            vol += v;
            amount += v * step(price) / 1000;
            s.minutes[i][0] = step(price);
            s.minutes[i][1] = vol;
            s.minutes[i][2] = amount;
        }
        securities.put(s.code, s);
    }

    private static long raw(double adjusted, double k, double add) {
        return step(adjusted * k + add);
    }

    /** A price in 1/1000 yuan rounded to the exchanges' step of 0.01 yuan. */
    static long step(double price) {
        return Math.round(price / 10) * 10;
    }
}
