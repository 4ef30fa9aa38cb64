/*
 * Answers the stock database module's questions about the current user. The ID, as a string, and
 * the VIP flag come from UserPersistence; the night mode setting comes from SettingPersistence.
 */
package com.telrobex.langya.service;

import com.telrobex.langya.common.persistence.UserPersistence;
import com.telrobex.langya.user.setting.SettingPersistence;
import com.telrobex.stock.database.BelongService;

/** com.telrobex.langya.service.UserService */
public class UserService implements BelongService {

    @Override
    public String getIdentification() {
        return String.valueOf(UserPersistence.instance().id());
    }

    @Override
    public boolean isVip() {
        return UserPersistence.instance().getIsVip();
    }

    @Override
    public boolean isNight() {
        return SettingPersistence.get().getSetNight();
    }
}
