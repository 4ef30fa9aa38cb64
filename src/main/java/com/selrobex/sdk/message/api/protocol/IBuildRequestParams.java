package com.selrobex.sdk.message.api.protocol;

import com.selrobex.sdk.message.entity.AskData;
import com.selrobex.sdk.message.entity.CodeInfo;
import com.selrobex.sdk.message.entity.ReqHisTrend;
import com.selrobex.sdk.message.entity.ReqLimitTick;
import com.selrobex.sdk.message.entity.ReqTransSearch;
import com.selrobex.sdk.message.use.Stock;

import java.util.ArrayList;

/**
 * Builders that turn request parameters into packets to send. Most return AskData, but buildKLine,
 * buildRealTime and buildRealTimeExt return the more general IQuoteRequest. Callers must not
 * assume every result is an AskData. Methods taking a list of IQuoteRequest put several stocks
 * into one packet. The auto-push builders subscribe, and the matching cancel builders take no
 * arguments, so a cancel covers the whole subscription of that kind rather than single stocks.
 */
public interface IBuildRequestParams {

    /**
     * 设置分钟走势请求参数
     * @param stock 保存着请求分时走势的参数
     * @return 发包请求
     */
    AskData buildTrend(IQuoteRequest stock);

    /**
     * 设置超量五日分钟走势请求参数
     * @param stock 保存着请求五日分时走势的参数
     * @return 发包请求
     */
    AskData buildTrendEx(IQuoteRequest stock);

    /**
     * 设置分时领先请求参数
     * @param stock
     * @return
     */
    AskData buildTrendLead(IQuoteRequest stock);

    /**
     * 设置历史分时走势请求参数
     * @param reqTrend 保存着请求历史分时走势的参数
     * @return 发包请求
     */
    AskData buildHistoryTrend(ReqHisTrend reqTrend);

    /**
     * 设置K线请求参数
     * @param symbol
     * @param keyType
     * @param right
     * @param ackType
     * @param ackCount
     * @param startTick
     * @param endTick
     * @return
     */
    IQuoteRequest buildKLine(Stock symbol, short keyType, short right, int ackType, int ackCount, long startTick, long endTick);
    /**
     * 设置除权除息数据请求参数
     * @param codeInfo 保存着请求除权除息数据的参数
     * @return 发包请求
     */
    AskData buildExRightData(ArrayList<IQuoteRequest> codeInfo);

    /**
     * 设置财务数据请求参数
     * @param codeInfo 保存着请求财务数据的参数
     * @return 发包请求
     */
    AskData buildFinance(ArrayList<IQuoteRequest> codeInfo);

    /**
     * 设置实时数据请求参数
     * @param codeInfo 保存着请求实时数据的参数
     * @return 发包请求
     */
    IQuoteRequest buildRealTime(ArrayList<IQuoteRequest> codeInfo);

    /**
     * 设置超量实时数据请求参数
     * @param codeInfo 保存着请求超量实时数据的参数
     * @return 发包请求
     */
    IQuoteRequest buildRealTimeExt(ArrayList<IQuoteRequest> codeInfo);

    /**
     * 设置股票基本数据及实时分笔请求参数
     * @param codeInfo 保存着请求股票基本数据及实时分笔的参数
     * @return 发包请求
     */
    AskData buildStockInfoData(ArrayList<IQuoteRequest> codeInfo);

    /**
     * 获取分笔成交的数据
     * @param reqLimitTick
     * @return
     */
    AskData buildLimitTick(ReqLimitTick reqLimitTick);

    /**
     * 获取历史成分数据
     * @param reqTransSearch 历史成分请求参数
     * @return 发包请求
     */
    AskData buildTickSearch(ReqTransSearch reqTransSearch);

    /**
     * 设置请求实时五档的参数
     * @param codeInfo 保存着请求实时数据的参数
     * @return 发包请求
     */
    AskData buildServerCalcData(ArrayList<IQuoteRequest> codeInfo);

    /**
     *设置 客户端订阅请求参数
     * @param stock 保存着请求分时走势的参数
     * @return 发包请求
     */
    AskData buildBeforeStockTickData(IQuoteRequest stock);

    /**
     * 设置实时五档的参数
     * @param codeInfo 保存着行情列数据请求的参数
     * @return 发包请求
     */
    AskData buildHQColValueData(IQuoteRequest codeInfo);

    /**
     * 设置请求通用行情排名业务的参数(自定义字段及描述符)
     * @param division
     * @param key
     * @param type
     * @param howMany
     * @return
     */
    AskData buildGeneralSortEx(short division, short key, int type, int howMany);

    /**
     * 行情排名类业务
     * @param domain        市场
     * @param sortField     排序条件
     * @param start         开始范围
     * @param end           结束范围
     * @param sortType      排序规则
     * @param codeInfos     自选股列表
     * @return
     */
    AskData buildReportSort(short domain, int sortField, int start, int end, boolean sortType, ArrayList<CodeInfo> codeInfos);

    /**
     * Same as the overload above, with an extra stockGroupId byte; the start and end range and the
     * sort direction are passed the same way.
     */
    AskData buildReportSort(short domain, int sortField, int start, int end, boolean sortType, byte stockGroupId, ArrayList<CodeInfo> codeInfos);

    /**
     *  自动推送分时走势
     * @param codeInfo
     * @return
     */
    AskData buildAutoPushRealTime(ArrayList<IQuoteRequest> codeInfo);

    /**
     * 自动推送实时
     * @param codeInfo
     * @return
     */
    AskData buildAutoPushRealTimeExt(ArrayList<IQuoteRequest> codeInfo);

    /**
     * 取消订阅分时走势
     * @return
     */
    AskData buildCancelAutoPush();

    /**
     * 取消订阅实时
     * @return
     */
    AskData buildCancelAutoPushExt();

}
