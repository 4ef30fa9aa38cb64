/*
 * A callback contract for SelroBex SDK results with twelve methods. Seven receive a
 * List<Realtime>, covering one-off and push updates. The rest deliver an ex-right file, finance
 * data, K-line lists, tick detail or trend data. The interface holds no state.
 */
package com.telrobex.stock.repository;

import com.selrobex.sdk.message.entity.AnsFinanceData;
import com.selrobex.sdk.message.entity.AnsSimpleFile;
import com.selrobex.sdk.message.use.Realtime;
import com.selrobex.sdk.message.use.StockKLine;
import com.selrobex.sdk.message.use.StockTickDetail;
import com.selrobex.sdk.message.use.TrendDataModel;

import java.util.List;

public interface SelroBexCallBack {

    void stockListRank(List<Realtime> rt);

    void stockOneRealTime(List<Realtime> rt);

    void stockRealTime(List<Realtime> rt);

    void stockExRightData(AnsSimpleFile rt);

    void stockFinance(AnsFinanceData rt);

    void stockLineK(List<StockKLine> k);

    void stockLimitTick(StockTickDetail t);

    void stockOneRealTimePush(List<Realtime> rt);

    void stockRealTimePush(List<Realtime> rt);

    void stockRealTimesPush(List<Realtime> rt);

    void stockTrendEx(List<TrendDataModel> t);

    void stockRank(List<Realtime> rt);

}
