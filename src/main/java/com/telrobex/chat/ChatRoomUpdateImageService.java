/*
 * Declares an image-selection entry and a way to hook a String-result observer to an activity.
 */
package com.telrobex.chat;

import com.telrobex.platform.common.base.BaseActivity;

public interface ChatRoomUpdateImageService {

    void imageSelect();

    void condition(BaseActivity activity, com.telrobex.platform.architecture.Character<String> result);
}
