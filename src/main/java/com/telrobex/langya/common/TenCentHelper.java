/*
 * Sets up the QbSdk browser core once at startup and republishes its asynchronous callbacks as
 * three static LiveData values that any observer can watch. init applies the loader options and
 * allows downloads without Wi-Fi. It registers the TbsListener before calling initX5Environment,
 * so a listener exists before any download or init event fires. Values are posted rather than set
 * because the SDK may call back off the main thread.
 */
package com.telrobex.langya.common;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.telrobex.langya.util.L;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import java.util.HashMap;

public class TenCentHelper {

    /**
     * Holds the boolean from onViewInitFinished and stays unset until that callback fires.
     */
    public static final MutableLiveData<Boolean> X5 = new MutableLiveData<>();
    /**
     * Latest progress value reported by onDownloadProgress.
     */
    public static final MutableLiveData<Integer> DOWNLOADING = new MutableLiveData<>();
    public static final MutableLiveData<Integer> STATE = new MutableLiveData<>();

    public static void init(Context context)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                L.d("TenCentHelper onDownloadFinished: %d", i);
                // The download result code is passed on unchanged, and its meaning is defined by
                // the SDK.
                STATE.postValue(i);
            }

            @Override
            public void onInstallFinish(int i) {
                L.d("TenCentHelper onInstallFinish: %d", i);
            }

            @Override
            public void onDownloadProgress(int i) {
                L.d("TenCentHelper onDownloadProgress: %d", i);
                DOWNLOADING.postValue(i);
            }
        });
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                L.d("TenCentHelper onViewInitFinished: %s", b);
                X5.postValue(b);
            }

            @Override
            public void onCoreInitFinished() {

            }
        });
    }
}
