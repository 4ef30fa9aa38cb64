/*
 * Callbacks a client reports for server login, template sync and connection changes.
 */
package com.selrobex.sdk.message.listener;

public interface ClientListener {
    void onLoginServerOk();
    void onLoginServerError(int status, String msg);
    void onSyncTemplateOk();
    void onConnected();
    void onDisConnected();
}
