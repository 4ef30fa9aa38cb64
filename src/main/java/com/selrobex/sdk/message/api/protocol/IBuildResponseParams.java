package com.selrobex.sdk.message.api.protocol;

import com.selrobex.sdk.message.entity.AnsDayData;
import com.selrobex.sdk.message.entity.AnsFinanceData;
import com.selrobex.sdk.message.entity.AnsGeneralSort;
import com.selrobex.sdk.message.entity.AnsHQColValue;
import com.selrobex.sdk.message.entity.AnsHisTrend;
import com.selrobex.sdk.message.entity.AnsLeadData;
import com.selrobex.sdk.message.entity.AnsRealTime;
import com.selrobex.sdk.message.entity.AnsReportData;
import com.selrobex.sdk.message.entity.AnsSeverCalculate;
import com.selrobex.sdk.message.entity.AnsSimpleFile;
import com.selrobex.sdk.message.entity.AnsStockBaseData;
import com.selrobex.sdk.message.entity.AnsStockTick;
import com.selrobex.sdk.message.entity.AnsTransSearch;
import com.selrobex.sdk.message.entity.AnsTrendData;
import com.selrobex.sdk.message.entity.AnsTrendExtData;
import com.selrobex.sdk.message.entity.AnsVirtualAuction;
import com.selrobex.sdk.message.entity.AnswerData;

/**
 * Parsers that turn a received frame, given as AnsInterface, into a typed answer. Every method
 * declares Exception, so callers must handle parse failures. buildKLineInfo returns the general
 * AnswerData rather than a day-data type, so callers cast as needed.
 */
public interface IBuildResponseParams {

    /**
     * 获取走势数据结果
     *
     * @param ansInterface
     * @return
     * @throws Exception
     */
    AnsTrendData buildTrendInfo(AnsInterface ansInterface) throws Exception;

    /**
     * 获取五日分时走势数据结果，超量结果
     *
     * @param ansInterface
     * @return
     * @throws Exception
     */
    AnsTrendExtData buildTrendExtInfo(final AnsInterface ansInterface) throws Exception;

    /**
     * 获取分时领先结果
     *
     * @param ansInterface
     * @return
     * @throws Exception
     */
    AnsLeadData buildTrendLeadInfo(final AnsInterface ansInterface) throws Exception;

    /**
     * 获取历史分时走势数据结果
     *
     * @param ansInterface
     * @return
     * @throws Exception
     */
    AnsHisTrend buildHistoryTrendInfo(final AnsInterface ansInterface) throws Exception;

    /**
     * 获取除权除息信息数据结果
     *
     * @param ansInterface
     * @return
     * @throws Exception
     */
    AnsSimpleFile buildExRightInfo(final AnsInterface ansInterface) throws Exception;

    /**
     * 获取日线数据的结果
     *
     * @param ansInterface
     * @return
     * @throws Exception
     */
    AnswerData buildKLineInfo(final AnsInterface ansInterface) throws Exception;

    /**
     * Works on an AnsDayData that has already been parsed rather than on a raw frame, and returns
     * an AnsDayData; oType is passed through as an int.
     */
    AnsDayData disposeData(AnsDayData dayData, int oType) throws Exception;

    /**
     * 获取即时数据结果
     *
     * @param ansInterface
     * @return
     * @throws Exception
     */
    AnsRealTime buildRealTimeInfo(AnsInterface ansInterface) throws Exception;

    /**
     * 获取超量即时数据结果
     *
     * @param ansInterface
     * @return
     * @throws Exception
     */
    AnsRealTime buildRealTimeExtInfo(AnsInterface ansInterface) throws Exception;

    /**
     * 获取行情五档数据的结果
     * @param ansInterface
     * @return AnsSeverCalculate
     * @throws Exception
     */
    AnsSeverCalculate buildServerCalcInfo(AnsInterface ansInterface) throws Exception;

    /**
     * 获取财务数据结果
     *
     * @param ansInterface
     * @return
     */
    AnsFinanceData buildFinanceInfo(AnsInterface ansInterface) throws Exception;

    /**
     * 获取股票基本数据及实时分笔数据的结果
     *
     * @param ansInterface
     * @return
     */
    AnsStockBaseData buildStockInfo(final AnsInterface ansInterface) throws Exception;

    /**
     * 获取分笔成交请求的返回结果
     *
     * @param ansInterface
     * @return
     * @throws Exception
     */
    AnsStockTick buildLimitTickInfo(final AnsInterface ansInterface) throws Exception;

    /**
     * 获取分钟推送，即时分笔成交的返回结果
     * @param answerInterface
     * @return
     */
    AnsVirtualAuction buildStockTick(AnsInterface answerInterface) throws Exception;

    /**
     * 获取历史成交分笔数据请求的返回结果
     *
     * @param ansInterface
     * @return
     */
    AnsTransSearch buildTranSearchInfo(final AnsInterface ansInterface) throws Exception;

    /**
     * 获取行情列请求返回的信息
     *
     * @param ansInterface
     * @return
     * @throws Exception
     */
    AnsHQColValue buildHQColInfo(final AnsInterface ansInterface) throws Exception;

    /**
     * 获取通用排名（自定义字段及描述符）
     * @param ansInterface
     * @return
     * @throws Exception
     */
    AnsGeneralSort buildGeneralSortInfo(final AnsInterface ansInterface) throws Exception;

    /**
     * 获取行情列条件排名请求的返回结果
     *
     * @param ansInterface
     * @return
     * @throws Exception
     */
    AnsReportData buildReportSortInfo(final AnsInterface ansInterface) throws Exception;


}
