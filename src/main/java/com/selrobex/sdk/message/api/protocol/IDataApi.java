package com.selrobex.sdk.message.api.protocol;

import android.os.Handler;

import com.selrobex.sdk.message.entity.CodeInfo;
import com.selrobex.sdk.message.entity.CompAskData;
import com.selrobex.sdk.message.entity.ReqLimitTick;
import com.selrobex.sdk.message.entity.ReqTransSearch;
import com.selrobex.sdk.message.use.Stock;

import java.util.ArrayList;

/**
 * Every call returns void, so results can only come back through the Handler passed in.
 */
public interface IDataApi {

    /**
     * One call covers the whole stock list.
     */
    void loadStockInfo(ArrayList<Stock> stocks, Handler handler);

    void loadTrend(Stock stock, Handler handler);

    void loadTrendEx(Stock stock, Handler handler);

    void loadTrendLead(Stock stock, Handler handler);

    /**
     * day selects which history day is loaded for the stock.
     */
    void loadHistoryTrend(Stock stock, int day, Handler handler);

    /**
     *
     * @param stock
     * @param ackType {@link com.selrobex.sdk.message.define.CmdFinal K_TYPE}
     * @param recover {@link com.selrobex.sdk.message.define.CmdFinal K_RIGHT}
     * @param startIndex {@link com.selrobex.sdk.message.define.CmdFinal K_INDEX}
     * @param count {@link com.selrobex.sdk.message.define.CmdFinal K_COUNT}
     * @param startTick {@link com.selrobex.sdk.message.define.CmdFinal K_TICK_BEGIN}
     * @param endTick {@link com.selrobex.sdk.message.define.CmdFinal K_TICK_END}
     * @param handler
     */
    void loadKLine(Stock stock, short ackType, short recover, int startIndex, int count, long startTick, long endTick, Handler handler);

    void loadExRightData(ArrayList<Stock> stock, Handler handler);

    void loadFinance(ArrayList<Stock> stock, Handler handler);

    void loadRealTime(ArrayList<Stock> stock, Handler handler);

    void loadRealTimeExt(ArrayList<Stock> stock, Handler handler);

    void loadServerCalc(ArrayList<Stock> stock, Handler handler);

    /**
     * Sends a CompAskData the caller has already assembled, instead of building one from stocks.
     */
    void loadCompAskData(CompAskData compAskData, Handler handler);

    /**
     *
     * @param limitTickReq {@link ReqLimitTick}
     * @param handler
     */
    void loadLimitTick(ReqLimitTick limitTickReq, Handler handler);

    /**
     *
     * @param transReq {@link ReqTransSearch}
     * @param handler
     */
    void loadTickSearch(ReqTransSearch transReq, Handler handler);

    void loadBeforeStockTick(Stock stock, Handler handler);

    void loadHQColValueData(IQuoteRequest stock, Handler handler);

    /**
     *
     * @param domain
     * @param sortField
     * @param startPos
     * @param endPos
     * @param sortOrder
     * @param codeInfo {@link CodeInfo#getCodeStoke()}
     * @param handler
     */
    void reportSort(short domain, int sortField, int startPos, int endPos, boolean sortOrder, ArrayList<CodeInfo> codeInfo, Handler handler);

    void generalSortEx(short category, short order, int start, int count, Handler handler);

    /**
     * Subscribes to pushes for the listed stocks. cancelAutoPushRealTime takes no list, so it ends
     * all of them at once.
     */
    void autoPushRealTime(ArrayList<Stock> stock, Handler handler);

    /**
     *
     * @param stock
     * @param ackType
     * @param handler
     */
    void autoPushRealTimeExt(ArrayList<Stock> stock, short ackType, Handler handler);

    /**
     * 取消分时走势推送
     * @param handler
     */
    void cancelAutoPushRealTime(Handler handler);

    /**
     * 取消超量实时推送
     * @param handler
     */
    void cancelAutoPushRealTimeExt(Handler handler);
}
