/*
 * Declares the sharing operations the article module calls on. The two startSharing overloads take
 * the hosting activity, the content fields and a view, and report back through Result, while
 * isLogin reports the login state.
 */
package com.telrobex.information.article;

import android.view.View;

import com.telrobex.platform.common.base.BaseActivity;

public interface SharingService {

    void startSharing(BaseActivity activity,
                      int type,
                      String path,
                      String title,
                      String subtitle,
                      String text,
                      String imageUrl,
                      String extra,
                      View shareView,
                      Result result);

    /**
     * Same as the other overload, but without type.
     */
    void startSharing(BaseActivity activity,
                      String path,
                      String title,
                      String subtitle,
                      String text,
                      String imageUrl,
                      String extra,
                      View shareView,
                      Result result);

    boolean isLogin();

    /**
     * Receives the outcome of a startSharing call as a single success flag.
     */
    interface Result {

        void onResult(boolean ok);
    }
}
