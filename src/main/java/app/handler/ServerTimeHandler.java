/*
 * Uses server time answers to decide when to send a type-4098 ask after the 09:03 cutoff passes.
 * The last server time is kept in session storage. Missing storage disables the check, and a
 * stored 0 only records the first value. Otherwise the new time is compared with the stored one by
 * day and by HH:mm. Each send also stores the new time, so later answers on the same day do not
 * repeat the ask.
 */
package app.handler;

import com.selrobex.sdk.message.AnswerHandler;
import com.selrobex.sdk.message.Logger;
import com.selrobex.sdk.message.client.YRMarketConfig;
import com.selrobex.sdk.message.entity.AnsServerTime;
import com.selrobex.sdk.message.entity.AnswerData;
import com.selrobex.sdk.message.entity.AskData;
import com.selrobex.sdk.message.entity.DataHead;
import com.selrobex.sdk.message.entity.RequestLoginAsk;
import com.selrobex.sdk.message.utils.DateUtil;

import java.util.Date;

import app.net.Connection;
import app.net.SessionStorage;

public class ServerTimeHandler implements AnswerHandler {

    private final Logger logger = YRMarketConfig.instance.getLogger();

    /**
     * Parsed once with pattern HH:mm and compared against HH:mm values built the same way from
     * server times.
     */
    private Date sessionCutoffTime = DateUtil.formatDate("09:03", "HH:mm");

    private int getStoredTime() {
        SessionStorage sessionStorage = YRMarketConfig.instance.getSessionStorage();
        if (sessionStorage == null) {
            return -1;
        }

        return sessionStorage.getTime();
    }

    private void saveTime(int dateTime) {
        SessionStorage sessionStorage = YRMarketConfig.instance.getSessionStorage();
        if (sessionStorage == null) {
            return;
        }

        sessionStorage.setTime(dateTime);
    }

    /**
     * Builds a type-258 ask carrying the configured app key and app secret as account and
     * password.
     */
    private AskData buildLoginRequest() {
        RequestLoginAsk loginAsk = new RequestLoginAsk();
        loginAsk.setUserAccount(YRMarketConfig.instance.getAppkey()); // 账号
        loginAsk.setUserPassword(YRMarketConfig.instance.getAppSecret()); // 密码

        AskData cmd = new AskData();
        DataHead dataHead = new DataHead();
        dataHead.setType(258);
        cmd.setDataHead(dataHead);
        cmd.addRequestData(loginAsk);

        return cmd;
    }

    private AskData buildTimeAsk() {
        AskData data = new AskData();
        DataHead dataHead = new DataHead();
        dataHead.setType(4098);
        data.setDataHead(dataHead);

        return data;
    }

    @Override
    public void onAnswer(AnswerData data, Connection conn) {

        if (null != data && data.getStream() != null) {
            final AnsServerTime ansServerTime = new AnsServerTime(data.getStream(), 0);
            int storedTime = getStoredTime();
            if (-1 != storedTime) {
                if (storedTime == 0) {
                    // 首次保存服务器时间
                    saveTime(ansServerTime.getDateTime());
                } else {
                    String dateFormat = "yyyyMMdd";
                    Date mStartHourDate = DateUtil.getTimeDate(storedTime, dateFormat);
                    Date mCurrentDate = DateUtil.getTimeDate(ansServerTime.getDateTime(), dateFormat);

                    // On a later day, the ask is sent once the server clock reads 09:03 or later.
                    // For example, a stored time of 15:00 the day before and a server time of
                    // 09:05 trigger it.
                    if (mCurrentDate.after(mStartHourDate)) {
                        Date mCurrentHourDate = DateUtil.getTimeDate(ansServerTime.getDateTime(), "HH:mm");
                        logger.d("mCurrentHourDate = " + mCurrentDate
                                + " mStartHourDate = " + mStartHourDate);
                        if (mCurrentHourDate.getTime() >= sessionCutoffTime.getTime()) {
                            logger.d("reconnect server login");
                            conn.send(buildTimeAsk());
                            saveTime(ansServerTime.getDateTime());
                        }
                    } else {
                        Date mSaveHourDate = DateUtil.getTimeDate(storedTime, "HH:mm");
                        Date mCurrentHourDate = DateUtil.getTimeDate(ansServerTime.getDateTime(), "HH:mm");
                        logger.d("before mCurrentHourDate = " + mCurrentHourDate
                                + " mSaveHourDate = " + mSaveHourDate);
                        // On the same day, both conditions must hold. Stored 08:50 with server
                        // 09:10 triggers the ask; stored 09:05 with server 10:00 does not, because
                        // the cutoff was already crossed.
                        if (mCurrentHourDate.getTime() >= sessionCutoffTime.getTime() && mSaveHourDate.getTime() < sessionCutoffTime.getTime()) {
                            logger.d("reconnect before server login");
                            conn.send(buildTimeAsk());
                            saveTime(ansServerTime.getDateTime());
                        }
                    }
                }
            }

            // Logged for every parsed answer, including those ignored because storage is missing.
            logger.d(">>> server time:" + ansServerTime.getDateTime());
        }
    }
}
