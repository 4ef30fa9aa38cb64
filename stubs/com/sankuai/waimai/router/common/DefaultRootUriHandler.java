// Stand-in for WMRouter (com.sankuai.waimai.router), not served by any registry: the root handler
// that opens the activity registered for a request's path, and reports a failure otherwise.
package com.sankuai.waimai.router.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

public class DefaultRootUriHandler {

    private final Context context;
    private final UriAnnotationHandler annotationHandler = new UriAnnotationHandler();

    public DefaultRootUriHandler(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public UriAnnotationHandler getUriAnnotationHandler() {
        return annotationHandler;
    }

    /** Returns whether an activity was started. */
    boolean startUri(DefaultUriRequest request) {
        String className = annotationHandler.find(request.getPath());
        Context from = request.getContext() != null ? request.getContext() : context;
        if (className == null) {
            onError(from, request, "不支持的跳转链接");
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(from, className);
        // As in the library, the page also gets the request's uri, so query parameters of the
        // path reach it (read through Intents.getString and the like).
        intent.setData(Uri.parse(request.getPath()));
        intent.putExtras(request.getExtras());
        int flags = request.getIntentFlags();
        if (!(from instanceof Activity)) {
            flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
        }
        intent.setFlags(flags);
        try {
            Class.forName(className);
            from.startActivity(intent);
            return true;
        } catch (ClassNotFoundException | ActivityNotFoundException e) {
            onError(from, request, "跳转失败");
            return false;
        }
    }

    /** Like the library's default completion listener: logs the failure and shows a toast. */
    private void onError(Context from, DefaultUriRequest request, String message) {
        Log.w("WMRouter", message + ": " + request.getPath());
        Toast.makeText(from, message, Toast.LENGTH_SHORT).show();
    }
}
