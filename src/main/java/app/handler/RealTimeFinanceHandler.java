/*
 * Pairs two answers from one request batch, a realtime-ext quote and a finance answer, into one
 * realtime result with PB and PE ratios filled in. Each answer is appended to a shared cache, and
 * its sequence number is recorded in its batch. Once the batch holds as many ids as its index
 * value, both parts are picked out of the cache. The batch key is then removed from the send queue
 * and the batch callback fires. firstSeq is the sequence number of cache slot 0, so every removal
 * from the front of the cache must advance it.
 */
package app.handler;

import android.text.TextUtils;

import com.selrobex.sdk.message.AnswerHandler;
import com.selrobex.sdk.message.api.BuildRequestParams;
import com.selrobex.sdk.message.api.BuildResponseParams;
import com.selrobex.sdk.message.api.protocol.IBuildResponseParams;
import com.selrobex.sdk.message.client.MessageQueue;
import com.selrobex.sdk.message.entity.AnsFinanceData;
import com.selrobex.sdk.message.entity.AnsRealTime;
import com.selrobex.sdk.message.entity.AnswerData;
import com.selrobex.sdk.message.entity.RealTimeData;
import com.selrobex.sdk.message.use.DtkConfig;
import com.selrobex.sdk.message.use.FinancialZEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.message.MessageBatch;
import app.net.Connection;

public class RealTimeFinanceHandler implements AnswerHandler {

    private IBuildResponseParams mBuildResponseParams = new BuildResponseParams();
    private double priceUnit = DtkConfig.getInstance().getPriceUnit();

    /**
     * Answers waiting for their partner. Slots consumed by a merge are set to null rather than
     * removed, so other batches' entries keep their positions.
     */
    private ArrayList<AnswerData> arrays = new ArrayList<>();
    private int firstSeq = 0;

    @Override
    public synchronized void onAnswer(AnswerData data, Connection conn) {
        int queueId = data.getDataHead().getKey();
        MessageQueue queue = conn.getSender();
        final MessageBatch batch = (MessageBatch) queue.get(queueId);
        // An answer whose key matches no queued batch is dropped without being cached.
        if (batch == null) {
            return;
        }

        // 缓存过多时丢弃最早的两条
        if (arrays.size() > 50) {
            // Example: with firstSeq 0 and 51 entries, sequences 0 and 1 are dropped, leaving
            // firstSeq 2 and 49 entries. The new answer then gets sequence 2 + 50 - 1 = 51. A
            // batch still holding id 0 or 1 later skips that id during merging.
            Iterator<AnswerData> iterator = arrays.iterator();
            int count = 0;
            while (iterator.hasNext() && count != 2) {
                iterator.next();
                iterator.remove();
                firstSeq++;
                count++;
            }
        }

        // 缓存grcm和grcts数据
        arrays.add(data);
        // The cache sequence number is recorded as the batch's id; merging reads entries back by
        // these numbers.
        int index = firstSeq + arrays.size() - 1;
        batch.getIds().add(index);
        if (batch.getIndex() == batch.getIds().size()) {
            try {
                mergeAndRespond(batch, conn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Advancing firstSeq by the cache size pushes every id still held by a batch outside the cache
     * range. Those ids are then skipped instead of matching newer answers.
     */
    public void clearPending() {
        firstSeq += arrays.size();
        arrays.clear();
    }

    // 合并行情和财务数据后回调
    private void mergeAndRespond(MessageBatch batch, Connection conn) throws Exception {

        if (batch == null) {
            return;
        }
        AnswerData grcmData = null;
        AnswerData grctsData = null;
        ArrayList<AnswerData> arrays = this.arrays;
        if (arrays != null && arrays.size() > 0) {
            for (int i = 0; i < batch.getIds().size(); i++) {
                int index = batch.getIds().get(i) - firstSeq;
                if (index < 0 || index >= arrays.size()) {
                    continue;
                }
                AnswerData mData = arrays.get(index);
                if (mData == null) {
                    continue;
                }
                int dataType = mData.getDataHead().getType();
                if (dataType == BuildRequestParams.REALTIME_EXT) {
                    grcmData = mData;
                } else if (dataType == BuildRequestParams.FINANCE) {
                    grctsData = mData;
                }
                arrays.set(index, null);
            }

            while (!this.arrays.isEmpty() && this.arrays.get(0) == null) {
                this.arrays.remove(0);
                firstSeq++;
            }
        }
        // If either part was evicted, the queue key stays and no callback runs, although the found
        // slots were already cleared.
        if (grcmData == null || grctsData == null) {
            return;
        }
        AnsRealTime realTime = attachFinanceData(grcmData, grctsData);
        MessageQueue queue = conn.getSender();
        queue.removeKey(batch.getOriginalKey());

        batch.getCallback().onResponse(realTime);
    }

    private AnsRealTime attachFinanceData(AnswerData grcmData,
                                          AnswerData grctsData) throws Exception {
        final AnsRealTime realTime = mBuildResponseParams.buildRealTimeExtInfo(grcmData);
        AnsFinanceData zRealTimeData = mBuildResponseParams.buildFinanceInfo(grctsData);
        if (zRealTimeData != null) {
            if (realTime != null) {
                List<RealTimeData> realTimeData = realTime.getRealTimeData();
                if (realTimeData != null && realTimeData.size() > 0) {
                    for (RealTimeData temp : realTimeData) {
                        if (temp == null || temp.getCodeInfo() == null || TextUtils.isEmpty(temp.getCodeInfo().getCode())) {
                            continue;
                        }

                        float profit_ttm = zRealTimeData.getValue(temp.getCodeInfo().getCode(), 34);
                        float netAssPerShare = zRealTimeData.getValue(temp.getCodeInfo().getCode(), 35);
                        float total_shares = zRealTimeData.getValue(temp.getCodeInfo().getCode(), 0);
                        FinancialZEntity financialZEntity = new FinancialZEntity();

                        // Example: newPrice 1250 with priceUnit 100 gives 12.5. With
                        // netAssPerShare 5, PB is 2.5; with profit_ttm 10 and total_shares 8, PE
                        // is 12.5 / 10 * 8 / 4.0 = 2.5. A zero divisor gives infinity or NaN here,
                        // not an exception, because the division is floating-point.
                        double newPrice = temp.getData().getNewPrice() / priceUnit;
                        financialZEntity.setPBRate(newPrice / netAssPerShare);
                        double value = newPrice / profit_ttm * total_shares / 4.0;
                        financialZEntity.setPERate(value);
                        temp.setFinancialZEntity(financialZEntity);
                    }
                }
            }
        }
        return realTime;
    }
}
