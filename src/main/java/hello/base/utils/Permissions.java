/*
 * Checks each Request against the permissions already granted, asks the system only for the
 * missing ones and reports a single boolean to the listener. When a missing permission has an
 * explanation and the system wants a rationale for it, the explanations are shown in a dialog
 * first, and the system request follows when that dialog is dismissed. The result comes back
 * through onRequestPermissionsResult, which the owning activity must call. The listener is held
 * between the two calls.
 */
package hello.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runtime permissions of one activity: asks for those of the requests not yet granted (after
 * showing their explanations when the system wants a rationale) and reports whether all were
 * granted. The activity forwards its onRequestPermissionsResult here.
 */
public class Permissions {

    /**
     * Only results carrying this code are taken, so results of the activity's other permission
     * requests are ignored.
     */
    private static final int REQUEST_CODE = 4397;

    /**
     * Set only while a system request is pending and cleared before it is called back, so a second
     * delivery of the same result is dropped.
     */
    private OnPermissionResult listener;

    public void addRequest(Context context, Request request, OnPermissionResult listener) {
        // The context must be an Activity, because both the system request and the dialog need
        // one.
        addRequests((Activity) context, Collections.singletonList(request), listener);
    }

    public void addRequests(final Activity activity, List<Request> requests, OnPermissionResult listener) {
        final List<String> needed = new ArrayList<>();
        StringBuilder explain = new StringBuilder();
        for (Request request : requests) {
            if (ContextCompat.checkSelfPermission(activity, request.permission) == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            needed.add(request.permission);
            // An explanation is collected only when the system says a rationale is due. Requests
            // without one, or not due one, are asked without a note.
            if (!TextUtils.isEmpty(request.explain)
                    && ActivityCompat.shouldShowRequestPermissionRationale(activity, request.permission)) {
                explain.append(request.explain).append('\n');
            }
        }
        // With nothing missing, including an empty request list, the listener answers true at once
        // and is never stored.
        if (needed.isEmpty()) {
            listener.onResult(true);
            return;
        }
        this.listener = listener;
        if (explain.length() == 0) {
            ActivityCompat.requestPermissions(activity, needed.toArray(new String[0]), REQUEST_CODE);
            return;
        }
        // The system request waits for the dialog's dismissal, by the OK button or by cancelling,
        // so the explanations are seen before the system prompt.
        new AlertDialog.Builder(activity)
                .setMessage(explain.toString().trim())
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ActivityCompat.requestPermissions(activity, needed.toArray(new String[0]), REQUEST_CODE);
                    }
                }).show();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || listener == null) return;
        // An empty result array, as when the request is interrupted, counts as not granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        // Cleared before the call so that a callback which starts a new request can store its own
        // listener.
        OnPermissionResult callback = listener;
        listener = null;
        callback.onResult(granted);
    }

    public static class Request {
        public final String permission;
        public final String explain;

        public Request(String permission) {
            this(permission, null);
        }

        public Request(String permission, String explain) {
            this.permission = permission;
            this.explain = explain;
        }
    }

    public interface OnPermissionResult {
        void onResult(boolean granted);
    }
}
