/*
 * Each build method pulls the raw byte stream out of an AnswerData and hands it, at offset 0, to
 * the entity class of that answer kind. The stream helper is the shared gate: it throws a checked
 * Exception when the answer is not an AnswerData or carries no stream. The K-line and both
 * real-time methods first return an answer that already has the target type. disposeData passes
 * its input through untouched.
 */
package com.selrobex.sdk.message.api;

import com.selrobex.sdk.message.api.protocol.AnsInterface;
import com.selrobex.sdk.message.api.protocol.IBuildResponseParams;
import com.selrobex.sdk.message.entity.AnsDayData;
import com.selrobex.sdk.message.entity.AnsFinanceData;
import com.selrobex.sdk.message.entity.AnsGeneralSort;
import com.selrobex.sdk.message.entity.AnsHQColValue;
import com.selrobex.sdk.message.entity.AnsHisTrend;
import com.selrobex.sdk.message.entity.AnsLeadData;
import com.selrobex.sdk.message.entity.AnsRealTime;
import com.selrobex.sdk.message.entity.AnsRealTimeExt;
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
 * Reads a decoded answer as the typed answer of its request. An answer that is already typed
 * (merged by a handler) is returned as it is.
 */
public class BuildResponseParams implements IBuildResponseParams {

    /**
     * The checked exception reaches the caller through each builder's throws clause. No builder
     * catches it.
     */
    private static byte[] stream(AnsInterface ans) throws Exception {
        if (!(ans instanceof AnswerData) || ((AnswerData) ans).getStream() == null) {
            throw new Exception("no answer data");
        }
        return ((AnswerData) ans).getStream();
    }

    @Override
    public AnsTrendData buildTrendInfo(AnsInterface ans) throws Exception {
        return new AnsTrendData(stream(ans), 0);
    }

    @Override
    public AnsTrendExtData buildTrendExtInfo(AnsInterface ans) throws Exception {
        return new AnsTrendExtData(stream(ans), 0);
    }

    @Override
    public AnsLeadData buildTrendLeadInfo(AnsInterface ans) throws Exception {
        return new AnsLeadData(stream(ans), 0);
    }

    @Override
    public AnsHisTrend buildHistoryTrendInfo(AnsInterface ans) throws Exception {
        return new AnsHisTrend(stream(ans), 0);
    }

    @Override
    public AnsSimpleFile buildExRightInfo(AnsInterface ans) throws Exception {
        return new AnsSimpleFile(stream(ans), 0);
    }

    /** K-line bars carry 8-byte volume and amount; the head key tells minute periods. */
    @Override
    public AnswerData buildKLineInfo(AnsInterface ans) throws Exception {
        // The cast runs before stream(), so an answer of another class fails here with
        // ClassCastException rather than with the "no answer data" exception.
        if (ans instanceof AnsDayData) return (AnsDayData) ans;
        AnswerData answer = (AnswerData) ans;
        // Unlike the other builders, this one also passes a flag and the answer's head to the
        // parser.
        return new AnsDayData(stream(ans), 0, true, answer.getDataHead());
    }

    /** oType is the K-line period; the bars come from the server in that period already. */
    @Override
    public AnsDayData disposeData(AnsDayData dayData, int oType) {
        // The same object comes back unchanged for every oType, with no copy and no conversion.
        return dayData;
    }

    @Override
    public AnsRealTime buildRealTimeInfo(AnsInterface ans) throws Exception {
        // An AnsRealTime built earlier, for example by a merging handler, is returned as it is.
        // Only raw answers are parsed.
        if (ans instanceof AnsRealTime) return (AnsRealTime) ans;
        return new AnsRealTime(stream(ans), 0);
    }

    @Override
    public AnsRealTime buildRealTimeExtInfo(AnsInterface ans) throws Exception {
        // AnsRealTimeExt is returned as an AnsRealTime, so a merged extended answer passes this
        // check. A raw stream is parsed with the extended layout.
        if (ans instanceof AnsRealTime) return (AnsRealTime) ans;
        return new AnsRealTimeExt(stream(ans), 0);
    }

    @Override
    public AnsSeverCalculate buildServerCalcInfo(AnsInterface ans) throws Exception {
        return new AnsSeverCalculate(stream(ans), 0);
    }

    @Override
    public AnsFinanceData buildFinanceInfo(AnsInterface ans) throws Exception {
        return new AnsFinanceData(stream(ans), 0);
    }

    @Override
    public AnsStockBaseData buildStockInfo(AnsInterface ans) throws Exception {
        return new AnsStockBaseData(stream(ans), 0);
    }

    @Override
    public AnsStockTick buildLimitTickInfo(AnsInterface ans) throws Exception {
        return new AnsStockTick(stream(ans), 0);
    }

    @Override
    public AnsVirtualAuction buildStockTick(AnsInterface ans) throws Exception {
        return new AnsVirtualAuction(stream(ans), 0);
    }

    @Override
    public AnsTransSearch buildTranSearchInfo(AnsInterface ans) throws Exception {
        return new AnsTransSearch(stream(ans), 0);
    }

    @Override
    public AnsHQColValue buildHQColInfo(AnsInterface ans) throws Exception {
        return new AnsHQColValue(stream(ans), 0);
    }

    @Override
    public AnsGeneralSort buildGeneralSortInfo(AnsInterface ans) throws Exception {
        return new AnsGeneralSort(stream(ans), 0);
    }

    @Override
    public AnsReportData buildReportSortInfo(AnsInterface ans) throws Exception {
        return new AnsReportData(stream(ans), 0);
    }
}
