/*
 * Routes stock-diagnosis links from chat to the app's Dispatcher; a null or empty link is ignored
 * and opens nothing.
 */
package com.telrobex.langya.service;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.telrobex.chat.DiagnosisStockService;
import com.telrobex.langya.common.Dispatcher;

public class DiagnosisStockServiceImpl implements DiagnosisStockService {
    @Override
    public void toDiagnosis(AppCompatActivity activity, String link) {

        if (TextUtils.isEmpty(link)) {
            return;
        }
        Dispatcher.to(activity, link);
    }
}
