/*
 * Gathers app-wide helpers with no shared state of their own: unit conversion, custom-layout
 * toasts, soft keyboard control, package and screen queries, Gson conversion, a file write to
 * external storage, a device identifier and process checks. Several methods read App.context
 * instead of taking a Context. getDeviceId combines checkPermission and getSerial_number into a
 * fallback chain and keeps its result in UserPersistence, so the chain runs only while nothing is
 * stored there.
 */
package com.telrobex.langya.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.google.gson.Gson;
import com.telrobex.langya.App;
import com.telrobex.langya.R;
import com.telrobex.langya.common.persistence.UserPersistence;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.UUID;

public class Utils {

  public static int dp2px(Context context, int dp) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    // Rounds toward zero through the int cast; e.g. 16 dp at density 2.0 gives 32, and 15 dp at
    // density 1.5 gives 22 from 22.5.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
  }

  public static void toast(String text) {
    // Calls from any thread other than the main one return silently and show nothing.
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      return;
    }
    Toast toast = new Toast(App.context);
    View view = LayoutInflater.from(App.context).inflate(R.layout.layout_toast, null);
    TextView textView = (TextView) view.findViewById(R.id.text_toast);
    textView.setText(text);
    toast.setView(view);
    toast.show();
  }

  public static void toast(@StringRes int stringRes) {
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      return;
    }
    Toast toast = new Toast(App.context);
    View view = LayoutInflater.from(App.context).inflate(R.layout.layout_toast, null);
    TextView textView = (TextView) view.findViewById(R.id.text_toast);
    textView.setText(stringRes);
    toast.setView(view);
    toast.show();
  }

  /**
   * 显示键盘
   */
  public static void showKeyboard(Activity context) {
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    // Shows for the focused view; with nothing focused it falls back to toggling.
    View focus = context.getCurrentFocus();
    if (focus != null) {
      imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
    } else {
      imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  /**
   * 显示键盘
   */
  public static void showKeyboard(Activity context, View view) {
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, unlike the SHOW_IMPLICIT
    // request above.
    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
  }

  /**
   * 隐藏键盘
   */
  public static void hideKeyboard(Activity context) {
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    // Without a focused view there is no window token to pass, so nothing is hidden.
    if (imm.isActive() && context.getCurrentFocus() != null) {
      imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
    }
  }

  /**
   * Shows view_toast centred on screen, unlike toast(), which uses layout_toast at the default
   * position.
   */
  public static void showToast(Context activity, int messageid) {
    if (activity==null){
      return;
    }
    Toast toast = new Toast(activity);

    View v = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_toast, null);
    TextView tvMessage = (TextView) v.findViewById(R.id.toastMsg);
    tvMessage.setText(messageid);

    toast.setView(v);
    toast.setGravity(Gravity.CENTER, 0, 0);

    toast.show();
  }

  public static void showToast(Context activity, String message) {
    if (activity==null){
      return;
    }
    // Unlike the resource-id overload, failures here are caught and the toast is dropped.
    try {
      Toast toast = new Toast(activity);
      View v = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_toast, null);
      TextView tvMessage = (TextView) v.findViewById(R.id.toastMsg);
      tvMessage.setText(message);
      toast.setView(v);
      toast.setGravity(Gravity.CENTER, 0, 0);

      toast.show();
    } catch (Exception e) {
      return;
    }
  }

  public static void showDialog(Context activity,
                                String message,
                                String[] buttons,
                                View.OnClickListener[] callback,
                                boolean actionSheetButtons) {

  }
  public static String getAppVersion(Context context) {
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      // A null versionName becomes an empty string, while a failed lookup returns the fixed
      // fallback literal.
      return packageInfo.versionName != null ? packageInfo.versionName : "";
    } catch (Exception e) {
      e.printStackTrace();
      return "2.1.1";
    }
  }

  public static String getApplicationMetaData(Context context, String value) {
    ApplicationInfo appInfo = null;
    try {
      appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      // A key missing from the meta-data gives null. An app with no meta-data at all makes
      // metaData null, and that failure is caught and returned as an empty string.
      return appInfo.metaData.getString(value);
    } catch (Exception e) {

      return "";
    }
  }

  /**
   * 得到当前屏幕的分辨率
   * @param activity
   * @return arrays[0] 宽  arrays[1] 高
   */
  public static int[] getScreenSize(Activity activity) {
    Point size = new Point();
    activity.getWindowManager().getDefaultDisplay().getSize(size);
    return new int[]{size.x, size.y};
  }

  /**
   * 接口返回错误信息
   */
  public static String getNetErrMsg(Exception e) {
    StringBuffer errMsg = new StringBuffer();
    // The message is the same fixed text whatever e holds.
    errMsg.append("提交失败，").append("请稍后尝试");
    return errMsg.toString();
  }



  /**
   * 对象转JSON
   */
  public static String getObjectToJson(Object packMsg) {
    Gson gs = new Gson();
    return gs.toJson(packMsg);
  }

  /**
   * 将JSOn字符串转为对象
   *
   *
   * @param jsonStr
   *            JSON格式字符串
   * @param cls
   *            对象类型
   * @param <T>
   *            执行对象类型
   * @return T 泛型对象，转换失败时返回null
   */
  public static <T> T getObjectByJson(String jsonStr, Class<T> cls) {
    T obj = null;
    try {
      Gson gson = new Gson();
      obj = gson.fromJson(jsonStr, cls);
    } catch (Exception e) {
      e.printStackTrace();
      obj = null;
    }

    return obj;
  }

  /**
   * 将String写入到SD卡中
   */
  public static void writeStringToSD(String result, String name) {
    try {
      // The file goes directly in the external storage root as name + ".txt", overwriting any file
      // of that name; getBytes uses the platform default charset.
      String path = Environment.getExternalStorageDirectory().getPath() + "/";
      File file = new File(path);
      if (!file.exists()) {
        file.mkdirs();
      }
      FileOutputStream fs = new FileOutputStream(path+name + ".txt");
      try {
        fs.write((result).getBytes());
      } finally {
        // Closed in finally so a failed write still releases the stream; every exception ends in a
        // stack trace and is not rethrown.
        fs.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 获取设备的Token
   */
  public static String getDeviceToken() {
    return getDeviceId(App.context);
  }

  /**
   * 获得设备硬件标识
   *
   * @param context
   *            上下文
   * @return 设备硬件标识
   */
  public static String getDeviceId(Context context) {
    // A stored value short-circuits everything below, so a device gets the same id on later calls.
    if (TextUtils.isEmpty(UserPersistence.instance().device())) {

      TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

      String device_id = "";

      if (tm == null) {
        L.d("No IMEI. from get TELEPHONY_SERVICE");
      }

      // If tm is null the call below throws, and the catch leaves device_id empty so the
      // ANDROID_ID fallback runs.
      try {
        if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {

          device_id = tm.getDeviceId();
        }
      } catch (Exception e) {
        device_id = "";
      }

      if (TextUtils.isEmpty(device_id)) {
        L.d("Failed to take mac as IMEI. Try to use Secure.ANDROID_ID instead.");

        device_id = Settings.Secure.getString(context.getContentResolver(),
            Settings.Secure.ANDROID_ID);

        L.d("getDeviceId: Secure.ANDROID_ID: " + device_id);

        if (TextUtils.isEmpty(device_id)) {
          L.d("Failed to take Secure.ANDROID_ID as IMEI. Try to use Serial_number instead.");

          device_id = getSerial_number();

          L.d("getDeviceId: Serial_number: " + device_id);
        }
      }

      // Order of sources: IMEI when READ_PHONE_STATE is granted, then ANDROID_ID, then the build
      // serial, and a random UUID only when all of these are empty.
      if (TextUtils.isEmpty(device_id)) {
        L.d("Failed to take All as IMEI. Try to use randomUUID instead.");

        device_id = UUID.randomUUID().toString();

        L.d("getDeviceId: randomUUID: " + device_id);
      } else {

        // A real identifier is reshaped into UUID text from its hashCode, so the same source
        // string yields the same UUID on every run.
        device_id = new UUID(device_id.hashCode(),
            device_id.hashCode() << 32).toString();

        L.d("getDeviceId: make UUID : " + device_id);
      }

      // Persisting here is what makes the random UUID branch stable across later calls.
      UserPersistence.instance().device(device_id);

      return device_id;
    }

    return UserPersistence.instance().device();
  }

  /**
   * 获得设备序列号, 个别设备无法获取
   *
   * @return 设备序列号
   */
  public static String getSerial_number() {
    // Build.SERIAL is checked for null and turned into "" so callers can rely on
    // TextUtils.isEmpty.
    String serial_number = Build.SERIAL;

    if (serial_number == null) {
      serial_number = "";
    }
    return serial_number;
  }

  /**
   * 检测权限
   */
  public static boolean checkPermission(Context context, String permission) {
    // Checks the permission granted to this app's own package, not to a calling process.
    return context.getPackageManager().checkPermission(permission, context.getPackageName())
        == PackageManager.PERMISSION_GRANTED;
  }

  public static boolean isRunningOnBackground(Context context) {
    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();

    // Only the process named exactly as the package is considered. It counts as background unless
    // its importance is IMPORTANCE_FOREGROUND, and false is returned when it is not in the list.
    for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
      if (appProcess.processName.equals(context.getPackageName())) {

        if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
          return false;
        } else {
          return true;
        }

      }
    }
    return false;
  }

  public static boolean isMainProcess(Context context) {
    boolean ret = false;
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> processInfo = am.getRunningAppProcesses();
    String mainProcessName = context.getPackageName();

    int myPid = Process.myPid();
    for (ActivityManager.RunningAppProcessInfo info : processInfo) {
      // Both the pid and the name must match, so a secondary process named, for example,
      // package:remote gives false.
      if (info.pid == myPid && mainProcessName.equals(info.processName)) {
        ret = true;
        break;
      }
    }
    return ret;
  }

}
