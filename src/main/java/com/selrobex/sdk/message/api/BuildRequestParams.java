/*
 * Turns each request kind into an AskData whose head carries a type number, through two ask
 * helpers. The bodies are IQuoteRequest items serialised by toByteArray and sized by getLength.
 * Two body types are defined here: an anonymous 28-byte K-line body, and ShortsBody for rows of
 * 2-byte fields used by the sort requests. buildKLine is the only builder that chooses among three
 * results, depending on period and ex-rights mode.
 */
package com.selrobex.sdk.message.api;

import com.selrobex.sdk.message.api.protocol.IBuildRequestParams;
import com.selrobex.sdk.message.api.protocol.IQuoteRequest;
import com.selrobex.sdk.message.entity.AskData;
import com.selrobex.sdk.message.entity.CodeInfo;
import com.selrobex.sdk.message.entity.CompAskData;
import com.selrobex.sdk.message.entity.DataHead;
import com.selrobex.sdk.message.entity.ReqHisTrend;
import com.selrobex.sdk.message.entity.ReqLimitTick;
import com.selrobex.sdk.message.entity.ReqTransSearch;
import com.selrobex.sdk.message.use.Stock;
import com.selrobex.sdk.message.utils.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the requests of the quote protocol. Each is an AskData of a request type with its codes
 * or body; the real-time quote with finance (type 527 + 1036, key 14100) and the ex-rights
 * K-line (K-line + 1037, key 12000 + mode + period) are CompAskData pairs that the dispatcher's
 * handlers merge.
 */
public class BuildRequestParams implements IBuildRequestParams {

    /**
     * Request type numbers written into DataHead.setType. Each builder uses exactly one of them,
     * except the composite builders, which use two.
     */
    public static final int REALTIME = 513;
    public static final int REALTIME_EXT = 527;
    public static final int TREND = 769;
    public static final int TREND_EXT = 770;
    public static final int TREND_LEAD = 771;
    public static final int HIS_TREND = 772;
    public static final int BEFORE_TICK = 782;
    public static final int REPORT_SORT = 1283;
    public static final int GENERAL_SORT = 1284;
    public static final int STOCK_INFO = 1035;
    public static final int FINANCE = 1036;
    public static final int EX_RIGHT = 1037;
    public static final int KLINE = 1041;
    public static final int KLINE_MINUTE = 1042;
    public static final int LIMIT_TICK = 1539;
    public static final int TICK_SEARCH = 1540;
    public static final int SERVER_CALC = 2049;
    public static final int HQ_COL_VALUE = 2050;
    public static final int AUTO_PUSH = 2561;
    public static final int CANCEL_AUTO_PUSH = 2562;
    public static final int AUTO_PUSH_EXT = 2575;
    public static final int CANCEL_AUTO_PUSH_EXT = 2576;

    /** K-line periods (the key's offset from 12000); minute periods as AnsDayData tells them. */
    public static final short PERIOD_DAY = 0x10;
    public static final short PERIOD_WEEK = 0x80;
    public static final short PERIOD_MONTH = 0x90;
    public static final short PERIOD_MINUTE_1 = 0x30;
    public static final short PERIOD_MINUTE_5 = 0x40;
    public static final short PERIOD_MINUTE_15 = 0x50;
    public static final short PERIOD_MINUTE_30 = 0x60;
    public static final short PERIOD_MINUTE_60 = 0x70;

    /** Ex-rights modes of buildKLine and their markers in the batch key. */
    public static final short RIGHT_FORWARD = 1;
    public static final short RIGHT_BACKWARD = 2;
    /**
     * Added to 12000 + period so each ex-rights mode gets its own key. For a daily bar, forward is
     * 12000 + 1024 + 16 = 13040, backward is 12000 + 512 + 16 = 12528, and none is 12016.
     */
    private static final int MARK_FORWARD = 1024;
    private static final int MARK_BACKWARD = 512;

    /**
     * Sets only the head's type. A null list gives a request with no body items, and the items
     * keep their list order.
     */
    private static AskData ask(int type, List<? extends IQuoteRequest> items) {
        AskData askData = new AskData();
        DataHead head = new DataHead();
        head.setType(type);
        askData.setDataHead(head);
        if (items != null) {
            for (IQuoteRequest item : items) askData.addRequestData(item);
        }
        return askData;
    }

    /**
     * A null item gives an empty list, which the cancel builders use to send a head with no body.
     */
    private static AskData ask(int type, IQuoteRequest item) {
        List<IQuoteRequest> items = new ArrayList<>();
        if (item != null) items.add(item);
        return ask(type, items);
    }

    /**
     * The code type is narrowed to a short for CodeInfo.
     */
    private static CodeInfo code(Stock stock) {
        return new CodeInfo((short) stock.getCodeType(), stock.getStockcode());
    }

    @Override
    public AskData buildTrend(IQuoteRequest stock) {
        return ask(TREND, stock);
    }

    @Override
    public AskData buildTrendEx(IQuoteRequest stock) {
        return ask(TREND_EXT, stock);
    }

    @Override
    public AskData buildTrendLead(IQuoteRequest stock) {
        return ask(TREND_LEAD, stock);
    }

    @Override
    public AskData buildHistoryTrend(ReqHisTrend reqTrend) {
        return ask(HIS_TREND, reqTrend);
    }

    /**
     * A K-line request: code, period, the first bar counted back from the newest, how many, and
     * the time span. With an ex-rights mode it is paired with the ex-rights request.
     */
    @Override
    public IQuoteRequest buildKLine(Stock symbol, short keyType, short right, int ackType, int ackCount, long startTick, long endTick) {
        // Copied into finals so the anonymous body can capture them.
        final CodeInfo codeInfo = code(symbol);
        final short period = keyType;
        final int start = ackType;
        final int count = ackCount;
        final long from = startTick;
        final long to = endTick;
        IQuoteRequest body = new IQuoteRequest() {
            public byte[] toByteArray() {
                // Layout: bytes 0-7 code, 8-9 period, 10-11 left zero, 12-15 start, 16-19 count,
                // 20-23 from, 24-27 to. The long ticks are narrowed to 4-byte ints.
                byte[] data = new byte[getLength()];
                // The first 8 bytes of codeInfo's array are copied; arraycopy throws if it is
                // shorter.
                System.arraycopy(codeInfo.toByteArray(), 0, data, 0, 8);
                System.arraycopy(ByteArrayUtil.shortToByteArray(period), 0, data, 8, 2);
                System.arraycopy(ByteArrayUtil.intToByteArray(start), 0, data, 12, 4);
                System.arraycopy(ByteArrayUtil.intToByteArray(count), 0, data, 16, 4);
                System.arraycopy(ByteArrayUtil.intToByteArray((int) from), 0, data, 20, 4);
                System.arraycopy(ByteArrayUtil.intToByteArray((int) to), 0, data, 24, 4);
                return data;
            }

            public int getLength() {
                return 28;
            }

            public void check() {
            }
        };
        // Minute periods 0x30..0x70 go as KLINE_MINUTE and the rest as KLINE. Period 0x40 gives
        // type 1042, and 0x90 gives 1041.
        boolean minute = period >= PERIOD_MINUTE_1 && period <= PERIOD_MINUTE_60;
        AskData kline = ask(minute ? KLINE_MINUTE : KLINE, body);
        kline.getDataHead().setPrivateKey(codeInfo);
        // Any right other than 1 or 2 gives mark 0, which means a plain request with no ex-rights
        // pair.
        int mark = right == RIGHT_FORWARD ? MARK_FORWARD : right == RIGHT_BACKWARD ? MARK_BACKWARD : 0;
        if (mark == 0) {
            // The plain key is 12000 plus the period, so weekly gives 12000 + 0x80 = 12128.
            kline.getDataHead().setKey(12000 + period);
            return kline;
        }
        CompAskData comp = new CompAskData();
        // The key goes on the composite, not on the inner K-line head. The ex-rights request
        // reuses the same CodeInfo as its only item.
        comp.setCustormKey(12000 + mark + period);
        comp.addAskData(kline);
        comp.addAskData(ask(EX_RIGHT, codeInfo));
        return comp;
    }

    @Override
    public AskData buildExRightData(ArrayList<IQuoteRequest> codeInfo) {
        return ask(EX_RIGHT, codeInfo);
    }

    @Override
    public AskData buildFinance(ArrayList<IQuoteRequest> codeInfo) {
        return ask(FINANCE, codeInfo);
    }

    @Override
    public IQuoteRequest buildRealTime(ArrayList<IQuoteRequest> codeInfo) {
        return ask(REALTIME, codeInfo);
    }

    /** Extended quotes with the finance figures, merged by the 14100 handler. */
    @Override
    public IQuoteRequest buildRealTimeExt(ArrayList<IQuoteRequest> codeInfo) {
        CompAskData comp = new CompAskData();
        comp.setCustormKey(14100);
        comp.addAskData(ask(REALTIME_EXT, codeInfo));
        comp.addAskData(ask(FINANCE, codeInfo));
        return comp;
    }

    @Override
    public AskData buildStockInfoData(ArrayList<IQuoteRequest> codeInfo) {
        return ask(STOCK_INFO, codeInfo);
    }

    @Override
    public AskData buildLimitTick(ReqLimitTick reqLimitTick) {
        return ask(LIMIT_TICK, reqLimitTick);
    }

    @Override
    public AskData buildTickSearch(ReqTransSearch reqTransSearch) {
        return ask(TICK_SEARCH, reqTransSearch);
    }

    @Override
    public AskData buildServerCalcData(ArrayList<IQuoteRequest> codeInfo) {
        return ask(SERVER_CALC, codeInfo);
    }

    @Override
    public AskData buildBeforeStockTickData(IQuoteRequest stock) {
        return ask(BEFORE_TICK, stock);
    }

    @Override
    public AskData buildHQColValueData(IQuoteRequest codeInfo) {
        return ask(HQ_COL_VALUE, codeInfo);
    }

    /** Top howMany of a category (division) by a sort key; the option carries the type. */
    @Override
    public AskData buildGeneralSortEx(short division, short key, int type, int howMany) {
        // An 8-byte body of four shorts. Values outside the short range wrap, so a howMany of
        // 70000 is sent as 4464.
        final short[] body = {division, key, (short) type, (short) howMany};
        return ask(GENERAL_SORT, new ShortsBody(body));
    }

    @Override
    public AskData buildReportSort(short domain, int sortField, int start, int end, boolean sortType, ArrayList<CodeInfo> codeInfos) {
        // The same request with stock group 0.
        return buildReportSort(domain, sortField, start, end, sortType, (byte) 0, codeInfos);
    }

    /**
     * Rows start..end of a market (domain) or of the given codes, sorted by a field, descending
     * when sortType is true.
     */
    @Override
    public AskData buildReportSort(short domain, int sortField, int start, int end, boolean sortType, byte stockGroupId, ArrayList<CodeInfo> codeInfos) {
        List<IQuoteRequest> items = new ArrayList<>();
        // The first item is a 12-byte header: domain, 1 for descending or 0 otherwise, field,
        // start, end, and the group id widened to a short. The codes follow as further items.
        items.add(new ShortsBody(new short[]{domain, (short) (sortType ? 1 : 0), (short) sortField,
                (short) start, (short) end, stockGroupId}));
        // A null code list sends the header alone, which is the market-wide form.
        if (codeInfos != null) items.addAll(codeInfos);
        return ask(REPORT_SORT, items);
    }

    @Override
    public AskData buildAutoPushRealTime(ArrayList<IQuoteRequest> codeInfo) {
        return ask(AUTO_PUSH, codeInfo);
    }

    @Override
    public AskData buildAutoPushRealTimeExt(ArrayList<IQuoteRequest> codeInfo) {
        return ask(AUTO_PUSH_EXT, codeInfo);
    }

    @Override
    public AskData buildCancelAutoPush() {
        // The cast selects the single-item overload, and null then yields a head-only request.
        return ask(CANCEL_AUTO_PUSH, (IQuoteRequest) null);
    }

    @Override
    public AskData buildCancelAutoPushExt() {
        return ask(CANCEL_AUTO_PUSH_EXT, (IQuoteRequest) null);
    }

    /** A body of 2-byte fields. */
    private static final class ShortsBody implements IQuoteRequest {
        private final short[] values;

        ShortsBody(short[] values) {
            this.values = values;
        }

        public byte[] toByteArray() {
            byte[] data = new byte[getLength()];
            for (int i = 0; i < values.length; i++) {
                // Value i takes bytes 2i and 2i+1, in whatever byte order
                // ByteArrayUtil.shortToByteArray uses.
                System.arraycopy(ByteArrayUtil.shortToByteArray(values[i]), 0, data, i * 2, 2);
            }
            return data;
        }

        public int getLength() {
            // Two bytes per value: four values give 8 bytes.
            return values.length * 2;
        }

        public void check() {
        }
    }
}
