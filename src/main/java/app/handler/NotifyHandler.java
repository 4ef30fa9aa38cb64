/*
 * Handles a system push notice by logging its action and content, then saving the code chart with
 * the push type. Only when that save succeeds is the content read as JSON. Its sys_code_time is
 * then stored as the sync time in session storage, and the client listener is told the template
 * sync finished.
 */
package app.handler;

import android.text.TextUtils;

import com.selrobex.sdk.message.AnswerHandler;
import com.selrobex.sdk.message.Logger;
import com.selrobex.sdk.message.client.YRMarketConfig;
import com.selrobex.sdk.message.entity.AnsSysNotify;
import com.selrobex.sdk.message.entity.AnswerData;
import com.selrobex.sdk.message.listener.ClientListener;
import com.selrobex.sdk.message.save.Constant;
import com.selrobex.sdk.message.utils.FileUtils;

import org.json.JSONObject;

import app.net.Connection;
import app.net.SessionStorage;

public class NotifyHandler implements AnswerHandler {

    private final Logger logger = YRMarketConfig.instance.getLogger();

    @Override
    public void onAnswer(AnswerData data, Connection conn) {

        if (null != data && data.getStream() != null) {
            AnsSysNotify rSysNotify = null;
            try {
                rSysNotify = new AnsSysNotify(data.getStream());
                logger.d("mNotifyAction " + rSysNotify.getAction());
                logger.d("mNotifyContent " + rSysNotify.getNotifyContent());

                ClientListener listener = YRMarketConfig.instance.getClientListener();
                // A failed save ends handling quietly: no sync time is stored and the listener is
                // told nothing.
                boolean success = FileUtils.saveCodeChart(logger, Constant.CODE_PUSH_TYPE);
                if (success) {
                    // Empty content skips JSON parsing but still lets the listener be notified
                    // below.
                    if (!TextUtils.isEmpty(rSysNotify.getNotifyContent())) {
                        JSONObject object = new JSONObject(rSysNotify
                                .getNotifyContent());
                        if (object.has("sys_code_time")) {
                            Long sys_code_time = object.getLong("sys_code_time");
                            logger.d("json format sys_code_time = "
                                    + sys_code_time);
                            saveSyncTime(sys_code_time);
                        }
                    }

                    if (listener != null) {
                        listener.onSyncTemplateOk();
                    }
                }
            } catch (Exception e) {
                // Invalid JSON or a non-numeric sys_code_time lands here. The listener call later
                // in the same try block is then skipped.
                e.printStackTrace();
            }

        }
    }

    private void saveSyncTime(long updateTime) {
        SessionStorage sessionStorage = YRMarketConfig.instance
                .getSessionStorage();
        if (sessionStorage == null) {
            return;
        }

        sessionStorage.setSyncTime(updateTime);
    }
}
