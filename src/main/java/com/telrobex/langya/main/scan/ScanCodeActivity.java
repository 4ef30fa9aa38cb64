/*
 * Runs a camera QR scan screen: the capture helper hands each decoded text to onResultCallback,
 * and a gallery image picked after a storage prompt is decoded and sent down the same showResult
 * path. showResult splits the text into a base and a query map. Text matching the in-app scheme is
 * navigated to directly. A release-host link either starts a scan request on ScanCondition or
 * opens a web page, and anything else shows ScanErrorTipPanel. The canScan flag and the shared
 * uuid field tie one decode to its later request result, which opens the login confirmation route
 * or shows a timeout panel.
 */
package com.telrobex.langya.main.scan;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.lanyi.scan.CaptureActivity;
import com.lanyi.scan.util.CodeUtils;
import com.lanyi.scan.util.UriUtils;
import com.telrobex.langya.R;
import com.telrobex.langya.base.PrimaryWebs;
import com.telrobex.langya.common.Dispatcher;
import com.telrobex.langya.common.dialog.MessagePanel;
import com.telrobex.langya.util.AppInfoPreferences;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.AppNavigator;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.exception.CodeException;
import com.telrobex.platform.common.results.extensions.FileWrapper;
import com.telrobex.platform.common.results.extensions.PicturePicker;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫码页面
 *
 */
public class ScanCodeActivity extends CaptureActivity implements View.OnClickListener {

    private ImageView ivBack;
    private ImageView ivPhoto;
    private ImageView ivScanLine; //扫描线
    private ImageView ivScanBg; //扫描框
    /**
     * Its scanPlot reports the outcome of scan(uuid) to scanCodeCharacter.
     */
    private ScanCondition scanCondition;
    /**
     * Written by dispatchUrl and read later by scanCodeCharacter.onSuccess, so it must still hold
     * the uuid of the request in flight.
     */
    private String uuid;
    /**
     * Null until the posted layout runnable in initScan creates it, which is why onDestroy checks
     * for null.
     */
    private ObjectAnimator objectAnimator;
    /**
     * canScan stays true until the first result is handled. Because continuous scanning keeps
     * delivering decodes, later results are dropped until a panel listener or an opened web page
     * turns it back on through syncCanScan.
     */
    private boolean canScan = true;

    //正式环境与测试环境的下载页地址
    public static final String RELEASE_HOST = "http://scan.release.example/download";
    public static final String TEST_HOST = "http://scan.test.example/download";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scanCondition = Life.condition(this, ScanCondition.class);

        ivScanBg = findViewById(R.id.iv_scan_bg);
        ivScanLine = findViewById(R.id.iv_scan_Line);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        ivPhoto = findViewById(R.id.ivPhoto);
        ivPhoto.setOnClickListener(this);

        initScan();
        scanCondition.scanPlot.setExceptions(this, ApiManager.getExceptions(this));
        // From here on, every outcome of scanCondition.scan, started in dispatchUrl, reaches
        // scanCodeCharacter.
        scanCondition.scanPlot.add(scanCodeCharacter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_code;
    }

    @Override
    public void onDestroy() {
        // The animator repeats a huge number of times, so it is stopped here instead of running on
        // against destroyed views.
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        super.onDestroy();
    }

    @SuppressLint("ObjectAnimatorBinding")
    void initScan() {
        // With continuous scanning and auto restart the camera keeps decoding after each hit, so
        // canScan alone stops a code still in view from being handled twice.
        getCaptureHelper().continuousScan(true)
                .autoRestartPreviewAndDecode(true)
                .playBeep(true)
                .vibrate(true);

        // The scan box side is 75% of the shorter screen side; for a 1080x2340 screen that is 0.75
        // * 1080 = 810 px.
        int minValue = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);

        int widthValue = (int) (0.75f * minValue);

        int heightValue = 150;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = widthValue;
        layoutParams.height = widthValue;
        layoutParams.topMargin = 370;
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ivScanBg.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.width = widthValue;
        layoutParams1.height = heightValue;
        layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Aligning the line to the box top makes translationY 0 the top edge of the box.
        layoutParams1.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_scan_bg);
        ivScanLine.setLayoutParams(layoutParams1);

        // Posting waits for layout, because before it getTop, getBottom and getHeight return 0.
        // With an 810 px box and a 150 px line, the line travels 0 to 660 px every 2000 ms.
        ivScanBg.post(new Runnable() {
            @Override
            public void run() {
                objectAnimator = ObjectAnimator.ofFloat(ivScanLine, "translationY",
                        0, ivScanBg.getBottom() - ivScanBg.getTop() - ivScanLine.getHeight());
                objectAnimator.setDuration(2000);
                objectAnimator.setRepeatCount(2147483646);
                objectAnimator.start();
            }
        });
    }

    private void takePermission() {
        int write_permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The prompt is skipped only when write permission is already granted.
        if (write_permission == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
            return;
        }

        // Holds the time the prompt last led to the picker.
        long phone_permission = AppInfoPreferences.getLong(this, "write_permission2");
        new MessagePanel(this)
                .message(R.string.user_profile_write_permission2)
                .sure(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the stored time is 0 or older than 2 days (172,800,000 ms), the
                        // picker opens and the time is reset. Within that window the app settings
                        // page opens instead.
                        if (phone_permission == 0) {
                            takePhoto();
                            AppInfoPreferences.setLong(ScanCodeActivity.this, "write_permission2", System.currentTimeMillis());
                        } else if (System.currentTimeMillis() - phone_permission > 2 * 24 * 60 * 60 * 1000) {
                            takePhoto();
                            AppInfoPreferences.setLong(ScanCodeActivity.this, "write_permission2", System.currentTimeMillis());
                        } else {
                            // A failure to open the settings page is swallowed and the panel
                            // action just ends.
                            try {
                                Intent intent = new Intent();
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                startActivity(intent);
                            } catch (Exception e) {

                            }
                        }

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .show();
    }

    void takePhoto() {
        PicturePicker pictureExtension = new PicturePicker();
        pictureExtension.setDelay(300);
        // The picker result is observed on this activity's lifecycle, and an empty result or one
        // with a null uri is ignored.
        LiveData<FileWrapper> live = pictureExtension.start(getActivity());
        live.observe(getActivity(), new Observer<FileWrapper>() {
            @Override
            public void onChanged(FileWrapper wrapper) {
                if (wrapper == null || wrapper.uri == null) {
                    return;
                }
                parsePhoto(wrapper.uri);
            }
        });
    }

    private void parsePhoto(Uri uri) {
        // If the uri cannot be resolved to a path, nothing happens. A decoded photo goes to
        // showResult without checking or clearing canScan.
        String path = UriUtils.getImagePath(this, uri);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        String result = CodeUtils.parseCode(path);
        showResult(result);
    }

    @Override
    public boolean onResultCallback(String result) {
        if (canScan) {
            canScan = false;
            showResult(result);
        }
        return true;
    }

    /**
     * For text "B?uuid=ab&type=1" where B equals RELEASE_HOST, temp is B and map is {uuid=ab,
     * type=1}, so dispatchUrl runs.
     */
    private void showResult(String result) {
        try {
            if (result.contains("lyitp://langya")) {
                AppNavigator.to(this, result);
                finish();
                return;
            }
            // If there is no '?', indexOf gives -1 and substring(0, -1) throws, which lands in the
            // catch below.
            int positon = result.indexOf("?");
            CharSequence temp = result.substring(0, positon);
            CharSequence param = result.substring(positon + 1);
            String[] split;
            split = param.toString().split("&");
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < split.length; i++) {
                // A pair without '=' throws on split1[1]. For a repeated key, the last value wins.
                // For "a=1=2", only "1" is kept.
                String[] split1 = split[i].split("=");
                map.put(split1[0], split1[1]);
            }

            // Only an exact base match counts. A valid-looking link on any other host goes to the
            // error panel.
            if (temp.equals(RELEASE_HOST)) {
                dispatchUrl(result, map);
            } else {
                showErrorTipPanel(result);
            }

        } catch (Exception e) {
            // Any parse failure shows the raw text in the error panel, whose buttons re-enable
            // scanning.
            showErrorTipPanel(result);
        }
    }

    private void dispatchUrl(String result, Map<String, String> map) {
        // A missing uuid or a type other than "1" opens the link as a web page and re-enables
        // scanning. Only uuid plus type "1" starts a server scan, and during it canScan stays
        // false until scanCodeCharacter reports back.
        uuid = map.get("uuid");
        String type = map.get("type");
        if (TextUtils.isEmpty(uuid)) {
            Dispatcher.startWeb(this, PrimaryWebs.getUrl(result));
            syncCanScan();
        } else {
            if ("1".equals(type)) {
                scanCondition.scan(uuid);
            } else {
                Dispatcher.startWeb(this, PrimaryWebs.getUrl(result));
                syncCanScan();
            }
        }
    }

    private void showErrorTipPanel(String result) {
        ScanErrorTipPanel panel = new ScanErrorTipPanel(this, result);
        panel.setScanListener(scanListener);
        panel.show();
    }

    /**
     * Both buttons re-enable scanning, so the user can scan again after dismissing a tip panel
     * either way.
     */
    private ScanListener scanListener = new ScanListener() {
        @Override
        public void confirm() {
            syncCanScan();
        }

        @Override
        public void cancel() {
            syncCanScan();
        }
    };

    void syncCanScan() {
        // canScan turns true 500 ms after the call rather than at once. The Handler posts to the
        // calling thread's looper, here the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                canScan = true;
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        if (v == ivBack) {
            finish();
        } else if (v == ivPhoto) { //选择图片
            takePermission();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private com.telrobex.platform.architecture.Character<Object> scanCodeCharacter = new com.telrobex.platform.architecture.Character<Object>() {
        @Override
        public void onSuccess(Object data) {
            // Hands the uuid read from the scanned query to the login confirmation route, then
            // closes the scanner.
            new DefaultUriRequest(ScanCodeActivity.this,
                    "/scan/login")
                    .putExtra("uuid", uuid)
                    .start();
            finish();
        }

        @Override
        public void onFail(Throwable error) {
            // The base handling runs first. Only a CodeException then shows its message in
            // ScanTimeOutTipPanel, whose confirm button re-enables scanning.
            super.onFail(error);
            if (error instanceof CodeException) {
                CodeException codeException = (CodeException) error;
                ScanTimeOutTipPanel scanTimeOutTipPanel = new ScanTimeOutTipPanel(ScanCodeActivity.this, codeException.getMessage());
                scanTimeOutTipPanel.setScanListener(scanListener);
                scanTimeOutTipPanel.show();
            }
        }
    };
}
