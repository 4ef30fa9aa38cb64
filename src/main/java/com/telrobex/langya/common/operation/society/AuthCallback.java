/*
 * Reports a social-platform login result; success also carries the platform's returned key-value
 * data.
 */
package com.telrobex.langya.common.operation.society;

import java.util.Map;

/**
 * platform 取值见 Society 中的平台常量。
 */

public interface AuthCallback {

    void onAuthSuccess(int platform, Map<String, String> data);

    void onAuthFail(int platform);

}
