package com.telrobex.platform.common.results.extensions;

/**
 * Callback that receives a single result as a file path string.
 */
public interface ResultFileCallback {

    void onResult(String path);

}
