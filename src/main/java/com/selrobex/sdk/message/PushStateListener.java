/*
 * Listener with two no-argument callbacks, onStart and onStop.
 */
package com.selrobex.sdk.message;

public interface PushStateListener {
    void onStart();

    void onStop();
}
