package com.selrobex.sdk.message;

/**
 * Supplies four counts, each through its own getter.
 */
public interface CountProvider {

    int getFirstCount();

    int getSecondCount();

    int getThirdCount();

    int getFourthCount();
}
