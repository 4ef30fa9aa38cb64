/*
 * Declares one operation that opens a diagnosis screen for a stock code.
 */
package com.telrobex.chat;

import androidx.appcompat.app.AppCompatActivity;

public interface DiagnosisStockService {
    void toDiagnosis(AppCompatActivity activity, String stockCode);
}
