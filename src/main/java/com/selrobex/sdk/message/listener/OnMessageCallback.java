/*
 * Callback handed a single response object of type AnsInterface.
 */
package com.selrobex.sdk.message.listener;

import com.selrobex.sdk.message.api.protocol.AnsInterface;

public interface OnMessageCallback {
    void onResponse(AnsInterface response);
}
