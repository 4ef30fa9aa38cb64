package com.selrobex.sdk.message;

/**
 * The keys and types a queued request is tracked by.
 */
public interface CountProvider {

    int getOriginalKey();

    int getRequestType();

    int getPushType();

    int getKey();
}
