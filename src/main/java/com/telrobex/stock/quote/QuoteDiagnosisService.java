/*
 * Supplies the user id, room id and token that QuoteDefaultService puts into the diagnosis link,
 * along with login, simulated-mode and navigation hooks.
 */
package com.telrobex.stock.quote;

import com.telrobex.platform.common.base.BaseActivity;

public interface QuoteDiagnosisService {

    boolean login(BaseActivity activity);

    boolean showSimulated(BaseActivity activity);

    void to(BaseActivity activity, String link, int type);

    String getRoomId(BaseActivity activity);

    String getToken();

    int getUserId();

}
