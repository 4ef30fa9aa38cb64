/*
 * Requests a batch of Android runtime permissions, one batch at a time, and reports one
 * granted-or-not result to a listener. addRequest and addRequests take the lock, replace the batch
 * and call handleRequest. That method collects the ungranted permissions and either requests them
 * at once or first shows a dialog built from their custom explanations. The owning activity must
 * forward onRequestPermissionsResult here, which passes the result on and releases the lock
 * through notifyRequestResult.
 */
package com.telrobex.langya.common.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telrobex.langya.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 动态权限申请
 */
public class RuntimePermission {

    /**
     * Results with any other request code are ignored by onRequestPermissionsResult.
     */
    private static final int REQUEST_RUNTIME_PERMISSION_CODE = 4396;

    //是否处于申请权限中。用于同时只能申请一个权限
    private boolean lock;
    private Activity context;
    private OnPermissionRequestListener listener;
    //所有申请的权限条目
    private List<Request> requests = new ArrayList<>();
    //需要申请或处理的权限
    private List<String> needRequests = new ArrayList<>();

    public RuntimePermission(Activity context) {
        this.context = context;

    }

    public void addRequest(Request request, OnPermissionRequestListener listener) {
        // While a batch is pending, a new request only shows a toast and is dropped; its listener
        // is never called.
        if (lock) {
            Toast.makeText(context, "权限申请中，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        lock = true;
        // Clearing makes the new request replace any earlier batch, not add to it.
        requests.clear();
        requests.add(request);
        this.listener = listener;
        handleRequest();
    }

    public void addRequests(List<Request> requests, OnPermissionRequestListener listener) {
        if (lock) {
            Toast.makeText(context, "权限申请中，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        lock = true;
        this.requests.clear();
        this.requests.addAll(requests);
        this.listener = listener;
        handleRequest();
    }

    //处理权限申请
    private void handleRequest() {
        if (requests.size() == 0)
            return;

        needRequests.clear();
        StringBuilder builder = new StringBuilder();
        for (Request request : requests) {
            // Granted permissions are skipped entirely. An explanation is added only for an
            // ungranted permission that also passes needShowExplain.
            if (!hasPermission(request.permission)) {
                if (needShowExplain(request)) {
                    builder.append(request.customExplain).append("\n");
                }
                needRequests.add(request.permission);
            }
        }

        // If every permission is already granted, the listener gets true without any system
        // prompt.
        if (needRequests.size() == 0) {
            notifyRequestResult(true);
            return;
        }
        //进入权限申请流程。
        // 无需显示来源说明,则直接显示权限申请框
        // 需要显示说明，则弹窗说明后再申请权限
        if (builder.length() == 0) {
            requestPermission();
        } else {
            showExplain(builder.toString());
        }

    }

    private void notifyRequestResult(boolean result) {
        if (listener != null) {
            listener.onRequestResult(result);
        }
        lock = false;
    }

    private void showExplain(String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Dismissal covers the positive button too, since its listener is null, so
                        // the request follows however the dialog closes.
                        requestPermission();
                    }
                }).setPositiveButton(context.getResources().getString(R.string.sure), null).show();
    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_RUNTIME_PERMISSION_CODE) {
            // An empty grantResults counts as denied. Otherwise a single denial makes the whole
            // batch false.
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            notifyRequestResult(allGranted);
        }
    }

    private void requestPermission() {
        if (needRequests.size() == 0)
            return;
        ActivityCompat.requestPermissions(context,
                needRequests.toArray(new String[needRequests.size()]), REQUEST_RUNTIME_PERMISSION_CODE);
    }


    /**
     * This is true only when the system asks for a rationale and the request carries a non-empty
     * explanation, so requests made without one never show the dialog.
     */
    private boolean needShowExplain(Request request) {
        return ActivityCompat.shouldShowRequestPermissionRationale(context, request.permission)
                && !TextUtils.isEmpty(request.customExplain);
    }

    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    //权限申请条目
    public static class Request {
        /**
         * permission is an Android permission name; customExplain is the optional text shown in
         * the rationale dialog.
         */
        public String permission;
        public String customExplain;

        public Request(String permission) {
            this(permission, null);
        }

        public Request(String permission, String customExplain) {
            this.permission = permission;
            this.customExplain = customExplain;
        }

        @Override
        public String toString() {
            return "Request{" +
                    "permission='" + permission + '\'' +
                    ", customExplain='" + customExplain + '\'' +
                    '}';
        }


    }

    /**
     * agree is true only when every permission in the batch ends up granted.
     */
    public interface OnPermissionRequestListener {
        void onRequestResult(boolean agree);
    }

}
