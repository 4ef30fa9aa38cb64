/*
 * Handles the code-time answer. The code chart is saved and the update time (in seconds) recorded
 * when storage is missing, holds 0, or holds an older start date. If the answer is not newer, the
 * listener is told the sync is done without saving. An update time of 0 against a stored date does
 * nothing. Failed saves are retried recursively and finally reported to the client listener as a
 * template error.
 */
package app.handler;

import com.selrobex.sdk.message.AnswerHandler;
import com.selrobex.sdk.message.Logger;
import com.selrobex.sdk.message.YRMarket;
import com.selrobex.sdk.message.client.YRMarketConfig;
import com.selrobex.sdk.message.entity.AnsSysCodeTime;
import com.selrobex.sdk.message.entity.AnswerData;
import com.selrobex.sdk.message.listener.ClientListener;
import com.selrobex.sdk.message.receiver.YRPushReceiver;
import com.selrobex.sdk.message.save.Constant;
import com.selrobex.sdk.message.utils.FileUtils;

import java.util.Date;

import app.net.Connection;
import app.net.SessionStorage;

public class TimeSyncHandler implements AnswerHandler {

    private final Logger logger = YRMarketConfig.instance.getLogger();
    /**
     * Counts retries made so far. Nothing in this class resets it, so the retry allowance is
     * shared by every call on this instance.
     */
    private int retryCount;

    private void storeSyncTime(long updateTime) {
        SessionStorage sessionStorage = YRMarketConfig.instance
                .getSessionStorage();
        if (sessionStorage == null) {
            return;
        }

        sessionStorage.setSyncTime(updateTime);
    }

    @Override
    public void onAnswer(AnswerData data, Connection conn) {

        if (null != data && data.getStream() != null) {
            final AnsSysCodeTime codeTime = new AnsSysCodeTime(data.getStream());
            long mStartDate = getStoredStartDate();
            if (mStartDate != -1) {
                if (mStartDate == 0) {
                    saveSyncTimeWithRetry(codeTime.getUpdateTime());
                } else {
                    // 时间的单位是秒
                    if (codeTime.getUpdateTime() != 0) {
                        // Multiplying by 1000L in long arithmetic turns the seconds into the
                        // milliseconds Date expects.
                        Date mStartHourDate = new Date(mStartDate * 1000L);
                        Date mCurrentDate = new Date(codeTime.getUpdateTime() * 1000L);
                        logger.d("mCurrentDate = " + mCurrentDate
                                + " mStartDate = " + mStartHourDate);
                        if (mCurrentDate.after(mStartHourDate)) {
                            saveSyncTimeWithRetry(codeTime.getUpdateTime());
                        } else {
                            ClientListener listener = YRMarketConfig.instance.getClientListener();
                            if (listener != null) {
                                listener.onSyncTemplateOk();
                            }
                        }
                    }
                }
            } else {
                // With storage missing (-1) the chart is still saved, but storeSyncTime then has
                // nowhere to write.
                saveSyncTimeWithRetry(codeTime.getUpdateTime());
            }

        }
    }

    private void saveSyncTimeWithRetry(long updateTime) {
        logger.d("saveCodeMeter updateTime = " + updateTime);

        boolean success = FileUtils.saveCodeChart(logger, Constant.CODE_INITIATIVE_TYPE);
        ClientListener listener = YRMarketConfig.instance.getClientListener();
        if (success) {
            storeSyncTime(updateTime);

            if (listener != null) {
                listener.onSyncTemplateOk();
            }
            return;
        }

        // Up to two retries in total, and only while the network is connected; otherwise the
        // failure is reported as CODE_TEMP_ERROR.
        if (retryCount < 2) {
            // Trace for a fresh instance with the network up: failure, count 1, retry; failure,
            // count 2, retry; failure, error reported. That makes three save attempts in all. If
            // the network is down at the first failure, the count still rises to 1 and the error
            // is reported at once.
            retryCount++;
            logger.d("saveCodeMeter retryCount = " + retryCount);
            if (YRPushReceiver.isNetworkConnected(YRMarket.getInstance().getCtx())) {
                saveSyncTimeWithRetry(updateTime);
                return;
            }
        }

        if (listener != null) {
            listener.onLoginServerError(Constant.CODE_TEMP_ERROR, Constant.CODE_TEMP_ERROR_STR);
        }
    }

    private long getStoredStartDate() {
        SessionStorage sessionStorage = YRMarketConfig.instance.getSessionStorage();
        if (sessionStorage == null) {
            return -1;
        }

        return sessionStorage.getStartDate();
    }
}
