/*
 * Dials a phone number for a bound activity, asking for the CALL_PHONE permission first. bind must
 * run before call. call keeps the number in shared state and, when permission is already granted,
 * goes straight to requestPhonePermission, whose true result dials. Otherwise it shows an
 * explanation panel whose confirm button either asks again or opens the app's settings page.
 * Denials are stored as a timestamp in the app_info preferences, and that timestamp picks between
 * those two paths.
 */
package com.telrobex.langya.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.telrobex.langya.R;
import com.telrobex.langya.common.dialog.MessagePanel;
import com.telrobex.platform.common.permissions.RxPermissions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;

public class PhoneManager {
  /**
   * The nested holder is initialized on first use of get(), giving one shared instance per
   * process.
   */
  public static class Holder {
    public static final PhoneManager phoneManager = new PhoneManager();
  }

  public static PhoneManager get() {
    return Holder.phoneManager;
  }

  private String phoneNumber;
  /**
   * Held weakly so the singleton does not keep a finished activity alive; every later step reads
   * it through get().
   */
  private WeakReference<AppCompatActivity> mActivity;
  private WeakReference<MessagePanel> mMessagePanel;

  public PhoneManager bind(AppCompatActivity activity) {
    mActivity = new WeakReference<>(activity);
    return this;
  }

  public void call(String phone) {
    if (mActivity == null || mActivity.get() == null || TextUtils.isEmpty(phone)) return;

    // Stored on the singleton because the dial happens later, from the permission result callback.
    phoneNumber = phone;
    if (ActivityCompat.checkSelfPermission(mActivity.get(), Manifest.permission.CALL_PHONE)
        == PackageManager.PERMISSION_GRANTED) {
      requestPhonePermission();
    } else {
      MessagePanel shown = mMessagePanel == null ? null : mMessagePanel.get();
      // A panel that is still showing blocks a second one, so repeated taps do not stack dialogs.
      if (shown != null && shown.isShowing()) return;

      MessagePanel panel = createMessagePanel();
      mMessagePanel = new WeakReference<>(panel);
      if (!panel.isShowing()) {
        panel.show();
      }
    }
  }

  private MessagePanel createMessagePanel() {
    return new MessagePanel(mActivity.get())
        .message(R.string.user_profile_phone_permission)
        .sure(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Long phone_permission = mActivity.get().getSharedPreferences("app_info", Context.MODE_PRIVATE)
                .getLong("phone_permission", 0);
            // A zero timestamp means no denial has been recorded yet, so the system prompt is
            // tried.
            if (phone_permission == 0) {
              requestPhonePermission();
            } else {
              // The window is 1000*60*60*48 = 172,800,000 ms; e.g. a denial stored 50 hours ago is
              // past it and the prompt is shown again, while one from an hour ago leads to the
              // settings page.
              if (System.currentTimeMillis() - phone_permission > 1000 * 60 * 60 * 48) {
                // 超时后回到拒绝授权，重新授权
                requestPhonePermission();
              } else {
                // 打开应用详情设置页，由用户手动授权
                try {
                  Intent intent = new Intent();
                  intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                  intent.setData(Uri.parse("package:" + mActivity.get().getPackageName()));
                  mActivity.get().startActivity(intent);
                } catch (Exception e) {
                }
              }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
        });
  }

  private void requestPhonePermission() {
    final SharedPreferences sharedPreferences = mActivity.get().getSharedPreferences("app_info", Context.MODE_PRIVATE);

    new RxPermissions(mActivity.get())
        .request(Manifest.permission.CALL_PHONE)
        .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Boolean>>() {
          @Override
          public ObservableSource<? extends Boolean> apply(Throwable throwable) throws Exception {
            return Observable.just(false);
          }
        })
        .subscribe(new Consumer<Boolean>() {
          @Override
          public void accept(Boolean aBoolean) throws Exception {
            if (!aBoolean) {
              sharedPreferences.edit().putLong("phone_permission", System.currentTimeMillis()).apply();
            } else {
              call();
            }
          }
        });
  }

  private void call() {
    // ACTION_DIAL opens the dialer with phoneNumber filled in; the user still starts the call.
    Intent callIntent = new Intent(Intent.ACTION_DIAL);
    Uri data = Uri.parse("tel:" + phoneNumber);
    callIntent.setData(data);
    mActivity.get().startActivity(callIntent);
  }
}
