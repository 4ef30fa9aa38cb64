/*
 * Pairs two answers that share one MessageBatch, a K-line answer (types 1041, 1042 or 1043) and an
 * ex-rights answer (type 1037), then rewrites the day prices with the ex-rights items and hands
 * the result to the batch callback. onDataReceived appends each answer to a shared pending list
 * and records its position in the batch. Once the batch holds as many positions as its index,
 * processPendingPair pulls both answers out and picks forward, backward or no adjustment from the
 * batch limit. buildAdjustedData then parses the ex-rights answer and runs the chosen pass over
 * the bars, and the response builder shapes the final answer.
 */
package app.handler;

import android.util.Log;

import app.message.MessageBatch;
import app.net.Connection;
import com.selrobex.sdk.message.api.BuildResponseParams;
import com.selrobex.sdk.message.api.protocol.IBuildResponseParams;
import com.selrobex.sdk.message.entity.AnsDayData;
import com.selrobex.sdk.message.entity.AnsSimpleFile;
import com.selrobex.sdk.message.entity.AnsXR;
import com.selrobex.sdk.message.entity.AnswerData;
import com.selrobex.sdk.message.entity.StockCompDayDataEx;
import com.selrobex.sdk.message.entity.XRItem;
import com.selrobex.sdk.message.utils.DateUtil;
import com.selrobex.sdk.message.utils.SpecialMarkerUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class KLineExRightsHandler extends DataProcessor {

    /**
     * Used twice per batch: buildExRightInfo parses the ex-rights answer and disposeData shapes
     * the adjusted bars for the callback.
     */
    private IBuildResponseParams responseBuilder = new BuildResponseParams();
    /**
     * Batch ids are positions in this list, so consumed slots are set to null instead of removed,
     * except for nulls at the tail.
     */
    private ArrayList<AnswerData> pendingData = new ArrayList<>();

    /**
     * Reads only the first AnsXR entry and applies its items in list order, skipping those dated
     * today or later. Each item rescales the bars dated before it. The same AnsDayData is changed
     * in place and returned.
     */
    private AnsDayData applyBackwardAdjust(AnsDayData ansDayData, AnsSimpleFile ansFile) {
        if (ansFile != null && ansFile.getAnsXRList() != null && ansFile.getAnsXRList().size() > 0) {
            List<AnsXR> xrLists = ansFile.getAnsXRList();
            AnsXR ansXR = xrLists.get(0);
            // Today as an eight-digit yyyyMMdd number, so it compares numerically with the item
            // dates produced the same way.
            Long nowlong = Long.parseLong(DateUtil.getNowTime("yyyyMMdd"));
            if (ansXR != null && ansXR.getXrItemList() != null && ansXR.getXrItemList().size() > 0) {
                int l = ansXR.getXrItemList().size();
                for (int j = 0; j < l; j++) {
                    XRItem item = ansXR.getXrItemList().get(j);
                    if (item != null) {
                        Long itemlong = DateUtil.optimizeFormatDate(item.getTime(), "yyyyMMdd");
                        if (itemlong.compareTo(nowlong) < 0) {
                            applyBackwardToData(ansDayData, item, itemlong);
                        }
                    }
                }
            }
        }
        return ansDayData;
    }

    @Override
    public synchronized void onDataReceived(AnswerData answerData, Connection connection) {
        // Answers without a stream, or whose key has no registered batch, are dropped without
        // being stored.
        if (answerData != null && answerData.getStream() != null) {
            int key = answerData.getDataHead().getKey();
            MessageBatch batch = (MessageBatch) connection.getSender().get(key);
            if (batch != null) {
                // Drop the two oldest entries once the queue grows past 50
                if (pendingData.size() > 50) {
                    Iterator<AnswerData> iterator = pendingData.iterator();
                    int count = 0;
                    while (iterator.hasNext() && count != 2) {
                        iterator.next();
                        iterator.remove();
                        count++;
                    }
                }
                // Logged before the add, so the size shown excludes this answer.
                Log.d("YRKJQueue", "KLine = " + answerData.getDataHead().getType() + " key = " + key + " dataSize = " + pendingData.size());
                pendingData.add(answerData);
                // The new answer sits at the last index, and that index is what processPendingPair
                // later reads back.
                batch.getIds().add(pendingData.size() - 1);
                // The batch is complete when the count of recorded ids equals getIndex(). A
                // failure during pairing is only printed, so no response reaches the callback.
                if (batch.getIndex() == batch.getIds().size()) {
                    try {
                        processPendingPair(batch, connection);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Only bars dated strictly before the item date change, and all four prices of such a bar go
     * through backwardPrice.
     */
    private void applyBackwardToData(AnsDayData ansDayData, XRItem item, Long itemlong) {
        for (int i = 0; i < ansDayData.getData().size(); i++) {
            StockCompDayDataEx stockCompDayDataEx = ansDayData.getData().get(i);
            if (stockCompDayDataEx != null && stockCompDayDataEx.getDate() < itemlong) {
                stockCompDayDataEx.setClosePrice(backwardPrice(stockCompDayDataEx.getClosePrice(), item));
                stockCompDayDataEx.setOpenPrice(backwardPrice(stockCompDayDataEx.getOpenPrice(), item));
                stockCompDayDataEx.setMinPrice(backwardPrice(stockCompDayDataEx.getMinPrice(), item));
                stockCompDayDataEx.setMaxPrice(backwardPrice(stockCompDayDataEx.getMaxPrice(), item));
            }
        }
    }

    /**
     * Later answers of the same type overwrite earlier ones, so if the batch holds two K-line
     * answers the last one is used.
     */
    private void processPendingPair(MessageBatch batch, Connection connection) throws Exception {
        if (batch != null) {
            AnswerData kLine = null;
            AnswerData exRight = null;
            if (pendingData != null && pendingData.size() > 0) {
                for (int j = 0; j < batch.getIds().size(); j++) {
                    int ids = batch.getIds().get(j);
                    AnswerData temp = pendingData.get(ids);
                    // Nulling the slot keeps every other batch's recorded positions pointing at
                    // the same entries.
                    pendingData.set(ids, null);
                    if (temp != null) {
                        int type = temp.getDataHead().getType();
                        if (type == 1042 || type == 1041 || type == 1043) {
                            kLine = temp;
                        } else if (type == 1037) {
                            exRight = temp;
                        }
                    }
                }
                // Trims only trailing nulls, so the list shrinks once the newest entries are
                // consumed, while gaps in the middle stay.
                while (!pendingData.isEmpty() && pendingData.get(pendingData.size() - 1) == null) {
                    pendingData.remove(pendingData.size() - 1);
                }
            }
            // If either answer is missing, no response is sent and the original key stays
            // registered with the sender.
            if (kLine != null && exRight != null) {
                // The limit carries the adjustment mode after 12000 is taken off. For example,
                // with limit 13024, exRightTemp is 1024. If the first marker is 1024, forward
                // adjustment runs and disposeData gets 0.
                int exRightTemp = batch.getLimit() - 12000;
                List<Integer> exRights = SpecialMarkerUtil.calcYSpecialMarker(exRightTemp);
                int exRightYR = exRights.get(0);
                AnsDayData stockDayDataEx = buildAdjustedData(exRightYR, kLine, exRight);
                int limit = exRightTemp - exRightYR;
                AnsDayData response = responseBuilder.disposeData(stockDayDataEx, limit);
                // The key is removed before the callback runs, so a callback that sends again can
                // register a fresh key.
                connection.getSender().removeKey(batch.getOriginalKey());
                batch.getCallback().onResponse(response);
            }
        }
    }

    /**
     * Computes (price/1000 − cash bonus + allotment price × allotment rate) / (1 + allotment rate
     * + give rate) and scales the result back by 1000.
     */
    private long backwardPrice(long nowprice, XRItem item) {
        // Prices are thousandths, rounded half up. For example, 10500 with a cash
        // bonus of 0.5 and a give rate of 0.25 gives (10.5 − 0.5) / 1.25 = 8.0, which is returned
        // as 8000. The final longValue truncates.
        long backwardPrice = new BigDecimal(nowprice).divide(BigDecimal.valueOf(1000), 4, BigDecimal.ROUND_HALF_UP).subtract(BigDecimal.valueOf(item.getCashBonus()))
                .setScale(4, BigDecimal.ROUND_HALF_UP).add(new BigDecimal(item.getAllotmentStockPrice() * item.getAllotmentStockRate()))
                .divide(BigDecimal.valueOf(1 + item.getAllotmentStockRate() + item.getGiveStockRate()), 4, BigDecimal.ROUND_HALF_UP)
                .multiply(BigDecimal.valueOf(1000)).longValue();
        return backwardPrice;
    }

    /**
     * Empties the pending answers, while ids already recorded in batches are left as they are.
     */
    public void clear() {
        pendingData.clear();
    }

    /**
     * The ex-rights answer is parsed even when the K-line is unusable, and in that case null is
     * returned. Marker 1024 chooses forward, 512 backward, and any other value returns the bars
     * unadjusted.
     */
    private AnsDayData buildAdjustedData(int exRightValue, AnswerData kline, AnswerData exRight) throws Exception {
        AnsDayData eRight = null;
        AnsSimpleFile ansFile = responseBuilder.buildExRightInfo(exRight);
        if (kline != null && kline.getDataHead() != null) {
            eRight = new AnsDayData(kline.getStream(), true);
            if (exRightValue == 1024) {
                eRight = applyForwardAdjust(eRight, ansFile);
            } else if (exRightValue == 512) {
                eRight = applyBackwardAdjust(eRight, ansFile);
            }
        }
        return eRight;

    }

    /**
     * Also reads only the first AnsXR entry, but walks its items from last to first and has no
     * cut-off at today's date.
     */
    private AnsDayData applyForwardAdjust(AnsDayData stockDayDataEx, AnsSimpleFile ansFile) {
        if (ansFile != null && ansFile.getAnsXRList() != null && ansFile.getAnsXRList().size() > 0) {
            List<AnsXR> xrLists = ansFile.getAnsXRList();
            AnsXR ansXR = xrLists.get(0);
            if (ansXR != null && ansXR.getXrItemList() != null && ansXR.getXrItemList().size() > 0) {
                for (int j = ansXR.getXrItemList().size() - 1; j >= 0; j--) {
                    XRItem item = ansXR.getXrItemList().get(j);
                    if (item != null) {
                        applyForwardToData(stockDayDataEx, item, DateUtil.optimizeFormatDate(item.getTime(), "yyyyMMdd"));
                    }
                }
            }
        }
        return stockDayDataEx;
    }

    /**
     * Bars dated on or after the item date change, which is the complement of the backward pass's
     * range.
     */
    private void applyForwardToData(AnsDayData stockDayDataEx, XRItem item, Long itemlong) {
        for (int i = 0; i < stockDayDataEx.getData().size(); i++) {
            StockCompDayDataEx stockCompDayDataEx = stockDayDataEx.getData().get(i);
            if (stockCompDayDataEx != null && stockCompDayDataEx.getDate() >= itemlong) {
                stockCompDayDataEx.setClosePrice(forwardPrice(stockCompDayDataEx.getClosePrice(), item));
                stockCompDayDataEx.setOpenPrice(forwardPrice(stockCompDayDataEx.getOpenPrice(), item));
                stockCompDayDataEx.setMinPrice(forwardPrice(stockCompDayDataEx.getMinPrice(), item));
                stockCompDayDataEx.setMaxPrice(forwardPrice(stockCompDayDataEx.getMaxPrice(), item));
            }
        }
    }

    /**
     * Inverts backwardPrice: price/1000 truncated to four places, times (1 + allotment rate + give
     * rate), minus allotment price × allotment rate, plus the cash bonus, times 1000. For example,
     * 8000 with cash 0.5 and give rate 0.25 gives 8.0 × 1.25 + 0.5 = 10.5, returned as 10500.
     */
    private long forwardPrice(long nowprice, XRItem item) {
        long forwardprice = new BigDecimal(nowprice).divide(BigDecimal.valueOf(1000), 4, BigDecimal.ROUND_DOWN)
                .multiply(new BigDecimal(1 + item.getAllotmentStockRate() + item.getGiveStockRate()).setScale(4, BigDecimal.ROUND_HALF_UP))
                .subtract(new BigDecimal(item.getAllotmentStockPrice() * item.getAllotmentStockRate())).add(BigDecimal.valueOf(item.getCashBonus())).multiply(BigDecimal.valueOf(1000)).setScale(4, BigDecimal.ROUND_HALF_UP)
                .longValue();
        return forwardprice;
    }

}
