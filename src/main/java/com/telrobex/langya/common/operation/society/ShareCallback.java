/*
 * Reports a share result per platform; a failure says whether the user cancelled.
 */
package com.telrobex.langya.common.operation.society;

public interface ShareCallback {

    void onShareSuccess(int platform);

    void onShareFail(int platform, boolean cancel);

}
